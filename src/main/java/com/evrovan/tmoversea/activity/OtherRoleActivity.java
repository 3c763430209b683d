/*
 * Role picker that returns a choice to its caller. It reads the current role name from
 * "role_name", loads roles from AppPreferences filtered by level 2, and preselects the first role
 * with the same name. Both the rightImg click and the back key return the adapter's selected
 * RoleBean under "RoleBean" with RESULT_OK.
 */
package com.evrovan.tmoversea.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.adapter.RoleListAdapter;
import com.evrovan.tmoversea.bean.RoleBean;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.utils.AppUtils;

import java.util.List;

public class OtherRoleActivity extends BaseActivity implements View.OnClickListener {
	private String roleName;

	private ListView listView;
	RoleListAdapter adapter;
	private AppPreferences dataHelper;
	private List<RoleBean> roles;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.role_list);
		readIntentAndData();
		initViews();
		setupViews();
	}

	private void readIntentAndData() {
		Intent intent = this.getIntent();
		if (null != intent) {
			roleName = intent.getStringExtra("role_name");
		}
		dataHelper = AppPreferences.getInstance();
		// Only roles passing the level-2 filter are offered; the adapter is built here, before the
		// views exist.
		roles = AppUtils.filterRolesByLevel(dataHelper.getRole(), 2);
		adapter = new RoleListAdapter(this, roles);
	}

	@SuppressLint("InflateParams")
	private void initViews() {
		listView = (ListView) findViewById(R.id.listView);
	}

	private void setupViews() {
		setHeaderTitleResource(R.string.family_other_role_label);
		setLeftButton(R.drawable.return_icon, this);
		selectCurrentRole();
	}

	private void selectCurrentRole() {
		// If no role list is available, the list never gets an adapter or click listener.
		if (null == roles) {
			return;
		}
		if (!AppUtils.isBlank(roleName)) {
			// Linear search on role_name; the first match is selected, and a name with no match
			// leaves nothing preselected.
			for (int i = 0; i < roles.size(); i++) {
				if(roles.get(i).role_name.equals(roleName)){
					adapter.select(i, false);
					break;
				}
			}
		}
		// Attached after preselection so that the first draw already shows the current role.
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OtherRoleItemClickListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rightImg:
			returnResult();
			break;
		default:
			break;
		}
	}

	final void returnResult() {
		Intent mIntent = new Intent();
		RoleBean role = this.buildSelectedRole();
		mIntent.putExtra("RoleBean", role);
		this.setResult(RESULT_OK, mIntent);
		this.finish();
	}

	private RoleBean buildSelectedRole() {
		RoleBean selectedRole = new RoleBean();
		if (null != adapter) {
			// Whatever the adapter reports as selected becomes the result, replacing the empty
			// RoleBean made above.
			selectedRole = adapter.getSelectedRole();
		}
		return selectedRole;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back also returns RESULT_OK with the selected role, not a cancel result.
			returnResult();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
}
