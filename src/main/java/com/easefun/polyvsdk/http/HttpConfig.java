package com.easefun.polyvsdk.http;

public class HttpConfig {
    /**
     * Every request path built in OkHttpClientRequest is appended directly to this base.
     */
    public static String HTTPURL = "https://api.example/";
    public static String WS = "ws://203.0.113.1:9501";
    /** The object store that FaceAuthActivity uploads the face photo to. */
    public static String OSS = "https://oss-cn-shanghai.aliyuncs.com";
}
