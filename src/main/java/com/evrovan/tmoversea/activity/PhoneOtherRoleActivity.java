/*
 * Lets the user pick a ring from the preinstalled rings filtered to level 2, with the contact's
 * current ring preselected. The back header button and the hardware back key both run
 * confirmSelection, which stops any preview and returns the chosen RingBean as RESULT_OK under
 * "RingBean". The caller gets the same result key from this screen as from PhoneRoleActivity.
 */
package com.evrovan.tmoversea.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.adapter.RingListAdapter;
import com.evrovan.tmoversea.bean.ContactBean;
import com.evrovan.tmoversea.bean.RingBean;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.utils.AppUtils;

import java.util.List;

public class PhoneOtherRoleActivity extends BaseActivity implements View.OnClickListener {
    private AppPreferences ringRepo;
    List<RingBean> ringList;
    String timoId;
    RingListAdapter ringAdapter;
    private ContactBean contact;
    private RingBean defaultRing;
    private LinearLayout emptyView;
    private ListView roleListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_phone_other_role);
        // Views come first because the adapter created in initData needs emptyView.
        initViews();
        initData();
        setupHeader();
    }

    private void initData() {
        ringRepo = AppPreferences.getInstance();
        contact = getIntent().getParcelableExtra("ContactBean");
        timoId = getIntent().getStringExtra("timoId");

        // Only rings filtered with level 2 are listed here.
        ringList = AppUtils.filterRingsByLevel(ringRepo.getPreinstallRing(), 2);
        ringAdapter = new RingListAdapter(this, ringList, emptyView);
    }

    private void initViews() {
        roleListView = (ListView) findViewById(R.id.role_lv);
        emptyView = (LinearLayout) findViewById(R.id.other_role_empty_view);
        emptyView.setVisibility(View.GONE);
    }

    private void setupHeader() {
        setHeaderTitle(R.string.role_title);
        setHeaderBackImage(R.drawable.btn_sencod_round_ok_selector, this);
        selectCurrentRing();
    }

    private void selectCurrentRing() {
        // With no ring list the adapter is never attached to the ListView, so the screen stays
        // empty.
        if (ringList == null) {
            return;
        }

        if (contact != null) {
            for (int i = 0; i < ringList.size(); i++) {
                // The first ring whose id equals contact.ring is preselected; with no contact or
                // no match, nothing is selected.
                if (ringList.get(i).id == contact.ring) {
                    ringAdapter.setSelectedPosition(i, false);
                    break;
                }
            }
        }
        roleListView.setAdapter(ringAdapter);
        roleListView.setOnItemClickListener(new RoleListItemClickListener(this));
    }

    private boolean isCurrentRing(long ringId) {
        return contact != null && ringId == contact.ring;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                confirmSelection();
                break;
            default:
                break;
        }
    }

    /**
     * The preview is stopped before leaving so no sound keeps playing. Back always returns
     * RESULT_OK, even with no selection.
     */
    final void confirmSelection() {
        ringAdapter.stopPreview();
        Intent data = new Intent();
        data.putExtra("RingBean", getSelectedRing());
        setResult(RESULT_OK, data);
        finish();
    }

    private RingBean getSelectedRing() {
        RingBean ring = null;
        if (ringAdapter != null) {
            ring = ringAdapter.getSelectedRing();
        }
        // defaultRing is never assigned in this class, so with no selection the returned extra is
        // null.
        return ring == null ? defaultRing : ring;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmSelection();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
