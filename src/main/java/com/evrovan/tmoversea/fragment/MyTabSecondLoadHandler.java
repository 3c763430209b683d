/*
 * HTTP callback for the peer bind status. It parses the response into MyTabFragment.peerBindStatus
 * and saves it under the current user id through BindStatusUtil.savePeerBindStatus. Parse errors
 * and network failures are logged with the fragment's TAG.
 */
package com.evrovan.tmoversea.fragment;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.utils.BindStatusUtil;
import com.evrovan.tmoversea.utils.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

class MyTabSecondLoadHandler extends HttpCallback {
    final MyTabFragment fragment;

    MyTabSecondLoadHandler(MyTabFragment fragment, Context context, String url,
            boolean showDialog) {
        super(context, url, showDialog);
        this.fragment = fragment;
    }

    @Override public void onSuccess(JSONObject response) {
        try {
            // A null result still overwrites peerBindStatus but skips both the save and the icon
            // redraw. The own-status handler, by contrast, redraws in either case.
            fragment.peerBindStatus = parseBindStatus(response, fragment.context);
            if (fragment.peerBindStatus != null) {
                BindStatusUtil.savePeerBindStatus(fragment.context, fragment.peerBindStatus,
                        MyTabFragment.preferences.getUserId());
                fragment.updateBindIcons();
            }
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
