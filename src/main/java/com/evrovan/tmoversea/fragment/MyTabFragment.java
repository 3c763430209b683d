/*
 * Runs the "My" tab: member avatar, name and role, a count of pending bind applications, a notice
 * badge, and entries that open other screens. Each resume reloads user info and unread counts,
 * reports them to tabListener under "i" and "timo", and requests the app config. When the
 * permission flag is "1", it also shows the favorite and FAQ rows, reads the cached bind states,
 * requests bind and device status, and recomputes the badge. Preferences are held in a static
 * field that MyTabReceiver reads directly, and the receiver is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.evrovan.tmoversea.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.activity.FamilyManagerActivity;
import com.evrovan.tmoversea.activity.FeedBackActivity;
import com.evrovan.tmoversea.activity.HowDownAppActivity;
import com.evrovan.tmoversea.activity.MyCollectionDatasActivity;
import com.evrovan.tmoversea.activity.ParentsInfoActivity;
import com.evrovan.tmoversea.activity.SetActivity;
import com.evrovan.tmoversea.activity.WebActivity;
import com.evrovan.tmoversea.bean.BindStatusBean;
import com.evrovan.tmoversea.bean.ConfigInfoBean;
import com.evrovan.tmoversea.bean.DeviceBean;
import com.evrovan.tmoversea.database.ApplyBindDao;
import com.evrovan.tmoversea.database.ChatSessionDao;
import com.evrovan.tmoversea.http.HttpClient;
import com.evrovan.tmoversea.http.RequestParams;
import com.evrovan.tmoversea.paths.ApiUrls;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.utils.AppUpdateManager;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.BindStatusUtil;
import com.evrovan.tmoversea.utils.Logger2;
import com.evrovan.tmoversea.utils.MemberDeviceUtils;
import com.evrovan.tmoversea.utils.StatsReporter;

public class MyTabFragment extends BaseFragment implements View.OnClickListener {
	final String TAG = MyTabFragment.class.getSimpleName();
	private ImageView avatarView, notifyIcon, badgeIcon;
	private TextView nameText, infoText, unreadCountText;
	Handler handler;
	BindStatusBean bindStatus, peerBindStatus;
	RelativeLayout favoriteLayout;
	private RelativeLayout faqLayout, feedbackLayout;

	/**
	 * Static so that MyTabReceiver can read it through the class name, and assigned in initData.
	 */
	static AppPreferences preferences;
	private ApplyBindDao database;
	private boolean hasNotice = false, hasAlert = false;
	private int unreadCount = 0;

	ConfigInfoBean configInfo;
	/**
	 * Built from the config as "web_ip:web_port" in onResume and used as the prefix of the
	 * activity-page link. It stays empty until a ConfigInfoBean is available.
	 */
	private String webBaseUrl = "";

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		registerReceivers();
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The inflated view is cached across view recreation. It is detached from any previous
		// parent before being returned, because a view that already has a parent cannot be added
		// to another one.
		if (this.rootView == null) {
			this.rootView = LayoutInflater.from(this.activity).inflate(
					R.layout.frm_tab_three, null);
			this.initViews(this.rootView);
		}
		ViewGroup vp = (ViewGroup) this.rootView.getParent();
		if (vp != null) {
			vp.removeView(this.rootView);
		}
		return this.rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	public void initData() {
		preferences = AppPreferences.getInstance();
		handler = new Handler();
		database = ApplyBindDao.getInstance();
		bindStatus = new BindStatusBean();
		peerBindStatus = new BindStatusBean();
		httpClient = new HttpClient();
		hasNotice = false;
		hasAlert = false;
		// The unread count is the number of pending bind applications for the current user and
		// family.
		if (database.getApplyBindList(preferences.getUserId(), preferences.getFamilyId()) != null) {
			unreadCount = database.getApplyBindList(preferences.getUserId(),
					preferences.getFamilyId()).size();
		}
	}

	private void initViews(View view) {
		avatarView = (ImageView) view.findViewById(R.id.avatar_view);
		nameText = (TextView) view.findViewById(R.id.member_name_txt);
		infoText = (TextView) view.findViewById(R.id.member_info_txt);
		unreadCountText = (TextView) view.findViewById(R.id.txt_unread_count);
		favoriteLayout = (RelativeLayout) view.findViewById(R.id.rl_favorite);
		faqLayout = (RelativeLayout) view.findViewById(R.id.question_list_layout);
		badgeIcon = (ImageView) view.findViewById(R.id.tip_new_friend);
		badgeIcon.setVisibility(View.GONE);
		notifyIcon = (ImageView) view
				.findViewById(R.id.add_new_ico);
		feedbackLayout = (RelativeLayout) view.findViewById(R.id.feedback_layout);
	}

	private MyTabReceiver receiver;

	/**
	 * One receiver is registered under two filters. A single unregisterReceiver call in onDestroy
	 * removes both.
	 */
	private void registerReceivers(){
		receiver = new MyTabReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.evrovan.x1.tcp.action.NOTICE");
		filter.addAction("com.evrovan.x1.tcp.action.permission");
		LocalBroadcastManager.getInstance(this.getActivity()).registerReceiver(
				receiver, filter);
		IntentFilter filterFeedBack = new IntentFilter();
		filterFeedBack.addAction("com.evrovan.x1.tcp.action.FEEDBACK");
		filterFeedBack.setPriority(1);
		LocalBroadcastManager.getInstance(this.getActivity()).registerReceiver(
				receiver, filterFeedBack);
	}

	/**
	 * Returns true as soon as any bound device has pending friend applications or should show the
	 * firmware tip. A null or empty device list gives false. The result drives the "timo" tab
	 * flag.
	 */
	private boolean hasBoundDevice(){
		boolean havePerfect=false;
		boolean hasNewFriend;
		boolean isNeedTranspy;
		if(AppGlobals.currentUserInfo.deviceBeans != null && AppGlobals.currentUserInfo.deviceBeans.size() >0) {
			for (DeviceBean deviceBean:AppGlobals.currentUserInfo.deviceBeans) {
				String tmoId = deviceBean.user_id;
				hasNewFriend = preferences.getFriendApplysPoint(tmoId) > 0;  //朋友个数提示
				isNeedTranspy = AppUtils.shouldShowFirmwareTip(tmoId);  //是否需要更新固件
				if(isNeedTranspy | hasNewFriend)
				{
					havePerfect = true;
					break;
				}
			}
		}
		return havePerfect;
	}


	@Override
	public void onResume() {
		super.onResume();
		// Initial call order: favorite and FAQ rows are shown only when the permission flag equals
		// "1". Otherwise only the app-update badge is computed.
		preferences.setSetToBind(false);
		loadUserInfo();
		refreshUnreadCount();
		requestAppConfig();
		if (preferences
				.parseAnyFlag(preferences.getPermission())
				.equals("1")) {
			favoriteLayout.setVisibility(View.VISIBLE);
			faqLayout.setVisibility(View.VISIBLE);
			bindStatus = BindStatusUtil.getSelfBindStatus(preferences.getUserId());// 更新了绑定状态
			peerBindStatus = BindStatusUtil.getPeerBindStatus(preferences
					.getUserId()); // 更新了绑定状态
			requestBindStatus();
			requestDeviceStatus();
			updateBindIcons();
		} else {
			faqLayout.setVisibility(View.GONE);
			favoriteLayout.setVisibility(View.GONE);
			updateNoBindIcon();
		}
		configInfo = BindStatusUtil.getConfigInfo();
		if (configInfo != null) {
			// For example, web_ip "host" and web_port "8080" give "host:8080".
			this.webBaseUrl = configInfo.getWeb_ip() + ":" + configInfo.getWeb_port();
		}
	}

	/**
	 * A count of 3 shows "3", and 0 hides the text with INVISIBLE, which keeps its space in the
	 * layout. The "i" report combines hasNotice and hasAlert, while the "timo" report pairs
	 * hasBoundDevice with the chat session unread count.
	 */
	final void refreshUnreadCount() {
		unreadCount = database.getApplyBindList(preferences.getUserId(),
				preferences.getFamilyId()).size();
		if (unreadCount > 0 && this.unreadCountText != null) {
			this.unreadCountText.setText(unreadCount + "");
			this.unreadCountText.setVisibility(View.VISIBLE);
		} else {
			if (this.unreadCountText != null) {
				this.unreadCountText.setVisibility(View.INVISIBLE);
			}
		}

		if (tabListener != null) {
			tabListener.onLoadState("i", hasNotice || hasAlert, unreadCount);
		}

		// 合并的消息未读消息
		int timoNums = ChatSessionDao.getInstance().getUnreadCount(preferences.getUserId());
		if (tabListener != null) {
			tabListener.onLoadState("timo", this.hasBoundDevice(), timoNums);
		}
	}

    private void loadUserInfo() {
		ImageLoader.getInstance().displayImage(MemberDeviceUtils.getMemberAvatar(preferences.getUserId()), avatarView);

		nameText.setText(MemberDeviceUtils.getMemberName(preferences.getUserId()));

		infoText.setText(MemberDeviceUtils.getMemberRoleName(preferences.getUserId()));
	}

	/**
	 * Static and replaced each time initData runs, so all instances share the latest client.
	 */
	private static HttpClient httpClient;

	private void requestBindStatus() {
		RequestParams params = new RequestParams();
		params.put("token", preferences.getToken());
		// The response is handled by MyTabFirstLoadHandler, while requestDeviceStatus uses
		// MyTabSecondLoadHandler.
		MyTabFirstLoadHandler handler = new MyTabFirstLoadHandler(this, this.activity,
				ApiUrls.URL_BIND_STATUS, true);
		httpClient.request(ApiUrls.URL_BIND_STATUS,
				params, handler);
	}

	private void requestDeviceStatus() {
		RequestParams params = new RequestParams();
		params.put("token", preferences.getToken());
		MyTabSecondLoadHandler handler = new MyTabSecondLoadHandler(this, this.activity,
				ApiUrls.URL_DEVICE_STATUS, true);
		httpClient.request(ApiUrls.URL_DEVICE_STATUS,
				params, handler);
	}

	public void requestAppConfig() {

		RequestParams params = new RequestParams();
		// The config request carries the app version, partner id "0", platform and OS release, and
		// needs no token.
		params.put("app_version", AppUtils.getVersionNameWithSuffix(getContext()));
		params.put("partner_id", "0");
		params.put("platform", "android");
		params.put("system_version", Build.VERSION.RELEASE);
		MyTabConfigHandler handler = new MyTabConfigHandler(this,
				getContext(), ApiUrls.URL_APP_CONFIG, false);
		httpClient.request(ApiUrls.URL_APP_CONFIG,
				params, handler);
	}

	final void updateBindIcons() {
		boolean isSettingNotify = preferences.isSetupNotify();
		// Once the user has opened system settings (setSetupNotify(true)), the badge stays hidden.
		// Otherwise several setNoticeVisibility calls may run, and the last one decides, so the
		// peer block can override the self block. When self is bound but connected is neither 1
		// nor 2, the self block leaves the badge unchanged.
		if (isSettingNotify) {
			setNoticeVisibility(false, badgeIcon);
		} else {
			boolean isNeedUpdateTimo = AppUpdateManager.getInstance()
					.needsUpdate();
			if (bindStatus != null) {
				if (bindStatus.getBinded() == 1) {
					if (bindStatus.getConnected() == 1
							|| bindStatus.getConnected() == 2) {
						setNoticeVisibility(isNeedUpdateTimo
								|| !preferences.isQQBindFail() && preferences.isQQBindFailed()
								|| !preferences.isPhoneBindFail() && preferences.isPhoneBindFailed(),
								badgeIcon);
					}
				} else {
					setNoticeVisibility(isNeedUpdateTimo, badgeIcon);
				}
			} else {
				setNoticeVisibility(isNeedUpdateTimo, badgeIcon);
			}

			if (peerBindStatus != null) {
				if (peerBindStatus.getBinded() == 1
						&& peerBindStatus.getConnected() == 1) {
					setNoticeVisibility(isNeedUpdateTimo
							|| !preferences.isQQBindFail() && preferences.isQQBindFailed()
							|| !preferences.isPhoneBindFail(),
							badgeIcon);
				}
			} else {
				// With no peer status, the badge shows if an update is needed or isQQBindFail is
				// false.
				setNoticeVisibility(isNeedUpdateTimo || !preferences.isQQBindFail(), badgeIcon);
			}
		}
	}

	final void updateNoBindIcon() {
		// Without the permission flag, the badge depends only on whether an app update is needed.
		if (preferences.isSetupNotify()) {
			setNoticeVisibility(false, badgeIcon);
		} else {
			setNoticeVisibility(AppUpdateManager.getInstance()
					.needsUpdate(), badgeIcon);
		}
	}

	private void setNoticeVisibility(boolean visible, ImageView icon) {
		// Every badge change also re-reports the "i" tab state with the current unreadCount.
		this.hasNotice = visible;
		if (icon != null) {
			icon.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		}

		if (tabListener != null) {
			tabListener.onLoadState("i", this.hasAlert || this.hasNotice, this.unreadCount);
		}
	}

	@Override
	public void onClick(View v) {
		RequestParams params;
		Intent intent;
		switch (v.getId()) {
			case R.id.rl_favorite: // 我的收藏
				StatsReporter.reportClick("setting","settingfavorite");
				openActivity(MyCollectionDatasActivity.class);
				break;
			case R.id.member_card_layout:
				intent = new Intent();
				intent.putExtra("member", MemberDeviceUtils.findMember(preferences.getUserId()));
				intent.setClass(activity, ParentsInfoActivity.class);
				// Request code 1, so the result returns to this fragment.
				this.startActivityForResult(intent, 1);
				break;
			case R.id.rl_system_setting: // 系统设置
				// Marks the notice as seen, so the badge logic hides the badge from then on.
				preferences.setSetupNotify(true);
				openActivity(SetActivity.class);
				break;
			case R.id.feedback_layout:  //意见反馈
				StatsReporter.reportClick("setting","settingfeedback");
				openActivity(FeedBackActivity.class);
				break;
			case R.id.question_list_layout:
				StatsReporter.reportClick("setting","settingqalist");
				intent = new Intent(activity, HowDownAppActivity.class);
				intent.putExtra("url", "http://help.example/web/faqnew/oversea/question.html");
				intent.putExtra("title", getString(R.string.title_question_list));
				startActivity(intent);
				break;
			case R.id.rl_custom_story:
				StatsReporter.reportClick("setting", "settingstory");
				FragmentPage.story.start(getActivity());
				break;
			case R.id.rl_family_manager:
				StatsReporter.reportClick("setting", "settingfamily");
				openActivity(FamilyManagerActivity.class);
				break;
			case R.id.rl_activity:
				params = new RequestParams();
				params.put("id", preferences.getUserId());
				params.put("stamp", System.currentTimeMillis()+"");
				params.put("token", preferences.getToken());
				// The signature is computed from id, millisecond stamp and token before "sig"
				// itself is added. All four then go into the query string appended to webBaseUrl
				// plus the login path.
				String sig = AppUtils.getSignature(params);
				params.put("sig", sig);
				String encode = params.toQueryString();
				String url = webBaseUrl + "/u/as/login_app?" + encode;
				Logger2.error(TAG, "url===" + webBaseUrl + "/u/as/login_app");
				intent = new Intent(activity, WebActivity.class);
				intent.putExtra("JumpType",1);
				intent.putExtra("url", url);
				startActivity(intent);

				break;
			default:
				break;
		}
	}

	private void openActivity(Class<?> className) {
		Intent intent = new Intent();
		intent.setClass(activity, className);
		startActivity(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// One call removes both filters registered in registerReceivers.
		LocalBroadcastManager.getInstance(getActivity())
				.unregisterReceiver(receiver);
	}
}
