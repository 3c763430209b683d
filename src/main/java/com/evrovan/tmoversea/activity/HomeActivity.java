/*
 * Runs the app's main screen: a tab host (timo, social and "i" tabs, built through a TabSwitcher)
 * under a map fragment, with tab badges and the timo tab's visibility kept in step with the user's
 * video-call permission flag. It also decides what happens to incoming video calls. Apply messages
 * come in by local broadcast, or from the list cached in CallStateManager at startup. Each one
 * records a per-sender stamp and becomes pendingFaceTimeBean. Later call-SDK callbacks are then
 * launched, handed off, answered busy or rejected by comparing against that bean, the stored
 * stamps and the shared CallStateManager.callState. A comment input bar takes the tab widget's
 * place while it is open, and view clicks are forwarded to whichever tab fragment is current.
 */
package com.evrovan.tmoversea.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.app.ActivityStack;
import com.evrovan.tmoversea.app.AppContextLike;
import com.evrovan.tmoversea.bean.EmotionPackageBean;
import com.evrovan.tmoversea.bean.FaceTimeTcpBean.FaceTimeBean;
import com.evrovan.tmoversea.bean.social.FeedItemBean;
import com.evrovan.tmoversea.chat.EmotionManager;
import com.evrovan.tmoversea.database.ApplyBindDao;
import com.evrovan.tmoversea.database.ChatSessionDao;
import com.evrovan.tmoversea.dataManager.ChatHttpManager;
import com.evrovan.tmoversea.dialog.DialogUtils;
import com.evrovan.tmoversea.fragment.CommentTarget;
import com.evrovan.tmoversea.fragment.FlowMapFragment;
import com.evrovan.tmoversea.fragment.LoadingCallback;
import com.evrovan.tmoversea.fragment.MapSearchFragment;
import com.evrovan.tmoversea.fragment.MyTabFragment;
import com.evrovan.tmoversea.fragment.NewsTabFragment;
import com.evrovan.tmoversea.fragment.SocialFragment;
import com.evrovan.tmoversea.fragment.TimoFragment;
import com.evrovan.tmoversea.manager.CallServiceManager;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.paths.DeviceModel;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.CallState;
import com.evrovan.tmoversea.utils.CallStateManager;
import com.evrovan.tmoversea.utils.GalleryRefresher;
import com.evrovan.tmoversea.utils.LocaleUtils;
import com.evrovan.tmoversea.utils.Logger2;
import com.evrovan.tmoversea.utils.MemberDeviceUtils;
import com.evrovan.tmoversea.utils.StringUtils;
import com.evrovan.tmoversea.views.FeedDataView;
import com.evrovan.tmoversea.views.GuideView;
import com.tencent.callsdk.ILVCallConfig;
import com.tencent.callsdk.ILVCallListener;
import com.tencent.callsdk.ILVCallManager;
import com.tencent.callsdk.ILVCallNotification;
import com.tencent.callsdk.ILVCallNotificationListener;
import com.tencent.callsdk.ILVIncomingListener;
import com.tencent.callsdk.ILVIncomingNotification;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.xiao.nicevideoplayer.o;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.pushlibrary.MiPushHelper;

import java.util.ArrayList;

/**
 * The activity is its own call-SDK listener. initCallManager registers it for notifications
 * (onRecvNotification) and incoming calls (onNewIncomingCall), and onDestroy removes it.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener, ILVCallListener, ILVCallNotificationListener, ILVIncomingListener {
    private static final String TAG = HomeActivity.class.getSimpleName();
    /**
     * Wall-clock millis of the last back press that showed the exit toast. Starting at 0 makes the
     * first press always toast, because now minus 0 is far above 2000.
     */
    private long lastBackPressTime = 0;
    /**
     * Counts onResume calls. The default tab is chosen only while it is 0, so later resumes keep
     * whatever tab the user left on.
     */
    private int resumeCount = 0;
    private TabSwitcher tabSwitcher;
    FrameLayout fragmentContainer;
    private GuideView guideView;
    private TabWidget tabWidget;
    private TabHost tabHost;

    private RelativeLayout commentInputLayout;
    Button sendButton;
    EditText inputEditText;

    /**
     * The "TabType" extra from onCreate or onNewIntent. onResume sets it to null once it selects
     * the matching tab; a value that matches no branch stays and is checked again on the next
     * resume.
     */
    private String initialTabType;

    /**
     * Static, so MyReceiver and refreshTimoTab reach it without an activity lookup. Each initData
     * replaces it, and every use checks it for null first.
     */
    static LoadingCallback tabBadgeUpdater;

    private ApplyBindDao database;
    AppPreferences session;
    InputMethodManager inputMethodManager;
    private Handler handler;
    RelativeLayout timoTabView;
    ImageView timoTabIcon;
    ImageView socialTabIcon;
    ImageView moreTabIcon;
    ImageView myTabIcon;
    TextView timoTabText;
    TextView socialTabText;
    TextView moreTabText;
    TextView myTabText;
    private HomeActivity.MyReceiver receiver;

    /**
     * True from showCommentInput until hideCommentInput. It drives outside-tap dismissal in
     * dispatchTouchEvent, the open/close toggle in showReplyInput, and whether onResume posts the
     * refresh runnable.
     */
    private boolean commentInputShown;
    /**
     * Number of entries in the apply list for the current user and family, taken once in initData.
     */
    private int conversationCount = 0;

    private final int timeoutSeconds = 45;

    /**
     * The latest apply received. It supplies the caller name and avatar for the call screen and
     * the sender id that isSenderMatchingApply expects. While it is null, any incoming call not
     * already rejected as overdue gets a busy response.
     */
    private FaceTimeBean pendingFaceTimeBean;
    /**
     * Separate handler used only to post the delayed pending-notice runnable.
     */
    private Handler delayHandler = new Handler();

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        LocaleUtils.applyDefaultLocale();
        setTitleBarVisibility(View.GONE);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // initData must run before initViews, because initViews calls isVideoCallEnabled, which
        // reads the session created there.
        initData();
        initViews();
        // Restoring the saved tag only works after initViews has added the tabs; an unknown or
        // null tag leaves the default selection.
        if (savedInstanceState != null) {
            tabHost.setCurrentTabByTag(savedInstanceState.getString("tag"));
        }
        // Receivers go up before the cached applies are replayed, so applies broadcast from now on
        // reach onFaceTimeApply through the receiver instead.
        registerReceivers();
        initCallManager();
        processCachedFaceTimeBeans();
        // the push channel's token reaches the server for the user logged in now
        MiPushHelper.register(this);
    }

    /**
     * Configures the call SDK with auto-busy and a timeout value of 60, then registers this
     * activity as the incoming-call listener. The notification listener is set on the config
     * itself.
     */
    public void initCallManager() {
        ILVCallConfig config = new ILVCallConfig()
                .setServerTimeStamp(false)
                .setNotificationListener(this)
                .setAutoBusy(true)
                .setTimeOut(60L);
        ILVCallManager.getInstance().init(config);

        ILVCallManager.getInstance().addIncomingListener(this);
    }

    /**
     * Tabs are added in the fixed order timo, social, i, which gives indices 0, 1 and 2. onResume
     * and refreshTimoTab rely on these indices through setCurrentTab. The timo tab is added even
     * when hidden so the indices never shift.
     */
    @SuppressLint("InflateParams")
    private void initViews() {
        fragmentContainer = (FrameLayout) findViewById(R.id.main_fragment_container);
        guideView = (GuideView) findViewById(R.id.mainNewUserGuiderPage);

        commentInputLayout = (RelativeLayout) findViewById(R.id.comment_input_layout);
        sendButton = (Button) findViewById(R.id.comment_send);
        sendButton.setOnClickListener(this);
        inputEditText = (EditText) findViewById(R.id.message_content_input);
        inputEditText.setFocusable(true);
        inputEditText.setFocusableInTouchMode(true);
        inputEditText.addTextChangedListener(new CommentInputWatcher(this));

        tabWidget = (TabWidget) findViewById(android.R.id.tabs);
        tabWidget.setStripEnabled(false);
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        tabHost.setup();
        // Tab fragments go into R.id.fragment_container, which is separate from
        // main_fragment_container, where the map fragment lives.
        tabSwitcher = new TabSwitcher(this, this, tabHost, R.id.fragment_container);
        tabHost.getTabWidget().setDividerDrawable(null);

        timoTabView = (RelativeLayout) getLayoutInflater().inflate(R.layout.tab_timo_view, null);
        if (isVideoCallEnabled()) {
            timoTabView.setVisibility(View.VISIBLE);
        } else {
            timoTabView.setVisibility(View.GONE);
        }
        timoTabIcon = (ImageView) timoTabView.findViewById(R.id.tab_icon);
        timoTabText = (TextView) timoTabView.findViewById(R.id.tab_text);
        tabSwitcher.addTab(tabHost.newTabSpec("timo").setIndicator(timoTabView), TimoFragment.class, null);

        RelativeLayout socialTabView = (RelativeLayout) getLayoutInflater().inflate(R.layout.tab_social_view, null);
        socialTabIcon = (ImageView) socialTabView.findViewById(R.id.tab_icon);
        socialTabText = (TextView) socialTabView.findViewById(R.id.tab_text);
        tabSwitcher.addTab(tabHost.newTabSpec("social").setIndicator(socialTabView), SocialFragment.class, null);

        RelativeLayout userTabView = (RelativeLayout) getLayoutInflater().inflate(R.layout.tab_user_view, null);
        myTabIcon = (ImageView) userTabView.findViewById(R.id.tab_icon);
        myTabText = (TextView) userTabView.findViewById(R.id.tab_text);
        tabSwitcher.addTab(tabHost.newTabSpec("i").setIndicator(userTabView), MyTabFragment.class, null);

        loadEmotionPackage();

        // The map fragment is committed under the tag "map", which searchMap later looks up.
        FlowMapFragment flowMapFragment = FlowMapFragment.newInstance("");
        getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment_container, flowMapFragment, "map")
                .commit();

        // Small screens get a shorter map area
        if (screenWidth < 500) {
            RelativeLayout.LayoutParams pRelativeLayoutParams = (RelativeLayout.LayoutParams) fragmentContainer.getLayoutParams();
            // The sizes are dp multiplied by screen density. For example, density 1.5 gives a top
            // margin of 433 px (289 × 1.5 = 433.5, truncated) and a height of 153 px.
            pRelativeLayoutParams.topMargin = (int) (289 * displayMetrics.density);
            pRelativeLayoutParams.height = (int) (102 * displayMetrics.density);
        }
    }

    /**
     * Sends the locally stored emotion package id and version to the server fetch, with no
     * callback, so the result is not handled here.
     */
    private void loadEmotionPackage() {
        EmotionPackageBean bean = EmotionManager.getInstance().getEmotionPackage(this);
        ChatHttpManager.fetchPackageInfo(this, bean.package_id, bean.version, null);
    }

    /**
     * While the comment bar is open, a finger-down above the bar's top edge closes the bar and the
     * soft keyboard. The event is still passed on normally either way, so the tapped view receives
     * it too.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (commentInputShown && ev.getAction() == MotionEvent.ACTION_DOWN) {
            int[] outLocation = new int[2];
            commentInputLayout.getLocationInWindow(outLocation);
            int inputViewTop = outLocation[1];
            if (ev.getRawY() < inputViewTop) {
                hideCommentInput();
                inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void initData() {
        database = ApplyBindDao.getInstance();
        session = new AppPreferences();
        initialTabType = getIntent().getStringExtra("TabType");
        // Counts apply records for the logged-in user and family from the local database.
        conversationCount = database.getApplyList(session.getUserId(), session.getFamilyId()).size();
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        handler = new Handler();
        // A new badge callback bound to this instance replaces any one left over from an earlier
        // activity.
        tabBadgeUpdater = new TabBadgeCallback(this);
    }

    /**
     * One receiver serves two filters: permission, timeline and facetime-apply actions in the
     * first, the feedback action in the second. The homeReceiverRegistered flag is set here and
     * cleared in onDestroy, marking the span in which this receiver is registered.
     */
    private void registerReceivers() {
        CallStateManager.homeReceiverRegistered = true;
        receiver = new MyReceiver(HomeActivity.this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.evrovan.x1.tcp.action.permission");
        intentFilter.addAction("com.evrovan.x1.tcp.action.timeline_news");
        intentFilter.addAction("com.evrovan.x1.facetime.apply");
        LocalBroadcastManager.getInstance(HomeActivity.this).registerReceiver(receiver, intentFilter);

        IntentFilter intentFilter1 = new IntentFilter();
        intentFilter1.addAction("com.evrovan.x1.tcp.action.FEEDBACK");
        intentFilter1.setPriority(1);
        LocalBroadcastManager.getInstance(HomeActivity.this).registerReceiver(receiver, intentFilter1);
        Logger2.debug(TAG + "_Video_Call", "registerReceiver : ACTION_FACETIME_APPLY");
    }

    /**
     * Replays the applies queued in CallStateManager.faceTimeBeans in list order, then clears the
     * list so none is handled twice. Each replay can overwrite pendingFaceTimeBean, so an online
     * entry late in the list wins over earlier ones.
     */
    public void processCachedFaceTimeBeans() {
        Logger2.debug(TAG + "_Video_Call", "initCachedFaceTimeBean ,size:" + CallStateManager.faceTimeBeans.size());
        for (int i = 0; i < CallStateManager.faceTimeBeans.size(); i++) {
            onFaceTimeApply(CallStateManager.faceTimeBeans.get(i));
        }
        CallStateManager.faceTimeBeans.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshTimoTab();
        AppUtils.cancelAllNotifications(this);
        MiPushClient.clearNotification(this);

        // True only when the photo check returns a non-null, non-empty list.
        boolean hasNewGalleryMedia = GalleryRefresher.checkForNewPhotos() != null && GalleryRefresher.checkForNewPhotos().size() > 0;

        if (tabBadgeUpdater != null) {
            // The social badge lights up if the per-user "_NewFeed" preference is set or new
            // gallery media exists. The count comes from the per-user "_Comment_News" integer.
            boolean newState = session.getBoolean2(session.getUserId() + "_NewFeed") || hasNewGalleryMedia;
            tabBadgeUpdater.onLoadState("social", newState,
                    session.getInt2(session.getUserId() + "_Comment_News"));
        }

        // The delayed refresh is skipped while the comment bar is open, so a half-typed reply is
        // not disturbed.
        if (!commentInputShown) {
            handler.postDelayed(new RefreshCommentRunnable(HomeActivity.this), 100);
        }

        // First resume only: after the "i" tab is notified, the timo tab (index 0) becomes current
        // when video calls are enabled; otherwise the social tab (index 1).
        if (resumeCount == 0) {
            tabSwitcher.onTabChanged("i");
            if (isVideoCallEnabled()) {
                tabSwitcher.onTabChanged("timo");
                tabHost.setCurrentTab(0);
            } else {
                tabSwitcher.onTabChanged("social");
                tabHost.setCurrentTab(1);
            }
        }

        // Jumps to the tab requested by the launching intent. "timo" and "more" only take effect
        // when video calls are enabled; otherwise the value stays set. For example, "social" also
        // sets the feed's scroll-to-top flag before selecting index 1.
        if (initialTabType != null) {
            if (initialTabType.equals("social")) {
                SocialFragment.scrollToTopOnResume = true;
                tabSwitcher.onTabChanged("social");
                tabHost.setCurrentTab(1);
                initialTabType = null;
            } else if (initialTabType.equals("timo") && isVideoCallEnabled()) {
                tabSwitcher.onTabChanged("timo");
                tabHost.setCurrentTab(0);
                initialTabType = null;
            } else if (initialTabType.equals("more") && isVideoCallEnabled()) {
                tabSwitcher.onTabChanged("more");
                tabHost.setCurrentTab(2);
                initialTabType = null;
            }
        }
        resumeCount++;

        // Runs on every resume, so the warning dialog reappears each time while the developer
        // setting stays on.
        checkAlwaysFinishActivities();

        showPendingNotice();

        Logger2.error("HomeActivity", "LoginUserId===" + session.getUserId() + ", LoginFamilyId===" + session.getFamilyId() +
                ", m1.getValue==============" + DeviceModel.M1.getCode());
    }

    /**
     * Reads the stored overdue-call notice JSON. Only when it is non-blank does it post a
     * PendingNoticeRunnable one second later, so a blank value shows nothing.
     */
    public void showPendingNotice() {
        String json = AppPreferences.getInstance().getOfflineVideoCallOverdueToast();

        if (!StringUtils.isBlank(json)) {
            delayHandler.postDelayed(new PendingNoticeRunnable(this, json), 1000);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        o.a().c();
    }

    /**
     * True only when the flag parsed from the stored permission is exactly "1". Any other string,
     * including "0" or an empty one, disables video calls.
     */
    private boolean isVideoCallEnabled() {
        boolean isVideoEnabled = false;
        String videochatBinaryFlag = session.parseAnyFlag(session.getPermission());
        if (videochatBinaryFlag.equals("1")) {
            isVideoEnabled = true;
        }
        return isVideoEnabled;
    }

    /**
     * Updates the timo badge from whether an active device user exists and the current user's
     * unread chat count. It then shows or hides the timo tab to match the permission. The "timo"
     * tag is compared before hiding so a hidden tab never stays current; social (index 1) takes
     * over.
     */
    final void refreshTimoTab() {
        if (tabBadgeUpdater != null) {
            boolean hasBindedDevice = MemberDeviceUtils.hasActiveDeviceUser();
            tabBadgeUpdater.onLoadState("timo", hasBindedDevice,
                    ChatSessionDao.getInstance().getUnreadCount(session.getUserId()));
        }

        if (isVideoCallEnabled()) {
            tabSwitcher.showTab("timo");
        } else {
            if (tabHost.getCurrentTabTag().equals("timo")) {
                tabHost.setCurrentTab(1);
            }
            tabSwitcher.hideTab("timo");
        }
    }

    /**
     * Acts as a toggle: a call while the bar is open closes it and the keyboard, ignoring the
     * arguments. Otherwise it opens the bar and requests focus 100 ms later through
     * FocusInputRunnable.
     */
    public void showReplyInput(FeedItemBean item, FeedItemBean.Comments comment) {
        if (commentInputShown) {
            inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
            hideCommentInput();

        } else {
            showCommentInput();
            handler.postDelayed(new FocusInputRunnable(this), 100);

            // Replying to a comment shows the reply prefix followed by that commenter's formatted
            // role and name as the hint. A reply to the feed item itself (comment null) gets an
            // empty hint.
            if (comment != null) {
                inputEditText.setHint(getString(R.string.reply_comment)
                        + FeedDataView.formatNameWithRole(comment.user.role_name, comment.user.name));
            } else {
                inputEditText.setHint("");
            }

            // The target travels as sendButton's tag, so whatever handles the send click can
            // recover which feed item and comment the reply belongs to. content starts empty.
            CommentTarget commentTarget = new CommentTarget();
            commentTarget.bean = item;
            commentTarget.comments = comment;
            commentTarget.content = "";
            sendButton.setTag(commentTarget);
        }
    }

    /**
     * Casts whatever fragment is registered under "map" to MapSearchFragment and forwards the
     * search text to it.
     */
    public void searchMap(String content) {
        MapSearchFragment mapFragment = (MapSearchFragment) getSupportFragmentManager().findFragmentByTag("map");
        mapFragment.search(content);
    }

    /**
     * Launches the call screen for an incoming call. Name and avatar come from pendingFaceTimeBean
     * when one exists, otherwise they are empty strings. A null sender gives an empty member list.
     * onFaceTimeApply calls it for offline applies with callId 0 and callType 2, and it alone
     * passes offlineCallStamp.
     */
    public void startIncomingCallActivity(String sender, int callId, int callType, long offlineCallStamp) {
        String toName = "";
        String toHeadUrl = "";
        if (pendingFaceTimeBean != null) {
            toName = pendingFaceTimeBean.getFrom_name();
            toHeadUrl = pendingFaceTimeBean.getFrom_head_url();
        }

        ArrayList<String> senders = new ArrayList<>();
        if (sender != null)
            senders.add(sender);

        Intent intent = new Intent(HomeActivity.this, LiveVideoCommunicateActivity.class);
        intent.putExtra("type", CallDirection.InCommingCall.getValue());
        intent.putExtra("callId", callId);
        intent.putExtra("callType", callType);
        intent.putExtra("LocalUserId", ILiveLoginManager.getInstance().getMyUserId());
        intent.putStringArrayListExtra("callMembers", senders);
        intent.putExtra("userName", toName);
        intent.putExtra("userHeadImage", toHeadUrl);
        intent.putExtra("offlineCallStamp", offlineCallStamp);
        startActivity(intent);
    }

    /**
     * Clears the typed text so the next reply starts empty. INVISIBLE rather than GONE keeps the
     * bar's space in the layout while the tabs come back.
     */
    public void hideCommentInput() {
        inputEditText.setText("");
        commentInputShown = false;
        commentInputLayout.setVisibility(View.INVISIBLE);
        tabWidget.setVisibility(View.VISIBLE);
    }

    /**
     * The focusable flags are set again before requestFocus so the edit text can take focus each
     * time the bar opens.
     */
    public void showCommentInput() {
        commentInputShown = true;
        inputEditText.setFocusable(true);
        inputEditText.setFocusableInTouchMode(true);
        inputEditText.requestFocus();
        commentInputLayout.setVisibility(View.VISIBLE);
        tabWidget.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The tag written here is what onCreate reads back to restore the current tab.
        outState.putString("tag", tabHost.getCurrentTabTag());
    }

    public void handleViews(int accountClassifier, View... views) {
    }

    /**
     * Only a back key-down is handled here; every other key goes to the superclass. Steps run in
     * order: the check at the head of the branch, then closing a visible guide, then the
     * double-press exit. For example, a press at t shows the toast. A second press at t+1500 exits
     * the app; one at t+2500 toasts again and resets the time.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (o.a().d()) {
                return false;

            } else if (guideView.getVisibility() == View.VISIBLE) {
                guideView.setVisibility(View.GONE);
                result = true;

            } else {
                if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                    Toast.makeText(getApplicationContext(), getString(R.string.one_more_press_to_exit_app), Toast.LENGTH_SHORT).show();
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    ActivityStack.getInstance().exitApp(this);
                    AppGlobals.isFirstRun = false;
                    finish();
                }
                result = true;
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Forwards clicks, including the send button, to the fragment of the current tab. The fragment
     * is found by the tab's tag and cast, so the fragment under each tag must be of the matching
     * class.
     */
    @Override
    public void onClick(View v) {
        FragmentManager manager = getSupportFragmentManager();
        String currentTag = tabHost.getCurrentTabTag();

        if (currentTag.equals("timo")) {
            TimoFragment timoFragment = (TimoFragment) manager.findFragmentByTag(currentTag);
            timoFragment.onClick(v);

        } else if (currentTag.equals("social")) {
            SocialFragment bodyFragment = (SocialFragment) manager.findFragmentByTag(currentTag);
            bodyFragment.onClick(v);
        } else if (currentTag.equals("more")) {
            NewsTabFragment bodyFragment = (NewsTabFragment) manager.findFragmentByTag(currentTag);
            bodyFragment.onClick(v);
        } else if (currentTag.equals("i")) {
            MyTabFragment myFragment = (MyTabFragment) manager.findFragmentByTag(currentTag);
            myFragment.onClick(v);
        }
    }

    /**
     * When social is current, the new intent's feed is inserted into the social fragment. The
     * TabType extra replaces initialTabType, and the onResume that follows applies it.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        FragmentManager manager = getSupportFragmentManager();
        String currentTag = tabHost.getCurrentTabTag();
        if (currentTag.equals("social")) {
            SocialFragment bodyFragment = (SocialFragment) manager.findFragmentByTag(currentTag);
            bodyFragment.insertFeedFromIntent(intent);
        }
        initialTabType = intent.getStringExtra("TabType");
        super.onNewIntent(intent);
    }

    /**
     * Undoes what onCreate registered: call-SDK listeners, the local receiver and the
     * homeReceiverRegistered flag.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ILVCallManager.getInstance().removeIncomingListener(this);
        ILVCallManager.getInstance().removeCallListener(this);
        LocalBroadcastManager.getInstance(HomeActivity.this).unregisterReceiver(receiver);
        CallStateManager.homeReceiverRegistered = false;
    }

    /**
     * On API 17 and above, reads the global "always finish activities" developer setting, which
     * defaults to 0 when absent. A value of 1 shows a prompt dialog whose listener is
     * AlwaysFinishDialogListener.
     */
    @SuppressLint("NewApi")
    public void checkAlwaysFinishActivities() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (Settings.Global.getInt(getContentResolver(), Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0) == 1) {
                DialogUtils.showGravityDialog(this, getString(R.string.dialog_title_prompt), getString(R.string.home_dialog_hint_open_always_finish_activities),
                        getString(R.string.cancel), new AlwaysFinishDialogListener(this), 3);
            }
        }
    }

    @Override
    public void onRecvNotification(int i, ILVCallNotification ilvCallNotification) {
        // Each notification overwrites lastStamp, even one older than the last. isOutOfOrder
        // compares incoming calls against this value.
        CallStateManager.lastStamp = ilvCallNotification.getTimeStamp();

        Logger2.debug(TAG + "_Video_Call", "onRecvNotification->"
                + "notify id:" + ilvCallNotification.getNotifId() + "|" + ilvCallNotification.getSender() + "/" + describeCallNotification(ilvCallNotification) + ",TimeStamp:" + ilvCallNotification.getTimeStamp());
    }

    /**
     * Decision order: overdue notices are rejected; a sender that does not match the pending apply
     * gets a busy response; when idle, the state becomes an online call and the call screen
     * starts. During an offline call, the details, including the sponsor id, are sent as a local
     * "action_offlineincomingcall" broadcast. Any other state rejects the call. For example, a
     * matching, fresh call while already in an online call ends up rejected.
     */
    @Override
    public void onNewIncomingCall(int callId, int callType, ILVIncomingNotification ilvIncomingNotification) {
        Logger2.debug(TAG + "_Video_Call", "onNewIncomingCall callId:" + callId + ",callType:" + callType + ",sender:" + ilvIncomingNotification.getSender());

        if (isNotificationOverdue(ilvIncomingNotification)) {
            ILVCallManager.getInstance().rejectCall(callId);

        } else if (!isSenderMatchingApply(ilvIncomingNotification.getSender())) {
            ILVCallManager.getInstance().responseLineBusy(callId);

        } else if (CallStateManager.callState == CallState.Idle) {
            CallStateManager.callState = CallState.inAnOnlineCall;

            String toName = "";
            String toHeadUrl = "";
            if (pendingFaceTimeBean != null) {
                toName = pendingFaceTimeBean.getFrom_name();
                toHeadUrl = pendingFaceTimeBean.getFrom_head_url();
            }

            ArrayList<String> senders = new ArrayList<>();
            if (ilvIncomingNotification.getSender() != null)
                senders.add(ilvIncomingNotification.getSender());

            Intent intent = new Intent(HomeActivity.this, LiveVideoCommunicateActivity.class);
            intent.putExtra("type", CallDirection.InCommingCall.getValue());
            intent.putExtra("callId", callId);
            intent.putExtra("callType", callType);
            intent.putExtra("LocalUserId", ILiveLoginManager.getInstance().getMyUserId());
            intent.putStringArrayListExtra("callMembers", senders);
            intent.putExtra("userName", toName);
            intent.putExtra("userHeadImage", toHeadUrl);
            startActivity(intent);
            Logger2.debug(TAG + "_Video_Call", "onNewIncomingCall - inAnOnlineCall");

        } else if (CallStateManager.callState == CallState.inAnOffLineCall) {
            Intent intent = new Intent();
            intent.putExtra("callId", callId);
            intent.putExtra("callType", callType);
            intent.putExtra("fromUserId", ilvIncomingNotification.getSponsorId());
            intent.setAction("action_offlineincomingcall");
            LocalBroadcastManager.getInstance(AppContextLike.getContext()).sendBroadcast(intent);
            Logger2.debug(TAG + "_Video_Call", "onNewIncomingCall - inAnOffLineCall");

        } else {
            Logger2.debug(TAG + "_Video_Call", "sorry ,is in another videocall already! just reject Call:" + callId);
            int result = ILVCallManager.getInstance().rejectCall(callId);
            Logger2.debug(TAG + "_Video_Call", "rejectCall reuslt:" + result);
        }
    }

    /**
     * Compares the SDK sender with the pending bean's from_user_id turned into a string. For
     * example, id 42 becomes "42" and matches sender "42". A null sender or a null pending bean
     * always gives false.
     */
    public boolean isSenderMatchingApply(String fromUserId) {
        String tmpMatchingLog;
        boolean isApplyFromUserEqual;

        String applyFromUserId = pendingFaceTimeBean == null ? null : pendingFaceTimeBean.getFrom_user_id() + "";
        if (fromUserId != null && fromUserId.equals(applyFromUserId)) {
            isApplyFromUserEqual = true;
            tmpMatchingLog = "收到OnNewIncomingCall_sender:" + fromUserId + ",tcp apply 中 sender:" + applyFromUserId + ",两者匹配,OnNewIncomingCall 合法";
        } else {
            isApplyFromUserEqual = false;
            tmpMatchingLog = "收到OnNewIncomingCall_sender:" + fromUserId + ",tcp apply 中 sender:" + applyFromUserId + ",两者不匹配，故判断为非法onNewIncomingCall";
        }
        Logger2.debug(TAG + "_Video_Call", tmpMatchingLog);
        return isApplyFromUserEqual;
    }

    @Override
    public void onCallEstablish(int i) {
        Logger2.debug(TAG + "_Video_Call", "Call Establish :" + i);
    }

    @Override
    public void onCallEnd(int callId, int endResult, String endInfo) {
        Logger2.debug(TAG + "_Video_Call", "onCallEnd->id: " + callId + "|" + endResult + "|" + endInfo);
    }

    @Override
    public void onException(int id, int errCode, String errMsg) {
        Logger2.debug(TAG + "_Video_Call", "Exception id:" + id + ", " + errCode + "-" + errMsg);
    }

    /**
     * Registers the apply's signature for the given user with the call service, reporting through
     * SigRegisterCallback.
     */
    public void registerCallSig(String userId, String sig) {
        CallServiceManager.getInstance().registerSig(userId, sig, new SigRegisterCallback(this));
    }

    // Readable description of a call notification id, used for logging
    public String describeCallNotification(ILVCallNotification ilvCallNotification) {
        String describeInfo = "";
        // Ids not listed in the switch fall to the default description.
        switch (ilvCallNotification.getNotifId()) {
            case 129:
                describeInfo = "正在呼叫(非在线消息)";
                break;
            case 130:
                describeInfo = "连接进入通话";
                break;
            case 131:
                describeInfo = "发起人取消(非在线消息)";
                break;
            case 132:
                describeInfo = "无人接听(非在线消息) ";
                break;
            case 133:
                describeInfo = "拒接电话 ";
                break;
            case 134:
                describeInfo = " 挂断 ";
                break;
            case 135:
                describeInfo = " 电话占线 ";
                break;
            case 136:
                describeInfo = " 心跳 ";
                break;
            case 144:
                describeInfo = " 通话邀请(多人)";
                break;
            case 1536:
                describeInfo = " 自定义通知开始";
                break;
            case 2048:
                describeInfo = "自定义通知结束";
                break;
            default:
                describeInfo = "其他";
                break;
        }
        return describeInfo;
    }


    /**
     * Overdue when any of the three checks holds. Evaluation stops at the first true check, so
     * later checks neither run nor log. The stamp and last-notification values computed here are
     * only used for the log line.
     */
    public boolean isNotificationOverdue(ILVIncomingNotification notification) {
        String notificationSender = notification.getSender();
        long notificationStamp = notification.getTimeStamp();
        long lastTcpCallStamp = CallStateManager.getCallStamp(notificationSender) / 1000;
        long lastSdkInComingCallStamp = CallStateManager.lastStamp;

        boolean isTimeOut = false;
        if (isStaleOfflineNotice(notification) || isOutOfOrder(notification) || isTimedOut(notification)) {
            isTimeOut = true;
        }

        Logger2.debug(TAG + "_Video_Call", "tcpInCallStamps - lastTcpStamp:" + lastTcpCallStamp + ",nowStamp:" + notificationStamp + ",lastSDKNotificationStamp:" + lastSdkInComingCallStamp + ",isOverDue:" + isTimeOut);
        return isTimeOut;
    }

    /**
     * Stored call stamps are in milliseconds and SDK notification stamps in seconds, hence the
     * division by 1000. For example, a stored stamp of 10000000 ms becomes 10000 s, so a
     * notification stamped 9990 s predates the apply and counts as stale.
     */
    public boolean isStaleOfflineNotice(ILVIncomingNotification notification) {
        String notificationSender = notification.getSender();
        long notificationStamp = notification.getTimeStamp();
        long lastTcpCallStamp = CallStateManager.getCallStamp(notificationSender) / 1000;
        boolean tmpStaleLog = false;
        if (notificationStamp < lastTcpCallStamp) {
            tmpStaleLog = true;
            Logger2.debug(TAG + "_Video_Call", "notification stamp 早于 最近一次的tcp 视频邀请的stamp,判断为过期的离线视频邀请通知");
        }
        return tmpStaleLog;
    }

    /**
     * Flags a notification stamped earlier than the last stamp recorded by onRecvNotification.
     * Equal stamps pass.
     */
    public boolean isOutOfOrder(ILVIncomingNotification notification) {
        long notificationStamp = notification.getTimeStamp();
        long lastSdkNotificationCallStamp = CallStateManager.lastStamp;
        boolean tmpStaleLog = false;
        if (notificationStamp < lastSdkNotificationCallStamp) {
            tmpStaleLog = true;
            Logger2.debug(TAG + "_Video_Call", "notification stamp 早于 收到过的最新的Notification stamp,判定为乱序的视频邀请通知");
        }
        return tmpStaleLog;
    }

    /**
     * Works in whole seconds, so the logged diff is in seconds despite the variable name. The
     * limit is more than 65 s. For example, with now at 1000 s, a stamp of 934 s gives 66000 >
     * 65000 and times out, while 935 s gives exactly 65000 and does not.
     */
    public boolean isTimedOut(ILVIncomingNotification notification) {
        boolean isOutTime = false;
        long nowStamp = System.currentTimeMillis() / 1000;
        long notificationStamp = notification.getTimeStamp();
        long intervalInMillis = nowStamp - notificationStamp;
        Logger2.debug(TAG + "_Video_Call", "nowStamp:" + nowStamp + ",notifStamp:" + notificationStamp + ",diff:" + intervalInMillis);
        if ((nowStamp - notificationStamp) * 1000L > 65000L)
            isOutTime = true;
        if (isOutTime) {
            Logger2.debug(TAG + "_Video_Call", "notification stamp 与当前系统时间相差超过 50秒，判断为延时超时过期邀请通知");
        }
        return isOutTime;
    }

    /**
     * Both values are in milliseconds. For example, a stamp 60001 ms old is expired, and one
     * exactly 60000 ms old is not.
     */
    public boolean isCallExpired(long callStamp) {
        long nowStamp = System.currentTimeMillis();
        return nowStamp - callStamp > 60 * 1000;
    }

    /**
     * Every apply first stores its stamp for the sender and registers its signature, whatever its
     * source. Any source other than "offline", including null, just becomes the pending bean for
     * the later SDK callback, with no state change.
     */
    public void onFaceTimeApply(FaceTimeBean tmpFaceTimeBean) {
        String sig = tmpFaceTimeBean.getSig();
        String fromId = tmpFaceTimeBean.getFrom_user_id() + "";
        long stamp = tmpFaceTimeBean.getStamp();

        String actionFacetimeApply = "receive  ACTION_FACETIME_APPLY  - tmpFaceTimeBean.getSource:" + tmpFaceTimeBean.getSource();
        Logger2.debug(TAG + "_Video_Call", actionFacetimeApply);

        CallStateManager.setCallStamp(fromId, stamp);
        registerCallSig(session.getUserId(), sig);

        // An offline apply is taken only when idle. The state and pending bean are set before the
        // 60 s expiry check, and the call screen opens only when the apply is still fresh. When
        // not idle, nothing beyond the stamp and signature happens.
        if (tmpFaceTimeBean.getSource() != null && "offline".equals(tmpFaceTimeBean.getSource())) {
            if (CallStateManager.callState == CallState.Idle) {
                CallStateManager.callState = CallState.inAnOffLineCall;
                pendingFaceTimeBean = tmpFaceTimeBean;
                long offlineCallStamp = pendingFaceTimeBean.getStamp();
                if (!isCallExpired(offlineCallStamp))
                    startIncomingCallActivity(tmpFaceTimeBean.getFrom_user_id() + "", 0, 2, offlineCallStamp);
            }
            Log.d(TAG + "_Video_Call", "receives tcp apply new call_in , from:" + fromId + " --- offline");
        } else {

            pendingFaceTimeBean = tmpFaceTimeBean;
            Log.d(TAG + "_Video_Call", "receives tcp apply new call_in , from:" + fromId + " --- online");

        }
    }

    /**
     * Holds the activity it was created for and reaches its session and methods through that
     * reference. Each action is tested independently rather than with else-if.
     */
    public class MyReceiver extends BroadcastReceiver {
        final HomeActivity activity;

        public MyReceiver(HomeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals("com.evrovan.x1.tcp.action.permission")) {
                // A permission change may show or hide the timo tab and updates its badge.
                activity.refreshTimoTab();
            }

            if (action.equals("com.evrovan.x1.tcp.action.timeline_news")) {
                // Unlike onResume, this refresh of the social badge uses only the "_NewFeed"
                // preference and ignores new gallery media.
                if (tabBadgeUpdater != null) {
                    tabBadgeUpdater.onLoadState("social", activity.session.getBoolean2(activity.session.getUserId() + "_NewFeed"),
                            activity.session.getInt2(activity.session.getUserId() + "_Comment_News"));
                }
            }

            if (action.equals("com.evrovan.x1.tcp.action.FEEDBACK")) {
            }

            if (action.equals("com.evrovan.x1.facetime.apply")) {
                // The apply arrives as a serializable extra and follows the same path as a cached
                // apply.
                FaceTimeBean faceTimeBean = (FaceTimeBean) intent.getSerializableExtra("faceTimeBean");
                activity.onFaceTimeApply(faceTimeBean);
            }
        }
    }
}
