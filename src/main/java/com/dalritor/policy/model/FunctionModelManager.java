/*
 * Each request method builds an OkHttp request from the URL as rewritten by resolveUrl, the body
 * and any headers. send then enqueues it on one client shared by every instance. OkHttp calls back
 * on its own thread, so send reads the body there and posts the outcome to a Handler on the main
 * looper. The functionId given with a request comes back unchanged with its body, so one listener
 * can tell several requests apart.
 */
package com.dalritor.policy.model;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.dalritor.policy.listener.DataCallbackListener;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the app's HTTP requests (OkHttp, asynchronous) and hands each answer to the listener on the
 * main thread: onDataCallBackListenter(body, functionId) for a 2xx reply, onError(message) otherwise.
 * Nothing is delivered after detachModel().
 * When the system property policy.api.base is set (e.g. http://127.0.0.1:8080), it replaces the
 * scheme and host of every URL.
 */
public class FunctionModelManager {
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType FILE_TYPE = MediaType.parse("application/octet-stream");
    /**
     * Created on first use and shared by every instance, so all requests go through one client and
     * its connection pool.
     */
    private static OkHttpClient client;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private DataCallbackListener listener;

    public FunctionModelManager(DataCallbackListener listener) {
        this.listener = listener;
    }

    /**
     * Synchronized so that two threads calling at the same time cannot each create a client.
     */
    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /** The URL with its scheme and host replaced by policy.api.base, when that is set. */
    static String resolveUrl(String url) {
        String base = System.getProperty("policy.api.base");
        if (base == null || base.isEmpty()) {
            return url;
        }
        // Trailing slashes are stripped so that a base ending in '/' and a path starting with '/'
        // do not join into '//'.
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        int schemeEnd = url.indexOf("://");
        // Without "://" the scan starts at index 0, so everything before the first '/', '?' or '#'
        // counts as the host and is dropped.
        int hostStart = schemeEnd < 0 ? 0 : schemeEnd + 3;
        int pathStart = hostStart;
        // The host ends at the first '/', '?' or '#'. A URL with none of them has an empty path,
        // and only the base is returned.
        while (pathStart < url.length() && "/?#".indexOf(url.charAt(pathStart)) < 0) {
            pathStart++;
        }
        return base + url.substring(pathStart);
    }

    /**
     * json is sent as the body with a UTF-8 JSON content type; an empty string posts an empty
     * body.
     */
    public void functionHttpRequestPost(String url, String json, int functionId) {
        Request request = new Request.Builder()
                .url(resolveUrl(url))
                .post(RequestBody.create(JSON_TYPE, json))
                .build();
        send(request, functionId);
    }

    /**
     * headers must be non-null because addHeaders iterates it; an empty map sends no extra
     * headers.
     */
    public void functionHttpRequestHeadersPost(String url, String json, Map<String, String> headers, int functionId) {
        Request.Builder builder = new Request.Builder()
                .url(resolveUrl(url))
                .post(RequestBody.create(JSON_TYPE, json));
        addHeaders(builder, headers);
        send(builder.build(), functionId);
    }

    public void functionHttpRequestGet(String url, int functionId) {
        Request request = new Request.Builder()
                .url(resolveUrl(url))
                .get()
                .build();
        send(request, functionId);
    }

    /**
     * A multipart form: each field of the JSON object as a text part, and each file as a file part
     * under its map key.
     */
    public void functionHttpRequestTokenFile(String url, String json, Map<String, String> headers, Map<String, File> files, int functionId) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Fields go in first, in the order the parsed object iterates, then the files. A
        // non-string value is sent as its String.valueOf text, so 12 becomes "12" and null becomes
        // "null".
        JSONObject fields = JSONObject.parseObject(json);
        for (Map.Entry<String, Object> field : fields.entrySet()) {
            body.addFormDataPart(field.getKey(), String.valueOf(field.getValue()));
        }
        // Each file part carries the file's own name and a binary content type. files and headers
        // must both be non-null maps.
        for (Map.Entry<String, File> file : files.entrySet()) {
            body.addFormDataPart(file.getKey(), file.getValue().getName(), RequestBody.create(FILE_TYPE, file.getValue()));
        }
        Request.Builder builder = new Request.Builder()
                .url(resolveUrl(url))
                .post(body.build());
        addHeaders(builder, headers);
        send(builder.build(), functionId);
    }

    /**
     * This only clears the listener. Requests already enqueued still run, but their posted results
     * find null and are dropped.
     */
    public void detachModel() {
        listener = null;
    }

    private static void addHeaders(Request.Builder builder, Map<String, String> headers) {
        // addHeader appends rather than replaces, so two entries for one name would both be sent.
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
    }

    private void send(Request request, final int functionId) {
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection failures and cancellations arrive here on OkHttp's thread. The
                // message falls back to toString when the exception has none.
                deliverError(e.getMessage() != null ? e.getMessage() : e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read in full on the callback thread, because it can be read only
                    // once and not after close. A non-2xx reply's body is read too but is
                    // discarded.
                    final String body = response.body().string();
                    if (response.isSuccessful()) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The field is read when the runnable runs, not when the reply
                                // arrived. That is why a detachModel call in between suppresses
                                // delivery.
                                DataCallbackListener current = listener;
                                if (current != null) {
                                    current.onDataCallBackListenter(body, functionId);
                                }
                            }
                        });
                    } else {
                        // Example: a 404 reply with reason Not Found reaches onError as "HTTP 404
                        // Not Found".
                        deliverError("HTTP " + response.code() + " " + response.message());
                    }
                } catch (IOException e) {
                    deliverError(e.getMessage() != null ? e.getMessage() : e.toString());
                } finally {
                    // Closing in finally releases the connection on every path, including a failed
                    // body read.
                    response.close();
                }
            }
        });
    }

    /**
     * Uses the same main-thread hand-off as the success path. The listener therefore sees both
     * outcomes on one thread, and neither after detachModel.
     */
    private void deliverError(final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                DataCallbackListener current = listener;
                if (current != null) {
                    current.onError(message);
                }
            }
        });
    }
}
