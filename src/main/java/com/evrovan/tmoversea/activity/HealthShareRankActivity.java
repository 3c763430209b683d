/*
 * Shows a member's daily step rank card with up to five leaderboard entries and lets the user
 * share the screen to WeChat or Weibo. ShowType 2 selects the friend ranking and any other value
 * the overall ranking. The matching StepRankBean comes from the intent when present; otherwise it
 * comes from the cached step history and is refreshed from the server. loadIntentData builds the
 * adapter, initViews attaches the header card, and setupViews fills it through refreshRankView and
 * binds the list; FetchListener repeats that binding with fresh data. Sharing captures the scroll
 * view through PhotoUrlCache, then either passes it to the WeChat API or opens WeiboShareActivity
 * with composed text.
 */
package com.evrovan.tmoversea.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.adapter.RankListAdapter;
import com.evrovan.tmoversea.app.ActivityStack;
import com.evrovan.tmoversea.bean.StepAllHistoryBean;
import com.evrovan.tmoversea.bean.StepRankBean;
import com.evrovan.tmoversea.dataManager.CallBack;
import com.evrovan.tmoversea.dataManager.UserDataApi;
import com.evrovan.tmoversea.dataManager.UserDataStore;
import com.evrovan.tmoversea.utils.DateUtils;
import com.evrovan.tmoversea.utils.MemberDeviceUtils;
import com.evrovan.tmoversea.utils.NetworkUtils;
import com.evrovan.tmoversea.utils.PhotoUrlCache;
import com.evrovan.tmoversea.utils.StatsReporter;
import com.evrovan.tmoversea.views.SelectableRoundedImageView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HealthShareRankActivity extends BaseActivity implements
		View.OnClickListener {
	private ListView listView;
	private ScrollView scrollView;
	private View headerView;
	RankListAdapter adapter;

	private TextView stampText;
	private TextView nameText;
	private TextView footerText;
	private TextView stepText;
	private TextView contentText;
	private TextView extraText2;
	private TextView extraText1;
	private ImageView rankIcon;
	private RelativeLayout footerView;
	private SelectableRoundedImageView avatarView;

	/**
	 * Rank passed in by the caller; when set, it replaces the cached entry and no server fetch is
	 * made.
	 */
	private StepRankBean rankBean;
	/**
	 * Cached history for the member, or an empty bean; a successful fetch replaces it entirely.
	 */
	StepAllHistoryBean history;

	private ImageLoader imageLoader;
	private String userId;

	/**
	 * 2 selects friend_rank and any other value selects rank; every rank lookup in this class
	 * branches on it.
	 */
	int showType;

	/**
	 * Path of the temporary share image in external storage, cleared in onResume.
	 */
	private String sharePath;

	private IWXAPI wxApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_share_rank_layout);

		loadIntentData();
		registerWeChat();
		initViews();
		setupViews();
	}

	private void loadIntentData() {
		imageLoader = ImageLoader.getInstance();

		showType = getIntent().getIntExtra("ShowType", 1);
		userId = getIntent().getStringExtra("UserId");
		rankBean = getIntent().getParcelableExtra("StepRankBean");
		// Never null after this point, so later code reads its rank fields directly.
		history = UserDataStore.getStepHistory(userId);
		if (history == null) {
			history = new StepAllHistoryBean();
		}

		if (showType == 2) {
			if (rankBean != null) {
				history.friend_rank = rankBean;
			}
			if (history != null && history.friend_rank != null) {
				// When no rank is available the adapter stays null until a fetch supplies one.
				adapter = new RankListAdapter(this,
						limitToTopFive(history.friend_rank.getOrder()));
			}
		} else {
			if (rankBean != null) {
				history.rank = rankBean;
			}
			if (history != null && history.rank != null) {
				adapter = new RankListAdapter(this,
						limitToTopFive(history.rank.getOrder()));
			}
		}
	}

	/**
	 * Returns a new list of the first five orders when there are more than five, e.g. eight orders
	 * give entries 0 to 4; otherwise it returns the same list object, including null.
	 */
	private List<StepRankBean.Order> limitToTopFive(
			List<StepRankBean.Order> orders) {
		List<StepRankBean.Order> result = new ArrayList<StepRankBean.Order>();
		if (orders != null && orders.size() > 5) {
			for (int i = 0; i < 5; i++) {
				result.add(orders.get(i));
			}
			return result;
		} else {
			return orders;
		}
	}

	@SuppressLint("InflateParams")
	private void initViews() {
		scrollView = (ScrollView) findViewById(R.id.scrollview);

		listView = (ListView) findViewById(R.id.list_view);
		// The header is added here, before setupViews calls setAdapter, the order ListView
		// requires on older Android versions.
		headerView = LayoutInflater.from(this).inflate(R.layout.rank_list_header,
				null);
		nameText = (TextView) headerView.findViewById(R.id.name_text);
		stampText = (TextView) headerView.findViewById(R.id.stamp_title);
		avatarView = (SelectableRoundedImageView) headerView
				.findViewById(R.id.avatar_user_image);
		stepText = (TextView) headerView.findViewById(R.id.user_distance);
		contentText = (TextView) headerView.findViewById(R.id.user_rank);
		extraText1 = (TextView) headerView.findViewById(R.id.extra_data1);
		extraText2 = (TextView) headerView.findViewById(R.id.extra_data2);
		rankIcon = (ImageView) headerView.findViewById(R.id.rank_icon);
		listView.addHeaderView(headerView);

		// A record_list_item row is reused as the list footer.
		footerView = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.record_list_item, null);
		footerText = (TextView) footerView.findViewById(R.id.date_item);
	}

	private void setupViews() {
		listView.addFooterView(footerView);

		String str;
		if (showType == 2) {
			setTitleText(getString(R.string.friend_rank_day));
			str = getString(R.string.health_check_in_rank);
		} else {
			setTitleText(getString(R.string.health_check_in_rank));
			str = getString(R.string.sport_report);
		}
		setLeftButton(R.drawable.title_back, this);
		refreshRankView();
		// A rank from the caller dates the header by its own stamp; otherwise the server fetch
		// starts and today's date is shown.
		if (rankBean != null) {
			stampText.setText(DateUtils.getMonthDay(rankBean.getStamp()) + str);
		} else {
			fetchRank();
			stampText.setText(DateUtils.getCurrentMonthDay() + str);
		}
		listView.setAdapter(adapter);
	}

	/**
	 * Creates and registers the WeChat API handle that share passes to PhotoUrlCache and that
	 * onDestroy detaches.
	 */
	private void registerWeChat() {
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
	}

	@Override
	public void onResume() {
		super.onResume();

		// Removes any share image left in external storage each time the screen comes back to the
		// front.
		sharePath = Environment.getExternalStorageDirectory()
				+ "/shareImage.png";
		File sharfile = new File(sharePath);
		if (sharfile.exists()) {
			sharfile.delete();
		}
	}

	/**
	 * When offline the fetch is skipped silently and the cached or empty history stays.
	 */
	private void fetchRank() {
		if (!NetworkUtils.isConnected()) {
			return;
		}

		FetchListener listener = new FetchListener();
		UserDataApi.fetchStepHistory(this, userId, listener);
	}

	private class FetchListener implements CallBack<StepAllHistoryBean> {

		/**
		 * A null result keeps the current data; otherwise the history and adapter are rebuilt for
		 * the current showType and the card is redrawn.
		 */
		@Override
		public void onSuccess(StepAllHistoryBean result) {
			if (result == null) {
				return;
			}
			history = result;
			if (showType == 2) {
				if (history.friend_rank != null) {
					adapter = new RankListAdapter(HealthShareRankActivity.this,
							limitToTopFive(history.friend_rank.getOrder()));
				}
			} else if (history.rank != null) {
				adapter = new RankListAdapter(HealthShareRankActivity.this,
						limitToTopFive(history.rank.getOrder()));
			}
			refreshRankView();
		}

		@Override
		public void onFailure(Throwable error, String content) {

		}
	}

	/**
	 * Does nothing when the selected rank is null; a type other than 1 to 3 keeps the previous
	 * colour and icon.
	 */
	final void refreshRankView() {
		if (history == null) {
			return;
		}
		StepRankBean bean = null;
		if (showType == 2) {
			bean = history.friend_rank;
		} else {
			bean = history.rank;
		}
		if (bean != null) {
			imageLoader.displayImage(
					MemberDeviceUtils.getMemberAvatar(userId), avatarView);
			nameText.setText(MemberDeviceUtils.getMemberName(userId));
			stepText.setText(bean.getStep() + "");
			contentText.setText(bean.getContent());

			// Types 1 to 3 each set their own text colour and icon, and each hides both extra
			// lines.
			if (bean.getType() == 1) {
				contentText.setTextColor(getResources().getColor(
						R.color.bright_orange));
				rankIcon.setImageResource(R.drawable.list_broken_record_small);
				extraText1.setText(getString(R.string.every_steps));
				extraText2.setText(getString(R.string.nice_suggest));
				contentText.setText(bean.getContent());
				extraText1.setVisibility(View.GONE);
				extraText2.setVisibility(View.GONE);
			} else if (bean.getType() == 2) {
				contentText.setTextColor(getResources().getColor(
						R.color.blue_purple));
				rankIcon.setImageResource(R.drawable.list_broken_record);
				extraText1.setText(getString(R.string.highest_complex_rank));
				extraText2.setText(getString(R.string.breaking_suggest));
				extraText1.setVisibility(View.GONE);
				extraText2.setVisibility(View.GONE);
			} else if (bean.getType() == 3) {
				contentText.setTextColor(getResources().getColor(
						R.color.orange2));
				rankIcon.setImageResource(R.drawable.list_broken_record);
				contentText.setText(bean.getContent());
				extraText1.setVisibility(View.GONE);
				extraText2.setVisibility(View.GONE);
			}
			// Clearing the adapter first makes the list rebuild its views even when adapter is the
			// same object as before.
			listView.setAdapter(null);
			listView.setAdapter(adapter);
		}
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.back:
			ActivityStack.getInstance().navigateBack(this, getIntent(), userId);
			break;

		case R.id.wx_session:
			share(0);
			StatsReporter.onEvent("sportrankshare", "wxscenesession");
			break;

		case R.id.wx_tl:
			share(2);
			StatsReporter.onEvent("sportrankshare", "wxtimeline");
			break;

		case R.id.weibo_share:
			share(1);
			StatsReporter.onEvent("sportrankshare", "weibotimeline");
			break;

		default:
			break;
		}
	}

	/**
	 * pos 0 shares to a WeChat chat, 2 to the WeChat timeline, and 1 to Weibo. The Weibo text
	 * uses the rank currently shown, and nothing is shared to Weibo when that rank is missing.
	 */
	private void share(int pos) {
		if (NetworkUtils.isConnected()) {
			if (pos == 1) {
				// Uses the same ranking the header shows, chosen by showType.
				StepRankBean shownRank = showType == 2 ? history.friend_rank
						: history.rank;
				if (shownRank == null) {
					return;
				}
				// Type 1 formats the content into the "all" template, type 2 appends the "self"
				// suffix, and other types use the content as it is.
				String type = shownRank.getContent();
				if (shownRank.getType() == 1) {
					type = getString(R.string.share_rank_type_all,
							shownRank.getContent());
				} else if (shownRank.getType() == 2) {
					type = shownRank.getContent()
							+ getString(R.string.share_rank_type_self);
				}
				String content = getString(R.string.share_content_rank)
						+ MemberDeviceUtils.getMemberName(userId)
						+ getString(R.string.share_rank_love_step,
								"" + shownRank.getStep()) + type;

				// The snapshot is taken before the Weibo screen starts; that screen receives the
				// text and pos as extras.
				PhotoUrlCache.getInstance().captureView(this, scrollView);

				Intent intent = new Intent();
				intent.setClass(this, WeiboShareActivity.class);
				intent.putExtra("content", content);
				intent.putExtra("type", pos);
				startActivity(intent);

			} else {
				// Both WeChat targets, chat and timeline, are handled by PhotoUrlCache using pos.
				PhotoUrlCache.getInstance().shareToWeChat(wxApi, scrollView,
						this, pos);
			}
		} else {
			Toast.makeText(this, R.string.no_network_alert, Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ActivityStack.getInstance().navigateBack(this, getIntent(), userId);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onDestroy() {
		// Detaches the WeChat handle before the base class tears down the activity.
		wxApi.detach();
		super.onDestroy();
	}
}
