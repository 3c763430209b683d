package com.evrovan.tmoversea.http;

import android.content.Context;

import com.evrovan.tmoversea.utils.NetworkUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Sends requests and hands each answer to its HttpCallback, on a thread of its own (RequestThread).
 * The calls without a Context send the parameters in the query of a GET, except post; the calls
 * with a Context send them as a form POST, except get. While the device is offline nothing is
 * sent: the callback's loadFromCache answers instead.
 */
public class HttpClient {
    private static final int TIMEOUT_MILLIS = 30000;

    public void get(String url, RequestParams params, HttpCallback callback) {
        send("GET", url, params, callback);
    }

    public void request(String url, RequestParams params, HttpCallback callback) {
        send("GET", url, params, callback);
    }

    public void send(String url, RequestParams params, HttpCallback callback) {
        send("GET", url, params, callback);
    }

    public void execute(String url, RequestParams params, HttpCallback callback) {
        send("GET", url, params, callback);
    }

    public void post(String url, RequestParams params, HttpCallback callback) {
        send("POST", url, params, callback);
    }

    public void sendRequest(String url, RequestParams params, HttpCallback callback) {
        send("GET", url, params, callback);
    }

    public void get(Context context, String url, RequestParams params, HttpCallback callback) {
        send("GET", url, params, callback);
    }

    public void send(Context context, String url, RequestParams params, HttpCallback callback) {
        send("POST", url, params, callback);
    }

    public void post(Context context, String url, RequestParams params, HttpCallback callback) {
        send("POST", url, params, callback);
    }

    public void request(Context context, String url, RequestParams params, HttpCallback callback) {
        send("POST", url, params, callback);
    }

    public void execute(Context context, String url, RequestParams params, HttpCallback callback) {
        send("POST", url, params, callback);
    }

    public void postRequest(Context context, String url, RequestParams params, HttpCallback callback) {
        send("POST", url, params, callback);
    }

    public void sendRequest(Context context, String url, RequestParams params, HttpCallback callback) {
        send("POST", url, params, callback);
    }

    private void send(String method, String url, RequestParams params, HttpCallback callback) {
        callback.owner = this;
        if (!NetworkUtils.isConnected()) {
            callback.loadFromCache();
            return;
        }
        String query = params == null ? "" : params.toQueryString();
        byte[] body = null;
        String target = url;
        if ("GET".equals(method)) {
            if (query.length() > 0) {
                target = url + (url.indexOf('?') < 0 ? "?" : "&") + query;
            }
        } else {
            body = query.getBytes(StandardCharsets.UTF_8);
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            }
            callback.client = connection;
            new RequestThread(callback, body).start();
        } catch (IOException e) {
            callback.sendFailureMessage(e, (String) null);
        }
    }
}
