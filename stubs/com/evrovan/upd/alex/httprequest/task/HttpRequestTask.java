/*
 * Stand-in (stubs/): the maker's HTTP request library as the passport SDK uses it. It sends one
 * request (method 11 posts the parameters as a form, any other method puts them in the query)
 * on a worker thread, tries again up to the retry count when no reply comes, and hands the
 * answer to its handler on the main thread.
 */
package com.evrovan.upd.alex.httprequest.task;

import android.os.Handler;
import android.os.Looper;

import com.evrovan.passportsdk.http.HttpResponseHandler;
import com.evrovan.passportsdk.http.RequestTracer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class HttpRequestTask {
    private static final int METHOD_POST = 11;

    private final int method;
    private final String url;
    private final HttpResponseHandler handler;
    private HashMap<String, String> headers = new LinkedHashMap<>();
    private HashMap<String, String> params = new LinkedHashMap<>();
    private int retryTimes = 0;

    public HttpRequestTask(int mode, int method, String url, HttpResponseHandler handler) {
        this.method = method;
        this.url = url;
        this.handler = handler;
    }

    public void setHeaders(HashMap<String, String> headers) {
        this.headers = headers;
    }

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }

    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    public HttpRequestTask setTracer(RequestTracer tracer) {
        return this;
    }

    public void execute() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                IOException failure = null;
                for (int attempt = 0; attempt <= retryTimes; attempt++) {
                    try {
                        send();
                        return;
                    } catch (IOException e) {
                        failure = e;
                    }
                }
                deliver(-1, failure.toString(), null);
            }
        }, "HttpRequestTask").start();
    }

    private void send() throws IOException {
        String query = encode(params);
        boolean post = method == METHOD_POST;
        HttpURLConnection connection = (HttpURLConnection) new URL(post || query.isEmpty() ? url : url + "?" + query).openConnection();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        if (post) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(query.getBytes(StandardCharsets.UTF_8));
            out.close();
        }
        int code = connection.getResponseCode();
        InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
        String body = in == null ? null : read(in);
        connection.disconnect();
        deliver(code, connection.getResponseMessage(), body);
    }

    private void deliver(final int code, final String message, final String body) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (code == 200) {
                    handler.onSuccess(body);
                } else {
                    handler.onFailure(code, message, body);
                }
            }
        });
    }

    private static String encode(Map<String, String> values) throws IOException {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> value : values.entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(URLEncoder.encode(value.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(value.getValue() == null ? "" : value.getValue(), "UTF-8"));
        }
        return query.toString();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
