package com.evrovan.tmoversea.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.UserInfo;
import com.evrovan.tmoversea.http.ApiClient;
import com.evrovan.tmoversea.http.RequestParams;
import com.evrovan.tmoversea.paths.ApiUrls;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.utils.AppPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the child the scanned watch is for: the children the user already has (members with a
 * watch code), then a last row that adds a new child (SetBabyDataActivity). The scanned code comes
 * as "timo_code" (its watch's user id as "watch_user_id"), the watch model as "product_version".
 */
public class SelectBabysActivity extends BaseActivity {

    List<Object> members = new ArrayList<Object>();
    ArrayAdapter<String> adapter;
    int productVersion;
    String timoCode;
    String watchUserId;
    boolean clickEnabled = true;
    private final ApiClient httpClient = new SelectBabysErrorHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_babys);
        setTitleText(getString(R.string.select_baby_title));
        Intent intent = getIntent();
        timoCode = intent.getStringExtra("timo_code");
        watchUserId = intent.getStringExtra("watch_user_id");
        productVersion = intent.getIntExtra("product_version", 0);
        List<String> rows = new ArrayList<String>();
        for (UserInfo.Member member : AppGlobals.currentUserInfo.members) {
            if (member.timo_code != null && member.timo_code.length() > 0) {
                members.add(member);
                rows.add(member.name);
            }
        }
        rows.add(getString(R.string.add_baby));
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows);
        ListView list = (ListView) findViewById(R.id.baby_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new SelectBabyItemClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        clickEnabled = true;
    }

    String getStringValue(String key, String defValue) {
        return getPrefString(key, defValue);
    }

    /** The popup of a child on a first-model watch: bind the scanned watch to that child. */
    static void showMemberMenu(final SelectBabysActivity activity, View view, final UserInfo.Member member) {
        PopupMenu menu = new PopupMenu(activity, view);
        menu.getMenu().add(R.string.bind_to_baby);
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                activity.bindMember(member);
                return true;
            }
        });
        menu.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu popup) {
                activity.clickEnabled = true;
            }
        });
        menu.show();
    }

    void bindMember(UserInfo.Member member) {
        clickEnabled = false;
        RequestParams params = new RequestParams();
        params.put("invite_qrcode", timoCode);
        params.put("user_id", member.user_id);
        params.put("token", AppPreferences.getInstance().getToken());
        httpClient.post(this, ApiUrls.JOIN_FAMILY_QRCODE_URL, params,
                new BindFamilyResponseHandler(this, this, ApiUrls.JOIN_FAMILY_QRCODE_URL, false));
    }
}
