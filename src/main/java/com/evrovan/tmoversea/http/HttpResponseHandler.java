package com.evrovan.tmoversea.http;

import android.content.Context;

import org.json.JSONObject;

/**
 * An HttpCallback that hands on the answer's text in a BaseHttpResult: any JSON answer to
 * onSuccess, a failed request to onFailure with the error answer's text, if any.
 */
public abstract class HttpResponseHandler<T> extends HttpCallback {

    public HttpResponseHandler(Context context, String url, boolean useCache) {
        super(context, url, useCache);
    }

    public abstract void onSuccess(BaseHttpResult<T> result);

    public abstract void onFailure(BaseHttpResult<T> error);

    @SuppressWarnings("unchecked")
    @Override
    public void onResponse(JSONObject response) {
        BaseHttpResult<T> result = new BaseHttpResult<T>();
        result.result = (T) response.toString();
        onSuccess(result);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onFailure(Throwable error) {
        BaseHttpResult<T> result = new BaseHttpResult<T>();
        result.result = (T) getResponseText();
        onFailure(result);
    }
}
