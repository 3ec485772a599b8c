/*
 * Builds OkHttp requests and enqueues them on one static client created at class load, so every
 * request shares its dispatcher and connection pool. The short POST form passes an empty header
 * map to the full one.
 */
package com.galsatix.nctc.http;

import java.util.HashMap;

import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Asynchronous requests on one shared client; callbacks arrive on OkHttp's threads.
 */
public class HttpUtils {

    /**
     * Sets Content-Type with a UTF-8 charset on every POST body.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient mClient = new OkHttpClient();

    public static void sendHttpRequest(String url, String json, Callback callback) {
        // With an empty map, Headers.of produces no headers, so only OkHttp's defaults are sent.
        sendHttpRequest(new HashMap<String, String>(), url, json, callback);
    }

    /**
     * POSTs json as application/json with the given headers.
     */
    public static void sendHttpRequest(HashMap<String, String> headers, String url, String json, Callback callback) {
        Request request = new Request.Builder()
                .url(url)
                .headers(Headers.of(headers))
                .post(RequestBody.create(JSON, json))
                .build();
        // enqueue returns at once and the callback runs later off the main thread, so callers must
        // move any view work to the UI thread.
        mClient.newCall(request).enqueue(callback);
    }

    /**
     * GETs url with the given headers.
     */
    public static void sendGetRequest(String url, HashMap<String, String> headers, Callback callback) {
        Request request = new Request.Builder()
                .url(url)
                .headers(Headers.of(headers))
                .build();
        // No method is set on the builder, so OkHttp sends a GET.
        mClient.newCall(request).enqueue(callback);
    }
}
