// Stand-in for the VOD upload SDK's client (no registry serves the SDK; the video cloud is not
// rebuilt). It uploads each file to the backend stand-in instead of the cloud.
//
// Contract with the backend stand-in (stubs/server):
// - createUploadVideo answers data.UploadAddress = a plain http URL of the backend stand-in that
//   takes this video's bytes, data.UploadAuth = an opaque token it issued for that video, and
//   data.VideoId. The app hands address and auth to setUploadAuthAndAddress in onUploadStarted.
// - For each file the client sends: POST <UploadAddress>, header "X-Upload-Auth: <UploadAuth>",
//   header "X-File-Name: <file name, URL-encoded UTF-8>", Content-Type application/octet-stream,
//   body = the file's bytes.
// - The backend answers with its envelope {"code":2000,"msg":"...","data":{"VideoId":"<id>"}}.
//   HTTP 2xx with code 2000 is success: onUploadSucceed gets a VodUploadResult with that VideoId.
//   Code 4003 (the upload auth is no longer valid) is expired credentials, as the real client
//   reports them: the file is left failed and onUploadTokenExpired() is called, so that the app
//   gets fresh auth and resumeWithAuth starts the file again.
//   Any other HTTP status or code is failure: onUploadFailed(info, <code or HTTP status>, msg).
//
// Callbacks: start() takes every file added and not yet started, in order; for each it calls
// onUploadStarted on the calling thread (so the app sets the file's address and auth there), then
// uploads it on a worker thread. onUploadProgress (after each part of setPartSize bytes),
// onUploadSucceed, onUploadFailed and onUploadTokenExpired come on the main thread. stop() cancels
// the upload and drops later callbacks. resumeWithAuth(auth) starts the failed files again with that
// auth.
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.alibaba.sdk.android.vod.upload.model.VodUploadResult;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

public class VODUploadClientImpl implements VODUploadClient {

    private enum Status { WAITING, UPLOADING, SUCCESS, FAILURE }

    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final OkHttpClient client = new OkHttpClient();
    private final List<UploadFileInfo> files = new ArrayList<>();
    private final List<Status> statuses = new ArrayList<>();
    private ExecutorService executor;
    private VODUploadCallback callback = new VODUploadCallback();
    private long partSize = 1024 * 1024;
    private volatile boolean stopped;
    private volatile Call currentCall;

    public VODUploadClientImpl(Context context) {
    }

    @Override
    public void init(VODUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setPartSize(long partSize) {
        if (partSize > 0) {
            this.partSize = partSize;
        }
    }

    @Override
    public synchronized void addFile(String filePath, VodInfo vodInfo) {
        files.add(new UploadFileInfo(filePath, vodInfo));
        statuses.add(Status.WAITING);
    }

    @Override
    public void start() {
        stopped = false;
        List<UploadFileInfo> started = new ArrayList<>();
        final ExecutorService uploader;
        synchronized (this) {
            for (int i = 0; i < files.size(); i++) {
                if (statuses.get(i) == Status.WAITING) {
                    statuses.set(i, Status.UPLOADING);
                    started.add(files.get(i));
                }
            }
            if (executor == null) {
                executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable runnable) {
                        Thread thread = new Thread(runnable, "vod-upload");
                        thread.setDaemon(true);
                        return thread;
                    }
                });
            }
            uploader = executor;
        }
        for (final UploadFileInfo info : started) {
            callback.onUploadStarted(info);
            uploader.execute(new Runnable() {
                @Override
                public void run() {
                    upload(info);
                }
            });
        }
    }

    @Override
    public void stop() {
        stopped = true;
        synchronized (this) {
            if (executor != null) {
                executor.shutdown();
                executor = null;
            }
        }
        Call call = currentCall;
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public void resumeWithAuth(String uploadAuth) {
        synchronized (this) {
            for (int i = 0; i < files.size(); i++) {
                if (statuses.get(i) == Status.FAILURE) {
                    files.get(i).setUploadAuth(uploadAuth);
                    statuses.set(i, Status.WAITING);
                }
            }
        }
        start();
    }

    @Override
    public void setUploadAuthAndAddress(UploadFileInfo info, String uploadAuth, String uploadAddress) {
        info.setUploadAuth(uploadAuth == null ? "" : uploadAuth);
        info.setUploadAddress(uploadAddress == null ? "" : uploadAddress);
    }

    private void upload(final UploadFileInfo info) {
        if (stopped) {
            return;
        }
        final File file = new File(info.getFilePath());
        HttpUrl url = HttpUrl.parse(info.getUploadAddress());
        if (url == null) {
            fail(info, "InvalidUploadAddress", "upload address is not an http URL: " + info.getUploadAddress());
            return;
        }
        if (!file.isFile()) {
            fail(info, "FileNotExist", "no such file: " + info.getFilePath());
            return;
        }
        RequestBody body = new RequestBody() {
            @Override
            public MediaType contentType() {
                return OCTET_STREAM;
            }

            @Override
            public long contentLength() {
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                final long total = file.length();
                byte[] buffer = new byte[(int) Math.min(partSize, 1024 * 1024)];
                long uploaded = 0;
                long partDone = 0;
                try (InputStream in = new FileInputStream(file)) {
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        sink.write(buffer, 0, read);
                        uploaded += read;
                        partDone += read;
                        if (partDone >= partSize || uploaded == total) {
                            sink.flush();
                            partDone = 0;
                            final long done = uploaded;
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onUploadProgress(info, done, total);
                                }
                            });
                        }
                    }
                }
            }
        };
        try {
            Request request = new Request.Builder()
                    .url(url)
                    .header("X-Upload-Auth", info.getUploadAuth())
                    .header("X-File-Name", URLEncoder.encode(file.getName(), "UTF-8"))
                    .post(body)
                    .build();
            currentCall = client.newCall(request);
            try (Response response = currentCall.execute()) {
                String text = response.body() != null ? response.body().string() : "";
                JsonObject answer = null;
                try {
                    JsonElement element = JsonParser.parseString(text);
                    answer = element.isJsonObject() ? element.getAsJsonObject() : null;
                } catch (RuntimeException e) {
                    answer = null;
                }
                String code = answer != null && answer.has("code") ? answer.get("code").getAsString() : String.valueOf(response.code());
                String msg = answer != null && answer.has("msg") ? answer.get("msg").getAsString() : response.message();
                JsonObject data = answer != null && answer.has("data") && answer.get("data").isJsonObject() ? answer.getAsJsonObject("data") : null;
                if (response.isSuccessful() && "2000".equals(code) && data != null && data.has("VideoId")) {
                    succeed(info, new VodUploadResult(data.get("VideoId").getAsString()));
                } else if ("4003".equals(code)) {
                    setStatus(info, Status.FAILURE);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onUploadTokenExpired();
                        }
                    });
                } else {
                    fail(info, code, msg);
                }
            }
        } catch (IOException e) {
            fail(info, "UploadFailed", String.valueOf(e.getMessage()));
        } finally {
            currentCall = null;
        }
    }

    private void succeed(final UploadFileInfo info, final VodUploadResult result) {
        setStatus(info, Status.SUCCESS);
        post(new Runnable() {
            @Override
            public void run() {
                callback.onUploadSucceed(info, result);
            }
        });
    }

    private void fail(final UploadFileInfo info, final String code, final String message) {
        setStatus(info, Status.FAILURE);
        post(new Runnable() {
            @Override
            public void run() {
                callback.onUploadFailed(info, code, message);
            }
        });
    }

    private synchronized void setStatus(UploadFileInfo info, Status status) {
        int index = files.indexOf(info);
        if (index >= 0) {
            statuses.set(index, status);
        }
    }

    private void post(final Runnable runnable) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!stopped) {
                    runnable.run();
                }
            }
        });
    }
}
