/*
 * Shows a list of system roles, with a footer holding a row for a role from outside the list and a
 * custom-role entry. The chosen role goes back to the caller as a "RoleBean" extra with RESULT_OK.
 * The role lists come from stored preferences, split by level: 1 fills the list and 2 holds custom
 * roles. The current role named in the intent is marked, and a request to the role-list endpoint
 * is sent with the stored token. Other and custom roles open child screens for a result. Closing,
 * back and a child's OK all go through returnSelectedRole.
 */
package com.evrovan.tmoversea.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.adapter.RoleListAdapter;
import com.evrovan.tmoversea.bean.RoleBean;
import com.evrovan.tmoversea.fragment.FragmentPage;
import com.evrovan.tmoversea.http.HttpClient;
import com.evrovan.tmoversea.http.RequestParams;
import com.evrovan.tmoversea.paths.ApiUrls;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.utils.AppUtils;

import java.util.List;

public class RoleChoiceActivity extends BaseActivity implements View.OnClickListener {

	private ListView roleListView;
	private View footerView;
	TextView selectedRoleName;
	ImageView specialRoleIcon;
	private ImageView selectedPortrait;
	RoleListAdapter roleAdapter;
	AppPreferences userManager;
	Gson gson;
	private String matchType;
	String currentRoleName;
	private String portraitUrl;
	private ImageLoader imageLoader;
    private View customRoleEntry;
    private ImageView customRoleIcon;
    private TextView customRoleName;
    private ImageView customPortrait;
    private boolean showCustomRole;
    /**
     * These request codes tell the two child screens' results apart in onActivityResult.
     */
    private final int requestCodeOtherRole = 200;
    private final int requestCodeCustomRole = 201;

    private HttpClient httpClient;
    private RoleBean selectedRole;
    // 0: not found, 1: found among system roles, 2: found among custom roles
    private int currentRoleSource = 0;
    List<RoleBean> allRoles;
    List<RoleBean> systemRoles;
    List<RoleBean> customRoles;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_role_choice);
        // initData builds the lists and the adapter that setupView reads, and initViews finds the
        // footer views that setupView fills, so this order is required.
        initData();
		initViews();
        setupView();
	}
	
	private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            currentRoleName = intent.getStringExtra("role_name");
            matchType = intent.getStringExtra("timoId");
            portraitUrl = intent.getStringExtra("PortraitUrl");
            showCustomRole = intent.getBooleanExtra("is_show_custom_role", false);
        }

        httpClient = new HttpClient();
        userManager = AppPreferences.getInstance();
        gson = new Gson();

        imageLoader = ImageLoader.getInstance();
        allRoles = userManager.getRole();
        // Level 1 roles fill the list; level 2 roles are only searched to decide where the current
        // name belongs.
        systemRoles = AppUtils.filterRolesByLevel(allRoles, 1);
        customRoles = AppUtils.filterRolesByLevel(allRoles, 2);


        roleAdapter = new RoleListAdapter(this, systemRoles);
	}

    @SuppressLint("InflateParams")
	private void initViews() {
		roleListView = (ListView) findViewById(R.id.role_listview);
		// The footer is inflated without a parent and added to the list in setupView; its child
		// views are reached only through it.
		footerView = LayoutInflater.from(this).inflate(R.layout.role_footer, null);
		selectedRoleName = (TextView) footerView.findViewById(R.id.role_detail);
		specialRoleIcon = (ImageView) footerView.findViewById(R.id.role_icon);
		selectedPortrait = (ImageView) footerView.findViewById(R.id.role_img);

        customRoleIcon = (ImageView) footerView.findViewById(R.id.custom_role_icon);
        customPortrait = (ImageView) footerView.findViewById(R.id.custom_portrait);
        customRoleEntry = footerView.findViewById(R.id.custom_role_entry);
        customRoleName = (TextView) footerView.findViewById(R.id.custom_role_name);
	}

    private void setupView() {
        setTitleTextRes(R.string.tv_select_role_title);
        setLeftButton(R.drawable.return_black, this);
        // Added as not selectable, so the list does not treat the footer as one of its items.
        roleListView.addFooterView(footerView, null, false);
        // The adapter is attached inside highlightCurrentRole, after the current selection is
        // marked.
        highlightCurrentRole();
        loadRoles();

        if (showCustomRole) {
            customRoleEntry.setVisibility(View.VISIBLE);
        } else {
            customRoleEntry.setVisibility(View.GONE);
        }
    }

    final void highlightCurrentRole() {
        // Without system roles this returns before the adapter and item listener are attached to
        // the list.
        if (systemRoles == null) {
            return;
        }

        // Matching uses exact role_name. If the name equals system role 2, the adapter marks index
        // 2, the source becomes 1 and the custom search is skipped. A match only among custom
        // roles sets 2 and shows the name in the footer row. No match leaves 0 and shows the name,
        // with the has_use prefix, in the custom entry along with any portrait.
        if (!AppUtils.isBlank(currentRoleName)) {
            for (int i = 0; i < systemRoles.size(); ++i) {
                if (systemRoles.get(i).role_name.equals(currentRoleName)) {
                    roleAdapter.setSelection(i, false);
                    currentRoleSource = 1;
                    break;
                }
            }
            if (currentRoleSource == 0) {
                for (int i = 0; i < customRoles.size(); ++i) {
                    if (customRoles.get(i).role_name.equals(currentRoleName)) {
                        currentRoleSource = 2;
                        break;
                    }
                }
            }
            if (currentRoleSource == 2) {
                specialRoleIcon.setImageResource(R.drawable.selected_p);
                specialRoleIcon.setVisibility(View.VISIBLE);
                selectedRoleName.setText(currentRoleName);
            }
            if (currentRoleSource == 0) {
                if (!AppUtils.isBlank(portraitUrl)) {
                    imageLoader.displayImage(portraitUrl, customPortrait);
                }
                customRoleIcon.setImageResource(R.drawable.selected_p);
                customRoleName.setText(getString(R.string.has_use) + currentRoleName);
            }
        }

        // The adapter and item listener are attached even when no current role name was passed in.
        roleListView.setAdapter(roleAdapter);
        roleListView.setOnItemClickListener(new RoleItemClickListener(this));
    }

    private void loadRoles() {
        RequestParams params = new RequestParams();
        params.put("token", userManager.getToken());
        httpClient.request(ApiUrls.ROLE_LIST_URL, params, new RoleListCallback(this, this, ApiUrls.ROLE_LIST_URL, true));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_close:
                returnSelectedRole();
                break;
            case R.id.role_other:
                openOtherRole();
                break;
            case R.id.custom_role_entry:
                openCustomRole();
                break;

        }
    }

    private void openOtherRole() {
        Intent intent = new Intent();
        intent.putExtra("role_name", currentRoleName);
        intent.setClass(this, OtherRoleActivity.class);
        startActivityForResult(intent, requestCodeOtherRole);
    }

    private void openCustomRole() {
        Bundle b = new Bundle();
        b.putString("timoId", matchType);
        b.putString("roleName", currentRoleName);
        b.putString("portraitUrl", portraitUrl);
        FragmentPage.roleCustem.startForResult(this, b, requestCodeCustomRole);
    }

    /**
     * Setting -1 removes the list selection, so getSelectedRole falls back to the role from a
     * child screen.
     */
    private void clearSelection(boolean clearPortrait) {
        if (roleAdapter != null) {
            roleAdapter.setSelection(-1, false);
        }
    }
    /**
     * Always reports RESULT_OK, even when nothing is chosen; in that case the extra is null.
     */
    final void returnSelectedRole() {
        Intent intent = new Intent();
        intent.putExtra("RoleBean", getSelectedRole());
        this.setResult(RESULT_OK, intent);
        this.finish();
    }

    /**
     * The adapter's selection wins. The child screen's role is used only when the adapter has
     * none, which is why onActivityResult clears the adapter first.
     */
    private RoleBean getSelectedRole() {
        RoleBean selected = null;
        if (roleAdapter != null) {
            selected = roleAdapter.getSelectedRole();
        }
        return selected == null ? selectedRole : selected;
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean status;
		switch(keyCode) {
		// Back does not cancel: like the close button, it returns the current choice.
		case KeyEvent.KEYCODE_BACK:
			status = true;
            returnSelectedRole();
			break;
		default:
			status = super.onKeyDown(keyCode, event);
		}
		return status;
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than OK are ignored, leaving this screen open with its state unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == requestCodeOtherRole) {
                // The child's role is remembered, shown in the footer row and then passed straight
                // back to the caller.
                selectedRole = (RoleBean) data.getParcelableExtra("RoleBean");
                if (selectedRole != null) {
                    currentRoleName = selectedRole.role_name;
                    specialRoleIcon.setImageResource(R.drawable.selected_p);
                    selectedRoleName.setText(selectedRole.role_name);
                    imageLoader.displayImage(selectedRole.photo, selectedPortrait);
                }
                clearSelection(false);
                returnSelectedRole();
            } else if (requestCode == requestCodeCustomRole) {
                // Same flow for a custom role, except it is shown in the custom entry with the
                // has_use prefix.
                selectedRole = (RoleBean) data.getParcelableExtra("RoleBean");
                if (selectedRole != null) {
                    currentRoleName = selectedRole.role_name;
                    customRoleIcon.setImageResource(R.drawable.selected_p);
                    customRoleName.setText(getString(R.string.has_use) + selectedRole.role_name);
                    imageLoader.displayImage(selectedRole.photo, customPortrait);
                }
                clearSelection(false);
                returnSelectedRole();
            }
        }
    }

}
