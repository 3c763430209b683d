package com.evrovan.tmoversea.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.adapter.ListBaseAdapter;
import com.evrovan.tmoversea.bean.AlarmInfoBean;
import com.evrovan.tmoversea.utils.AlarmUtil;
import com.evrovan.tmoversea.utils.AppUtils;

import java.util.List;

/**
 * The watch's alarms: each with its time, its repeat and its on/off switch. A tap edits the
 * alarm, a long press offers edit and delete, the switch turns it on or off.
 */
class AlarmListAdapter extends ListBaseAdapter<AlarmInfoBean> {
    final AlarmListViewActivity activity;

    AlarmListAdapter(AlarmListViewActivity activity, Context context, List<AlarmInfoBean> alarms) {
        super(context, alarms);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_alarm, parent, false);
        }
        AlarmInfoBean alarm = items.get(position);
        ((TextView) convertView.findViewById(R.id.alarm_time)).setText(
                AppUtils.padTwoDigits(alarm.getTime() / 60) + ":" + AppUtils.padTwoDigits(alarm.getTime() % 60));
        TextView repeatText = (TextView) convertView.findViewById(R.id.alarm_repeat);
        char[] days = alarm.getDays() == null ? new char[0] : alarm.getDays().toCharArray();
        repeatText.setText(AlarmUtil.getRepeatDescription(alarm.getRepeat(), days, ""));
        if (repeatText.getText().length() == 0) {
            AlarmUtil.setRepeatText(days, activity.repeatNames, alarm.getRepeat(), repeatText);
        }
        ImageView switchView = (ImageView) convertView.findViewById(R.id.alarm_switch);
        switchView.setImageResource(alarm.getState() == 1 ? R.drawable.switch_on : R.drawable.switch_off);
        switchView.setOnClickListener(new AlarmItemClickListener(this, alarm));
        convertView.setOnClickListener(new AlarmClickListener(this, alarm));
        convertView.setOnLongClickListener(new AlarmLongClickListener(this, alarm));
        return convertView;
    }
}
