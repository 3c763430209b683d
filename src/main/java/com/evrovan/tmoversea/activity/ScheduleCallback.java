package com.evrovan.tmoversea.activity;

import com.google.gson.Gson;
import com.evrovan.tmoversea.bean.ScheduleStoryBean;
import com.evrovan.tmoversea.dataManager.ResultCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The members' bedtime schedules as the server holds them (one array per member): each is stored
 * for its member, and the subscribe hint shows only while there are schedules and none is on.
 */
class ScheduleCallback implements ResultCallback {
    final EverydayStoryActivity activity;

    ScheduleCallback(EverydayStoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object... results) {
        JSONObject answer = (JSONObject) results[0];
        try {
            JSONArray items = answer.getJSONObject("data").getJSONArray("items");
            Gson gson = new Gson();
            activity.scheduleBeans.clear();
            boolean anyOn = false;
            for (int i = 0; i < items.length(); i++) {
                JSONArray memberItems = items.getJSONArray(i);
                for (int j = 0; j < memberItems.length(); j++) {
                    ScheduleStoryBean bean = gson.fromJson(memberItems.getString(j), ScheduleStoryBean.class);
                    BaseActivity.dataCache.addScheduleStory(String.valueOf(bean.user_id), bean);
                    if (bean.type == 2) {
                        activity.scheduleBeans.add(bean);
                        anyOn |= bean.state == 1;
                    }
                }
            }
            activity.setEmptyViewHidden(activity.scheduleBeans.isEmpty() || anyOn);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Object... errorInfo) {
    }
}
