/*
 * Builds a per-device "more functions" page: a grid of function items, setting rows (location
 * mode, renewal, volume, brightness, firmware, hands, privacy, unbind, shutdown), a QR code and
 * device details. onActivityCreated reads the DeviceBean argument and its member, binds views,
 * fills the grid and rows, then registers a local broadcast receiver; onResume fires four requests
 * whose callbacks are handed this fragment. refreshDeviceState is the central redraw: it reloads
 * the device by the member's user id and re-applies row visibility, online styling, QR code, fence
 * state, firmware text and red dots. It runs at setup, after cached firmware is parsed and after
 * an OK result for request code 1. onDestroy unregisters the receiver, recycles the QR bitmap and
 * releases the dialog helper.
 */
package com.evrovan.tmoversea.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.adapter.FriendListAdapter2;
import com.evrovan.tmoversea.bean.DeviceBean;
import com.evrovan.tmoversea.bean.DeviceBean.FirmWareVersion;
import com.evrovan.tmoversea.bean.FenceBean;
import com.evrovan.tmoversea.bean.FirmwareVersionBean;
import com.evrovan.tmoversea.bean.UserInfo;
import com.evrovan.tmoversea.bean.WatchSettingBean;
import com.evrovan.tmoversea.dataManager.DataManagerDialogHelper;
import com.evrovan.tmoversea.dataManager.OtherFunctionHttpManager;
import com.evrovan.tmoversea.dataManager.UserDataApi;
import com.evrovan.tmoversea.dataManager.UserDataStore;
import com.evrovan.tmoversea.database.FenceDatabase;
import com.evrovan.tmoversea.paths.DeviceModel;
import com.evrovan.tmoversea.receiver.HomeMoreFuncitonReceiver;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.BindStatusUtil;
import com.evrovan.tmoversea.utils.DeviceActions;
import com.evrovan.tmoversea.utils.Logger2;
import com.evrovan.tmoversea.utils.MemberDeviceUtils;
import com.evrovan.tmoversea.utils.QrCodeUtils;
import com.evrovan.tmoversea.utils.StatsReporter;
import com.evrovan.tmoversea.utils.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeMoreFuncitonFragment extends BasePageFragment implements
		View.OnLongClickListener, AdapterView.OnItemClickListener {
	private final String tag = HomeMoreFuncitonFragment.class.getSimpleName();

	/**
	 * Starts as the bean from the arguments; each refreshDeviceState that finds a device replaces
	 * it with the MemberDeviceUtils copy.
	 */
	DeviceBean device;
	private TextView firmwareText;
	private ImageView qrImage;
	private TextView deviceIdText;
	private View qrContainer;
	/**
	 * Kept in a field so onDestroy can recycle the current bitmap.
	 */
	private Bitmap qrCode;
	private TextView bindDateText;

	UserInfo.Member member;
	private TextView renewalText, validDateText;
	private View renewalRow;

	private TextView freeBindText;

	private View privacyRow;

	WatchSettingBean watchSetting;
	private ProgressBar progressBar;
	private TextView shutdownLabel;
	private View shutdownRow;
	private TextView volumeText, handsText, locationText, geoModeText,
			brightText;
	private ImageView shutdownIcon;
	private ImageView brightIcon;
	private TextView brightLabel;
	private View brightRow;
	private View handsRow;
	private ImageView handsIcon;
	private TextView handsLabel;
	private View locationRow;

	private View volumeRow;
	private GridView gridView;

	/**
	 * Backing list shared with the grid adapter; onItemClick indexes it by adapter position, so it
	 * must change only together with an adapter notify.
	 */
	List<FunctionItem> items = new ArrayList<FunctionItem>();

	FriendListAdapter2 adapter;

	/**
	 * Filled only by loadCachedFirmware; while non-null, refreshDeviceState shows the
	 * latest-version text in the highlight colour instead of the installed version.
	 */
	private FirmwareVersionBean firmwareVersion;

	private DataManagerDialogHelper dataManager;

	private HomeMoreFuncitonReceiver receiver;

	/**
	 * The helper is a shared instance; it is bound to the activity and member in setupContent and
	 * released in onDestroy.
	 */
	public HomeMoreFuncitonFragment() {
		dataManager = DataManagerDialogHelper.getInstance();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null root, so the layout's root layout params are not applied here.
		return inflater.inflate(R.layout.fragment_home_more_funciton, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters: readDeviceArgument sets device and member, bindViews must fill the view
		// fields before setupContent writes into them, and the receiver is built with the member
		// found here.
		readDeviceArgument();
		bindViews();
		setupContent();
		registerBroadcastReceiver();
	}

	public void readDeviceArgument() {
		Bundle arguments = getArguments();
		// Without a "Device" argument both device and member stay null.
		if (arguments != null && arguments.containsKey("Device")) {
			device = (DeviceBean) arguments.getSerializable("Device");
			Logger2.error(tag, "babyId====" + device.getUser_id());
			// The member is found by the device's user id; it may be null if no member matches.
			member = MemberDeviceUtils.findMember(device.user_id);
		}
	}

	public void bindViews() {
		// Views are looked up through the activity's hierarchy rather than this fragment's own
		// view.
		gridView = (GridView) activity.findViewById(R.id.more_function_grid_view);
		qrImage = (ImageView) activity.findViewById(R.id.qr_code_image);
		deviceIdText = (TextView) activity.findViewById(R.id.teemo_code_text);
		qrContainer = activity.findViewById(R.id.qr_code_container);
		volumeText = (TextView) activity.findViewById(R.id.volume_text);
		locationText = (TextView) activity.findViewById(R.id.location_text);
		shutdownIcon = (ImageView) activity.findViewById(R.id.shutdown_icon);
		volumeRow = activity.findViewById(R.id.volume_row);
		brightText = (TextView) activity.findViewById(R.id.bright_text);
		brightLabel = (TextView) activity.findViewById(R.id.bright_label);
		brightIcon = (ImageView) activity.findViewById(R.id.bright_icon);
		brightRow = activity.findViewById(R.id.bright_row);
		handsText = (TextView) activity.findViewById(R.id.hands_text);
		handsLabel = (TextView) activity.findViewById(R.id.hands_label);
		handsIcon = (ImageView) activity.findViewById(R.id.hands_icon);
		handsRow = activity.findViewById(R.id.hands_row);
		shutdownRow = (RelativeLayout) activity.findViewById(R.id.shutdown_row);

		shutdownLabel = (TextView) activity.findViewById(R.id.shutdown_label);
		bindDateText = (TextView) activity.findViewById(R.id.bind_date_text);
		progressBar = (ProgressBar) activity.findViewById(R.id.progress_bar);
		freeBindText = (TextView) activity.findViewById(R.id.free_bind_text);
		renewalText = (TextView) activity.findViewById(R.id.renewal_text);

		privacyRow = activity.findViewById(R.id.check_r);
		// Hidden from the start; refreshDeviceState only hides it again for some models, so
		// nothing in this class shows it.
		privacyRow.setVisibility(View.GONE);
		geoModeText = (TextView) activity.findViewById(R.id.geographical_mode_text);
		locationRow = activity.findViewById(R.id.location_row);

		validDateText = (TextView) activity.findViewById(R.id.expire_date);
		renewalRow = activity.findViewById(R.id.renewal_row);
		firmwareText = (TextView) activity.findViewById(R.id.firmware_version);
		// This fragment is the click listener for all nine rows; onClick dispatches on the view
		// id.
		for (int id : new int[] {R.id.location_row, R.id.renewal_row, R.id.volume_row, R.id.bright_row,
				R.id.firmware_row, R.id.hands_row, R.id.check_r, R.id.free_bind_text, R.id.shutdown_row}) {
			activity.findViewById(id).setOnClickListener(this);
		}

	}

	public void setupContent() {
		if (member != null) {
			// The title uses the member's name and is set only when a member was found.
			String fullTitle = String.format(getString(R.string.baby),
					member.name);
			activity.setTitleText(fullTitle);
		}
		items.clear();
		// Grid items are rebuilt from the member's product version and the device, replacing any
		// earlier items.
		items.addAll(FunctionItem.buildItems(member.product_version, device));
		adapter = new FriendListAdapter2(activity, items);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		String[] geoModes = activity.getResources().getStringArray(
				R.array.geographical_mode_array);
		int geoMode = device.getGeo_mode();
		// The geo mode is 1-based: mode 2 shows geoModes[1]; with a 3-entry array, modes 0 and 4
		// fail the check and leave the text unchanged.
		if (geoMode > 0 && geoMode - 1 < geoModes.length) {
			geoModeText.setText(geoModes[geoMode - 1]);
		}
		String volume = DeviceActions.getVolumeText(activity,
				device.getVolume());
		String light = DeviceActions.getBrightText(activity, device.getBright());
		volumeText.setText(volume);
		brightText.setText(light);
		// All three rows start hidden; refreshDeviceState then shows them per model.
		volumeRow.setVisibility(View.GONE);
		brightRow.setVisibility(View.GONE);
		handsRow.setVisibility(View.GONE);
		// The dialog helper is bound before the first refresh.
		dataManager.bind(activity, member);
		refreshDeviceState();
	}

	/**
	 * 刷新设备的状态
	 */
	public void refreshDeviceState() {
		// The whole refresh is skipped when no device exists for the member's user id.
		if (MemberDeviceUtils.findDevice(member.user_id) != null) {
			device = MemberDeviceUtils.findDevice(member.user_id);

			int productVersion = member.product_version;

			// These models hide volume, brightness and hands; within them only M2 also hides the
			// location row.
			if (productVersion == DeviceModel.E1.getCode()
					|| productVersion == DeviceModel.M1.getCode()
					|| productVersion == DeviceModel.M1C.getCode()
					|| productVersion == DeviceModel.OverSea.getCode()
					|| productVersion == DeviceModel.E2.getCode()
					|| productVersion == DeviceModel.T3.getCode()
					|| productVersion == DeviceModel.M2.getCode()
					|| productVersion == DeviceModel.M2C.getCode()) {
				volumeRow.setVisibility(View.GONE);
				brightRow.setVisibility(View.GONE);
				handsRow.setVisibility(View.GONE);

				if (productVersion == DeviceModel.M2.getCode()) {
					locationRow.setVisibility(View.GONE);
				} else {
					locationRow.setVisibility(View.VISIBLE);
				}

			} else {
				// All other models show volume and brightness; T2B and B2 still hide the hands
				// row.
				volumeRow.setVisibility(View.VISIBLE);
				brightRow.setVisibility(View.VISIBLE);
				if (productVersion == DeviceModel.T2B.getCode()
						|| productVersion == DeviceModel.B2.getCode()) {
					handsRow.setVisibility(View.GONE);
				} else {
					handsRow.setVisibility(View.VISIBLE);
				}
			}
			// When the device is offline (online == 0), the shutdown, volume, brightness and hands
			// rows stop accepting clicks and are greyed; online, they take clicks and their colours
			// again.
			if (device.getOnline() == 0) {
				shutdownRow.setClickable(false);
				shutdownLabel.setTextColor(Color.GRAY);
				shutdownIcon.setImageResource(R.drawable.more_shutdown);
				locationText.setTextColor(Color.GRAY);
				volumeRow.setClickable(false);// 手表通话音量
				brightIcon.setImageResource(R.drawable.more_bright);
				brightLabel.setTextColor(Color.GRAY);
				brightRow.setClickable(false);// 屏幕亮度
				handsIcon.setImageResource(R.drawable.more_hands_off);
				handsLabel.setTextColor(Color.GRAY);
				handsRow.setClickable(false);// 左右手

			} else {
				shutdownRow.setClickable(true);
				shutdownLabel.setTextColor(Color.BLACK);
				shutdownIcon.setImageResource(R.drawable.more_row_on);
				locationText.setTextColor(Color.BLACK);
				volumeRow.setClickable(true);
				brightIcon.setImageResource(R.drawable.more_row_on);
				brightLabel.setTextColor(Color.BLACK);
				brightRow.setClickable(true);
				handsIcon.setImageResource(R.drawable.more_row_on);
				handsLabel.setTextColor(Color.BLACK);
				handsRow.setClickable(true);
			}

			// Dimensions are cast to int, dropping any fractional pixels.
			int qrCodeWidth = (int) activity.getResources().getDimension(
					R.dimen.qrcode_width);
			int qrCodeHeight = (int) activity.getResources().getDimension(
					R.dimen.qrcode_height);
			// The QR code encodes the member's timo_code at the configured size.
			qrCode = QrCodeUtils.createQrCode(member.timo_code, qrCodeWidth, qrCodeHeight);
			qrImage.setImageBitmap(qrCode);

			// expired -1 hides the renewal row; 0 and 1 show it with the expiry date; any other
			// value leaves the row's visibility as it was.
			switch (MemberDeviceUtils.findDevice(member.user_id).expired) {
			case -1:
				renewalRow.setVisibility(View.GONE);
				break;
			case 0:
			case 1:
				renewalRow.setVisibility(View.VISIBLE);
				validDateText.setText(getString(R.string.expiration_date)
						+ device.validDate);
				break;
			}

			bindDateText.setText(getString(R.string.bind_date)
					+ device.getBindDate());

			String freeBindStr = String.format(getString(R.string.free_bind),
					member.name);
			freeBindText.setText(freeBindStr);

			// Text is the model label, the client-id string, a full-width colon and the device id;
			// long-pressing it is handled in onLongClick.
			String deviceIdStr = DeviceModel.getLabelByCode(member.product_version)
					+ getString(R.string.client_id)
					+ "："
					+ device.getDeviceId();
			deviceIdText.setText(deviceIdStr);
			deviceIdText.setOnLongClickListener(this);

			if (member != null) {
				// T1, T2 and M2 hide the privacy row.
				if (member.product_version == DeviceModel.T1.getCode()
						|| member.product_version == DeviceModel.T2.getCode()
						|| member.product_version == DeviceModel.M2.getCode()) {
					if (privacyRow != null) {
						privacyRow.setVisibility(View.GONE);
					}
				}
			}

			// Geo mode, volume and brightness text are written again here from the device just
			// reloaded above.
			String[] geoModes = activity.getResources().getStringArray(
					R.array.geographical_mode_array);
			int geoMode = device.getGeo_mode();
			if (geoMode > 0 && geoMode - 1 < geoModes.length) {
				geoModeText.setText(geoModes[geoMode - 1]);
			}
			String volume = DeviceActions.getVolumeText(activity,
					device.getVolume());
			String light = DeviceActions.getBrightText(activity,
					device.getBright());
			volumeText.setText(volume);
			brightText.setText(light);
			// A hands value of 2 shows left; any other value, including 0, shows right.
			if (device.getHands() == 2) {
				handsText.setText(getString(R.string.left));
			} else {
				handsText.setText(getString(R.string.right));
			}
			List<FenceBean> fenceBeans = FenceDatabase.getInstance()
					.getFences();
			// Fence state: 0 when no stored fence has a non-zero id, 1 when any does, and 2
			// overrides both for an M2 with GPS switcher 0; for example fences with ids 0 and 5 on
			// an M2 give 1 with switcher 1 and 2 with switcher 0.
			int fenceState = 0;
			for (FenceBean fenceBean : fenceBeans) {
				if (fenceBean.getId() != 0) {
					fenceState = 1;
				}
			}

			if (device != null && device.getGps_switcher() == 0
					&& device.product_version == DeviceModel.M2.getCode()) {
				fenceState = 2;
			}

			// FunctionItem.fence is a static item shared by all instances; the adapter is notified
			// below so the grid redraws it.
			FunctionItem.fence.setState(fenceState);

			if (device != null
					&& device.product_version == DeviceModel.M2.getCode()) {
				// For M2 devices the location item's state mirrors the GPS switcher value.
				FunctionItem.location.setState(device.getGps_switcher());
			}

			adapter.notifyDataSetChanged();
			// Firmware text comes from a map keyed by user id, loaded with the stored token; with
			// no entry for this device the firmware text is left untouched.
			String latestFirVer = "";
			HashMap<String, ArrayList<FirmWareVersion>> firListStrMap = BindStatusUtil
					.getFirmwareVersionMap(
							activity,
							activity.getPrefString(
									"token",
									""));
			if (firListStrMap != null
					&& firListStrMap.containsKey(device.getUser_id())) {
				List<FirmWareVersion> firVerList = firListStrMap.get(device
						.getUser_id());
				if (firVerList != null && firVerList.size() > 0) {
					firmwareText.setText(firVerList.get(0).firmware_version);
				}
				// With a cached latest version the text becomes the latest-version label plus that
				// version (empty if blank) in the highlight colour; otherwise the first installed
				// version is shown in grey.
				if (firmwareVersion != null) {
					if (!AppUtils.isBlank(firmwareVersion.getVersion())) {
						latestFirVer = firmwareVersion.getVersion();
					}
					firmwareText.setText(getString(R.string.latest_firmware_ver)
							+ latestFirVer);
					firmwareText.setTextColor(Color.parseColor("#e64a67"));
				} else {
					if (firListStrMap.get(device.getUser_id()) != null
							&& firListStrMap.get(device.getUser_id()).size() > 0) {
						firmwareText.setText(firListStrMap
								.get(device.getUser_id()).get(0).firmware_version);
						firmwareText.setTextColor(Color.GRAY);
					}

				}
			}
			// The friend dot needs both a positive count and the dot enabled for this user; the
			// other dots each rest on a single check.
			FunctionItem.friend.setShowRedDot(
					RedDotManager.getFriendDotCount(device.getUser_id()) > 0
							&& RedDotManager.isFriendDotEnabled(device.getUser_id()));
			FunctionItem.smsboxinfo.setShowRedDot(
					RedDotManager.getSmsBoxDotCount(member.user_id) > 0);
			FunctionItem.cloudAlbum.setShowRedDot(RedDotManager.hasCloudAlbumDot(
					member.user_id));
			FunctionItem.newThings.setShowRedDot(RedDotManager.hasNewThingsDot(
					member.user_id));
			FunctionItem.teemoNews.setShowRedDot(RedDotManager.hasTeemoNewsDot(
					member.user_id));
			// Notified again so the red-dot changes reach the grid.
			adapter.notifyDataSetChanged();
		}
	}

	private void registerBroadcastReceiver() {
		// Any earlier receiver is unregistered first so repeated calls do not leave two receivers
		// registered.
		if (receiver != null) {
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(
					receiver);
		}
		receiver = new HomeMoreFuncitonReceiver(this, dataManager, member);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.evrovan.x1.tcp.action.SHUTDOWN");
		filter.addAction("com.evrovan.x1.tcp.action.GROUP");
		filter.addAction("com.evrovan.x1.tcp.action.VOLUME");
		filter.addAction("com.evrovan.x1.tcp.action.BRIGHT");
		filter.addAction("com.evrovan.x1.tcp.action.UNBIND");
		filter.addAction("com.evrovan.x1.smsbox.info");
		// The dialog helper adds its own actions to the same filter, so one receiver handles both
		// sets.
		dataManager.addActions(filter);
		// Registered with LocalBroadcastManager, so only broadcasts sent inside this process
		// arrive.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
				receiver, filter);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Every resume re-requests device, account, firmware and settings data; the callbacks
		// redraw through this fragment.
		fetchDeviceInfo();
		fetchUserInfo();
		loadFirmwareVersion(1);
		fetchSettings();
	}

	public void fetchDeviceInfo() {
		// Feature support is requested for the member's user id.
		OtherFunctionHttpManager.loadFeatureSupport(member.user_id,
				new DeviceInfoCallback(this));
	}

	private void fetchUserInfo() {
		OtherFunctionHttpManager.loadAccountInfo(new UserInfoCallback(this));
	}

	/**
	 * Despite the name, this requests the account info and hands the title to the callback.
	 */
	final void setPageTitle(String fullTitle) {
		OtherFunctionHttpManager.loadAccountInfo(new MessageCallback(this,
				fullTitle));
	}

	public void fetchSettings() {
		// Settings are requested by the device's user id rather than the member's.
		OtherFunctionHttpManager.fetchTimoFeatures(device.user_id,
				new SettingsCallback(this));
	}

	private void loadFirmwareVersion(final int product_version) {
		FirmwareCallback callback = new FirmwareCallback(this);
		// The firmware request passes the given product version and the active user id from
		// UserDataStore.
		UserDataApi.requestFirmwareVersion(activity, product_version,
				UserDataStore.getActiveUserId(), callback);
	}

	/**
	 * 固件版本号
	 */
	public void loadCachedFirmware(String response) {
		// Cleared first so a blank or missing cache entry leaves it null and the refresh falls
		// back to the grey installed-version text.
		firmwareVersion = null;
		// parse from cache
		String firmwareString = AppPreferences.getInstance()
				.getUpdateVersion(response);
		// Parsed with Gson only when the cached string is not blank.
		if (!AppUtils.isBlank(firmwareString)) {
			Gson gson = new Gson();
			firmwareVersion = gson.fromJson(
					firmwareString,
					new TypeToken<FirmwareVersionBean>() {
					}.getType());
		}
		// Redraws so the firmware text reflects the new value.
		refreshDeviceState();
	}

	@Override
	public void onClick(View v) {
		// Each row case reports a click event under "homemorefunc" before handing off to
		// DeviceActions or a confirm dialog.
		switch (v.getId()) {
		case R.id.title_icon:
			onTitleIconClick();
			break;
		case R.id.location_row:

			StatsReporter.reportClick("homemorefunc",
					"morefunclocationmode");
			DeviceActions.openLocationMode(activity, member, device);
			break;
		case R.id.renewal_row:
			StatsReporter.reportClick("homemorefunc",
					"morefuncrenewal");
			DeviceActions.openRenewal(activity, member);
			break;
		case R.id.volume_row:
			StatsReporter.reportClick("homemorefunc",
					"morefuncvolume");
			// Volume and brightness share openAdjustDialog; the boolean is true for volume and
			// false for brightness.
			DeviceActions.openAdjustDialog(activity, getString(R.string.volume_adjust),
					true, member, device);
			break;
		case R.id.bright_row:
			StatsReporter.reportClick("homemorefunc",
					"morefuncbright");
			DeviceActions.openAdjustDialog(activity, getString(
					R.string.mute_adjust), false, member, device);
			break;
		case R.id.firmware_row:
			StatsReporter.reportClick("homemorefunc",
					"morefuncfirmware");
			DeviceActions.openFirmwareUpgrade(activity, member);
			break;

		case R.id.hands_row:
			StatsReporter.reportClick("homemorefunc",
					"morefuncwearhand");

			DeviceActions.openHandsSetting(activity, member, device);
			break;
		case R.id.check_r:
			StatsReporter.reportClick("homemorefunc",
					"morefuncprivacy");
			// Defaults to 0 when the device carries no watch_setting.
			int closed = 0;
			if (device.watch_setting != null) {
				closed = device.watch_setting.contact_filter_closed;
			}
			DeviceActions.openPrivacySetting(activity,
					member, closed);
			break;
		case R.id.free_bind_text:// 解绑
			StatsReporter.reportClick("homemorefunc",
					"morefuncfreebind");
			// More than one bound member gives a confirmation naming this member; exactly one
			// gives the fixed unbind message; none gives a bind-first toast. Both dialogs pass
			// type 2.
			if (MemberDeviceUtils.countBoundMembers() > 1) {
				String message = getString(
						R.string.text_unbind, member.name);
				OtherFunctionHttpManager.showConfirmDialog(activity, message, 0, 2,
						null, member.user_id);
			} else if (MemberDeviceUtils.countBoundMembers() == 1) {
				OtherFunctionHttpManager.showConfirmDialog(activity, null, R.string.unbind_telecom, 2,
						null, member.user_id);
			} else {
				ToastHelper.showToastRes(R.string.bind_first);
			}
			break;
		case R.id.shutdown_row:
			StatsReporter.reportClick("homemorefunc",
					"morefuncshutdown");
			// The shutdown dialog passes type 1 and the progress bar, unlike the unbind dialogs
			// which pass null.
			int length = MemberDeviceUtils.countBoundMembers();
			if (length > 0) {
				OtherFunctionHttpManager.showConfirmDialog(activity, null,
						R.string.confirm_shutdown, 1, progressBar,
						member.user_id);
			} else {
				ToastHelper.showToastRes(R.string.bind_first);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes the same list the adapter shows.
		FunctionItem item = items.get(position);
		FunctionItem.handleClick(this, dataManager, item, member,
				device, adapter);
	}

	@Override
	public boolean onLongClick(View v) {
		switch (v.getId()) {
		case R.id.teemo_code_text:
			QrCodeUtils.onDeviceIdLongClick(device);
			break;
		default:
			break;
		}
		// Returns false, so the long click is reported as not consumed.
		return false;
	}

	/**
	 * Hides the progress bar and greys the shutdown row with the offline label; a later
	 * refreshDeviceState restores its colour and clickability but not the label text.
	 */
	public void showOfflineState() {
		progressBar.setVisibility(View.GONE);
		shutdownRow.setClickable(false);
		shutdownLabel.setTextColor(Color.GRAY);
		shutdownLabel.setText(getString(R.string.offline));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			// Only request code 1 with RESULT_OK redraws and refetches account info; other results
			// are ignored.
			if (resultCode == Activity.RESULT_OK) {
				refreshDeviceState();
				fetchUserInfo();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receiver is unregistered, the QR bitmap recycled and the helper released, each only
		// if present.
		if (receiver != null) {
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(
					receiver);
		}
		if (qrCode != null && !qrCode.isRecycled()) {
			qrCode.recycle();
		}
		if (dataManager != null) {
			dataManager.release();
		}
	}

}
