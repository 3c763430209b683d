/*
 * Chooses the ring and role for a contact. The list shows preinstalled rings filtered to level 1.
 * A footer row shows the contact's current ring with a level icon, plus avatar and name for
 * level-2 rings. Tapping other_role_layout opens PhoneOtherRoleActivity. When it returns a ring,
 * that ring is written into contact, shown in the footer and returned at once through
 * confirmSelection. setupList also sends a role-list request with the stored token. Back, by
 * button or key, returns the current selection under "RingBean".
 */
package com.evrovan.tmoversea.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.adapter.RingListAdapter;
import com.evrovan.tmoversea.bean.ContactBean;
import com.evrovan.tmoversea.bean.RingBean;
import com.evrovan.tmoversea.http.HttpClient;
import com.evrovan.tmoversea.http.RequestParams;
import com.evrovan.tmoversea.paths.ApiUrls;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.utils.AppUtils;

import java.util.List;

public class PhoneRoleActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Not started from this class, but its results are handled the same way as the other-role
     * screen's.
     */
    private final int roleRequestCode = 4097;
    /**
     * Must match the code used in openOtherRoles.
     */
    private final int otherRoleRequestCode = 200;

    private RelativeLayout headerRow;
    private ImageView avatarView;
    private TextView roleNameText;
    private ImageView levelIcon;
    private ListView roleListView;
    private View headerView;
    private DisplayImageOptions avatarOptions;
    private ImageLoader imageLoader;
    Gson gson;
    AppPreferences ringRepo;
    private HttpClient httpRequester;

    String timoId;
    List<RingBean> ringList;
    List<RingBean> ownedRings;
    RingListAdapter ringAdapter;
    private RingBean defaultRing;
    ContactBean contact;
    LinearLayout emptyView;

    private boolean hasCurrentRing = false;
    private boolean pendingFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_phone_other_role);
        // initViews must run first: the adapter needs emptyView and setupList needs headerView.
        initViews();
        initData();
        setupList();
    }

    private void initData() {
        httpRequester = new HttpClient();
        ringRepo = AppPreferences.getInstance();
        gson = new Gson();

        imageLoader = ImageLoader.getInstance();
        // Every failure or empty state shows def_head. The displayer rounds the corners with a
        // radius of 50, and RGB_565 uses 2 bytes per pixel instead of 4.
        avatarOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).showImageForEmptyUri(R.drawable.def_head)
                .showImageOnLoading(R.drawable.def_head)
                .showImageOnFail(R.drawable.def_head)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new RoundedBitmapDisplayer(50))
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        contact = (ContactBean) getIntent().getParcelableExtra("ContactBean");
        timoId = getIntent().getStringExtra("timoId");

        // ownedRings keeps the unfiltered list so the footer can show a current ring of any level,
        // while ringList holds only level-1 rings.
        ownedRings = ringRepo.getPreinstallRing();

        ringList = AppUtils.filterRingsByLevel(ringRepo.getPreinstallRing(),
                1);
        ringAdapter = new RingListAdapter(this, ringList, emptyView);
    }

    @SuppressLint("InflateParams")
    private void initViews() {
        roleListView = (ListView) findViewById(R.id.role_lv);
        headerView = LayoutInflater.from(this).inflate(
                R.layout.item_add_phone_role_header, null);
        roleNameText = (TextView) headerView.findViewById(R.id.dynamic_name);
        headerRow = (RelativeLayout) headerView
                .findViewById(R.id.current_role_layout);
        // Stays hidden until updateCurrentRole finds the contact's ring in ownedRings.
        headerRow.setVisibility(View.GONE);
        levelIcon = (ImageView) headerView.findViewById(R.id.iv_role_level);
        avatarView = (ImageView) headerView.findViewById(R.id.role_avatar);
        emptyView = (LinearLayout) findViewById(R.id.other_role_empty_view);
        emptyView.setVisibility(View.GONE);
    }

    private void setupList() {
        setHeaderTitle(R.string.role_title);

        setHeaderBackImage(R.drawable.btn_sencod_round_ok_selector, this);
        // The footer is added before highlightCurrentRing sets the adapter, and passing false
        // makes it non-selectable as a list item.
        roleListView.addFooterView(headerView, null, false);

        highlightCurrentRing();

        // A ring value of 0 is treated as no current ring, so the footer stays hidden.
        if (contact != null && contact.ring != 0L) {
            updateCurrentRole(contact.ring);
        }

        requestRoleList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onClick disables the other-role row before opening the next screen, which blocks a
        // double launch; it is enabled again here when the user comes back.
        setHeaderClickable(true);
    }

    private void setHeaderClickable(boolean clickable) {
        View header = findViewById(R.id.other_role_layout);
        header.setClickable(clickable);
    }

    private void updateCurrentRole(long ringId) {
        // Reset on each call so a ring that is no longer found does not keep the earlier state.
        hasCurrentRing = false;
        if (ownedRings == null || ownedRings.size() <= 0) {
            return;
        }
        for (int i = 0; i < ownedRings.size(); i++) {
            if (ringId == ownedRings.get(i).id) {
                hasCurrentRing = true;
                headerRow.setVisibility(View.VISIBLE);
                // Level 1 sets only the card icon. Level 2 also loads the photo and role name. A
                // match at any other level shows the row, changes no icon and keeps looping.
                if (ownedRings.get(i).level == 1) {
                    levelIcon.setImageResource(R.drawable.btn_role_card);
                    break;
                } else if (ownedRings.get(i).level == 2) {
                    levelIcon.setImageResource(R.drawable.btn_role_other);
                    imageLoader.displayImage(ownedRings.get(i).photo,
                            avatarView, avatarOptions);
                    roleNameText.setText(ownedRings.get(i).role_name);
                    break;
                }
            }
        }

        // The icon is hidden and the name cleared, but the row's visibility is left as it was.
        if (!hasCurrentRing) {
            levelIcon.setVisibility(View.INVISIBLE);
            roleNameText.setText("");
        }
    }

    private void requestRoleList() {
        RequestParams params = new RequestParams();
        params.put("device", "android");
        // The trailing true and the URL are passed to RoleRequestCallback, which handles the
        // response.
        params.put("token", ringRepo.getToken());
        httpRequester.request(ApiUrls.ROLE_LIST, params, new RoleRequestCallback(this, this,
                ApiUrls.ROLE_LIST, true));
    }

    final void highlightCurrentRing() {
        if (ringList == null) {
            return;
        }

        if (contact != null) {
            for (int i = 0; i < ringList.size(); i++) {
                // Same preselection rule as the other-role screen: the first id equal to
                // contact.ring.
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
            case R.id.other_role_layout:
                setHeaderClickable(false);
                openOtherRoles();
                break;
            default:
                break;
        }
    }

    private void openOtherRoles() {
        Intent intent = new Intent();
        intent.setClass(this, PhoneOtherRoleActivity.class);
        intent.putExtra("timoId", timoId);
        intent.putExtra("ContactBean", contact);
        startActivityForResult(intent, otherRoleRequestCode);
    }

    /**
     * Passes -1 to drop the list's own selection, so it does not win over a ring chosen on another
     * screen; the refresh argument is not read.
     */
    private void clearListSelection(boolean refresh) {
        if (ringAdapter != null) {
            ringAdapter.setSelectedPosition(-1, false);
        }
    }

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
        // A ring selected in the list takes priority, and defaultRing, set only by
        // onActivityResult, is the fallback.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result changes nothing; onResume has already made the other-role row
        // clickable again.
        if (resultCode != RESULT_OK) {
            return;
        }

        // 默认角色选择和选择其他角色 都走此分支
        if (requestCode == roleRequestCode || requestCode == otherRoleRequestCode) {
            // data is read without a null check, so callers must return an Intent with RESULT_OK.
            RingBean ring = (RingBean) data.getParcelableExtra("RingBean");
            defaultRing = ring;
            if (defaultRing != null) {
                if (contact == null) {
                    // A blank contact is created so the chosen ring can still be recorded,
                    // although it is not part of the returned result.
                    contact = new ContactBean();
                }
                contact.ring = defaultRing.id;
                contact.role_name = defaultRing.role_name;
                contact.amr_url = defaultRing.amr_url;
                // The footer is updated, the list selection cleared and the screen finished
                // straight away, so the returned ring is defaultRing.
                updateCurrentRole(defaultRing.id);
                clearListSelection(false);
                confirmSelection();
            }
        }

    }
}
