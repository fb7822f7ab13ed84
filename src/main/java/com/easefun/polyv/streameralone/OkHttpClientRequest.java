/*
 * Wraps one shared OkHttpClient for requests to HttpConfig.HTTPURL, and get lazily creates the
 * singleton and client. SentRequest, SentRequestPc and GetRequest block and return the body text,
 * or an empty string on IOException, so they must run off the main thread. GetRequestStream is
 * asynchronous: it cancels any earlier stream call kept in the static call field. It then streams
 * decoded chunks to the listener set by setListener, flagging the first complete JSON value.
 */
package com.easefun.polyv.streameralone;

import com.dalvenex.mists.learner.log.Logs;
import com.easefun.polyvsdk.http.HttpConfig;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OkHttpClientRequest {

    /**
     * Static and shared by all calls; created together with the singleton in get.
     */
    private static OkHttpClient client;
    private OnListener onListener;

    private static OkHttpClientRequest instance;
    /**
     * Holds only the latest GetRequestStream call; the blocking methods keep their own local Call,
     * so callCancel does not reach them.
     */
    private static Call call;

    /**
     * Milliseconds: 10 * 1000 = 10000, ten seconds each.
     */
    private static long CONNECTTIMEOUT = 10 * 1000;
    private static long READTIMEOUT = 10 * 1000;
    private static long WRITETIMEOUT = 10 * 1000;

    /**
     * synchronized so concurrent first callers cannot create two instances and two clients.
     */
    public static synchronized OkHttpClientRequest get() {
        if (instance == null) {
            instance = new OkHttpClientRequest();
            client = new OkHttpClient();
            client.newBuilder()
                    .connectTimeout(CONNECTTIMEOUT, TimeUnit.MILLISECONDS)
                    .readTimeout(READTIMEOUT, TimeUnit.MILLISECONDS)
                    .writeTimeout(WRITETIMEOUT, TimeUnit.MILLISECONDS);
        }
        return instance;
    }

    public void setListener(OnListener listener) {
        this.onListener = listener;
    }
    /**
     * url is a path appended to HttpConfig.HTTPURL; SentRequestPc below is the same request with
     * platform "pc" instead of "app".
     */
    public String SentRequest(String url, FormBody requestBody) {
        Request okRequest = new Request.Builder()
                .url(HttpConfig.HTTPURL + url)
                .addHeader("Connection", "keep-alive")
                .addHeader("platform", "app")
                .post(requestBody)
                .build();
        Call call = client.newCall(okRequest);
        String resString = "";
        try {
            Response response = call.execute();
            // The status code is not checked, so an error body is returned like any other;
            // string() reads the whole body and closes it.
            resString = response.body().string();
            Logs.logE("result", HttpConfig.HTTPURL + resString);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return resString;
    }
    public String SentRequestPc(String url, FormBody requestBody) {
        Request okRequest = new Request.Builder()
                .url(HttpConfig.HTTPURL + url)
                .addHeader("Connection", "keep-alive")
                .addHeader("platform", "pc")
                .post(requestBody)
                .build();
        Call call = client.newCall(okRequest);
        String resString = "";
        try {
            Response response = call.execute();
            resString = response.body().string();
            Logs.logE("result", HttpConfig.HTTPURL + resString);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return resString;
    }
    public String GetRequest(String url) {
        Request request = new Request.Builder().get().url(HttpConfig.HTTPURL + url)
                .addHeader("Connection", "keep-alive")
                .build();
        // 日志中隐藏token
        Logs.logE("url:请求", HttpConfig.HTTPURL + url.replaceAll("token=[^&]*", "token=***"));
        Call call = client.newCall(request);
        String resString = "";
        try {
            Response response = call.execute();
            resString = response.body().string();
            Logs.logE("result：返回结果", resString);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return resString;
    }
    public void callCancel() {
        if (call != null){
            call.cancel();
        }
    }
    public void GetRequestStream(String url) {
        Request request = new Request.Builder().get().url(HttpConfig.HTTPURL + url)
                .build();
        Logs.logE("url:请求", HttpConfig.HTTPURL + url);
        if (call != null){
            call.cancel();
        }
        call = client.newCall(request);
        // Callbacks run on OkHttp's worker threads, so listener code that updates views must post
        // to the main thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                // A call cancelled for the next stream is not a failure of the current one.
                if (!call.isCanceled()) {
                    onListener.fail();
                }
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // For a non-2xx status the code is printed and the body closed. The listener
                // receives neither success nor fail.
                if (response.isSuccessful()) {
                    try (InputStream inputStream = response.body().byteStream()) {
                        // 1024 * 256 = 262144 chars per read.
                        int bufferSize = 1024 * 256;
                        int bytesRead;
                        char[] buffer = new char[bufferSize];
                        // Decoding through one reader keeps a character whose bytes span two
                        // reads whole.
                        InputStreamReader reader = new InputStreamReader(inputStream, "UTF-8");
                        // 读取流中的数据
                        String str = "";
                        // 0 until the first complete JSON value has been delivered, 1 afterwards.
                        int i = 0;
                        while ((bytesRead = reader.read(buffer)) != -1) {
                            String data = new String(buffer, 0, bytesRead);
                            // 首个完整JSON之前的数据块会被累积，直到拼成合法JSON
                            if (i == 0){
                                // Example: with chunks {"a": and 1}, the first fails isJson and is
                                // kept in str. The second fails alone, but str becomes {"a":1},
                                // which parses, so success(true, str) fires. A chunk that parses
                                // by itself is sent alone, without the text already in str.
                                if(isJson(data)){
                                    i =  i + 1;
                                    onListener.success(true,data);
                                }else {
                                    str = str + data;
                                    if (isJson(str)) {
                                        i =  i + 1;
                                        onListener.success(true, str);
                                    }
                                }
                                Logs.logE("true",data);
                            }else {
                                // After the first value every chunk is passed on raw with flag
                                // false, whether or not it is complete JSON.
                                onListener.success(false,data);
                                Logs.logE("false",data);
                            }
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                        if (!call.isCanceled()) {
                            onListener.fail();
                        }
                    }
                } else {
                    // 请求失败的处理逻辑
                    System.out.println("Request failed: " + response.code());
                    // Closing releases the connection, since the body is never read here.
                    response.close();
                }
            }
        });
    }
    /**
     * Cancels every queued and running call of the shared client, blocking ones included.
     */
    public void cancelAll() {
        client.dispatcher().cancelAll();
    }

    public interface OnListener {
        void success(boolean flag,String res);
        void fail();
    }

    /**
     * True when org.json parses the text as an object, or else as an array. A bare value such as 1
     * or abc returns false, and each rejection is logged.
     */
    public boolean isJson(String str){
        boolean flag = false;
        try {
            new JSONObject(str);
            flag = true;
        } catch (JSONException e) {
            try {
                new JSONArray(str);
                flag = true;
            } catch (JSONException e1) {
                Logs.logE("str++++++++",str);
                flag = false;
            }
        }
        return flag;
    }
}
