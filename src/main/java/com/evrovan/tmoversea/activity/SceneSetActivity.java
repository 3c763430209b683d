package com.evrovan.tmoversea.activity;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.SceneBean;
import com.evrovan.tmoversea.dataManager.OtherFunctionHttpManager;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.MemberDeviceUtils;
import com.google.gson.Gson;

/**
 * A watch's scene ("user_id"): its morning and afternoon quiet periods (picked with the time
 * picker, SceneTimeSetListener keeps them in order) and, where the watch has the switch, whether
 * public holidays skip the scene. The scene is kept per watch once the server takes it. Its further
 * periods are listed below; a tap opens one (or a new one) on SceneSetDetailActivity.
 */
public class SceneSetActivity extends BaseActivity implements View.OnClickListener {
    String sceneId;
    SceneBean sceneBean;
    int hour;
    int minute;
    int pickMode;
    int startMinutes;
    int endMinutes;
    int secondStartMinutes;
    int secondEndMinutes;
    TextView startText;
    TextView endText;
    TextView secondStartText;
    TextView secondEndText;
    private ImageView holidaySwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_set);
        setTitleText(R.string.scene_title);
        sceneId = getIntent().getStringExtra("user_id");
        String kept = AppPreferences.getInstance().getScene(sceneId);
        sceneBean = AppUtils.isBlank(kept) ? new SceneBean() : new Gson().fromJson(kept, SceneBean.class);
        startMinutes = sceneBean.scenestart;
        endMinutes = sceneBean.sceneend;
        secondStartMinutes = sceneBean.scenestart2;
        secondEndMinutes = sceneBean.sceneend2;
        startText = showTime(R.id.scene_start, startMinutes);
        endText = showTime(R.id.scene_end, endMinutes);
        secondStartText = showTime(R.id.scene_second_start, secondStartMinutes);
        secondEndText = showTime(R.id.scene_second_end, secondEndMinutes);
        holidaySwitch = (ImageView) findViewById(R.id.scene_holiday_switch);
        holidaySwitch.setOnClickListener(this);
        findViewById(R.id.scene_holiday_row).setVisibility(isHolidayMode() ? View.VISIBLE : View.GONE);
        findViewById(R.id.scene_save).setOnClickListener(this);
        findViewById(R.id.scene_add_period).setOnClickListener(this);
        refreshHolidayView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // the periods as the detail page left them; the rest keeps this page's edits
        String kept = AppPreferences.getInstance().getScene(sceneId);
        if (!AppUtils.isBlank(kept)) {
            sceneBean.setting = new Gson().fromJson(kept, SceneBean.class).setting;
        }
        LinearLayout periods = (LinearLayout) findViewById(R.id.scene_periods);
        periods.removeAllViews();
        int count = sceneBean.setting == null ? 0 : sceneBean.setting.size();
        for (int i = 0; i < count; i++) {
            TextView row = (TextView) getLayoutInflater().inflate(R.layout.item_scene_period, periods, false);
            row.setText(time(sceneBean.setting.get(i).start) + " - " + time(sceneBean.setting.get(i).end));
            row.setTag(i);
            row.setOnClickListener(this);
            periods.addView(row);
        }
        findViewById(R.id.scene_add_period).setTag(count);
    }

    static String time(int minutes) {
        return AppUtils.padTwoDigits(minutes / 60) + ":" + AppUtils.padTwoDigits(minutes % 60);
    }

    private TextView showTime(int id, int minutes) {
        TextView view = (TextView) findViewById(id);
        view.setText(time(minutes));
        view.setOnClickListener(this);
        return view;
    }

    /** Whether the watch has the holiday switch (its feature support says so). */
    boolean isHolidayMode() {
        return OtherFunctionHttpManager.getCachedTimoSupport(sceneId).scene_holiday_switch == 1;
    }

    final void refreshHolidayView() {
        holidaySwitch.setImageResource(sceneBean.getHolidays_exclude() == 1 ? R.drawable.switch_on : R.drawable.switch_off);
    }

    static void showError(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.scene_holiday_switch) {
            sceneBean.setHolidays_exclude(sceneBean.getHolidays_exclude() == 1 ? 0 : 1);
            refreshHolidayView();
            OtherFunctionHttpManager.setTimoConfig("scene_holiday_off", sceneBean.getHolidays_exclude() == 1 ? 0 : 1,
                    sceneId, 0, new HolidayToggleCallback(this));
        } else if (id == R.id.scene_save) {
            sceneBean.scenestart = startMinutes;
            sceneBean.sceneend = endMinutes;
            sceneBean.scenestart2 = secondStartMinutes;
            sceneBean.sceneend2 = secondEndMinutes;
            OtherFunctionHttpManager.saveScene(sceneId, sceneBean,
                    new SceneSaveCallback(this, MemberDeviceUtils.getMemberName(sceneId)));
        } else if (id == R.id.scene_period_row || id == R.id.scene_add_period) {
            startActivity(new Intent(this, SceneSetDetailActivity.class).putExtra("user_id", sceneId)
                    .putExtra("index", (Integer) v.getTag()));
        } else {
            int minutes;
            if (id == R.id.scene_start) {
                pickMode = 1;
                minutes = startMinutes;
            } else if (id == R.id.scene_end) {
                pickMode = 2;
                minutes = endMinutes;
            } else if (id == R.id.scene_second_start) {
                pickMode = 3;
                minutes = secondStartMinutes;
            } else {
                pickMode = 4;
                minutes = secondEndMinutes;
            }
            new TimePickerDialog(this, new SceneTimeSetListener(this), minutes / 60, minutes % 60, true).show();
        }
    }
}
