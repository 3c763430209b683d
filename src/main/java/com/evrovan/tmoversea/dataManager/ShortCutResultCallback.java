/*
 * Maps a shortcut update response to the ResultCallback overloads. Code 200 calls onSuccess(), and
 * code 2136 calls onFailure(code) without a toast. Any other code with a message key shows that
 * message as a toast and calls onFailure(code, message). Parse errors are logged and reported with
 * onFailure(), and network failures show the network_fail toast and report -1.
 */
package com.evrovan.tmoversea.dataManager;

import android.content.Context;

import org.json.JSONObject;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.utils.Logger2;
import com.evrovan.tmoversea.utils.ToastHelper;

class ShortCutResultCallback extends HttpCallback{

    final ShortCutHttpManager manager;
    final ResultCallback callback;

    ShortCutResultCallback(ShortCutHttpManager manager, Context context, String url, boolean needLogin, ResultCallback callback) {
        super(context, url, needLogin);
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject json) {
        try {
            int code = json.getInt("code");
            // Code 200 with a null callback is not reported.
            if (code == 200) {
                if (callback != null) {
                    callback.onSuccess();
                }
            } else if (code == 2136) {
                if (callback != null) {
                    callback.onFailure(code);
                }
            } else if(json.has(AppGlobals.messageKey)){
                String message = json.getString(AppGlobals.messageKey);
                ToastHelper.showToast(message);
                if (callback != null) {
                    callback.onFailure(code, message);
                }
            }



        } catch (Exception e) {
            Logger2.error("ShortCutHttpManager", e.getMessage(), e);
            if (callback != null) {
                callback.onFailure();
            }
        }
    }

    @Override
    public void onFailure(Throwable e) {
        ToastHelper.showToastRes(R.string.network_fail);
        if(callback != null){
            // The failure code here is the int -1, not the string "-1" used by
            // ShortCutPhraseCallback, and super.onFailure is not called.
            callback.onFailure(-1, e.getLocalizedMessage());
        }

    }

}
