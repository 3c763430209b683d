package com.evrovan.tmoversea.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.MedicalReportBean;
import com.evrovan.tmoversea.bean.ProfileBean;
import com.evrovan.tmoversea.dataManager.UserDataApi;
import com.evrovan.tmoversea.dataManager.UserDataStore;
import com.evrovan.tmoversea.utils.NetworkUtils;

import java.util.Map;

/**
 * A member's health report: what the server makes of the height and weight (weight and BMI
 * texts, a suggestion and a suggested daily step count). Height and weight come as extras; when
 * missing the member's profile gives them. The report shown first is the cached one; the one the
 * server sends back for the body info replaces and caches it. In the first-time setup ("From"
 * FromInitSet) the next button goes on to setting the step target, and the profile then saved is
 * handed back to the caller.
 */
public class HealthReportActivity extends BaseActivity implements View.OnClickListener {
    private final int requestCode = 0x1002;

    String userId;
    private float height;
    private float weight;
    private String from;
    MedicalReportBean report;

    private TextView weightDescView;
    private TextView bmiDescView;
    private TextView suggestionView;
    private TextView suggestStepView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_report);
        userId = getIntent().getStringExtra("UserId");
        height = getIntent().getFloatExtra("height", 0);
        weight = getIntent().getFloatExtra("weight", 0);
        from = getIntent().getStringExtra("From");
        ProfileBean profile = findProfile();
        if (profile != null) {
            height = height > 0 ? height : profile.height;
            weight = weight > 0 ? weight : profile.weight;
        }

        setTitleText(getString(R.string.health_report_title));
        setLeftButton(R.drawable.i_back, this);
        weightDescView = (TextView) findViewById(R.id.weight_desc_text);
        bmiDescView = (TextView) findViewById(R.id.bmi_desc_text);
        suggestionView = (TextView) findViewById(R.id.suggestion_text);
        suggestStepView = (TextView) findViewById(R.id.suggest_step_text);
        Button nextButton = (Button) findViewById(R.id.next_button);
        nextButton.setOnClickListener(this);
        nextButton.setVisibility("FromInitSet".equals(from) ? View.VISIBLE : View.GONE);

        report = UserDataStore.getMedicalReport(userId);
        refreshView();
        if (NetworkUtils.isConnected() && height > 0 && weight > 0) {
            UserDataApi.saveBodyInfo(this, userId, height, weight, new ReportLoadCallback(this));
        }
    }

    private ProfileBean findProfile() {
        Map<String, ProfileBean> profiles = UserDataStore.getProfileMap();
        return profiles == null ? null : profiles.get(userId);
    }

    final void refreshView() {
        if (report == null) {
            return;
        }
        weightDescView.setText(report.weight_desc);
        bmiDescView.setText(report.bmi_desc);
        suggestionView.setText(report.suggestion);
        suggestStepView.setText("" + report.suggest_step);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.next_button:
                Intent intent = new Intent();
                intent.setClass(this, HealthSetTargetActivity.class);
                intent.putExtra("UserId", userId);
                intent.putExtra("height", height);
                intent.putExtra("weight", weight);
                intent.putExtra("From", from);
                if (report != null) {
                    intent.putExtra("Target", report.target_step);
                    intent.putExtra("suggest_step", report.suggest_step);
                    intent.putExtra("MaxStep", report.max_step);
                    intent.putExtra("MinStep", report.min_step);
                    intent.putExtra("Report", report.suggestion);
                }
                startActivityForResult(intent, requestCode);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            Intent result = new Intent();
            result.putExtra("ProfileBean", findProfile());
            setResult(Activity.RESULT_OK, result);
            finish();
        }
    }
}
