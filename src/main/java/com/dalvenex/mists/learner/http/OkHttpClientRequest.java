/*
 * Wraps one shared OkHttpClient behind a lazily created singleton and offers blocking GET, form
 * POST and multipart upload calls on paths appended to HttpConfig.HTTPURL. Each call runs
 * synchronously through call.execute, so the search fragments invoke it from
 * AsyncTask.doInBackground. Each method returns the response body as text, or an empty string on
 * IOException. The request methods use the static client that get() creates, while uploadfile
 * builds its own client with longer timeouts.
 */
package com.dalvenex.mists.learner.http;

import com.dalvenex.mists.learner.LearnerApplication;
import com.dalvenex.mists.learner.log.Logs;
import com.dalvenex.mists.learner.utils.BitmapUtil;
import com.easefun.polyvsdk.http.HttpConfig;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpClientRequest {

    /**
     * The instance and the shared client are created together on the first get() and then reused
     * by every caller.
     */
    private static OkHttpClientRequest instance;
    private static OkHttpClient client;
    /**
     * Values are in milliseconds, so 10000 is 10 s; uploadfile multiplies each by 10, giving 100
     * s.
     */
    private static long CONNECTTIMEOUT = 10000; // 超时时间
    private static long READTIMEOUT = 10000;
    private static long WRITETIMEOUT = 10000;


    /**
     * synchronized so that two background threads making the first call at once still create only
     * one instance and one client.
     */
    public static synchronized OkHttpClientRequest get() {
        if (instance == null) {
            instance = new OkHttpClientRequest();
            client = new OkHttpClient();
            client.newBuilder()
                    .connectTimeout(CONNECTTIMEOUT, TimeUnit.MILLISECONDS)//设置连接超时时间
                    .readTimeout(READTIMEOUT, TimeUnit.MILLISECONDS)//设置读取超时时间
                    .writeTimeout(WRITETIMEOUT, TimeUnit.MILLISECONDS);//设置写的超时时间
        }
        return instance;
    }


    /**
     * post请求，platform 为 app，失败时返回空字符串
     */
    public String SentRequest(String url, FormBody body) {
        // The token header uses LearnerApplication.TOKEN as it is at call time. A non-2xx status
        // is not treated as a failure: its body is returned like any other.
        Request request = new Request.Builder()
                .url(HttpConfig.HTTPURL + url)
                .addHeader("token", LearnerApplication.TOKEN)
                .addHeader("Connection", "keep-alive")
                .addHeader("platform", "app")
                .post(body)
                .build();
        Call call = client.newCall(request);
        try {
            Response response = call.execute();
            String result = response.body().string();

            Logs.logE("result", HttpConfig.HTTPURL+result);
            return result;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * post请求，platform 为 pc，失败时返回空字符串
     */
    public String SentRequestPc(String url, FormBody body) {
        // Builds the same request as SentRequest except that the platform header is pc.
        Request request = new Request.Builder()
                .url(HttpConfig.HTTPURL + url)
                .addHeader("token", LearnerApplication.TOKEN)
                .addHeader("Connection", "keep-alive")
                .addHeader("platform", "pc")
                .post(body)
                .build();
        Call call = client.newCall(request);
        try {
            Response response = call.execute();
            String result = response.body().string();

            Logs.logE("result", HttpConfig.HTTPURL+result);
            return result;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * get请求可以用于读取指定资源中的信息，失败时返回空字符串
     */
    public String GetRequest(String url) {
        // Sends no platform header, unlike the POST methods. url carries both path and query, for
        // example search?type=1&page=1&limit=16&keyWord=...
        Request request = new Request.Builder()
                .get()
                .url(HttpConfig.HTTPURL + url)
                .addHeader("Connection", "keep-alive")
                .addHeader("token", LearnerApplication.TOKEN)
                .build();
        Logs.logE("url:请求", HttpConfig.HTTPURL + url);
        Call call = client.newCall(request);
        try {
            // Blocks the calling thread until the reply arrives or fails, so on Android it must
            // not run on the main thread.
            Response response = call.execute();
            final String result = response.body().string();
            Logs.logE("result：返回结果", result);
            return result;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Callers that parse JSON get a parse exception from this empty string instead of a null.
        return "";
    }

    public String uploadfile(String url, String token, String filepath, String type) {
        new OkHttpClient();
        // A separate client with each timeout at ten times the shared values, 100 s. It is not the
        // shared client, so cancelAll does not reach its calls.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(CONNECTTIMEOUT*10, TimeUnit.MILLISECONDS)//设置连接超时时间
                .readTimeout(READTIMEOUT * 10, TimeUnit.MILLISECONDS)//设置读取超时时间
                .writeTimeout(WRITETIMEOUT * 10, TimeUnit.MILLISECONDS)//设置写的超时时间
                .build();
        // The upload sends the file at the path compressImage returns, not the caller's original
        // path.
        filepath = BitmapUtil.compressImage(filepath);
        File file = new File(filepath);
        // The check only logs; a missing file does not stop the request here.
        if (file.exists()){
            Logs.logE("file","file文件存在");
        }
        // Here the token travels as a form field instead of a header, alongside type and the image
        // part named img with file name avatar.jpg.
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("type", type)
                .addFormDataPart("token", token)
                .addFormDataPart("img", "avatar.jpg", RequestBody.create(MediaType.parse("image/png"), file))
                .build();
        Request request = new Request.Builder().url(HttpConfig.HTTPURL + url).post(multipartBody).build();
        Logs.logE("HttpConfig.HTTPURL",HttpConfig.HTTPURL + url);
        Call call = client.newCall(request);
        String result = "";
        try {
            Response response = call.execute();
            result = response.body().string();
            Logs.logE("result","结果++++++++++++++++"+result);
            return result;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Cancels queued and running calls on the shared client only. A cancelled call makes execute
     * throw IOException, so the request methods above return an empty string.
     */
    public void cancelAll(){
        client.dispatcher().cancelAll();
    }
}
