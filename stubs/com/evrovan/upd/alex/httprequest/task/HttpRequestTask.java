// Stand-in for the maker's HTTP request library (not to be had): runs one request with
// HttpURLConnection on its own thread and hands the answer to the handler on the main thread.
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
import java.util.HashMap;
import java.util.Map;

public class HttpRequestTask {
    public static final int METHOD_GET = 10;
    public static final int METHOD_POST = 11;

    private final int mode;
    private final int method;
    private final String url;
    private final HttpResponseHandler handler;
    private HashMap<String, String> headers = new HashMap<String, String>();
    private HashMap<String, String> params = new HashMap<String, String>();
    /** Further attempts after one that got no answer at all. */
    private int retryTimes = 0;
    private RequestTracer tracer;

    public HttpRequestTask(int mode, int method, String url, HttpResponseHandler handler) {
        this.mode = mode;
        this.method = method;
        this.url = url;
        this.handler = handler;
    }

    public HttpRequestTask setHeaders(HashMap<String, String> headers) {
        this.headers = headers;
        return this;
    }

    public HttpRequestTask setParams(HashMap<String, String> params) {
        this.params = params;
        return this;
    }

    public HttpRequestTask setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
        return this;
    }

    public HttpRequestTask setTracer(RequestTracer tracer) {
        this.tracer = tracer;
        return this;
    }

    public void execute() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        if (tracer != null) {
            tracer.start(url);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code = -1;
                String body = null;
                String error = null;
                for (int attempt = 0; attempt <= retryTimes && code == -1; attempt++) {
                    try {
                        HttpURLConnection connection = open();
                        code = connection.getResponseCode();
                        InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                        body = in == null ? null : read(in);
                        error = connection.getResponseMessage();
                        connection.disconnect();
                    } catch (IOException e) {
                        error = e.toString();
                    }
                }
                if (tracer != null) {
                    tracer.end();
                }
                final int resultCode = code;
                final String result = body;
                final String message = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (resultCode == 200) {
                            handler.onSuccess(result);
                        } else {
                            handler.onFailure(resultCode, message, result);
                        }
                    }
                });
            }
        }, "HttpRequestTask-" + mode).start();
    }

    private HttpURLConnection open() throws IOException {
        String query = encode(params);
        boolean post = method == METHOD_POST;
        URL target = new URL(post || query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query);
        HttpURLConnection connection = (HttpURLConnection) target.openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        if (post) {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(query.getBytes("UTF-8"));
            out.close();
        }
        return connection;
    }

    private static String encode(HashMap<String, String> params) throws IOException {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
        }
        return query.toString();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
