package com.evrovan.tmoversea.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.UserInfo;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.http.HttpClient;
import com.evrovan.tmoversea.http.RequestParams;
import com.evrovan.tmoversea.paths.ApiUrls;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.utils.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The end of binding or joining: the family the user is in now, as the server's user info tells
 * (its id and each member's role or name), and a button on to the home screen.
 */
public class BindEndFamilyViewActivity extends BaseActivity implements View.OnClickListener {
    static final String TAG = BindEndFamilyViewActivity.class.getSimpleName();

    TextView familyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_end_family);
        setTitleText(getString(R.string.bind_end_title));
        familyText = (TextView) findViewById(R.id.family_members);
        findViewById(R.id.btn_enter_home).setOnClickListener(this);
        RequestParams params = new RequestParams();
        params.put("token", AppPreferences.getInstance().getToken());
        new HttpClient().get(ApiUrls.USER_INFO, params, new HttpCallback(this, ApiUrls.USER_INFO, false) {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    showFamilies(parseUserInfo(response, BindEndFamilyViewActivity.this));
                } catch (JSONException e) {
                    Logger2.error(TAG, e.getMessage(), e);
                }
            }
        });
    }

    void showFamilies(UserInfo info) {
        if (info == null || info.families == null || info.families.isEmpty()) {
            familyText.setText(R.string.bind_waiting_approval);
            return;
        }
        StringBuilder text = new StringBuilder();
        for (UserInfo.Family family : info.families) {
            AppPreferences.getInstance().setFamilyId(family.id);
            text.append(getString(R.string.family_number)).append(' ').append(family.id);
            for (UserInfo.Member member : family.members) {
                text.append('\n').append(member.role_name != null && member.role_name.length() > 0 ? member.role_name + ": " : "")
                        .append(member.name);
            }
        }
        familyText.setText(text);
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }
}
