/*
 * Handles the server reply to deleting a geofence. Only code 200 removes the fence from the local
 * FenceDatabase and the activity's list, shows a toast and closes the screen; other codes, a null
 * reply or a JSON parse error leave everything in place, and transport failures go to the base
 * HttpCallback.
 */
package com.evrovan.tmoversea.activity;

import android.content.Context;
import android.widget.Toast;

import com.evrovan.tmoversea.bean.FenceBean;
import com.evrovan.tmoversea.database.FenceDatabase;
import com.evrovan.tmoversea.http.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

class EditFenceDeleteCallback extends HttpCallback {
    final EditFenceActivity activity;
    final FenceBean bean;

    EditFenceDeleteCallback(EditFenceActivity activity, Context context, String msg, boolean showToast, FenceBean bean) {
        super(context, msg, showToast);
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            if (response == null) {
                return;
            }

            // The local copy is only dropped once the server reports success.
            if (response.getInt("code") == 200) {
                FenceDatabase.getInstance().delete(bean);
                // List removal matches entries through FenceBean equality with the bean passed in.
                activity.fenceList.remove(bean);
                // default fences are reloaded from the database
                if (activity.getString(2131166193).equals(bean.getName()) ||
                        activity.getString(2131166194).equals(bean.getName())) {
                    activity.fenceList = FenceDatabase.getInstance().getFenceList();
                }
                Toast.makeText(activity, activity.getString(2131165401), Toast.LENGTH_SHORT).show();
                activity.finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error) {
        super.onFailure(error);
    }
}
