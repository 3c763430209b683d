/*
 * Drives the call-interception screen for one device user: a list header holds an on/off switch
 * for the contact filter, and the list below shows only intercepted recent calls. Arguments supply
 * the user id and the starting switch state, contacts and recent calls come from local DAOs, and
 * each kept call is marked with whether its number is already a contact. Toggling flips
 * switchStatus at once, shows a loading row and pushes the "contact_filter_closed" setting through
 * OtherFunctionHttpManager. A timoconfig broadcast for the same user, handled by
 * InterceptCallReceiver, then writes the received value back and redraws. Each resume reloads
 * contacts and asks the server for recent calls.
 */
package com.evrovan.tmoversea.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.activity.PhoneAddM1ContactsActivity;
import com.evrovan.tmoversea.activity.PhoneT2AddorEditContactActivity;
import com.evrovan.tmoversea.bean.ContactBean;
import com.evrovan.tmoversea.bean.RecentBean;
import com.evrovan.tmoversea.dataManager.OtherFunctionHttpManager;
import com.evrovan.tmoversea.database.ContactDao;
import com.evrovan.tmoversea.database.RecentCallDbManager;
import com.evrovan.tmoversea.dialog.DialogUtils;
import com.evrovan.tmoversea.http.HttpClient;
import com.evrovan.tmoversea.http.RequestParams;
import com.evrovan.tmoversea.paths.ApiUrls;
import com.evrovan.tmoversea.utils.MemberDeviceUtils;
import com.evrovan.tmoversea.utils.NetworkUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InterceptCallFragment extends BasePageFragment implements View.OnClickListener {
	String userId;
	/**
	 * Holds 1 or 0. It sets the switch icon, decides whether the list is shown, and is overwritten
	 * by InterceptCallReceiver when a config broadcast arrives.
	 */
	int switchStatus;
	private HttpClient httpClient = new HttpClient();
	private ListView listView;
	private ImageView imageSwitch;
	private TextView textHint;
	private LinearLayout emptyLayout;
	/**
	 * The adapter is given this same list instance, so filterRecentCalls clears and refills it in
	 * place rather than assigning a new list.
	 */
	List<RecentBean> recentList = new ArrayList<RecentBean>();
	private List<ContactBean> contactBeans = new ArrayList<ContactBean>();
	RecentCallAdapter adapter;

	private LinearLayout headerView;
	private ContactDao database;
	private InterceptCallReceiver receiver; // 广播形式将timo的设置参数回传
	/**
	 * Loading row, shown only for a user-triggered config write (type 0) and hidden again by
	 * InterceptCallReceiver.
	 */
	RelativeLayout layoutFilter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_intercept_call, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters: initViews finds listView and the header, initArguments builds the
		// adapter, and initTitleBar needs both to attach the adapter and draw the views.
		initViews();
		initArguments();
		initTitleBar();
		registerTimoConfigReceiver();
		// Sends the current switch state with type 1 at startup, which does not show the loading
		// row.
		updateFilterStatus(1);
	}

	public void initArguments() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			userId = bundle.getString("user_id");
			switchStatus = bundle.getInt("switch_status");
			database = ContactDao.getInstance();
			// Contacts are loaded before filtering so that isInContacts can flag each intercepted
			// call correctly.
			loadContacts(database);
			List<RecentBean> sourceList = RecentCallDbManager.getInstance().getRecentCalls(userId);
			filterRecentCalls(sourceList);
			// The adapter exists only when arguments were passed; without a bundle it stays null
			// and the list shows only the header.
			adapter = new RecentCallAdapter(this, activity, this.recentList);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Reloading on every resume picks up contacts added in the activities that onAddContact
		// opens.
		loadContacts(database);
		requestContactFilter(userId);
	}

	public void initViews() {
		// The header is inflated without a parent and added to listView before any setAdapter
		// call, because older ListView versions reject addHeaderView after an adapter is set.
		headerView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.item_recent_call_header, null);
		imageSwitch = (ImageView) headerView.findViewById(R.id.switch_filter);
		layoutFilter = (RelativeLayout) headerView.findViewById(R.id.number_filter);
		textHint = (TextView) headerView.findViewById(R.id.text_hint);
		imageSwitch.setOnClickListener(this);

		// These views are found in the host activity, not the fragment's own view, so this can
		// only run once the activity's layout exists, as it does in onActivityCreated.
		listView = (ListView) activity.findViewById(R.id.listview);
		emptyLayout = (LinearLayout) activity.findViewById(R.id.layout_empty_recent_call);
		listView.addHeaderView(headerView);
	}

	public void initTitleBar() {
		activity.setBackButton(R.drawable.timo_back, this);
		activity.setTitleText(getString(R.string.timo_panel_filter));
		updateSwitchIcon();
		listView.setAdapter(adapter);
		updateViews();
	}

	public void updateSwitchIcon() {
		// A status of 1 shows the switch_on image and any other value shows switch_off.
		if (switchStatus == 1)
			imageSwitch.setImageResource(R.drawable.switch_on);
		else
			imageSwitch.setImageResource(R.drawable.switch_off);
	}

	public void loadContacts(ContactDao db) {
		if (MemberDeviceUtils.isOtherDeviceBound(userId)) {
			contactBeans = db.getOtherDeviceContacts(userId);
		} else {
			contactBeans = db.getContacts(userId);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_back:
				activity.finish();
				break;
			case R.id.switch_filter:
				onSwitchClick();
				break;
		}
	}

	public void onSwitchClick() {
		// Turning the switch off from 1 first asks for confirmation, and the answer goes to
		// InterceptCallDialogCallback. Turning it on from 0 takes effect at once.
		if (this.switchStatus == 1) {
			this.showCloseDialog();
		} else {
			toggleSwitch();
		}
	}

	private void showCloseDialog() {
		// The member name is inserted into the dialog message through String.format.
		String name = MemberDeviceUtils.getMemberName(this.userId);
		InterceptCallDialogCallback confirmListener = new InterceptCallDialogCallback(this);
		DialogUtils.showStringDialog(activity, getString(R.string.contact_filter_closed_title), String.format(getString(R.string.contact_filter_closed_message), name), getString(R.string.dialog_no), getString(R.string.dialog_yes), confirmListener, 3);
	}

	private void registerTimoConfigReceiver() {
		receiver = new InterceptCallReceiver(this);
		IntentFilter filter = new IntentFilter();
		// This action must match the string InterceptCallReceiver checks, or the broadcast is
		// ignored.
		filter.addAction("com.evrovan.x1.tcp.action.timoconfig");
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
	}

	final void updateViews() {
		// With status 1 the adapter is detached, so only the header and the hint2 text remain.
		// With 0 the adapter is attached and the empty layout replaces the hint when no
		// intercepted call is left. For example, status 0 with 3 intercepted calls shows the list
		// and the first hint.
		if (this.switchStatus == 1) {
			textHint.setVisibility(View.VISIBLE);
			textHint.setText(R.string.text_recent_call_hint2);
			listView.setAdapter(null);
			emptyLayout.setVisibility(View.GONE);
		} else {
			listView.setAdapter(adapter);
			if (recentList == null || recentList.size() == 0) {
				textHint.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
			} else {
				textHint.setVisibility(View.VISIBLE);
				textHint.setText(getString(R.string.text_recent_call_hint));
				emptyLayout.setVisibility(View.GONE);
			}
		}
	}

	private void requestContactFilter(String user_id) {
		// Without a network it only shows a toast and sends nothing. Otherwise the response goes
		// to RecentsResponseHandler along with the user id it was asked for.
		if (!NetworkUtils.isNetworkAvailable()) {
			Toast.makeText(activity, getString(R.string.task_interruption_msg_network_unavailable), Toast.LENGTH_SHORT).show();
		} else {
			RequestParams params = new RequestParams();
			params.put("token", RedDotManager.getToken());
			params.put("user_id", user_id);
			RecentsResponseHandler handler = new RecentsResponseHandler(this, activity, ApiUrls.URL_RECENT_CALLS, true, user_id);
			httpClient.request(ApiUrls.URL_RECENT_CALLS, params, handler);
		}
	}

	/**
	 * Keeps only entries whose getIn() is 3. For example, a source of 5 calls, two of them with in
	 * == 3, leaves recentList with 2 entries. The isNowInContact flag is written onto the source
	 * beans themselves, and a null source leaves the list empty.
	 */
	void filterRecentCalls(List<RecentBean> sourceList) {
		this.recentList.clear();
		if (sourceList != null) {
			for (RecentBean bean : sourceList) {
				// 只保留被拦截的通话记录
				if (bean.getIn() == 3) {
					boolean isNowInContact = isInContacts(bean.getPhone());
					bean.isNowInContact = isNowInContact;
					recentList.add(bean);
				}
			}
		}
	}

	final void toggleSwitch() {
		// Flips 1 to 0 or 0 to 1, and the icon changes before the device reports back.
		switchStatus = switchStatus == 1 ? 0 : 1;
		updateSwitchIcon();
		updateFilterStatus(0);
	}

	private void updateFilterStatus(final int type) {
		// Type 0 means the user pressed the switch, so the loading row is shown. Type 1 is the
		// silent startup sync. The type is also passed to the callback and to setTimoConfig.
		if (type == 0) {
			layoutFilter.setVisibility(View.VISIBLE);
		}

		InterceptCallDataCallback callback = new InterceptCallDataCallback(this, type);
		OtherFunctionHttpManager.setTimoConfig("contact_filter_closed", switchStatus, userId, type, callback);
	}

	public void onAddContact(RecentBean bean) {
		// For users bound to another device, a new contact is allowed only while
		// ContactDao.getContactCount reports fewer than 100. At 100 or more, a limit dialog is
		// shown instead, e.g. a count of 100 opens the dialog.
		if (MemberDeviceUtils.isOtherDeviceBound(userId)) {
			int count = ContactDao.getContactCount(contactBeans);
			if (count < 100) {
				Intent intent = new Intent(getActivity(), PhoneAddM1ContactsActivity.class);
				intent.putExtra("timoId", userId);
				intent.putExtra("defaultPhoneNumber", bean.phone);
				startActivity(intent);
			} else {
				DialogUtils.showTextDialog(activity, String.format(getString(R.string.contacts_limited), "100"), getString(R.string.know_member), null);
			}
		} else {
			Intent intent = new Intent(activity, PhoneT2AddorEditContactActivity.class);
			intent.putExtra("timoId", userId);
			// The list is passed as a Serializable extra, so the cast fails at runtime if the DAO
			// returns a list type that does not implement Serializable.
			intent.putExtra("contactList", (Serializable) contactBeans);
			intent.putExtra("defaultPhoneNumber", bean.phone);
			startActivity(intent);
		}
	}

	/**
	 * Matches the number by exact string equality against each contact's main phone and then its
	 * ext numbers, and returns on the first hit. A null contact list gives false.
	 */
	public boolean isInContacts(String phone) {
		if (contactBeans != null) {
			for (ContactBean contact : contactBeans) {
				if (contact.phone.equals(phone)) {
					return true;
				} else {
					for (String extPhone : contact.ext) {
						if (extPhone.equals(phone)) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with registerTimoConfigReceiver in onActivityCreated.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
	}

}
