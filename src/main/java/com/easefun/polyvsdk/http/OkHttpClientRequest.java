/*
 * Keeps one shared OkHttp client behind a lazily created singleton and sends blocking GET and
 * form-POST requests to paths appended to HttpConfig.HTTPURL, each with platform=app and
 * keep-alive headers. Both request methods run synchronously on the calling thread, which is why
 * every caller here invokes them from an AsyncTask's doInBackground. Each returns the response
 * body as text, or an empty string when the call throws IOException.
 */
package com.easefun.polyvsdk.http;

import android.util.Log;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OkHttpClientRequest {
	private static OkHttpClientRequest instance;
	private static OkHttpClient client;

	private static long CONNECTTIMEOUT = 10000;
	private static long READTIMEOUT = 10000;

	private static long WRITETIMEOUT = 10000;

	/**
	 * Synchronized, so concurrent first calls create only one instance and one client; the
	 * instance methods use the static client, which only this method assigns.
	 */
	public static synchronized OkHttpClientRequest get() {
		if (instance == null) {
			instance = new OkHttpClientRequest();
			client = new OkHttpClient();
			client.newBuilder()
					.connectTimeout(CONNECTTIMEOUT, TimeUnit.MILLISECONDS)
					.readTimeout(READTIMEOUT, TimeUnit.MILLISECONDS)
					.writeTimeout(WRITETIMEOUT,TimeUnit.MILLISECONDS);
		}
		return instance;
	}

	/**
	 * url is a relative path such as saveTrainerComment. A failure surfaces to callers only as the
	 * empty string returned after the catch.
	 */
	public String SentRequest(String url, FormBody body) {
		Request request = new Request.Builder()
				.url(HttpConfig.HTTPURL + url)
				.addHeader("platform", "app")
				.addHeader("Connection", "keep-alive")
				.post(body)
				.build();
		Call call = client.newCall(request);
		try {
			String result = call.execute().body().string();
			Log.e("result",result);
			return result;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}

	public String GetRequest(String url) {
		Request request = new Request.Builder().get()
				.url(HttpConfig.HTTPURL + url)
				.addHeader("platform", "app")
				.addHeader("Connection", "keep-alive")
				.build();
		// log only the path; the query carries the user's token
		int queryStart = url.indexOf('?');
		Log.e("url____", HttpConfig.HTTPURL + (queryStart >= 0 ? url.substring(0, queryStart) : url));
		Call call = client.newCall(request);
		try {
			String result = call.execute().body().string();
			Log.e("result", result);
			return result;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}

	public void cancelAll() {
		// Cancels queued and running calls on the shared client; a blocked execute() then throws
		// IOException, so the request methods return an empty string.
		client.dispatcher().cancelAll();
	}
}
