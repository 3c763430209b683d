/*
 * Loads schedule stories for ScheduleSetActivity from a reply passed as params[0]. When the code
 * is 200, the nested items arrays are flattened in order into the activity's stories, and each
 * story is also cached by its user id. The current story is then chosen and the views are
 * refreshed. Other codes leave stories and views untouched.
 */
package com.evrovan.tmoversea.activity;

import com.google.gson.Gson;
import com.evrovan.tmoversea.bean.ScheduleStoryBean;
import com.evrovan.tmoversea.dataManager.ResultCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ScheduleListCallback implements ResultCallback {

    final ScheduleSetActivity activity;

    ScheduleListCallback(ScheduleSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object... params) {
        JSONObject data = (JSONObject) params[0];
        try {
            if (data.getInt("code") == 200) {
                Gson gson = new Gson();
                JSONArray array = data.getJSONObject("data").getJSONArray("items");

                // Clearing happens before parsing, so a reply with no items empties the list, and
                // an exception part way through leaves only the stories added so far.
                activity.stories.clear();

                for (int i = 0; i < array.length(); i++) {
                    JSONArray subArray = array.getJSONArray(i);
                    for (int j = 0; j < subArray.length(); j++) {
                        // Each element is a JSON string parsed by Gson; items [[a,b],[c]] yields
                        // stories a, b, c at indexes 0, 1, 2.
                        ScheduleStoryBean story = gson.fromJson(subArray.getString(j), ScheduleStoryBean.class);
                        BaseActivity.dataCache.addScheduleStory(String.valueOf(story.user_id), story);
                        activity.stories.add(story);
                    }
                }

                // With one member the first story is used; otherwise it follows the pager page. When
                // no story exists at that position, the current story is left as it was.
                if (activity.members.size() == 1) {
                    if (activity.stories.size() > 0) {
                        activity.currentStory = (ScheduleStoryBean) activity.stories.get(0);
                    }
                } else if (activity.pager.getCurrentItem() < activity.stories.size()) {
                    activity.currentStory = (ScheduleStoryBean) activity.stories.get(activity.pager.getCurrentItem());
                }
                activity.refreshViews();
            }
        } catch (JSONException e) {

        }
    }

    @Override
    public void onFailure(Object... params) {

    }
}
