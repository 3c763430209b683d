/*
 * Shows one member's height, weight, BMI status, target steps and medal wall, and opens editors
 * for these values. onCreate calls loadIntentData, bindViews and initHeader in that order. That
 * order resolves the profile and the medal copy first, then wires the views and grid adapter, and
 * finally fills the header and requests medals. Edits come back through onActivityResult under one
 * request code and replace the profile or its step target before a redraw. Every resume sends
 * height and weight to the server when a connection exists.
 */
package com.evrovan.tmoversea.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.adapter.GridImageAdapter;
import com.evrovan.tmoversea.bean.MedalBean;
import com.evrovan.tmoversea.bean.MedicalReportBean;
import com.evrovan.tmoversea.bean.ProfileBean;
import com.evrovan.tmoversea.dataManager.UserDataApi;
import com.evrovan.tmoversea.dataManager.UserDataStore;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.MemberDeviceUtils;
import com.evrovan.tmoversea.utils.NetworkUtils;
import com.evrovan.tmoversea.utils.StatsReporter;
import com.evrovan.tmoversea.views.ExpandableHeightGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HealthSpaceActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Both editor launches use this one request code, and onActivityResult accepts results only
     * under it, so results from either editor are handled the same way.
     */
    private final int requestCode = 0x101;

    /**
     * Later methods read profile.user_id and other fields without a null check, so loadIntentData
     * must leave this set before initHeader runs.
     */
    ProfileBean profile;
    /**
     * Filled only on the UserId path, so it stays null when the activity was opened with a
     * ProfileBean extra.
     */
    Map<String, ProfileBean> profileMap;
    /**
     * This is the exact list refreshView hands to the grid adapter.
     */
    List<MedalBean> medals = new ArrayList<MedalBean>();
    String userId;

    private GridImageAdapter gridAdapter;
    private ExpandableHeightGridView medalGrid;

    private TextView focusView;
    private TextView heightView;
    private TextView weightView;
    private TextView bmiView;
    private TextView targetStepView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_space);
        loadIntentData();
        bindViews();
        initHeader();
    }

    /**
     * There are two ways in. With a UserId extra, the profile comes from the cached map, or is a
     * stub holding only the id while a fetch runs if no map is cached. Without that extra, a whole
     * ProfileBean extra is expected.
     */
    private void loadIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            userId = intent.getStringExtra("UserId");
            if (AppUtils.isBlank(userId)) {
                profile = getIntent().getParcelableExtra("ProfileBean");
            } else {
                profileMap = UserDataStore.getProfileMap();
                if (profileMap == null) {
                    // Only user_id is filled on this stub; every other field keeps its default
                    // until the fetch callback acts.
                    profile = new ProfileBean();
                    profile.user_id = userId;
                    // The 1 is passed to fetchWithRefresh as the fetch origin.
                    fetchProfile(1);
                } else {
                    profile = profileMap.get(userId);
                }
            }
        }

        // The adapter must exist before bindViews attaches it to the grid, which is why this
        // method runs first.
        gridAdapter = new GridImageAdapter(this);
        // Clearing before refilling means a repeated call cannot duplicate medals.
        medals.clear();
        // A null cached list leaves medals empty, so the grid starts blank.
        if (UserDataStore.getMedalList(profile.user_id) != null) {
            medals.addAll(UserDataStore.getMedalList(profile.user_id));
        }
    }

    private void bindViews() {
        // refreshView moves focus to this view at the end of every redraw.
        focusView = (TextView) findViewById(R.id.dummy_view);
        heightView = (TextView) findViewById(R.id.height_text_view);
        weightView = (TextView) findViewById(R.id.weight_text_view);
        bmiView = (TextView) findViewById(R.id.bmi_text_view);
        targetStepView = (TextView) findViewById(R.id.target_step_text_view);

        medalGrid = (ExpandableHeightGridView) findViewById(R.id.medalGrid);
        medalGrid.setAdapter(gridAdapter);
        medalGrid.setEnabled(true);
        medalGrid.setOnItemClickListener(new GridItemClickListener(this));
    }

    private void initHeader() {
        // Names longer than 6 characters are cut to 6 plus an ellipsis, e.g. "Abcdefgh" shows as
        // "Abcdef...", before the condition text is appended.
        String tempName = MemberDeviceUtils.getMemberName(profile.user_id);
        int maxLen = 6;
        String showName = tempName;
        if(tempName != null && tempName.length() > maxLen) {
            showName = tempName.substring(0, maxLen) + "...";
        }
        setTitleText(showName + getString(R.string.female_space_health_condition));

        setLeftButton(R.drawable.ic_back_noshadow,this);
        // The views are filled immediately only when this activity is the top one.
        if (AppUtils.isActivityOnTop(this, HealthSpaceActivity.class)) {
            refreshView();
        }
        loadMedals();    // 获取勋章墙列表
    }

    private void fetchProfile(int orginFetchFrom) {
        ProfileLoadCallback callback = new ProfileLoadCallback(this);
        // fetchProfile is reached only from the branch where profileMap is null, so
        // getUnreadDynamicStamps receives null here.
        UserDataApi.fetchWithRefresh(this, orginFetchFrom, UserDataStore.getUnreadDynamicStamps(profileMap), callback);
    }

    /**
     * This method is package-visible and final. Numbers are shown through string concatenation,
     * e.g. a height of 170.0f displays as "170.0".
     */
    final void refreshView() {
        if (profile != null) {
            heightView.setText("" + profile.height);
            weightView.setText("" + profile.weight);
            bmiView.setText(profile.bmi_status);
            targetStepView.setText("" + profile.target_step);
        }
        // The adapter gets the medal list even when profile is null, so the grid still updates.
        gridAdapter.setData(medals);
        focusView.requestFocus();
    }

    private void loadMedals() {
        MedalLoadCallback callback = new MedalLoadCallback(this);
        String memberId = profile.user_id;
        UserDataApi.fetchMedals(this, memberId, callback);
    }

    @Override
    public void onClick(View view) {
        // The method dispatches by view id. The height and weight edits open the same
        // HealthSetActivity and differ only in their From tag.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.height_edit:
                startSetActivity("FromSpaceH");
                break;
            case R.id.weight_edit:
                startSetActivity("FromSpaceW");
                break;
            case R.id.target_edit:
                startSetTargetActivity(profile.user_id, profile.height, profile.weight);
                break;
            case R.id.health_report_txt:
                // The report screen receives the id, the current weight and the FromSpaceShow tag,
                // and it is started without waiting for a result.
                Intent intent = new Intent();
                intent.setClass(this, HealthReportActivity.class);
                intent.putExtra("UserId", profile.user_id);
                intent.putExtra("From", "FromSpaceShow");
                intent.putExtra("weight", profile.weight);
                startActivity(intent);
                break;
        }
    }

    /**
     * Suggestion and suggest_step are added only when a medical report is cached for this user, so
     * the receiver must handle their absence.
     */
    private void startSetTargetActivity(String userid, float height, float weight) {
        Intent intent = new Intent();
        intent.setClass(this, HealthSetTargetActivity.class);
        intent.putExtra("UserId", userid);
        intent.putExtra("height", height);
        intent.putExtra("weight", weight);
        MedicalReportBean bean = UserDataStore.getMedicalReport(userid);
        if(bean != null){
            intent.putExtra("Suggestion", bean.suggestion);
        }
        intent.putExtra("Target", profile.target_step);
        if(bean != null){
            intent.putExtra("suggest_step", bean.suggest_step);
        }
        intent.putExtra("From", "FromSpace");
        // Because this shares requestCode with startSetActivity, onActivityResult treats results
        // from both editors alike.
        startActivityForResult(intent, requestCode);
    }


    private void startSetActivity(String from) {
        Intent intent = new Intent();
        intent.setClass(this, HealthSetActivity.class);
        intent.putExtra("UserId", profile.user_id);
        // These keys are capitalised (Height, Weight), unlike the lowercase height and weight keys
        // sent to HealthSetTargetActivity, so each receiver must read its own spelling.
        intent.putExtra("Height", profile.height);
        intent.putExtra("Weight", profile.weight);
        intent.putExtra("Target", profile.target_step);
        intent.putExtra("From", from);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatsReporter.reportIn("sportinfo");
        // This runs on every resume, including the first, so height and weight are saved each time
        // the screen becomes visible.
        refreshSportInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatsReporter.reportOut("sportinfo");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with another request code or without RESULT_OK are ignored.
        if(resultCode == RESULT_OK && requestCode == this.requestCode) {
            // A returned ProfileBean replaces the whole profile. MyTarget then overrides only the
            // step target, with -1 marking it as absent, so both can apply to one result and cause
            // two redraws.
            ProfileBean tmpBean = (ProfileBean) data.getParcelableExtra("ProfileBean");
            if(tmpBean != null) {
                profile = tmpBean;
                refreshView();
            }
            int target = data.getIntExtra("MyTarget", -1);
            if(target != -1){
                profile.target_step = target;
                refreshView();
            }
        }
    }

    void startMedalActivity(MedalBean bean) {
        Intent intent = new Intent();
        intent.setClass(this, HealthMedalActivity.class);
        Bundle bundle = new Bundle();
        // The medal travels as a Serializable inside a Bundle, while the member id is added as a
        // plain extra.
        bundle.putSerializable("MedalBean", bean);
        intent.putExtras(bundle);
        intent.putExtra("UserId", profile.user_id);
        startActivity(intent);
    }

    private void refreshSportInfo() {
        // Nothing happens when offline and no retry is queued; the next resume tries again.
        if(NetworkUtils.isConnected()) {
            SportInfoCallback callback = new SportInfoCallback(this);
            UserDataApi.saveBodyInfo(this, profile.user_id, profile.height, profile.weight, callback);
        }
    }
}
