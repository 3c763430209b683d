/*
 * HTTP callback for the user's own bind status. It parses the response into
 * MyTabFragment.bindStatus, saves non-null results under the current user id and redraws the bind
 * icons. Parse errors and network failures are only logged with the fragment's TAG.
 */
package com.evrovan.tmoversea.fragment;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.utils.BindStatusUtil;
import com.evrovan.tmoversea.utils.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

class MyTabFirstLoadHandler extends HttpCallback {
    final MyTabFragment fragment;

    MyTabFirstLoadHandler(MyTabFragment fragment, Context context, String url, boolean showDialog) {
        super(context, url, showDialog);
        this.fragment = fragment;
    }

    @Override public void onSuccess(JSONObject response) {
        try {
            // bindStatus is assigned before the null check, so a null parse clears it, and
            // updateBindIcons still runs afterwards.
            fragment.bindStatus = parseBindStatus(response, fragment.context);
            if (fragment.bindStatus != null) {
                BindStatusUtil.saveBindStatus(fragment.context, fragment.bindStatus,
                        MyTabFragment.preferences.getUserId());
            }
            fragment.updateBindIcons();
        } catch (JsonSyntaxException e) {
            Logger2.error(fragment.TAG, e.getMessage(), e);
        } catch (JSONException e) {
            Logger2.error(fragment.TAG, e.getMessage(), e);
        }
    }

    @Override public void onFailure(Throwable t) {
        Logger2.error(fragment.TAG, t.getMessage(), t);
    }
}
