/*
 * Shows the rings a contact can use as its role and returns the chosen one as a RingBean extra
 * with RESULT_OK. The main list holds level-1 rings from LocalData, plus a footer for the level-2
 * choice and, when any level-3 ring exists, a custom-role entry. Tapping the role indicator swaps
 * the list to level-2 rings until back restores it. selectedLevel records whether the contact's
 * ring is level 1, level 2 or custom, which decides what the footer shows and what the custom
 * editor is given.
 */
package com.evrovan.tmoversea.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.adapter.RingListAdapter;
import com.evrovan.tmoversea.bean.ContactBean;
import com.evrovan.tmoversea.bean.RingBean;
import com.evrovan.tmoversea.dataManager.ContactDataManager;
import com.evrovan.tmoversea.fragment.FragmentPage;
import com.evrovan.tmoversea.utils.AppUtils;

import java.util.List;

public class PhoneT2RoleActivity extends BaseActivity implements View.OnClickListener {
    LinearLayout contentLayout;
    private String timoId;
    private ImageView ownPhotoView;
    private TextView ownRoleName;
    private ImageLoader imageLoader;
    ContactBean contact;
    List<RingBean> allRings;
    List<RingBean> sourceRings;
    RingListAdapter ringAdapter;

    private String roleName;
    private String photoUrl;
    private RelativeLayout customLayout;
    private long portraitId;
    private ImageView levelIcon1;
    private ImageView levelIcon2;
    private int selectedLevel;
    private TextView roleNameText;
    private View footerView;
    private ImageView photoView;
    private ListView ringList;
    private RingBean selectedRing;
    private List<RingBean> filteredRings;
    /**
     * Request code for the custom-role editor, whose result ends this screen at once.
     */
    private final int customRequestCode = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_t2_role);

        initData();
        initViews();
        initContent();
    }

    private void initData() {
        imageLoader = ImageLoader.getInstance();

        Intent intent = getIntent();
        if (intent != null) {
            contact = intent.getParcelableExtra("ContactBean");
            timoId = intent.getStringExtra("timoId");

            if (contact != null) {
                // The footer and the custom editor use the contact's own name when it has one, and
                // its role name otherwise.
                roleName = !AppUtils.isBlank(contact.name) ? contact.name
                        : contact.role_name;
                photoUrl = contact.photo;

                if (!AppUtils.isBlank(contact.portrait_id)) {
                    // portrait_id is text in ContactBean, so a non-blank value must parse as a
                    // long or parseLong throws.
                    portraitId = Long.parseLong(contact.portrait_id);
                }
            }
        }

        // sourceRings keeps every level for id lookups and level-2 filtering, while allRings holds
        // only level 1 for the main list.
        sourceRings = LocalData.getRings();

        allRings = AppUtils.filterRingsByLevel(LocalData.getRings(), 1);
        ringAdapter = new RingListAdapter(this, allRings, contentLayout);
    }

    @SuppressLint("InflateParams")
    private void initViews() {
        ringList = (ListView) findViewById(R.id.listview);
        footerView = LayoutInflater.from(this).inflate(
                R.layout.listview_select_ring_footer, null);

        ownRoleName = (TextView) footerView
                .findViewById(R.id.select_ring_own_name);
        ownPhotoView = (ImageView) footerView
                .findViewById(R.id.select_ring_own_photo);
        levelIcon2 = (ImageView) footerView.findViewById(R.id.level_icon2);
        levelIcon1 = (ImageView) footerView.findViewById(R.id.level_icon1);
        roleNameText = (TextView) footerView.findViewById(R.id.contact_role);
        photoView = (ImageView) footerView
                .findViewById(R.id.select_ring_role_img);

        contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        contentLayout.setVisibility(View.GONE);
        customLayout = (RelativeLayout) footerView
                .findViewById(R.id.select_ring_custom_layout);
        customLayout.setVisibility(View.GONE);
    }

    private void initContent() {
        setTitleText(R.string.select_role_title);
        setLeftButton(R.drawable.bg_title, this);
        // The footer is first added as non-selectable here; refreshRingList then removes it and
        // adds it again.
        ringList.addFooterView(footerView, null, false);

        refreshRingList();

        // Only a contact that already has a ring gets its level worked out, while the custom-role
        // list is requested either way.
        if (contact != null && contact.ring != 0) {
            selectRing(contact.ring);
        }

        loadCustomRoles();
    }

    /**
     * Looks the id up in sourceRings. A level-1 ring marks both radio icons selected, and a
     * level-2 ring shows its photo and name in the footer. If neither matched and a contact is
     * present, the role is treated as custom (level 3) and shown with the contact's own photo and
     * name. Example: an id found at level 2 gives selectedLevel 2, while an id absent from
     * sourceRings gives 3.
     */
    private void selectRing(long id) {
        if (sourceRings == null || sourceRings.size() <= 0) {
            return;
        }

        for (int i = 0; i < sourceRings.size(); i++) {
            if (id == sourceRings.get(i).id) {
                if (sourceRings.get(i).level == 1) {
                    selectedLevel = 1;
                    levelIcon1.setImageResource(R.drawable.radio_selected);
                    levelIcon2.setImageResource(R.drawable.radio_selected);
                    break;
                }

                if (sourceRings.get(i).level == 2) {
                    levelIcon1.setImageResource(R.drawable.radio_checked);
                    imageLoader.displayImage(sourceRings.get(i).photo,
                            photoView);
                    roleNameText.setText(sourceRings.get(i).role_name);
                    selectedLevel = 2;
                    levelIcon2.setImageResource(R.drawable.radio_selected);
                    break;
                }
            }
        }

        // Both level matches break out with selectedLevel set, so this runs only when neither
        // matched.
        if (selectedLevel == 0 && contact != null) {
            selectedLevel = 3;// 自定义
            ownRoleName.setText(getString(R.string.many_own_system) + contact.role_name);
            imageLoader.displayImage(contact.photo, ownPhotoView);
            levelIcon2.setImageResource(R.drawable.radio_checked);
        }
    }

    // 加载自建角色
    private void loadCustomRoles() {
        LoadRoleCallback loadCallback = new LoadRoleCallback(this);
        // The response is handled by LoadRoleCallback, which receives this activity.
        ContactDataManager.getCustomRoles(timoId, loadCallback);
    }

    final void refreshRingList() {
        if (allRings != null) {
            if (contact != null) {
                for (int i = 0; i < allRings.size(); i++) {
                    // Preselects the contact's ring if it is among the level-1 rings; otherwise
                    // nothing is marked.
                    if (allRings.get(i).id == contact.ring) {
                        ringAdapter.setSelectedPosition(i, false);
                        break;
                    }
                }
            }

            // Removing the footer first keeps a repeated call from stacking a second copy of it.
            ringList.removeFooterView(footerView);
            ringList.addFooterView(footerView);

            ringList.setAdapter(ringAdapter);
            ringList.setOnItemClickListener(new RingItemClickListener(this));

            // The custom-role row is shown only when LocalData holds at least one level-3 ring.
            if (AppUtils.filterRingsByLevel(LocalData.getRings(), 3) != null
                    && AppUtils.filterRingsByLevel(LocalData.getRings(), 3).size() > 0) {
                customLayout.setVisibility(View.VISIBLE);
            } else {
                customLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            handleBack();
            break;

        case R.id.contact_role_indicator:
            showFilteredRings();
            break;

        case R.id.select_ring_custom_layout:
            openCustomRoleEditor();
            break;

        default:
            break;
        }
    }

    private void showFilteredRings() {
        // The filtered view has no footer and uses its own click listener. A non-null
        // filteredRings is what marks this mode for handleBack.
        ringList.removeFooterView(footerView);

        // The selection is cleared before the rings are swapped, then set again only if the
        // contact's ring is among the level-2 rings.
        ringAdapter.setSelectedPosition(-1, false);
        filteredRings = AppUtils.filterRingsByLevel(sourceRings, 2);
        ringAdapter.setRings(filteredRings);
        if (contact != null) {
            for (int i = 0; i < filteredRings.size(); i++) {
                if (filteredRings.get(i).id == contact.ring) {
                    ringAdapter.setSelectedPosition(i, false);
                    break;
                }
            }
        }

        ringList.setOnItemClickListener(new FilteredRingClickListener(this));
    }

    private void openCustomRoleEditor() {
        Bundle bundle = new Bundle();
        bundle.putString("timoId", timoId);
        // The editor gets the existing name, photo and portrait only when the current role is
        // custom; otherwise it receives just timoId.
        if (selectedLevel == 3) {
            bundle.putString("roleName", roleName);
            bundle.putString("Photo", photoUrl);
            bundle.putLong("PortraitId", portraitId);
        }
        FragmentPage.roleCustomT2.startForResult(this, bundle, customRequestCode);
    }

    final void confirmSelection() {
        // Any playing preview is stopped before the screen returns its choice.
        ringAdapter.stopPreview();
        Intent intent = new Intent();
        intent.putExtra("RingBean", getSelectedRing());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private RingBean getSelectedRing() {
        RingBean ringBean = null;
        if (ringAdapter != null) {
            ringBean = ringAdapter.getSelectedRing();
        }
        // The adapter's selection wins and selectedRing is the fallback; if neither is set, the
        // extra is null.
        return ringBean != null ? ringBean : selectedRing;
    }

    private void handleBack() {
        // Back in the filtered level-2 view returns to the level-1 list and re-marks the contact's
        // ring. Back in the main list confirms the selection and closes the screen.
        if (filteredRings != null) {
            ringAdapter.setSelectedPosition(-1, false);
            ringAdapter.setRings(allRings);
            filteredRings = null;
            refreshRingList();

            if (contact != null && contact.ring != 0) {
                selectRing(contact.ring);
            }
        } else {
            confirmSelection();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            // Back is fully consumed here, so the default handler never closes the screen without
            // setting a result.
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == customRequestCode) {
                // A ring from the custom editor is returned straight to the caller. If it is null,
                // the result is still RESULT_OK but carries no RingBean extra.
                selectedRing = data.getParcelableExtra("RingBean");
                ringAdapter.stopPreview();
                Intent intent = new Intent();
                if (selectedRing != null) {
                    if (ringAdapter != null) {
                        ringAdapter.setSelectedPosition(-1, false);
                    }
                    intent.putExtra("RingBean", selectedRing);
                }
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }

}
