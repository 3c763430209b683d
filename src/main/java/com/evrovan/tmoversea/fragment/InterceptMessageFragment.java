/*
 * Runs the SMS-interception screen with two switches: unknown-sender SMS (key
 * "strange_sms_filter") and carrier SMS (key "accept_carrier_sms"). The unknown-sender status
 * comes from the arguments, while each resume fetches the device's features through
 * InterceptMessageSettingCallback. Pressing a switch flips its status, redraws both icons,
 * disables the other switch, shows that row's loading layout and sends the value with
 * SwitchStateCallback. Startup sends only the unknown-sender value, as a silent sync. A
 * TimoConfigReceiver is registered for config broadcasts for as long as the fragment lives.
 */
package com.evrovan.tmoversea.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.dataManager.OtherFunctionHttpManager;

public class InterceptMessageFragment extends BasePageFragment implements View.OnClickListener {
	static final String TAG = InterceptMessageFragment.class.getSimpleName();
	String userId;
	int strangeSmsStatus;
	int carrierSmsStatus;
	int switchType; // 1：陌生短信拦截，2：运营商短信
	ImageView strangeSmsSwitch;
	ImageView carrierSmsSwitch;
	RelativeLayout strangeSmsLayout;
	RelativeLayout carrierSmsLayout;
	private LinearLayout strangeSmsTipLayout;
	/**
	 * Created with the fragment, so the same instance is registered in onActivityCreated and
	 * unregistered in onDestroy.
	 */
	private BroadcastReceiver receiver = new TimoConfigReceiver(this);

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initArguments();
		// initViews must run before initTitleBar, because updateSwitchIcons uses the views it
		// finds.
		initViews();
		initTitleBar();
		registerTimoConfigReceiver();
		// Type 1 with flag 1 pushes only the unknown-sender value and shows no loading layout.
		updateSmsSetting(1, 1);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(2130903259, container, false);
	}

	public void initArguments() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			userId = bundle.getString("user_id");
			// Only the unknown-sender status comes from the arguments, and carrierSmsStatus keeps
			// its default of 0 here.
			strangeSmsStatus = bundle.getInt("switch_status");
		}
	}

	public void initViews() {
		// Views are looked up in the host activity's layout, which is why this runs from
		// onActivityCreated.
		strangeSmsSwitch = (ImageView) getActivity().findViewById(2131625195);
		carrierSmsSwitch = (ImageView) getActivity().findViewById(2131625201);
		strangeSmsLayout = (RelativeLayout) getActivity().findViewById(2131625196);
		carrierSmsLayout = (RelativeLayout) getActivity().findViewById(2131625202);
		strangeSmsTipLayout = (LinearLayout) getActivity().findViewById(2131625198);
		strangeSmsSwitch.setOnClickListener(this);
		carrierSmsSwitch.setOnClickListener(this);
	}

	public void initTitleBar() {
		activity.setBackButton(R.drawable.timo_back, this);
		activity.setTitleText(getString(2131166201));
		updateSwitchIcons();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The device's settings are fetched again on every return to the screen.
		loadSettings();
	}

	public void loadSettings() {
		OtherFunctionHttpManager.fetchTimoFeatures(userId, new InterceptMessageSettingCallback(this));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_back:
				activity.finish();
				break;
			case 2131625195:
				toggleStrangeSms();
				break;
			case 2131625201:
				toggleCarrierSms();
				break;
			default:
				break;
		}
	}

	private void registerTimoConfigReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.evrovan.x1.tcp.action.timoconfig");
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
	}

	public void toggleStrangeSms() {
		strangeSmsStatus = strangeSmsStatus == 1 ? 0 : 1;
		switchType = 1;
		updateSwitchIcons();
		// The carrier switch is disabled while this change is sent, so that two writes cannot be
		// in flight at once.
		carrierSmsSwitch.setEnabled(false);
		updateSmsSetting(switchType, 0);
	}

	public void toggleCarrierSms() {
		carrierSmsStatus = carrierSmsStatus == 1 ? 0 : 1;
		switchType = 2;
		updateSwitchIcons();
		// The unknown-sender switch is disabled while this change is sent, mirroring
		// toggleStrangeSms.
		strangeSmsSwitch.setEnabled(false);
		updateSmsSetting(switchType, 0);
	}

	public void updateSwitchIcons() {
		// Here a status of 1 shows the switch_off image and also reveals the tip layout. So
		// strangeSmsStatus 1 gives the off icon with the tip visible, and 0 gives the on icon with
		// the tip gone.
		if (strangeSmsStatus == 1) {
			strangeSmsSwitch.setImageResource(R.drawable.switch_off);
		} else {
			strangeSmsSwitch.setImageResource(R.drawable.switch_on);
		}
		if (strangeSmsStatus == 1) {
			strangeSmsTipLayout.setVisibility(View.VISIBLE);
		} else {
			strangeSmsTipLayout.setVisibility(View.GONE);
		}
		if (carrierSmsStatus == 1) {
			carrierSmsSwitch.setImageResource(R.drawable.switch_off);
		} else {
			carrierSmsSwitch.setImageResource(R.drawable.switch_on);
		}
	}

	private void updateSmsSetting(int type, int flag) {
		this.switchType = type;
		RelativeLayout loadingLayout;
		int status;
		String key;
		// Type 1 selects the unknown-sender row, and any other type selects the carrier row. For
		// example, toggleCarrierSms from 0 sends key accept_carrier_sms with status 1.
		if (type == 1) {
			loadingLayout = this.strangeSmsLayout;
			status = this.strangeSmsStatus;
			key = "strange_sms_filter";
		} else {
			loadingLayout = carrierSmsLayout;
			status = carrierSmsStatus;
			key = "accept_carrier_sms";
		}
		// Flag 0 marks a user action and shows the chosen row's loading layout. The type, flag,
		// status and layout all go to SwitchStateCallback.
		if (flag == 0) {
			loadingLayout.setVisibility(View.VISIBLE);
		}
		OtherFunctionHttpManager.setTimoConfig(key, status, userId, flag, new SwitchStateCallback(this, type, flag, status, loadingLayout));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
	}
}
