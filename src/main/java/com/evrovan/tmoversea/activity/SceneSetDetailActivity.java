package com.evrovan.tmoversea.activity;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.SceneBean;
import com.evrovan.tmoversea.dataManager.OtherFunctionHttpManager;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.utils.AppUtils;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * One further period of a watch's scene ("user_id"; "index" in the scene's periods, the count of
 * them for a new one): its start and end, picked with the time picker (DetailTimeSetListener keeps
 * them in order). Save sends the scene with the period, delete sends it without; once the server
 * takes it, DeleteConfirmCallback keeps the scene and closes the page.
 */
public class SceneSetDetailActivity extends BaseActivity implements View.OnClickListener {
    String sceneId;
    SceneBean scene;
    int settingIndex;
    int hour;
    int minute;
    int pickMode;
    int startMinutes;
    int endMinutes;
    TextView startText;
    TextView endText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_set_detail);
        setTitleText(R.string.scene_period_title);
        sceneId = getIntent().getStringExtra("user_id");
        settingIndex = getIntent().getIntExtra("index", 0);
        String kept = AppPreferences.getInstance().getScene(sceneId);
        scene = AppUtils.isBlank(kept) ? new SceneBean() : new Gson().fromJson(kept, SceneBean.class);
        if (scene.setting == null) {
            scene.setting = new ArrayList<SceneBean.Period>();
        }
        boolean isNew = settingIndex >= scene.setting.size();
        startMinutes = isNew ? scene.scenestart : scene.setting.get(settingIndex).start;
        endMinutes = isNew ? scene.sceneend : scene.setting.get(settingIndex).end;
        startText = showTime(R.id.scene_detail_start, startMinutes);
        endText = showTime(R.id.scene_detail_end, endMinutes);
        findViewById(R.id.scene_detail_save).setOnClickListener(this);
        findViewById(R.id.scene_detail_delete).setOnClickListener(this);
        findViewById(R.id.scene_detail_delete).setVisibility(isNew ? View.GONE : View.VISIBLE);
    }

    private TextView showTime(int id, int minutes) {
        TextView view = (TextView) findViewById(id);
        view.setText(SceneSetActivity.time(minutes));
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.scene_detail_save) {
            if (settingIndex >= scene.setting.size()) {
                scene.setting.add(new SceneBean.Period());
                settingIndex = scene.setting.size() - 1;
            }
            scene.setting.get(settingIndex).start = startMinutes;
            scene.setting.get(settingIndex).end = endMinutes;
            OtherFunctionHttpManager.saveScene(sceneId, scene, new DeleteConfirmCallback(this, SceneAction.SAVE.getCode()));
        } else if (id == R.id.scene_detail_delete) {
            // the scene is sent without the period; the callback drops it here once the server took it
            SceneBean sent = new Gson().fromJson(new Gson().toJson(scene), SceneBean.class);
            sent.setting.remove(settingIndex);
            OtherFunctionHttpManager.saveScene(sceneId, sent, new DeleteConfirmCallback(this, SceneAction.DEL.getCode()));
        } else {
            pickMode = id == R.id.scene_detail_start ? 1 : 2;
            int minutes = pickMode == 1 ? startMinutes : endMinutes;
            new TimePickerDialog(this, new DetailTimeSetListener(this), minutes / 60, minutes % 60, true).show();
        }
    }
}
