/*
 * Shows one member's step statistics in three tabs: totals with a bar chart, a personal rank list
 * and a friend rank list. The header share button opens the share screen that matches the open
 * tab. onCreate reads the member id and starting tab from the intent and takes the cached step
 * history from UserDataStore. It then builds the views, draws the cached data through refreshUi,
 * and requests fresh history only when the device is online. The showType field is shared state:
 * the three tab methods write it and onClick reads it to pick the share target.
 */
package com.evrovan.tmoversea.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.adapter.RankListAdapter;
import com.evrovan.tmoversea.adapter.StepPagerAdapter;
import com.evrovan.tmoversea.app.ActivityStack;
import com.evrovan.tmoversea.bean.ProfileBean;
import com.evrovan.tmoversea.bean.StepAllHistoryBean;
import com.evrovan.tmoversea.dataManager.UserDataApi;
import com.evrovan.tmoversea.dataManager.UserDataStore;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.MemberDeviceUtils;
import com.evrovan.tmoversea.utils.NetworkUtils;
import com.evrovan.tmoversea.utils.StatsReporter;
import com.evrovan.tmoversea.views.BarChart;
import com.evrovan.tmoversea.views.SelectableRoundedImageView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements View.OnClickListener for the header and tab buttons, and IWeiboHandler.Response so
 * that initWeibo can register this activity as the handler for Weibo share results.
 */
public class HealthDetailActivity extends BaseActivity implements
		View.OnClickListener, IWeiboHandler.Response {
	private ImageLoader imageLoader;

	private RelativeLayout friendRankLayout;

	private ViewPager chartPager;
	private List<BarChart> chartList;
	private StepPagerAdapter stepPagerAdapter;

	private TextView stepText;
	private TextView milesText;
	private TextView calorieText;
	private TextView weekReachText;
	private TextView monthReachText;

	private LinearLayout detailTabLayout;
	private LinearLayout rankTabLayout;
	private LinearLayout friendTabLayout;

	
	private LinearLayout detailLayout;
	private RelativeLayout rankLayout;
	private LinearLayout friendEmptyLayout;
	private TextView friendRankStamp;
	private TextView selfRankStamp;

	private ListView rankList;
	private ListView friendList;
	

	private ImageView detailTabIcon;
	private ImageView rankTabIcon;
	private ImageView friendTabIcon;
	
	private TextView detailTabText;
	private TextView rankTabText;
	private TextView friendTabText;

	/**
	 * Open tab: 0 is detail, 1 is personal rank, 2 is friend rank. It starts from the "ShowType"
	 * extra, is rewritten by showDetailTab, showRankTab and showFriendTab, and onClick reads it to
	 * route the share button.
	 */
	private int showType;

	/**
	 * Cached history for userId, loaded in initData. It may be null, and refreshUi and
	 * showFriendTab both check for that before reading any part of it.
	 */
	StepAllHistoryBean stepHistory;

	private View selfRankHeader;
	private View friendRankHeader;
	private TextView selfName;
	private TextView friendName;
	private SelectableRoundedImageView selfAvatar;
	private SelectableRoundedImageView friendAvatar;

	private TextView selfRankContent;
	private TextView selfRankStep;
	private TextView selfRankLabelOne;
	private TextView selfRankLabelTwo;
	private ImageView selfRankBadge;

	private TextView friendRankContent;
	private TextView friendRankStep;
	private TextView friendRankLabelOne;
	private TextView friendRankLabelTwo;
	private ImageView friendRankBadge;

	/**
	 * Both adapters are built once in initData from the order lists present at that moment. Each
	 * stays null when its rank data was absent, and refreshUi only reattaches them without
	 * rebuilding them.
	 */
	RankListAdapter selfRankAdapter;
	RankListAdapter friendRankAdapter;

	private String shareImagePath;

	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health_detail);

		// initData must run before setupViews, because setupViews reads userId, showType and
		// stepHistory. initViews must also precede setupViews, because the tab methods and
		// refreshUi write to the views it finds.
		initData();
		initWeChat();
		initWeibo();
		initViews();
		setupViews();
	}

	private void initData() {
		imageLoader = ImageLoader.getInstance();

		userId = getIntent().getStringExtra("UserId");
		// A missing "ShowType" extra gives 0, so the screen opens on the detail tab.
		showType = getIntent().getIntExtra("ShowType", 0);

		stepHistory = UserDataStore.getStepHistory(userId);

		// A rank adapter exists only when the matching rank object is present; otherwise refreshUi
		// skips that list entirely.
		if (stepHistory != null && stepHistory.rank != null) {
			selfRankAdapter = new RankListAdapter(this,
					stepHistory.rank.getOrder());
		}

		if (stepHistory != null && stepHistory.friend_rank != null) {
			friendRankAdapter = new RankListAdapter(this,
					stepHistory.friend_rank.getOrder());
		}
	}

	@SuppressLint("InflateParams")
	private void initViews() {
		stepText = (TextView) findViewById(R.id.step_text);
		milesText = (TextView) findViewById(R.id.miles_text);
		calorieText = (TextView) findViewById(R.id.calorie_text);
		weekReachText = (TextView) findViewById(R.id.week_reach);
		monthReachText = (TextView) findViewById(R.id.month_reach);

		// Tab button.
		detailTabLayout = (LinearLayout) findViewById(R.id.detail_tab_layout);
		rankTabLayout = (LinearLayout) findViewById(R.id.rank_tab_layout);
		friendTabLayout = (LinearLayout) findViewById(R.id.friend_tab_layout);

		//Friend empty layout.
		friendEmptyLayout = (LinearLayout) findViewById(R.id.friend_empty_layout);
		

		rankTabIcon = (ImageView) findViewById(R.id.rank_tab_icon);
		rankTabText = (TextView) findViewById(R.id.rank_tab_text);
		detailTabIcon = (ImageView) findViewById(R.id.detail_tab_icon);
		detailTabText = (TextView) findViewById(R.id.detail_tab_text);
		friendTabIcon = (ImageView) findViewById(R.id.friend_tab_icon);
		friendTabText = (TextView) findViewById(R.id.friend_tab_text);

		
		
		// Tab content layouts.
		detailLayout = (LinearLayout) findViewById(R.id.detail_layout);
		rankLayout = (RelativeLayout) findViewById(R.id.rank_layout);
		friendRankLayout = (RelativeLayout) findViewById(R.id.friend_rank_layout);
		rankList = (ListView) findViewById(R.id.rank_list);
		friendList = (ListView) findViewById(R.id.friend_list);

		// Chart.
		chartPager = (ViewPager) findViewById(R.id.chart_pager);

		// Self rank header.
		selfRankHeader = LayoutInflater.from(this).inflate(
				R.layout.health_detail_rank_header, null);
		selfName = (TextView) selfRankHeader.findViewById(R.id.name_text);
		selfAvatar = (SelectableRoundedImageView) selfRankHeader
				.findViewById(R.id.avatar);
		selfRankStep = (TextView) selfRankHeader.findViewById(R.id.step);
		selfRankContent = (TextView) selfRankHeader
				.findViewById(R.id.content_text);
		selfRankLabelOne = (TextView) selfRankHeader
				.findViewById(R.id.badage_label_one);
		selfRankLabelTwo = (TextView) selfRankHeader
				.findViewById(R.id.badage_label_two);
		selfRankBadge = (ImageView) selfRankHeader
				.findViewById(R.id.badage_background);
		// Headers are inflated without a parent and added before refreshUi sets any adapter. Older
		// ListView versions reject addHeaderView after setAdapter.
		rankList.addHeaderView(selfRankHeader);

		// Friend rank header.
		friendRankHeader = LayoutInflater.from(this).inflate(
				R.layout.health_detail_rank_header, null);
		friendName = (TextView) friendRankHeader
				.findViewById(R.id.name_text);
		friendAvatar = (SelectableRoundedImageView) friendRankHeader
				.findViewById(R.id.avatar);
		friendRankStep = (TextView) friendRankHeader
				.findViewById(R.id.step);
		friendRankContent = (TextView) friendRankHeader
				.findViewById(R.id.content_text);
		friendRankLabelOne = (TextView) friendRankHeader
				.findViewById(R.id.badage_label_one);
		friendRankLabelTwo = (TextView) friendRankHeader
				.findViewById(R.id.badage_label_two);
		friendRankBadge = (ImageView) friendRankHeader
				.findViewById(R.id.badage_background);
		friendList.addHeaderView(friendRankHeader);

		// Footer view.
		View selfFooter = LayoutInflater.from(this).inflate(
				R.layout.list_footer, null);
		selfRankStamp = (TextView) selfFooter.findViewById(R.id.footer_text);
		TextView myFriendStamp = (TextView) selfFooter.findViewById(R.id.refresh_text);
		// Each list gets its own inflation of list_footer, showing the timestamp text and hiding
		// the refresh text.
		selfRankStamp.setVisibility(View.VISIBLE);
		myFriendStamp.setVisibility(View.GONE);
		rankList.addFooterView(selfFooter);
		
		View friendFooter = LayoutInflater.from(this).inflate(
				R.layout.list_footer, null);
		friendRankStamp = (TextView) friendFooter.findViewById(R.id.footer_text);
		TextView refreshText = (TextView) friendFooter.findViewById(R.id.refresh_text);
		friendRankStamp.setVisibility(View.VISIBLE);
		refreshText.setVisibility(View.GONE);
		friendList.addFooterView(friendFooter);
		
		// A zero cache colour hint stops the solid background that ListView draws while scrolling.
		// Only the personal rank list gets this and the selector.
		rankList.setCacheColorHint(0);
		rankList.setSelector(R.color.list_view_selector);
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private void setupViews() {
		// Header settings.
		setRightButton(R.drawable.btn_share, this);
		selfAvatar.setOval(true);

		// Update user's name.
		String myName =MemberDeviceUtils.getMemberName(userId);
		// Names longer than five characters are cut and get the apostrophe string; shorter names
		// get health_msg instead. For example, "Alexander" becomes "Alexa" plus the apostrophe
		// string.
		if (myName.length() > 5) {
			setTitleText(myName.substring(0, 5) + getString(R.string.apostrophe));
		} else {
			setTitleText(myName + getString(R.string.health_msg));
		}
		setLeftButton(R.drawable.i_back, this);

		// Choose tab.
		if (showType == 0) {
			// Any showType other than 0 or 1, not just 2, opens the friend tab.
			showDetailTab();
		} else if (showType == 1) {
			showRankTab();
		} else {
			showFriendTab();
		}

		// Cached data is drawn first, and loadUserData asks for a newer copy afterwards, so the
		// screen is filled even when offline.
		refreshUi();

		loadUserData();

		chartPager.addOnPageChangeListener(new PageChangeListener(this));
	}

	private IWXAPI wxApi;

	private IWeiboShareAPI weiboApi = null;

	private void initWeChat() {
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
	}

	private void initWeibo() {
		weiboApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
		weiboApi.registerApp();
		// Passes the launching intent to the Weibo SDK with this activity as handler, so a share
		// result carried in that intent reaches onResponse.
		weiboApi.handleWeiboResponse(getIntent(), this);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Delete cached share image.
		shareImagePath = Environment.getExternalStorageDirectory()
				+ "/shareImage.png";
		// Each time the screen returns to the foreground, any shareImage.png left at the root of
		// external storage is deleted. The path is also kept in shareImagePath.
		File shareImageFile = new File(shareImagePath);
		if (shareImageFile.exists()) {
			shareImageFile.delete();
		}
	}

	@Override
	protected void onDestroy() {
		// Detach from wechat.
		wxApi.detach();
		super.onDestroy();
	}

	private void loadUserData() {
		// When offline no request is made, and the cached data drawn by refreshUi stays on screen.
		if (NetworkUtils.isConnected()) {
			StepDataCallback callback = new StepDataCallback(this);
			UserDataApi.fetchStepHistory(this, userId, callback);
		}
	}

	/**
	 * Redraws all three tabs from stepHistory and skips each section whose data is missing,
	 * leaving those views as they were. It is not private, so code elsewhere in the package can
	 * call it.
	 */
	final void refreshUi() {
		// Update step info.
		if (stepHistory != null && stepHistory.history != null
				&& stepHistory.history.size() >= 24) {
			// This block is reached only when history holds at least 24 entries; with fewer, the
			// previous totals and chart remain.
			stepText.setText("" + stepHistory.step);
			// Miles are rounded to one decimal place: 3.46 becomes 34.6, rounds to 35, then
			// divides to 3.5.
			milesText.setText(""
					+ (float) (Math.round(stepHistory.miles * 10) / 10.0f));
			calorieText.setText("" + stepHistory.calorie);
			weekReachText.setText("" + stepHistory.week_reach);
			monthReachText.setText("" + stepHistory.month_reach);

			// Update charts.
			BarChart chart = new BarChart(this, stepHistory.history);
			// The list is reused and cleared, so the pager always holds exactly one chart, and a
			// new adapter is set on every redraw.
			if (chartList == null) {
				chartList = new ArrayList<BarChart>();
			} else {
				chartList.clear();
			}
			chartList.add(chart);

			stepPagerAdapter = new StepPagerAdapter(chartList);
			chartPager.setAdapter(stepPagerAdapter);
		}

		// Update self rank info.
		if (stepHistory != null && stepHistory.rank != null) {
			// Avatar and name come from MemberDeviceUtils for userId, while the step count and
			// content come from the rank object.
			imageLoader.displayImage(MemberDeviceUtils.getMemberAvatar(userId),
					selfAvatar);
			selfName.setText(MemberDeviceUtils.getMemberName(userId));

			selfRankStep.setText("" + stepHistory.rank.getStep());
			selfRankContent.setText(stepHistory.rank.getContent());
			// Rank type chooses the styling. Type 1 gives green text and badge A, and types 2 and
			// 3 give orange text and badge B. Both labels end up hidden in all three cases, and
			// any other type keeps the colour, badge and labels from before.
			if (stepHistory.rank.getType() == 1) {
				selfRankContent
						.setTextColor(getResources().getColor(R.color.green));
				selfRankBadge.setImageResource(R.drawable.health_rank_a);
				selfRankLabelOne.setText(getString(R.string.msg_sir));
				selfRankLabelTwo.setText(getString(R.string.msg_steps));
				selfRankContent.setText(stepHistory.rank.getContent());
				selfRankLabelOne.setVisibility(View.GONE);
				selfRankLabelTwo.setVisibility(View.GONE);
			} else if (stepHistory.rank.getType() == 2) {
				selfRankContent
						.setTextColor(getResources().getColor(R.color.orange));
				selfRankBadge.setImageResource(R.drawable.health_rank_b);
				selfRankLabelOne.setText(getString(R.string.msg_no));
				selfRankLabelTwo.setText(getString(R.string.msg_amount));
				selfRankLabelOne.setVisibility(View.GONE);
				selfRankLabelTwo.setVisibility(View.GONE);
			} else if (stepHistory.rank.getType() == 3) {
				selfRankContent
						.setTextColor(getResources().getColor(R.color.orange));
				selfRankBadge.setImageResource(R.drawable.health_rank_b);
				selfRankContent.setText(stepHistory.rank.getContent());
				selfRankLabelOne.setVisibility(View.GONE);
				selfRankLabelTwo.setVisibility(View.GONE);
			}

			// Setting null first resets the list before the same adapter is attached again. Its
			// rows still come from the order list captured in initData.
			rankList.setAdapter(null);
			rankList.setAdapter(selfRankAdapter);
			
			// Footer text is the rank_timestamp prefix followed by the rank stamp formatted as
			// relative time.
			selfRankStamp.setText(getString(R.string.rank_timestamp) + AppUtils.formatRelativeTime(stepHistory.rank.getStamp()));
		}

		// Update friend rank info.
		if (stepHistory != null && stepHistory.friend_rank != null) {
			// The friend header is filled the same way from friend_rank, with the same mapping
			// from type to colour and badge.
			imageLoader.displayImage(MemberDeviceUtils.getMemberAvatar(userId),
					friendAvatar);
			friendName.setText(MemberDeviceUtils.getMemberName(userId));
			friendRankStep.setText("" + stepHistory.friend_rank.getStep());
			friendRankContent.setText(stepHistory.friend_rank.getContent());
			if (stepHistory.friend_rank.getType() == 1) {
				friendRankContent
						.setTextColor(getResources().getColor(R.color.green));
				friendRankBadge.setImageResource(R.drawable.health_rank_a);
				friendRankLabelOne.setText(getString(R.string.msg_sir));
				friendRankLabelTwo.setText(getString(R.string.msg_steps));
				friendRankContent.setText(stepHistory.friend_rank.getContent());
				friendRankLabelOne.setVisibility(View.GONE);
				friendRankLabelTwo.setVisibility(View.GONE);
			} else if (stepHistory.friend_rank.getType() == 2) {
				friendRankContent
						.setTextColor(getResources().getColor(R.color.orange));
				friendRankBadge.setImageResource(R.drawable.health_rank_b);
				friendRankLabelOne.setText(getString(R.string.msg_no));
				friendRankLabelTwo.setText(getString(R.string.msg_amount));
				friendRankLabelOne.setVisibility(View.GONE);
				friendRankLabelTwo.setVisibility(View.GONE);
			} else if (stepHistory.friend_rank.getType() == 3) {
				friendRankContent
						.setTextColor(getResources().getColor(R.color.orange));
				friendRankBadge.setImageResource(R.drawable.health_rank_b);
				friendRankContent.setText(stepHistory.friend_rank.getContent());
				friendRankLabelOne.setVisibility(View.GONE);
				friendRankLabelTwo.setVisibility(View.GONE);
			}

			friendList.setAdapter(null);
			friendList.setAdapter(friendRankAdapter);
			
			// Footer text is the friend_rank_timestamp prefix followed by the friend rank stamp
			// formatted as relative time.
			friendRankStamp.setText(getString(R.string.friend_rank_timestamp) + AppUtils.formatRelativeTime(stepHistory.friend_rank.getStamp()));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.detail_tab_layout:
			showDetailTab();
			break;
		case R.id.rank_tab_layout:
			showRankTab();
			break;
		case R.id.friend_tab_layout:
			showFriendTab();
			break;
		case R.id.back:
			// Back is handed to ActivityStack with the launching intent and userId, as onKeyDown
			// also does.
			ActivityStack.getInstance().goBack(this, getIntent(), userId);
			break;
		case R.id.right_button:
			// The share target follows the open tab: 1 and 2 open the rank share screen with that
			// type. The detail tab opens HealthHomeShareActivity, which gets no "type" extra and
			// so loads its data from UserDataStore. Nothing opens when the profile map is null.
			if (showType == 1) {
				openShareRank(1);
			} else if (showType == 2) {
				openShareRank(2);
			} else {
				Intent intent = new Intent();
				intent.setClass(this, HealthHomeShareActivity.class);
				Map<String, ProfileBean> profileMap = UserDataStore.getProfileMap();
				if (profileMap != null) {
					intent.putExtra("ProfileBean", profileMap.get(userId));
					intent.putExtra("UserId", userId);
					startActivity(intent);
				}
			}
			break;
		}
	}

	/**
	 * Starts HealthShareRankActivity with the member id and the rank type to share.
	 */
	private void openShareRank(int type) {
		Intent intent = new Intent();
		intent.setClass(this, HealthShareRankActivity.class);
		intent.putExtra("UserId", userId);
		intent.putExtra("ShowType", type);
		startActivity(intent);
	}

	private void showDetailTab() {
		// The share button is re-enabled here because showFriendTab may have disabled it.
		getRightButton().setEnabled(true);
		
		StatsReporter.reportIn("sportdetail");
		// The selected tab's icon, text and layout are disabled and the other two tabs enabled; a
		// disabled layout no longer fires onClick.
		detailTabIcon.setEnabled(false);
		detailTabText.setEnabled(false);
		detailTabLayout.setEnabled(false);
		rankTabIcon.setEnabled(true);
		rankTabText.setEnabled(true);
		rankTabLayout.setEnabled(true);
		friendTabIcon.setEnabled(true);
		friendTabText.setEnabled(true);
		friendTabLayout.setEnabled(true);

		detailLayout.setVisibility(View.VISIBLE);
		// Only the detail content is visible; INVISIBLE, unlike GONE, keeps the hidden panels'
		// layout space.
		rankLayout.setVisibility(View.INVISIBLE);
		friendRankLayout.setVisibility(View.INVISIBLE);

		showType = 0;
	}

	private void showRankTab() {
		// The share button is re-enabled here because showFriendTab may have disabled it.
		getRightButton().setEnabled(true);

		
		StatsReporter.reportIn("sportrank");
		detailTabIcon.setEnabled(true);
		detailTabText.setEnabled(true);
		detailTabLayout.setEnabled(true);
		rankTabIcon.setEnabled(false);
		rankTabText.setEnabled(false);
		rankTabLayout.setEnabled(false);
		friendTabIcon.setEnabled(true);
		friendTabText.setEnabled(true);
		friendTabLayout.setEnabled(true);

		detailLayout.setVisibility(View.INVISIBLE);
		rankLayout.setVisibility(View.VISIBLE);
		friendRankLayout.setVisibility(View.INVISIBLE);

		showType = 1;
	}

	private void showFriendTab() {
		// Reports the same "sportrank" event as the personal rank tab.
		StatsReporter.reportIn("sportrank");
		detailTabIcon.setEnabled(true);
		detailTabText.setEnabled(true);
		detailTabLayout.setEnabled(true);
		rankTabIcon.setEnabled(true);
		rankTabText.setEnabled(true);
		rankTabLayout.setEnabled(true);
		friendTabIcon.setEnabled(false);
		friendTabText.setEnabled(false);
		friendTabLayout.setEnabled(false);

		detailLayout.setVisibility(View.INVISIBLE);
		rankLayout.setVisibility(View.INVISIBLE);
		friendRankLayout.setVisibility(View.VISIBLE);

		showType = 2;
		
		//没有朋友，显示邀请朋友界面并且隐藏分享按钮。
		if  (stepHistory == null || stepHistory.friend_rank == null || stepHistory.friend_rank.getOrder() == null || stepHistory.friend_rank.getOrder().size() == 0) {
			// Missing history, a missing friend_rank, or a null or empty order list all count as
			// no friends, and the share button is disabled.
			friendEmptyLayout.setVisibility(View.VISIBLE);
			getRightButton().setEnabled(false);
		} else {
			friendEmptyLayout.setVisibility(View.GONE);
			getRightButton().setEnabled(true);
		}
	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		// maxProgress is set to 100 for every response. errCode 0 sets isUploading, shows the
		// success toast and closes the screen, errCode 2 shows the cancel toast, and any other
		// code changes nothing more.
		AppGlobals.maxProgress = 100;
		switch (baseResp.errCode) {
		case 0:
			AppGlobals.isUploading = true;
			Toast.makeText(this, getString(R.string.msg_share_success),
					Toast.LENGTH_LONG).show();
			finish();
			break;
		case 2:
			Toast.makeText(this, getString(R.string.msg_share_cancel),
					Toast.LENGTH_LONG).show();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and routed through ActivityStack rather than the default
		// finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ActivityStack.getInstance().goBack(this, getIntent(), userId);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
