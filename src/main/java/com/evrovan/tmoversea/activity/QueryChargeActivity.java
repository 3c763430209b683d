/*
 * Hosts one charge-query fragment, created from the "user_id" and "from" intent extras, in the
 * container view. The back key is passed to that fragment, and the title bar's close button ends
 * the activity.
 */
package com.evrovan.tmoversea.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.fragment.QueryChargeFragment;

public class QueryChargeActivity extends BaseActivity implements View.OnClickListener{

	private QueryChargeFragment chargeFragment;
	String userId;
	String from;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_charge);
		userId = getIntent().getStringExtra("user_id");
		from = getIntent().getStringExtra("from");
		chargeFragment = (QueryChargeFragment) getSupportFragmentManager().findFragmentByTag("query_charge");
		// The fragment is added only when none was restored under the same tag by the fragment
		// manager.
		if (chargeFragment == null) {
			chargeFragment = QueryChargeFragment.newInstance(userId, from);
			getSupportFragmentManager().beginTransaction().add(R.id.container, chargeFragment, "query_charge").commit();
		}
	}
	@Override
	protected void onDestroy(){
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean status;
		switch(keyCode) {
		// Back is always consumed here and handed to the fragment. This method never calls finish
		// for back, so what happens next is up to the fragment's onBackKey.
		case KeyEvent.KEYCODE_BACK:
			status = true;
			chargeFragment.onBackKey();
			break;
		default:
			status = super.onKeyDown(keyCode, event);
		}
		return status;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.action_close:
			finish();
			break;
		}
	}

}
