package com.evrovan.tmoversea.http;

import android.content.Context;

import com.evrovan.tmoversea.bean.BasePageBean;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * An HttpCallback that parses the answer as the BasePageBean that responseType describes and
 * hands its data, or its code and message, to an HttpResultListener.
 */
public abstract class TypedHttpCallback<T> extends HttpCallback {
    private final HttpResultListener<T> listener;

    public TypedHttpCallback(Context context, String url, boolean useCache, HttpResultListener<T> listener) {
        super(context, url, useCache);
        this.listener = listener;
    }

    /** The type of the whole answer: a BasePageBean of T. */
    public abstract Type responseType();

    @Override
    public void onResponse(JSONObject response) {
        if (listener == null) {
            return;
        }
        BasePageBean<T> page;
        try {
            page = new Gson().fromJson(response.toString(), responseType());
        } catch (JsonSyntaxException e) {
            listener.onError(0, e.getMessage());
            return;
        }
        if (page.getCode() == 200) {
            listener.onSuccess(page.getData());
        } else {
            listener.onError(page.getCode(), page.getMessage());
        }
    }

    @Override
    public void onFailure(Throwable error) {
        if (listener != null) {
            listener.onError(0, String.valueOf(error.getMessage()));
        }
    }
}
