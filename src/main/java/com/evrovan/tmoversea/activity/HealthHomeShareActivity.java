/*
 * Builds a shareable step summary for one member: a progress ring of current against target steps,
 * avatar, name and totals, all inside a ScrollView that is captured as the shared image. The
 * "type" extra picks the data source. Type 1 uses the StepAllHistoryBean passed in the intent; any
 * other value uses the UserDataStore cache and profile map, and also requests fresh profile and
 * ranking data. setupViews then fills the ring through updateProgress and the totals through
 * updateStats. onClick maps each share button to a share type and logs the click.
 */
package com.evrovan.tmoversea.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.ProfileBean;
import com.evrovan.tmoversea.bean.StepAllHistoryBean;
import com.evrovan.tmoversea.dataManager.UserDataApi;
import com.evrovan.tmoversea.dataManager.UserDataStore;
import com.evrovan.tmoversea.utils.MemberDeviceUtils;
import com.evrovan.tmoversea.utils.NetworkUtils;
import com.evrovan.tmoversea.utils.PhotoUrlCache;
import com.evrovan.tmoversea.utils.StatsReporter;
import com.evrovan.tmoversea.views.CircularProgressDrawable;
import com.evrovan.tmoversea.views.CircularProgressDrawableBuilder;
import com.evrovan.tmoversea.views.SelectableRoundedImageView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Map;

public class HealthHomeShareActivity extends BaseActivity implements View.OnClickListener {

    Map<String, ProfileBean> profileMap;
    StepAllHistoryBean stepHistory;
    private String userId;
    private IWXAPI wxApi;
    private ProfileBean profile;
    /**
     * Value the ring was last animated to; the next animation starts from here.
     */
    private float currentProgress = 0;
    private TextView headerText;
    private int shareType;
    private ScrollView scrollView;
    private ImageLoader imageLoader;
    private ImageView progressImage;
    private TextView stepText;
	private TextView targetText;
	private SelectableRoundedImageView avatar;
	private TextView nameText;
	private TextView stepValueText;
	private TextView milesValueText;
	private TextView calorieValueText;
	private TextView footerText;
	
	private String shareImagePath;
	
	private DecimalFormat decimalFormat;
	private CircularProgressDrawable progressDrawable;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_home_share);
        initData();
        initWeChat();
        initViews();
        setupViews();
    }

    private void initData() {
    	// Locale.US keeps '.' as the decimal separator, so Float.parseFloat in updateProgress can
    	// read the formatted text back.
    	decimalFormat = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
        Intent intent = getIntent();
        if (intent != null) {
        	shareType = intent.getIntExtra("type", 0);
            userId = intent.getStringExtra("UserId");
            // This extra is kept only for type 1; for any other type setupViews replaces it with
            // the cached history.
            stepHistory = (StepAllHistoryBean) getIntent().getSerializableExtra("StepAllHistoryBean");
        }
        imageLoader = ImageLoader.getInstance();
    }

    private void initWeChat() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    private void initViews() {
    	scrollView = (ScrollView) findViewById(R.id.scroll_view);
    	headerText = (TextView) findViewById(R.id.header_text);
    	// Uses userId, so initData must run before initViews.
    	headerText.setText(getString(R.string.health_share_home_welcome) + MemberDeviceUtils.getMemberName(userId) + getString(R.string.average_message));
    	footerText = (TextView) findViewById(R.id.refresh_text);
    	
    	progressImage = (ImageView) findViewById(R.id.progress_image);
		progressDrawable = new CircularProgressDrawableBuilder()
				.setRadius(getResources().getDimensionPixelSize(R.dimen.radius))
				.setOutlineColor(Color.parseColor("#cf435d"))
				.setRingColor(Color.parseColor("#92cd12"))
				.setCenterColor(Color.parseColor("#ffffff"))
				.setProgressWidth(getResources().getDimension(R.dimen.progress_width))
				.setPadding(getResources().getDimensionPixelSize(R.dimen.padding)).build();
		progressDrawable.setMulticolor(false);
		progressImage.setImageDrawable(progressDrawable);
		
		stepText = (TextView) findViewById(R.id.current_step_text);
		targetText = (TextView) findViewById(R.id.target_text);
		avatar = (SelectableRoundedImageView) findViewById(R.id.user_avatar);
		avatar.setOval(true);
		imageLoader.displayImage(MemberDeviceUtils.getMemberAvatar(userId), avatar);
		
		nameText = (TextView) findViewById(R.id.name_text);
		nameText.setText(MemberDeviceUtils.getMemberName(userId));
		
		stepValueText = (TextView) findViewById(R.id.step_value);
		milesValueText = (TextView) findViewById(R.id.miles_value);
		calorieValueText = (TextView) findViewById(R.id.calorie_value);
    }

    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    private void setupViews() {
        setTitleText(getString(R.string.share_common));
        setLeftButton(R.drawable.i_back, this);
        
        // For types other than 1, profileMap is loaded here, and updateProgress needs it before it
        // runs.
        if (shareType != 1) {
        	stepHistory = UserDataStore.getStepHistory(userId);
        	profileMap = UserDataStore.getProfileMap();
        	loadProfile();
        	loadProfileRanking();
        }
        
        updateProgress();
        updateStats();
    }

    @Override
	public void onResume() {
		super.onResume();

		// Delete cached share image.
		shareImagePath = Environment.getExternalStorageDirectory()
				+ "/shareImage.png";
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
    
    final void updateProgress() {
    	int currentStep = 0;
    	int targetStep = 0;
    	float progress = 0;
    	if (shareType != 1) {
    		// Current and target steps come from the member's profile; a missing profile leaves
    		// both at 0.
    		profile = profileMap.get(userId);
			// Update step info.
			if (profile != null) {
				currentStep = profile.current_step;
				targetStep = profile.target_step;
			}
    	} else {
    		if (stepHistory != null) {
    			currentStep = stepHistory.step;
    			targetStep = stepHistory.target;
    		}
    	}
		// Update current progress.
			stepText.setText("" + currentStep);
			targetText.setText(getString(R.string.msg_target) + targetStep);

			// A target of 0 leaves progress at 0 instead of dividing by zero.
			if (targetStep != 0) {
				progress = (float) currentStep / targetStep;
			}
			if (progress > 0.01f) {
				progress = Float.parseFloat(decimalFormat.format(progress));
			} else {
				progress = 0;
			}
			// Capped at 1: 12000 of 10000 steps gives 1.2, which shows as a full ring.
			progress = progress > 1 ? 1 : progress;
			animateProgress(currentProgress, progress);
    }
    
    private void animateProgress(float fromNum, float toNum) {
		AnimatorSet animatorSet = new AnimatorSet();
	    // ObjectAnimator drives the drawable's "progress" property through its setter over 100 ms.
	    ObjectAnimator progressAnim = ObjectAnimator.ofFloat(progressDrawable, "progress", fromNum, toNum);
	    progressAnim.setDuration(100);
	    progressAnim.setInterpolator(new AccelerateDecelerateInterpolator());
	    animatorSet.playTogether(progressAnim);
	    animatorSet.start();
	    
	    // Stored as soon as the animation starts, so a later call animates from this target even
	    // if this run has not finished.
	    currentProgress = toNum;
    }
    
    /**
     * Without history, the totals keep whatever the layout shows.
     */
    final void updateStats() {
    	if (stepHistory != null) {
    		stepValueText.setText("" + stepHistory.step);
			// Miles are rounded up to one decimal place: 3.41 becomes 34.1, ceils to 35, then
			// divides to 3.5.
			milesValueText.setText(""
					+ (float) (Math.ceil(stepHistory.miles * 10) / 10));
			calorieValueText.setText("" + stepHistory.calorie);
    	}
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
            	finish();
                break;
            // Share types: 2 is WeChat timeline, 0 is WeChat friend, 1 is Weibo; each click is
            // also logged.
            case R.id.btn_wechat_timeline:
                share(2);
                StatsReporter.reportClick("sportshare", "wxtimeline");
                break;
            case R.id.btn_wechat_friend:
                share(0);
                StatsReporter.reportClick("sportshare", "wxscenesession");
                break;
            case R.id.btn_weibo:
                share(1);
                StatsReporter.reportClick("sportshare", "weibotimeline");
                break;
        }
    }
    
    private void share(int type) {
    	if (NetworkUtils.isConnected()) {
    		// For Weibo, the scroll view is given to PhotoUrlCache.captureView and then
    		// WeiboShareActivity opens with the text and type. Other types go to
    		// PhotoUrlCache.shareToWeChat with the WeChat handle.
    		if (type == 1) {
    			// Share to weibo.
    			String content = getString(R.string.health_share_home_welcome) + MemberDeviceUtils.getMemberName(userId) + 
						getString(R.string.share_content, "" + stepHistory.step);
				PhotoUrlCache.getInstance().captureView(this,scrollView);

				Intent intent = new Intent();
				intent.setClass(this, WeiboShareActivity.class);
				intent.putExtra("content", content);
				intent.putExtra("type", type);
				startActivity(intent);
    		} else {
				// Send weixin friend or timeline.
    			PhotoUrlCache.getInstance().shareToWeChat(wxApi, scrollView, this,type);
			}
		} else {
			// When offline nothing is shared and only the network error toast shows.
			Toast.makeText(this, R.string.network_error_tip,
					Toast.LENGTH_SHORT).show();
		}
    }
    
    private void loadProfile() {
		if (NetworkUtils.isConnected()) {
			// Runs only when online and sends a fetchStepHistory request with a ProfileCallback.
			ProfileCallback callback = new ProfileCallback(this);
			UserDataApi.fetchStepHistory(this, userId, callback);
		}
	}
	
	private void loadProfileRanking() {
		// Unlike loadProfile, this request is sent without a connectivity check. It reads
		// profileMap to compute the unread stamps, so setupViews must set profileMap first.
		ProfileRankingCallback callback = new ProfileRankingCallback(this);
		UserDataApi.fetchWithRefresh(this, 1, UserDataStore.getUnreadDynamicStamps(profileMap), callback);
	}
}
