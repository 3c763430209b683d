package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.dataManager.ResultCallback;
import com.evrovan.tmoversea.utils.ToastHelper;

import org.json.JSONObject;

/**
 * The watch's answer to turning stories on (type 1) or off (0): on code 200 the screen takes the
 * new state and its switch icon; otherwise it keeps the old one and says so.
 */
class TrackOpenCallback implements ResultCallback {
    final StorySetActivity activity;
    final int type;

    TrackOpenCallback(StorySetActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onSuccess(Object... results) {
        JSONObject answer = (JSONObject) results[0];
        if (answer.optInt("code") == 200) {
            activity.openType = type;
            activity.modeIcon.setImageResource(type == 1 ? R.mipmap.ic_toggle_oval_on : R.mipmap.ic_toggle_oval_off);
        } else {
            ToastHelper.showToastRes(R.string.story_switch_failed);
        }
    }

    @Override
    public void onFailure(Object... errorInfo) {
        ToastHelper.showToastRes(R.string.story_switch_failed);
    }
}
