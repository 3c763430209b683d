package com.evrovan.tmoversea.dataManager;

import android.content.Context;

import com.evrovan.tmoversea.bean.BasePageBean;
import com.evrovan.tmoversea.bean.BasePageDataBean;
import com.evrovan.tmoversea.http.HttpResultListener;
import com.evrovan.tmoversea.http.TypedHttpCallback;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Whether the watch's friend circle is open: the answer parsed as a BasePageBean of
 * BasePageDataBean.
 */
final class TimelineVisibilityCallback extends TypedHttpCallback<BasePageDataBean> {

    TimelineVisibilityCallback(Context context, String url, boolean needToken, HttpResultListener<BasePageDataBean> callback) {
        super(context, url, needToken, callback);
    }

    @Override
    public Type responseType() {
        return new TypeToken<BasePageBean<BasePageDataBean>>() { }.getType();
    }
}
