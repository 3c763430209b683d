/*
 * Response handler for the alarm list request. It parses the reply into alarm beans and replaces
 * the activity's static alarms list with them. It then rebuilds the static userAlarms list as the
 * subset matching the activity's babyId, and updates the selection, the supportAlarm flag and the
 * adapter. Both static lists are cleared and refilled in place rather than reassigned, so any
 * holder of them sees the new contents.
 */
package com.evrovan.tmoversea.activity;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.AlarmInfoBean;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.utils.AlarmUtil;
import com.evrovan.tmoversea.utils.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

// Loads the alarm list and refreshes the screen
class AlarmListCallback extends HttpCallback {
    final AlarmListViewActivity activity;

    AlarmListCallback(AlarmListViewActivity activity, Context ctx, String tag, boolean showProgress) {
        super(ctx, tag, showProgress);
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject json) {
        try {
            // Parsing runs before either list is cleared, so a reply that fails to parse leaves
            // the previous alarms in place.
            ArrayList<AlarmInfoBean> parsedAlarms = parseAlarmList(json, activity);
            AlarmListViewActivity.alarms.clear();
            AlarmListViewActivity.alarms.addAll(parsedAlarms);
            AlarmListViewActivity.userAlarms.clear();
            AlarmListViewActivity.userAlarms.addAll(AlarmUtil.filterByUserId(AlarmListViewActivity.alarms, activity.babyId));
            // In result mode 1 the list jumps near its end: with 10 rows, getCount() - 2 selects
            // row 8.
            if (AlarmListViewActivity.userAlarms != null && AlarmListViewActivity.userAlarms.size() > 0 && activity.resultMode == 1) {
                activity.listView.setSelection(activity.listView.getCount() - 2);
            }
            if (AlarmListViewActivity.alarms != null && AlarmListViewActivity.alarms.size() > 0) {
                // The support flag is taken from the first alarm only.
                activity.supportAlarm = ((AlarmInfoBean) AlarmListViewActivity.alarms.get(0)).getSupport_alarm();
            }
            activity.adapter.notifyDataSetChanged();
            activity.refreshView();
        } catch (JsonSyntaxException e) {
            Logger2.error(activity.TAG, e.getMessage(), e);
        } catch (JSONException e) {
            Logger2.error(activity.TAG, e.getMessage(), e);
        }
    }

    @Override
    public void onFailure(Throwable error) {
        Toast.makeText(activity, R.string.server_error, 0).show();
    }
}
