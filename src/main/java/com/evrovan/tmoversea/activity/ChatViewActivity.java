/*
 * Runs one chat conversation: it loads a session's history from CacheDatabase on each full resume
 * and shows it through ChatMessageAdapter. Text, emotion, voice and image messages are sent by
 * packing a JSON header, plus voice bytes where present, into packet type 122 and posting it to
 * TCPService.tcpSendHandler. Voice comes from a press-and-hold gesture in onTouchEvent that drives
 * SoundRecorder through startRecording and stopRecording and a one-second Timer. Images are
 * uploaded on a worker thread and then delivered. The session type and the looked-up roleMember
 * decide which controls are enabled, the input length limit and the detail screen to open, while
 * the two receiver classes write incoming acks, messages and connection states straight into the
 * package-visible fields.
 */
package com.evrovan.tmoversea.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.evrovan.tmoversea.adapter.ChatItemListener;
import com.evrovan.tmoversea.adapter.ChatMessageAdapter;
import com.evrovan.tmoversea.adapter.ExpressionPagerAdapter;
import com.evrovan.tmoversea.bean.ChatContactBean;
import com.evrovan.tmoversea.bean.ChatMsgBean;
import com.evrovan.tmoversea.bean.EmotionBean;
import com.evrovan.tmoversea.bean.EmotionPackageBean;
import com.evrovan.tmoversea.bean.SessionBean;
import com.evrovan.tmoversea.bean.UserInfo.Member;
import com.evrovan.tmoversea.chat.EmotionManager;
import com.evrovan.tmoversea.chat.NoSupportManager;
import com.evrovan.tmoversea.cropimage.CropHelper;
import com.evrovan.tmoversea.dataManager.ChatDataManager;
import com.evrovan.tmoversea.database.ApplyBindDao;
import com.evrovan.tmoversea.database.CacheDatabase;
import com.evrovan.tmoversea.database.ChatSessionDao;
import com.evrovan.tmoversea.music.MusicPlayer;
import com.evrovan.tmoversea.music.MusicService;
import com.evrovan.tmoversea.paths.ApiUrls;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.paths.ChatType;
import com.evrovan.tmoversea.paths.DeviceModel;
import com.evrovan.tmoversea.tcp.TCPService;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.DateUtils;
import com.evrovan.tmoversea.utils.DensityUtils;
import com.evrovan.tmoversea.utils.FileUploader;
import com.evrovan.tmoversea.utils.FileUtils;
import com.evrovan.tmoversea.utils.ImageUtils;
import com.evrovan.tmoversea.utils.KeyboardResizer;
import com.evrovan.tmoversea.utils.Logger2;
import com.evrovan.tmoversea.utils.MemberDeviceUtils;
import com.evrovan.tmoversea.utils.NetworkUtils;
import com.evrovan.tmoversea.utils.PopupManager;
import com.evrovan.tmoversea.utils.SoundRecorder;
import com.evrovan.tmoversea.utils.StatsReporter;
import com.evrovan.tmoversea.utils.StatusBarUtils;
import com.evrovan.tmoversea.utils.ToastHelper;
import com.evrovan.tmoversea.views.CustomViewPager;
import com.evrovan.tmoversea.widget.waterfall.PullLoadListView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatViewActivity extends BaseActivity implements SensorEventListener, View.OnClickListener {
    static final String TAG = ChatViewActivity.class.getSimpleName();
    /**
     * Static, so the name survives while the camera activity runs; onActivityResult joins it to
     * the photo directory for request 4098.
     */
    static String cameraFileName;
    /** Controls whether push notification tips should be shown */
    private static boolean showPushTips = true;
    /**
     * Backing list of the adapter. onResume and result 4099 clear and refill it in place, so the
     * adapter and MyReceiver keep working on the same object.
     */
    List<ChatMsgBean> messages = new ArrayList<>();
    View rootView;
    ToggleButton voiceToggle;
    ToggleButton emojiToggle;
    TextView voiceButton;
    TextView voiceTipLabel;
    EditText inputEditText;
    PullLoadListView messageList;
    LinearLayout emotionPanel;
    /**
     * Set when a release yields less than one whole second or no signal.
     */
    boolean recordTooShort = false;
    TextView emptyView;
    ImageView voiceVolumeIcon;
    View recordingOverlay;
    LinearLayout recordingLayout;
    LinearLayout recordShortLayout;
    /**
     * Comes from the "Session" extra or is built in initData. Its type is an Integer, compared
     * both with intValue() and with == against int literals, which unboxes.
     */
    SessionBean session;
    LinearLayout recordCancelLayout;
    LinearLayout recordHintLayout;
    LinearLayout recordingHintLayout;
    /**
     * On release, onTouchEvent overwrites this with the recorder's own start time, so the file
     * name and the duration agree with the file SoundRecorder wrote.
     */
    long recordStartTime;
    long recordEndTime;
    /**
     * Per-chat input mode read from prefs. A value of 1 makes setupInputViews restore keyboard
     * mode and the draft, and exitChat saves the value back.
     */
    int chatFlag;
    Handler mainHandler = null;
    String chatTitle;
    ChatMessageAdapter messageAdapter;
    private LinearLayout recordingTipLayout;
    RelativeLayout noSupportLayout;
    private TextView noSupportText;
    private LinearLayout popupContainer;
    private ImageView proximityIcon;
    private RelativeLayout pushTipsLayout;
    private TextView pushTipsText;
    private ImageView pushTipsCloseIcon;
    PopupManager popupManager;
    ApplyBindDao messageStore;
    private RelativeLayout groupTitleLayout;
    private RelativeLayout singleTitleLayout;
    private RelativeLayout selectModeLayout;
    private TextView groupTitleText;
    private ImageView earpieceIcon;
    private ImageView titleDetailView;
    private ImageView backgroundView;
    private ImageView plusButton;
    private LinearLayout blockedBar;
    private TextView sendButton;
    private CustomViewPager emotionPager;
    MusicPlayer musicPlayer;
    /**
     * The timer and its task are created lazily by startTimer and both are discarded by stopTimer,
     * because a cancelled java.util.Timer cannot be reused.
     */
    private Timer timer;
    private TimerTask timerTask;
    Vibrator vibrator;
    private Member roleMember;
    String pendingPath;
    int pendingIndex;
    boolean pendingFlag;
    String voiceFileName;
    String cameraImagePath;
    SoundRecorder audioRecorder;
    /**
     * Main-thread handler for every delayed UI step: recording start and reset, tip hiding and
     * session refresh.
     */
    Handler handler = new Handler();
    /**
     * Gesture state of the voice press. A value of 1 lets ACTION_DOWN start recording, 2 marks
     * recording in progress, and -1 is set on release so neither branch runs until
     * ResetVoiceButtonTask runs. The delete check on a stray release also treats 3 as a state
     * whose file is kept.
     */
    int touchState = 1;
    /**
     * Reset to 0 by stopTimer and by sendVoiceMessage.
     */
    int recordElapsed = 0;
    private ChatItemListener itemClickListener;
    private LinearLayout recordOuterLayout;
    private ChatViewActivity$MyReceiver myReceiver;
    private ChatViewActivity$SystemReceiver systemReceiver;
    private AudioManager audioManager;
    private SensorManager sensorManager;
    private Sensor proximitySensor;
    private TextView recordStatusText;
    private TextView actionText;
    private ExpressionPagerAdapter emotionAdapter;
    private List<List<EmotionBean>> emotionPages;
    List<View> emotionPageViews;
    private LinearLayout emotionDotLayout;
    private ImageLoader imageLoader;
    /**
     * Bound in onCreate and unbound in onDestroy only when musicPlayer is non-null.
     */
    private ServiceConnection musicConnection = new MusicServiceConnection(this);
    private EmotionPackageBean emotionPackage;
    Runnable keyboardRunnable = new HideKeyboardTask(this);
    /** Whether the member-only tip dialog may be shown on the next touch */
    private boolean canShowMemberTip = true;
    Runnable scrollRunnable = new ScrollListTask(this);
    boolean recordingActive = false;
    /**
     * Makes startRecording and stopRecording idempotent: a second start, or a stop with nothing
     * started, does nothing.
     */
    private boolean recordStarted = false;
    /**
     * Written by SystemReceiver from the headset-plug broadcast.
     */
    boolean headsetPlugged = false;
    private boolean selectMode = false;
    /**
     * Set only by switchToEarpiece and switchToSpeaker; onSensorChanged uses it so each near or
     * far change switches the route once.
     */
    private boolean earpieceMode = false;
    /**
     * 1 unless the session carries another value; 0 means this user is blocked, which disables
     * input and adds a notice on resume.
     */
    private int authorizedState = 1;
    /**
     * Vibrator pattern: wait 100 ms, then vibrate 400 ms; MyReceiver passes repeat -1, so the
     * pattern plays once.
     */
    long[] vibratePattern = new long[]{100L, 400L};
    /**
     * Set by result 4100 so the next onResume skips the full reload; onResume clears it at its
     * end, so only one resume is skipped.
     */
    private boolean returningFromSettings = false;
    /**
     * Set at the end of onCreate; while true, every onResume posts ResumeScrollTask, even when the
     * reload is skipped.
     */
    boolean scrollOnResume = false;
    /**
     * Counts full onResume reloads.
     */
    private int resumeCount;
    int pendingCount = 0;
    Runnable recordTickRunnable = new RecordTickTask(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903160);
        KeyboardResizer.assistActivity(this);
        // Must run before initData and setupInputViews, which use messageList, voiceButton and the
        // other views found here.
        findViews();
        initData();
        setupInputViews();
        // 绑定音乐服务
        bindMusicService();
        // 注册广播接收者
        registerReceivers();
        // Set last, so the first onResume after creation already schedules the scroll.
        scrollOnResume = true;
    }

    private void bindMusicService() {
        Intent musicIntent = new Intent(this, MusicService.class);
        // BIND_AUTO_CREATE starts MusicService if needed; the binding is released in onDestroy.
        bindService(musicIntent, musicConnection, Context.BIND_AUTO_CREATE);
    }

    public void findViews() {
        // 根布局
        rootView = findViewById(2131624753);

        titleDetailView = (ImageView) findViewById(2131624761);
        noSupportLayout = (RelativeLayout) findViewById(2131624834);
        noSupportLayout.setOnClickListener(this);
        noSupportText = (TextView) findViewById(2131624835);
        earpieceIcon = (ImageView) findViewById(2131624161);
        proximityIcon = (ImageView) findViewById(2131624830);
        messageList = (PullLoadListView) findViewById(2131624191);
        // Pull gestures are off from the start; onResume turns pull-load off again when the
        // history is empty.
        messageList.setPullRefreshEnable(false);
        messageList.setPullLoadEnable(false);
        setScrollListener();
        emptyView = (TextView) findViewById(2131624828);
        groupTitleLayout = (RelativeLayout) findViewById(2131624810);
        groupTitleText = (TextView) findViewById(2131624811);
        singleTitleLayout = (RelativeLayout) findViewById(2131624812);
        voiceToggle = (ToggleButton) findViewById(2131624813);
        voiceButton = (TextView) findViewById(2131624820);
        inputEditText = (EditText) findViewById(2131624821);
        emojiToggle = (ToggleButton) findViewById(2131624818);
        plusButton = (ImageView) findViewById(2131624817);
        plusButton.setOnClickListener(this);

        selectModeLayout = (RelativeLayout) findViewById(2131624822);
        actionText = (TextView) findViewById(2131624823);
        actionText.setOnClickListener(this);
        blockedBar = (LinearLayout) findViewById(2131624827);

        // The listener goes on the single-chat voice button; setupInputViews and toggleSelectMode
        // may later point the voiceButton field at groupTitleText, which is what onTouchEvent
        // hit-tests.
        voiceButton.setOnTouchListener(new VoiceButtonTouchListener(this));
        recordingTipLayout = (LinearLayout) findViewById(2131624815);
        sendButton = (TextView) findViewById(2131624819);

        emotionPanel = (LinearLayout) findViewById(2131624824);
        emotionPager = (CustomViewPager) findViewById(2131624825);
        emotionDotLayout = (LinearLayout) findViewById(2131624826);
        pushTipsLayout = (RelativeLayout) findViewById(2131624831);
        pushTipsLayout.setOnClickListener(this);
        pushTipsText = (TextView) findViewById(2131624833);
        pushTipsCloseIcon = (ImageView) findViewById(2131624832);
        popupContainer = (LinearLayout) findViewById(2131624532);
        // Starts hidden; onResume hands it to the adapter as its header layout, and onTouchEvent
        // hides it again on touches outside select mode.
        popupContainer.setVisibility(View.GONE);
        voiceVolumeIcon = (ImageView) findViewById(2131624792);
        recordingOverlay = findViewById(2131624829);
        //录音
        recordOuterLayout = (LinearLayout) findViewById(2131625974);
        recordingHintLayout = (LinearLayout) findViewById(2131625973);
        recordingLayout = (LinearLayout) findViewById(2131625975);
        recordShortLayout = (LinearLayout) findViewById(2131625977);
        recordCancelLayout = (LinearLayout) findViewById(2131625979);
        recordHintLayout = (LinearLayout) findViewById(2131625981);
        voiceTipLabel = (TextView) findViewById(2131625980);
        recordStatusText = (TextView) findViewById(2131624547);

        // SoundRecorder is a shared instance, so the callback set here replaces the one of any
        // earlier chat screen.
        audioRecorder = SoundRecorder.getInstance();
        audioRecorder.setCallback(new RecorderEventListener(this));
        StatusBarUtils.setStatusBarPadding(this, backgroundView);
    }

    public void initData() {
        chatTitle = getString(2131166067);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // With no "Session" extra, the default chat id is used with type 1, and the title and
        // authorizedState keep their defaults.
        session = (SessionBean) getIntent().getSerializableExtra("Session");
        if (session == null) {
            session = new SessionBean();
            session.chat_id = prefs.getDefaultChatId();
            session.type = 1;
        } else {
            // A non-blank role_name wins over name for the title.
            chatTitle = AppUtils.isBlank(session.role_name) ? session.name : session.role_name;
            authorizedState = session.authorized;
        }
        // May be null when no member matches; onResume looks it up again, and the input locks and
        // length limits read it.
        roleMember = MemberDeviceUtils.findMember(session.chat_id);
        chatFlag = prefs.getInputMode(session.chat_id);
        Logger2.debug(TAG, "authorized=="
            + authorizedState);
        imageLoader = ImageLoader.getInstance();

        messageStore = ApplyBindDao.getInstance();
        mainHandler = new Handler();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        // Empties the shared incoming queue so MyReceiver does not append messages that arrived
        // before this screen opened; history is loaded from the database in onResume instead.
        AppGlobals.chatMessages.clear();
        messageList.setCacheColorHint(0);
        messageList.setSelector(2131558619);

        itemClickListener = new ChatItemClickHandler(this);

        popupManager = new PopupManager();
    }

    @SuppressLint("InflateParams")
    private void loadEmotions() {
        // Runs on every full resume, so the old dots and pages are removed first to avoid
        // duplicates.
        emotionDotLayout.removeAllViews();
        LayoutInflater myInflater = LayoutInflater.from(this);
        if (emotionPages == null) {
            emotionPages = new ArrayList<List<EmotionBean>>();
        } else {
            emotionPages.clear();
        }

        emotionPackage = EmotionManager.getInstance().getEmotionPackage(this);

        // With no package or no emoticons, the pager keeps what it had and the dot row stays
        // empty.
        if (emotionPackage != null && emotionPackage.emoticons != null) {
            // 每页8个表情
            double size = Math.ceil(emotionPackage.emoticons.size() / (float) 8);
            for (int i = 0; i < size; i++) {
                int start = i * 8;
                // The end index is clamped to the list size; with 19 emoticons the pages are
                // [0,8), [8,16) and [16,19).
                int end = (i + 1) * 8 > emotionPackage.emoticons.size() ? emotionPackage.emoticons.size() : (i + 1) * 8;
                // subList returns a view of emoticons, not a copy.
                List<EmotionBean> list = emotionPackage.emoticons.subList(start, end);
                emotionPages.add(list);
            }

            if (emotionPageViews == null) {
                emotionPageViews = new ArrayList<View>();
            } else {
                emotionPageViews.clear();
            }

            List<ImageView> dots = new ArrayList<ImageView>();

            for (List<EmotionBean> pageList : emotionPages) {
                View view = myInflater.inflate(2130903423, null);
                // Each page layout has exactly eight image slots and eight label slots, matching
                // the page size of 8.
                SimpleDraweeView[] imgEmotion = {
                    (SimpleDraweeView) view.findViewById(2131625698),
                    (SimpleDraweeView) view.findViewById(2131625700),
                    (SimpleDraweeView) view.findViewById(2131625702),
                    (SimpleDraweeView) view.findViewById(2131625704),
                    (SimpleDraweeView) view.findViewById(2131625706),
                    (SimpleDraweeView) view.findViewById(2131625708),
                    (SimpleDraweeView) view.findViewById(2131625710),
                    (SimpleDraweeView) view.findViewById(2131625712)
                };

                List<TextView> imgViews = new ArrayList<>();
                imgViews.add((TextView) view.findViewById(2131625699));
                imgViews.add((TextView) view.findViewById(2131625701));
                imgViews.add((TextView) view.findViewById(2131625703));
                imgViews.add((TextView) view.findViewById(2131625705));
                imgViews.add((TextView) view.findViewById(2131625707));
                imgViews.add((TextView) view.findViewById(2131625709));
                imgViews.add((TextView) view.findViewById(2131625711));
                imgViews.add((TextView) view.findViewById(2131625713));

                // Only the first pageList.size() slots are made visible and filled; a short last
                // page leaves the remaining slots untouched.
                for (int i = 0; i < pageList.size(); i++) {
                    imgEmotion[i].setVisibility(View.VISIBLE);
                    imgEmotion[i].setAspectRatio(1f);
                    // The static_url is preferred when it is not blank; otherwise the plain url is
                    // loaded.
                    if (!AppUtils.isBlank(pageList.get(i).static_url)) {
                        ImageUtils.loadImage(imgEmotion[i], pageList.get(i).static_url);
                    } else {
                        ImageUtils.loadImage(imgEmotion[i], pageList.get(i).url);
                    }

                    imgViews.get(i).setVisibility(View.VISIBLE);
                    imgViews.get(i).setText(pageList.get(i).tag);
                }
                // 添加到表情viewpager
                emotionPageViews.add(view);

                // 给表情添加事件
                for (int i = 0; i < 8; i++) {
                    // Visibility marks the slots filled above, which keeps pageList.get(i) within
                    // the page.
                    if (imgEmotion[i].getVisibility() == View.VISIBLE) {
                        EmotionBean bean = pageList.get(i);
                        SimpleDraweeView view1 = imgEmotion[i];
                        imgEmotion[i].setOnClickListener(new EmotionClickListener(this, bean));
                        imgEmotion[i].setOnLongClickListener(new EmotionLongClickListener(this, view1, i, bean));
                        imgEmotion[i].setOnTouchListener(new EmotionTouchListener(this));
                    }
                }

                // One indicator dot per page, added in page order so dot i matches page i.
                ImageView imageView = new ImageView(this);
                imageView.setImageResource(2130838797);
                imageView.setPadding(5, 0, 5, 0);
                emotionDotLayout.addView(imageView);
                // 添加到 指示器 列表
                dots.add(imageView);
            }

            // The adapter is created once. Later calls refill emotionPageViews, the same list
            // given to it, in place, so notifyDataSetChanged is enough.
            if (emotionAdapter == null) {
                emotionAdapter = new ExpressionPagerAdapter(emotionPageViews);
                emotionPager.setAdapter(emotionAdapter);
            } else {
                emotionAdapter.notifyDataSetChanged();
            }

            // 设置指示器
            for (int i = 0; i < dots.size(); i++) {
                if (i != 0) {
                    dots.get(i).setEnabled(false);
                } else {
                    dots.get(i).setEnabled(true);
                }
            }

            emotionPager.setOnPageChangeListener(new EmotionPageChangeListener(this, dots));
            emotionPager.setOnTouchListener(new EmotionPagerTouchListener(this));
        }
    }

    void showImagePopup(View view, int type, String url) {
        View layout = LayoutInflater.from(this).inflate(2130903161, null);
        ImageView image = (ImageView) layout.findViewById(2131624155);
        SimpleDraweeView imagePopup = (SimpleDraweeView) layout.findViewById(2131624837);
        ImageUtils.loadImage(imagePopup, url);
        // The type picks the arrow image and the horizontal offset: 0 or 4 give -10 dp, 3 or 7
        // give -76 dp, and any other value gives -46 dp. For example, type 7 opens the popup 76 dp
        // further left than an offset of zero would.
        if ((0 == type) || (4 == type)) {
            image.setImageResource(2130837961);
            popupManager.setContentView(layout);
            popupManager.showAsDropDown(view, -DensityUtils.dp2px(10.0F), 0);
        } else if ((3 == type) || (7 == type)) {
            image.setImageResource(2130837963);
            popupManager.setContentView(layout);
            popupManager.showAsDropDown(view, -DensityUtils.dp2px(76.0F), 0);
        } else {
            image.setImageResource(2130837962);
            popupManager.setContentView(layout);
            popupManager.showAsDropDown(view, -DensityUtils.dp2px(46.0F), 0);
        }
    }

    private void setupInputViews() {
        setLeftButton(2130837812, this);
        setChatTitle(chatTitle);
        // Group sessions, FAMILYCHAT or CUSTOMGROUPCHAT, get the group right button. In group
        // voice mode, the voiceButton field is pointed at groupTitleText, so onTouchEvent
        // hit-tests the group bar instead of the single-chat button.
        if (session.type.intValue() == ChatType.FAMILYCHAT.getCode()
            || session.type.intValue() == ChatType.CUSTOMGROUPCHAT.getCode()) {
            setRightButton(2130838777, this);
            if (MemberDeviceUtils.isGroupVoiceMode()) {
                groupTitleLayout.setVisibility(View.VISIBLE);
                singleTitleLayout.setVisibility(View.GONE);
                voiceButton = groupTitleText;
            } else {
                groupTitleLayout.setVisibility(View.GONE);
                singleTitleLayout.setVisibility(View.VISIBLE);
            }
        } else {
            groupTitleLayout.setVisibility(View.GONE);
            singleTitleLayout.setVisibility(View.VISIBLE);
            setRightButton(2130838778, this);
        }

        inputEditText.requestFocus();
        inputEditText.setFocusable(true);
        inputEditText.setOnEditorActionListener(new InputEditorActionListener(this));
        inputEditText.addTextChangedListener(new InputTextWatcher(this));
        sendButton.setOnClickListener(new SendClickListener(this));

        // 键盘输入模式时恢复草稿
        if (chatFlag == 1) {
            voiceToggle.setChecked(true);
            voiceButton.setVisibility(View.GONE);
            inputEditText.setVisibility(View.VISIBLE);
            inputEditText.requestFocus();
            if (!AppUtils.isBlank(prefs.getDraft(session.chat_id))) {
                inputEditText.setText(prefs.getDraft(session.chat_id));
            }
            emotionPanel.setVisibility(View.GONE);
        }

        voiceToggle.setOnCheckedChangeListener(new VoiceToggleListener(this));
        emojiToggle.setOnCheckedChangeListener(new EmojiToggleListener(this));
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new RootLayoutListener(this));

        // Manager chats never show the plus button. Type 1 chats show it only when
        // MemberDeviceUtils allows sending images.
        if (MemberDeviceUtils.isManager(session.chat_id)) {
            plusButton.setVisibility(View.GONE);
        } else if (session.type.intValue() == 1 && !MemberDeviceUtils.canSendImage()) {
            plusButton.setVisibility(View.GONE);
        } else {
            plusButton.setVisibility(View.VISIBLE);
        }
    }

    public void setSendMode(boolean sendMode) {
        // True shows the send button in place of the recording tip; false swaps them back.
        if (sendMode) {
            sendButton.setVisibility(View.VISIBLE);
            recordingTipLayout.setVisibility(View.GONE);
        } else {
            sendButton.setVisibility(View.GONE);
            recordingTipLayout.setVisibility(View.VISIBLE);
        }
    }

    public void sendText(String sendText) {
        // Builds the outgoing text bean. The id is the user id, "_" and the current millisecond,
        // so user 42 at millisecond 5000 gets "42_5000"; MyReceiver later matches the ack by this
        // id. Chattype 11 and sendflag 0 mark an unacknowledged text.
        ChatMsgBean chatMsgBean = new ChatMsgBean();
        long currentTime = System.currentTimeMillis();
        chatMsgBean.setIcon(AppGlobals.currentUserInfo.userIcon);
        chatMsgBean.setId(getPrefString("userid", "") + "_" + currentTime);
        chatMsgBean.setDate(DateUtils.formatChatTime(recordStartTime));
        chatMsgBean.setUserid(getPrefString("userid", ""));
        chatMsgBean.setLoginuserid(getPrefString("userid", ""));
        chatMsgBean.setChattype(11);
        chatMsgBean.setInsertstamp(currentTime);
        chatMsgBean.setServicestamp(currentTime);
        chatMsgBean.setChatsendflag(0);
        chatMsgBean.setName(AppGlobals.currentUserInfo.userName);
        chatMsgBean.setMsgType(false);
        chatMsgBean.setFamilyid(getPrefString("familyid", ""));
        chatMsgBean.setContent(sendText);
        chatMsgBean.setChatStyle(session.type);
        chatMsgBean.setToId(session.chat_id);
        // The bean is stored and shown before sending, so it stays in the list with sendflag 0 if
        // the send below fails.
        appendMessage(chatMsgBean);
        sendTextMessage(chatMsgBean);

        // close input method
        hideKeyboard();
        // clear input message
        inputEditText.setText("");
        // The stored draft is cleared together with the field, so exitChat or a later open does
        // not bring the sent text back.
        prefs.saveDraft(session.chat_id, "");
    }

    /**
     * Returns true at the first character that isValidXmlChar rejects, so an empty string gives
     * false. A null name throws NullPointerException from length().
     */
    public static boolean hasInvalidChar(String name) {
        boolean flag = false;
        for (int i = 0, length = name.length(); i < length; i++) {
            char charTmp = name.charAt(i);
            if (!isValidXmlChar(charTmp)) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    private static boolean isValidXmlChar(char codePoint) {
        Logger2.debug(TAG, "codePoint===" + codePoint);
        // Accepts tab, line feed, carriage return, 0 and the listed ranges. For example, 'A'
        // (0x41) passes, while 0x01 and 0xFFFE are rejected and make hasInvalidChar return true.
        // Every character checked is logged.
        return codePoint == 0 ||
            codePoint == 0x9 ||
            codePoint == 0xA ||
            codePoint == 0xD ||
            codePoint >= 0x20 && codePoint <= 0xD7FF ||
            codePoint >= 0xE000 && codePoint <= 0xFFFD ||
            codePoint >= 0x10000 && codePoint <= 0x10FFFF;
    }

    private void updatePermissionState() {
        // Blocked (0) disables both toggles and shows the disabled blocked bar; any other value
        // re-enables the toggles and hides the bar. onResume runs the locks after this call, so
        // they can disable controls again.
        if (authorizedState == 0) {
            // permission denied
            blockedBar.setVisibility(View.VISIBLE);
            blockedBar.setEnabled(false);
            voiceToggle.setEnabled(false);
            emojiToggle.setEnabled(false);
        } else {
            voiceToggle.setEnabled(true);
            blockedBar.setVisibility(View.GONE);
            emojiToggle.setEnabled(true);
        }
    }

    void showNoSupportTip(ChatMsgBean msgBean) {
        // The key joins the Integer type and the chat id as a string: type 2 and chat "88" give
        // "288". The tip shows only when the current time is past the next time NoSupportManager
        // holds for that key, and add() records this showing.
        long noSupportTime = NoSupportManager.getInstance().getNextTime(session.type + session.chat_id);
        Logger2.debug("showNoSupportLayout", System.currentTimeMillis() + " / " + noSupportTime);
        if (System.currentTimeMillis() > noSupportTime) {
            pushTipsLayout.setVisibility(View.GONE);
            noSupportLayout.setVisibility(View.VISIBLE);
            noSupportText.setText(msgBean.getContent());
            NoSupportManager.getInstance().add(session.type + session.chat_id);
            // Hidden again by NoSupportHideTask after 5 seconds.
            handler.postDelayed(new NoSupportHideTask(this), 5000L);
        }
    }

    /**
     * Uses the same tip area as showNoSupportTip but is never throttled; TipHideTask hides it
     * after 5 seconds.
     */
    public void showTip(String tip) {
        pushTipsLayout.setVisibility(View.GONE);
        noSupportLayout.setVisibility(View.VISIBLE);
        noSupportText.setText(tip);
        handler.postDelayed(new TipHideTask(this), 5000L);
    }

    final void hideKeyboard() {
        // Hiding needs the window token of the focused view, so with nothing focused the keyboard
        // is left as it is.
        if (ChatViewActivity.this.getCurrentFocus() != null) {
            InputMethodManager imm2 =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm2.hideSoftInputFromWindow(ChatViewActivity.this.getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    final void toggleKeyboard() {
        InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The toggle is attempted only while the input method manager reports itself active.
        if (imm2.isActive()) {
            imm2.toggleSoftInput(1, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void registerReceivers() {
        // The seven actions must match the strings MyReceiver compares. LocalBroadcastManager
        // delivers only broadcasts sent inside this app process.
        myReceiver = new ChatViewActivity$MyReceiver(this);
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction("com.evrovan.x1.tcp.action.ACK");
        localIntentFilter.addAction("com.evrovan.x1.tcp.action.connected");
        localIntentFilter.addAction("com.evrovan.x1.tcp.action.connecting");
        localIntentFilter.addAction("com.evrovan.x1.tcp.action.disconnect");
        localIntentFilter.addAction("com.evrovan.x1.tcp.action.chatnums");
        localIntentFilter.addAction("com.evrovan.x1.tcp.action.notice.contentNotSupport");
        localIntentFilter.addAction("com.evrovan.x1.tcp.action.sessionrefresh");
        LocalBroadcastManager.getInstance(this).registerReceiver(myReceiver, localIntentFilter);

        // Register a receiver for system broadcasts
        systemReceiver = new ChatViewActivity$SystemReceiver(this);
        IntentFilter systemIntentFilter = new IntentFilter();
        systemIntentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE"); // when network changes
        systemIntentFilter.addAction("android.intent.action.HEADSET_PLUG"); // when headset state changes
        // System broadcasts need the global registration; both receivers are unregistered in
        // onDestroy.
        registerReceiver(systemReceiver, systemIntentFilter);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The full reload is skipped in select mode, which keeps the checked messages, and on the
        // resume right after result 4100.
        if (!selectMode && !returningFromSettings) {
            // Registered here and unregistered on every pause, so a resume that skips this block
            // leaves the proximity sensor off.
            sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
            StatsReporter.reportIn("talking");
            // A non-positive available storage size only warns here; onTouchEvent refuses to
            // record in that case.
            if (AppUtils.getAvailableStorageSize() <= 0L) {
                Toast.makeText(this, getString(2131165958), Toast.LENGTH_LONG).show();
            }
            prefs.setChatNewNum(0);
            checkPushTips();
            // 加载聊天记录
            // 先清除，再更新，不然有缓存
            if (messages != null) {
                messages.clear();
            } else {
                messages = new ArrayList<>();
            }
            List<ChatMsgBean> list =
                CacheDatabase.getInstance().getMessages(session.chat_id, session.type.intValue(), prefs.getUserId());

            if (list != null) {
                messages.addAll(list);
            }

            // The permission state is applied first; the locks that follow may disable the same
            // controls again, so moving them before this call would let it re-enable the toggles.
            updatePermissionState();
            roleMember = MemberDeviceUtils.findMember(session.chat_id);

            // Type 2 with a role_type 1 member that is not bound. A local notice is added on each
            // full resume and input is locked. The notice is not saved to the database.
            if (session.type.intValue() == 2 && roleMember != null && roleMember.role_type == 1 && !roleMember.binded.equals("1")) {
                ChatMsgBean chatMsgBean = new ChatMsgBean();
                chatMsgBean.setNotice_type("contentNotSupport");
                chatMsgBean.setContent(getString(2131166680));
                chatMsgBean.setChattype(3);
                chatMsgBean.setServicestamp(System.currentTimeMillis());
                messages.add(chatMsgBean);
                voiceToggle.setEnabled(false);
                emojiToggle.setEnabled(false);
                voiceButton.setEnabled(false);
                groupTitleText.setEnabled(false);
                inputEditText.setEnabled(false);
                plusButton.setEnabled(false);
                blockedBar.setVisibility(View.VISIBLE);
                blockedBar.setEnabled(false);
            }
            // A type 1 chat with no devices is locked without adding any notice.
            if (session.type.intValue() == 1 && MemberDeviceUtils.getDeviceCount() == 0) {
                voiceToggle.setEnabled(false);
                emojiToggle.setEnabled(false);
                voiceButton.setEnabled(false);
                groupTitleText.setEnabled(false);
                inputEditText.setEnabled(false);
                plusButton.setEnabled(false);
                blockedBar.setVisibility(View.VISIBLE);
                blockedBar.setEnabled(false);
            }
            // A type 2 chat with no matching member gets a local notice and is locked the same
            // way.
            if (roleMember == null && session.type.intValue() == 2) {
                ChatMsgBean chatMsgBean = new ChatMsgBean();
                chatMsgBean.setNotice_type("contentNotSupport");
                chatMsgBean.setContent(getString(2131166654));
                chatMsgBean.setChattype(3);
                chatMsgBean.setServicestamp(System.currentTimeMillis());
                messages.add(chatMsgBean);

                voiceToggle.setEnabled(false);
                emojiToggle.setEnabled(false);
                voiceButton.setEnabled(false);
                groupTitleText.setEnabled(false);
                inputEditText.setEnabled(false);
                plusButton.setEnabled(false);
                blockedBar.setVisibility(View.VISIBLE);
                blockedBar.setEnabled(false);
            }
            // The blocked notice shows role_name when it is not blank, otherwise name; the blocked
            // bar was already shown by updatePermissionState.
            if (authorizedState == 0) {
                // 已被屏蔽
                ChatMsgBean chatMsgBean = new ChatMsgBean();
                chatMsgBean.setNotice_type("noPermissionForChat");
                String nickName = (!AppUtils.isBlank(session.role_name)) ? session.role_name : session.name;
                chatMsgBean.setContent(nickName + getString(2131166069));
                chatMsgBean.setChattype(3);
                chatMsgBean.setServicestamp(System.currentTimeMillis());
                messages.add(chatMsgBean);

                voiceToggle.setEnabled(false);
                emojiToggle.setEnabled(false);
                voiceButton.setEnabled(false);
                groupTitleText.setEnabled(false);
                inputEditText.setEnabled(false);
                plusButton.setEnabled(false);
            }
            // Runs after roleMember is refreshed, since the limit depends on its role and product
            // version.
            updateInputFilter();
            // The empty text is chosen in this order: service account, then the default chat, then
            // any other chat.
            if (messages == null || messages.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                if (MemberDeviceUtils.isServiceAccount(session.chat_id)) {
                    emptyView.setText(2131165351);
                } else if (prefs.getDefaultChatId().equals(session.chat_id)) {
                    emptyView.setText(2131165352);
                } else {
                    emptyView.setText(2131165353);
                }
                messageList.setPullLoadEnable(false);
                if (session.type.intValue() != ChatType.FAMILYCHAT.getCode() && session.type.intValue() != ChatType.CUSTOMGROUPCHAT.getCode()) {
                    setRightButton(2130838778, this);
                } else {
                    setRightButton(2130838777, this);
                }
            } else {
                emptyView.setVisibility(View.GONE);
                if (session.type.intValue() != ChatType.FAMILYCHAT.getCode() && session.type.intValue() != ChatType.CUSTOMGROUPCHAT.getCode()) {
                    setRightButton(2130838778, this);
                } else {
                    setRightButton(2130838777, this);
                }
            }
            // The adapter is built once, over the messages list; later full resumes stop any
            // playing voice instead, because the list contents were replaced under it.
            if (messageAdapter == null) {
                messageAdapter = new ChatMessageAdapter(this, this,
                    messages, actionText, messageList, itemClickListener);
                messageList.setAdapter(messageAdapter);
                messageAdapter.setHeaderLayout(popupContainer);
            } else {
                messageAdapter.stopVoice();
            }
            messageAdapter.notifyDataSetChanged();
            // 刷新表情
            loadEmotions();
            // Counts full reloads only; skipped resumes leave it unchanged.
            resumeCount++;
            messageAdapter.setGroupId(session.chat_id);
        }
        if (scrollOnResume) {
            // Posted to the list so the scroll runs after the list has laid out the reloaded rows.
            messageList.post(new ResumeScrollTask(this));
        }
        returningFromSettings = false;
    }

    @Override
    public void onPause() {
        // Unread counts are cleared on every pause, so messages already shown here do not count as
        // unread in the session list.
        ChatSessionDao.getInstance().clearUnread(session.chat_id, session.type.intValue(), prefs.getUserId());

        sensorManager.unregisterListener(this);
        super.onPause();
        StatsReporter.reportOut("talking");
        // Ends a press that is still recording when the screen loses focus; stopRecording does
        // nothing when no recording was started.
        stopRecording();
        messageAdapter.stopVoice();
        recordingOverlay.setVisibility(View.GONE);
    }

    private void startTimer() {
        // The timer is created lazily; a cancelled timer was set to null by stopTimer, so it is
        // created again here.
        if (timer == null) {
            timer = new Timer();
        }

        if (timerTask == null) {
            timerTask = new RecordTimerTask(this);
        }

        // A TimerTask cannot be scheduled twice, so the old one is cancelled and a new task is
        // scheduled with a 1-second delay and a 1-second period.
        if (timer != null && timerTask != null) {
            timerTask.cancel();
            timerTask = new RecordTimerTask(this);
            timer.schedule(timerTask, 1000L, 1000L);
        }
    }

    private void stopTimer() {
        if (timer != null) {
            // A cancelled Timer can take no more tasks, so both references are dropped and
            // recordElapsed restarts at 0 for the next recording.
            timer.cancel();
            timer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        recordElapsed = 0;
    }

    final void resetRecord() {
    }

    private void setScrollListener() {
        // Universal Image Loader's listener pauses image loading while the list scrolls and while
        // it flings.
        messageList.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(),
            true, true));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131624757:
                // In select mode, with permission and no blocked bar, this either confirms sharing
                // when any message is checked or leaves select mode. In every other case exitChat
                // runs, which saves the draft and input mode before finishing.
                if (selectMode && (authorizedState == 1) && (blockedBar.getVisibility() == View.GONE)) {
                    if (messageAdapter.getCheckedMessages().size() > 0) {
                        showShareConfirmDialog();
                    } else {
                        toggleSelectMode();
                    }
                } else {
                    exitChat();
                }
                break;
            case 2131624761:
                // Outside select mode this opens the detail screen for the session type with
                // request 4099, so a rename or reload comes back through onActivityResult. In
                // select mode the same view acts as the share button.
                if (!selectMode) {
                    Intent openIntent = new Intent();
                    if (session.type.intValue() == ChatType.FAMILYCHAT.getCode()) {
                        openIntent.setClass(this, ChatGroupDetailActivity.class);
                    } else if (session.type.intValue() == ChatType.SINGLECHAT.getCode()) {
                        openIntent.setClass(this, ChatSingleDetailActivity.class);
                    } else if (session.type.intValue() == ChatType.CUSTOMGROUPCHAT.getCode()) {
                        openIntent.setClass(this, ChatGroupCustomActivity.class);
                    }
                    Bundle b = new Bundle();
                    b.putSerializable("Session", session);
                    openIntent.putExtras(b);
                    startActivityForResult(openIntent, 4099);
                    StatsReporter.reportClick("talking", "sessionprofile");
                } else {
                    StatsReporter.reportClick("talking", "talkeditshare");
                    messageAdapter.stopVoice();
                    if (selectMode && messageAdapter.getCheckedMessages().size() > 0) {
                        showShareConfirmDialog();
                    } else {
                        toggleSelectMode();
                    }
                }
                break;
            case 2131624766:
                noSupportLayout.setVisibility(View.GONE);
                break;
            case 2131624817:
                // 只有成员和家人群才可以发图片
                if (session.type.intValue() == ChatType.FAMILYCHAT.getCode() && AppGlobals.currentUserInfo.isBind == 1 || session.type.intValue() == ChatType.SINGLECHAT.getCode() || session.type.intValue() == ChatType.CUSTOMGROUPCHAT.getCode()) {
                    showChoiceDialog();
                } else {
                    showPromptDialog(this, 2131165632);
                }
                break;
            case 2131624823:
                // Opens the preview only with at least one checked message; the list is passed as
                // one Serializable extra.
                if (selectMode && messageAdapter.getCheckedMessages().size() > 0) {
                    Intent intent = new Intent();
                    intent.setClass(this, ShareVoicePreviewActivity.class);
                    intent.putExtra("choicelist",
                        (Serializable) messageAdapter.getCheckedMessages());
                    startActivity(intent);
                }
                break;
            case 2131624831:
                // 记录进入推送界面
                StatsReporter.reportClick("talking", "talkpushtips");
                // 启动推送设置界面
                Intent setIntent = new Intent();
                setIntent.setClass(this, SetPushActivity.class);
                // Request 1: a non-cancelled result hides the tip and clears showPushTips.
                startActivityForResult(setIntent, 1);
                break;
            case 2131624832:
                pushTipsLayout.setVisibility(View.GONE);
                // The flag is static, so the tip stays hidden in every later chat screen until the
                // process ends.
                showPushTips = false;
                break;
            case 2131624834:
                noSupportLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    public void showChoiceDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setCanceledOnTouchOutside(true);
        // The window is configured after show(), as the note in showShareConfirmDialog requires;
        // touching outside closes the dialog.
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT);
        window.setContentView(2130903449);
        window.setGravity(Gravity.CENTER);
        TextView title = (TextView) window.findViewById(2131624093);
        title.setText(getString(2131165979));
        RelativeLayout confirm = (RelativeLayout) window.findViewById(2131625915);
        RelativeLayout cancel = (RelativeLayout) window.findViewById(2131625916);
        confirm.setOnClickListener(new ChoiceConfirmListener(this, alertDialog));
        cancel.setOnClickListener(new ChoiceCancelListener(this, alertDialog));
    }

    @SuppressLint("InflateParams")
    private void showShareConfirmDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        // 注意：一定要在show方法调用后再写设置窗口大小的代码，否则不起效果
        Window w = alertDialog.getWindow();
        // The dialog ignores back and outside touches, so only the preview and cancel buttons
        // close it.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);

        LayoutInflater inflater = LayoutInflater.from(ChatViewActivity.this);
        View contentView = inflater.inflate(2130903284, null);
        TextView messageTxt = (TextView) contentView.findViewById(2131624730);
        messageTxt.setText(getString(2131165444));
        w.setContentView(contentView);
        TextView titleTxt = (TextView) w.findViewById(2131624908);
        titleTxt.setText(2131166188);
        titleTxt.setOnClickListener(new SharePreviewListener(this, alertDialog));
        TextView dismissTxt = (TextView) w.findViewById(2131624226);
        dismissTxt.setOnClickListener(new ShareCancelListener(this, alertDialog));
    }

    public void toggleSelectMode() {
        // Entering select mode hides both title bars, points voiceButton at groupTitleText and
        // swaps the title bar to the select-mode text and colours.
        selectMode = !selectMode;
        if (selectMode) {
            groupTitleLayout.setVisibility(View.GONE);
            singleTitleLayout.setVisibility(View.GONE);
            selectModeLayout.setVisibility(View.VISIBLE);
            groupTitleText.setOnClickListener(this);
            voiceButton = groupTitleText;
            getTitleLeftView().setVisibility(View.INVISIBLE);
            setTitleBar(getString(2131166588), 2130838215,
                2130838661, "#73ae00", selectMode,
                getString(2131166055));
        } else {
            selectModeLayout.setVisibility(View.GONE);
            // On leaving, the group bar comes back only for type 1 sessions in group voice mode.
            if (session.type.intValue() == 1 && MemberDeviceUtils.isGroupVoiceMode()) {
                groupTitleLayout.setVisibility(View.VISIBLE);
                singleTitleLayout.setVisibility(View.GONE);
            } else {
                groupTitleLayout.setVisibility(View.GONE);
                singleTitleLayout.setVisibility(View.VISIBLE);
            }
            // The old voiceButton is made unclickable before the field is pointed at a view again.
            voiceButton.setClickable(false);
            voiceButton = (TextView) findViewById(2131624820);
            // Where the group title bar shows again, it is the voice button, as in setupInputViews.
            if (groupTitleLayout.getVisibility() == View.VISIBLE) {
                voiceButton = groupTitleText;
            }
            getTitleLeftView().setVisibility(View.VISIBLE);
            int rightResId = -1;
            if (session.type.intValue() == ChatType.FAMILYCHAT.getCode() || session.type.intValue() == ChatType.CUSTOMGROUPCHAT.getCode()) {
                rightResId = 2130838777;
            } else {
                rightResId = 2130838778;
            }
            setTitleBar(chatTitle, rightResId, 2130837974, "#333333",
                selectMode, getString(2131166265));
        }
    }

    private void setTitleBar(String titleStr, int rightImage, int bgResId, String colorStr,
                             boolean selectMode, String actionTextStr) {
        setRightButton(rightImage, this);

        setChatTitle(titleStr);
        actionText.setTextColor(Color.parseColor(colorStr));
        actionText.setText(actionTextStr);
        actionText.setBackgroundResource(bgResId);
        // Pushes select mode into the adapter, so this needs messageAdapter to exist; onResume
        // creates it.
        messageAdapter.setSelectMode(selectMode);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Acts only on ACTION_UP and then always calls super, so child views still receive every
        // event.
        if (event.getAction() == MotionEvent.ACTION_UP) {

            // A release outside the edit text hides the keyboard; a release inside it closes the
            // emotion panel.
            if (isTouchOutside(inputEditText, event, true)) {
                hideKeyboard();
            } else {
                emotionPanel.setVisibility(View.GONE);
                emojiToggle.setChecked(false);
            }
            if (!isTouchOutside(messageList, event, false)) {
                emotionPanel.setVisibility(View.GONE);
                // The tag is set before setChecked(false), so it is already in place when the
                // checked-change listener runs.
                emojiToggle.setTag("1");
                emojiToggle.setChecked(false);
            }

        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Returns true only when the touch lies strictly outside the view's window bounds. For a view
     * at (0, 1000) of size 1080x120, a touch at y = 1050 gives false and y = 900 gives true; a
     * touch exactly on an edge counts as outside. A null view, or a non-EditText when isEditText
     * is set, gives false.
     */
    private boolean isTouchOutside(View view, MotionEvent event, boolean isEditText) {
        boolean flag = false;
        if (view != null && (!isEditText || view instanceof EditText)) {
            int[] l = {0, 0};
            view.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + view.getHeight(), right = left
                + view.getWidth();
            if (!((event.getX() > left && event.getX() < right)
                && (event.getY() > top && event.getY() < bottom))) {
                flag = true;
            }
        }
        return flag;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        // Activity.onTouchEvent receives only events that no view consumed. In select mode all
        // recording logic is skipped.
        if (!selectMode) {
            popupContainer.setVisibility(View.GONE);
            //录音
            if (!CropHelper.isSdCardMounted()) {
                ToastHelper.showLongToast(getString(2131165956));
                return handled;
            }

            if (AppUtils.getAvailableStorageSize() <= 0L) {
                ToastHelper.showToast(getString(2131165958));
                return handled;
            }

            // The voice button and overlay positions are read on each event, because voiceButton
            // may point at another view after setupInputViews or toggleSelectMode.
            int[] voiceLocation = new int[2];
            voiceButton.getLocationInWindow(voiceLocation);
            int voiceY = voiceLocation[1];
            int voiceX = voiceLocation[0];

            int[] locationOverlay = new int[2];
            recordOuterLayout.getLocationInWindow(locationOverlay);
            int overlayY = locationOverlay[1];

            // Recording is allowed for a family chat with a bound user, a single chat with
            // permission and a known member, or any custom group. Other sessions fall to the tip
            // branch below.
            if (((session.type.intValue() == ChatType.FAMILYCHAT.getCode()
                && AppGlobals.currentUserInfo.isBind == 1)
                || (session.type.intValue() == ChatType.SINGLECHAT.getCode()
                && authorizedState == 1
                && MemberDeviceUtils.findMember(session.chat_id) != null) || session.type.intValue() == ChatType.CUSTOMGROUPCHAT.getCode())) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Logger2.debug("#1", "ACTION_DOWN");
                    // Only state 1 starts recording, and only when the press lands inside the
                    // voice button's bounds; the sound directory is created first when storage is
                    // mounted.
                    if (touchState == 1) {
                        Logger2.debug("ACTION_DOWN", "ACTION_DOWN , flag=1");
                        // 停止当前正在播放的音频
                        messageAdapter.stopVoice();
                        if (CropHelper.isSdCardMounted()) {
                            File destDir = new File(AppGlobals.soundDir);
                            if (!destDir.exists()) {
                                destDir.mkdir();
                            }
                        }

                        if (event.getY() > voiceY
                            && event.getY() <= voiceY + voiceButton.getHeight()
                            && event.getX() > voiceX
                            && event.getX() <= voiceX + voiceButton.getWidth()) {
                            voiceButton.setBackgroundResource(2130837976);
                            recordingOverlay.setVisibility(View.VISIBLE);
                            recordingLayout.setVisibility(View.VISIBLE);
                            recordingHintLayout.setVisibility(View.GONE);
                            recordShortLayout.setVisibility(View.GONE);
                            recordCancelLayout.setVisibility(View.GONE);
                            // The UI switches to the recording panel at once, while
                            // StartRecordTask runs 100 ms later.
                            handler.postDelayed(new StartRecordTask(this), 100L);
                            // State 2 is what lets the matching ACTION_UP finish and send the
                            // recording.
                            touchState = 2;
                            recordStartTime = System.currentTimeMillis();
                            // startRecording sets audioRecorder.recordStartTime, and the file name below
                            // is built from it.
                            startRecording();

                            Logger2.debug(TAG, "开启录音，flag=2");
                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    Logger2.debug("ACTION_UP", "ACTION_UP");
                    if (touchState == 2) {
                        Logger2.debug("ACTION_UP", "ACTION_UP , flag = 2");
                        // Stopping comes first so the file is complete before it is deleted or
                        // sent.
                        boolean saveVoice = stopRecording();
                        // 手指抬起时位于录音面板上方附近则取消发送
                        if (event.getY() <= overlayY + recordOuterLayout.getHeight() + 30) {
                            recordingOverlay.setVisibility(View.GONE);
                            recordStartTime = audioRecorder.recordStartTime;
                            voiceFileName =
                                getPrefString("userid", "") + "_" + recordStartTime
                                    + AppGlobals.amrIniSuffix;
                            File file = new File(AppGlobals.soundDir
                                + voiceFileName);
                            if (file.exists()) {
                                file.delete();
                            }
                        } else {
                            Logger2.debug("ACTION_UP",
                                "flag = 2，在按钮上手指弹起");
                            recordStartTime = audioRecorder.recordStartTime;
                            voiceFileName = getPrefString("userid", "")
                                + "_"
                                + audioRecorder.recordStartTime
                                + AppGlobals.amrIniSuffix;

                            recordingHintLayout.setVisibility(View.GONE);

                            recordEndTime = System.currentTimeMillis();
                            // Whole seconds, truncated: 1.9 s gives 1 and is sent, while 0.9 s
                            // gives 0 and is treated as too short. The recorder must also report a
                            // signal.
                            int recordTime = (int) ((recordEndTime
                                - recordStartTime) / 1000L);
                            if (audioRecorder.hasSignal && (recordTime >= 1)) {

                                recordingOverlay.setVisibility(View.GONE);
                                if (saveVoice) {// 弹起后录音完成

                                    Logger2.debug("###",
                                        "手指正常弹起后录制完成stop,更新界面并send");
                                    ChatMsgBean chatMsgBean = new ChatMsgBean();
                                    long currentTime = System.currentTimeMillis();
                                    chatMsgBean.setIcon(AppGlobals.currentUserInfo.userIcon);
                                    chatMsgBean.setId(getPrefString("userid", "") + "_" + currentTime);
                                    chatMsgBean.setDate(DateUtils
                                        .formatChatTime(recordStartTime));
                                    chatMsgBean.setUserid(getPrefString("userid", ""));
                                    chatMsgBean.setLoginuserid(getPrefString("userid", ""));
                                    chatMsgBean.setChattype(1);
                                    chatMsgBean.setInsertstamp(currentTime);
                                    chatMsgBean.setServicestamp(recordStartTime);
                                    chatMsgBean.setChatsendflag(0);
                                    chatMsgBean.setName(AppGlobals.currentUserInfo.userName);
                                    chatMsgBean.setMsgType(false);
                                    // The shown time and the length are both capped at 60, so a
                                    // 75-second recording is labelled and sent as 60.
                                    chatMsgBean.setTime((recordTime >= 60 ? 60
                                        : recordTime) + "");
                                    chatMsgBean
                                        .setLength(recordTime < 60 ? recordTime : 60);
                                    chatMsgBean.setReadflag(true);
                                    chatMsgBean.setContent(AppGlobals.soundDir
                                        + voiceFileName);
                                    chatMsgBean.setServicestamp(recordStartTime);
                                    chatMsgBean.setFamilyid(getPrefString("familyid", ""));
                                    chatMsgBean.setChatStyle(session.type);
                                    chatMsgBean.setToId(session.chat_id);
                                    // Saved through messageStore and added to the list directly,
                                    // not through appendMessage, and the list jumps to the bottom
                                    // before the packet is sent.
                                    messageStore.saveMessage(chatMsgBean);
                                    messages.add(chatMsgBean);
                                    messageAdapter.notifyDataSetChanged();
                                    resetRecord();
                                    emptyView.setVisibility(View.GONE);
                                    messageList.setSelection(messageList.getCount() - 1);
                                    sendVoiceMessage(chatMsgBean);
                                } else {
                                    // When the recorder reports no saved file, discardRecording
                                    // resets its times and shows the error dialog.
                                    discardRecording();
                                }
                            } else {
                                // Too short or silent: the file is deleted and the short-recording
                                // panel is shown until HideOverlayTask runs after 500 ms.
                                recordTooShort = true;
                                File file = new File(AppGlobals.soundDir
                                    + voiceFileName);
                                if (file.exists()) {
                                    file.delete();
                                }
                                recordingLayout.setVisibility(View.GONE);
                                recordingHintLayout.setVisibility(View.GONE);
                                recordShortLayout.setVisibility(View.VISIBLE);
                                handler.postDelayed(new HideOverlayTask(this), 500L);
                            }
                        }
                        // -1 blocks both the DOWN branch, which needs 1, and this UP branch, which
                        // needs 2, until ResetVoiceButtonTask runs 600 ms later.
                        touchState = -1;
                        handler.postDelayed(new ResetVoiceButtonTask(this), 600L);
                    } else {
                        // A release without an active press still stops the recorder and hides the
                        // overlay; the file named from the recorder's start time is deleted unless
                        // the state is 1 or 3.
                        stopRecording();
                        recordingOverlay.setVisibility(View.GONE);
                        recordStartTime = audioRecorder.recordStartTime;
                        voiceFileName =
                            getPrefString("userid", "") + "_" + recordStartTime
                                + AppGlobals.amrIniSuffix;
                        File file = new File(AppGlobals.soundDir
                            + voiceFileName);
                        if (file.exists() && (touchState != 1) && (touchState != 3)) {
                            file.delete();
                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Uses the same 30 px limit as the release, so the icon, tag and text show
                    // whether lifting the finger here would cancel or send.
                    if (event.getY() <= overlayY + recordOuterLayout.getHeight() + 30) {
                        voiceVolumeIcon.setImageResource(2130838466);
                        voiceVolumeIcon.setTag("cancel");
                        recordStatusText.setText(getString(2131166506));
                    } else {
                        voiceVolumeIcon.setImageResource(2130838469);
                        voiceVolumeIcon.setTag("recording");
                        recordStatusText.setText(getString(2131166724));
                    }
                }
            } else if (event.getY() > voiceY
                && event.getY() <= voiceY + voiceButton.getHeight()
                && event.getX() > voiceX
                && event.getX() <= voiceX + voiceButton.getWidth()) {
                // 不能发送语音时提示
                if (canShowMemberTip && session.type.intValue() == ChatType.FAMILYCHAT.getCode()) {
                    // The tip shows once per press: the flag stays false until an ACTION_UP over
                    // the button sets it back. For example, in a family chat a DOWN shows the
                    // dialog, a MOVE shows nothing and the UP re-arms it.
                    canShowMemberTip = false;
                    showPromptDialog(this, 2131165632);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    canShowMemberTip = true;
                }
            }
        }
        // Reached on every path except the two storage checks.
        handled = super.onTouchEvent(event);
        return handled;
    }

    @SuppressLint("InflateParams")
    public void showPromptDialog(Context context, int resId) {
        // With a null context no dialog is shown; the cancel button closes the dialog through
        // PromptCancelListener.
        if (context != null) {
            AlertDialog alertDialog = new AlertDialog.Builder(context).create();
            alertDialog.show();

            Window window = alertDialog.getWindow();

            LayoutInflater factory = LayoutInflater.from(context);
            View contentView = factory.inflate(2130903475, null);
            window.setContentView(contentView);

            // 设置取消按钮关闭对话框
            TextView cancelTxt = (TextView) window.findViewById(2131624226);
            cancelTxt.setOnClickListener(new PromptCancelListener(this, alertDialog));
        }
    }

    void sendVoiceMessage(ChatMsgBean voiceBean) {
        // The conversion is keyed by the service stamp, which onTouchEvent set to the recording
        // start time; its result is only logged.
        boolean result = AppUtils.convertVoice("" + voiceBean.getServicestamp());

        ChatDataManager.getInstance().saveSession(voiceBean, "");

        AppUtils.saveLog(TAG + "转码结果：" + result);
        recordElapsed = 0;
        JSONObject jsonObject = new JSONObject();
        try {
            // The packet carries the JSON header and the raw file bytes. If the file cannot be
            // read, nothing is sent and onMessageSent is not called.
            byte[] voiceBytes = FileUtils.readBytes(voiceBean.getContent());
            if (voiceBytes != null) {
                AppUtils.saveLog(TAG + "sendVoide() 发送语音文件名=====" + voiceBean.getContent() + ",语音文件长度===" + voiceBytes.length);
                jsonObject.put("id", voiceBean.getId());
                jsonObject.put("chat_type", session.type);
                jsonObject.put("content_type", voiceBean.getChattypeForServer());
                // Long.valueOf throws NumberFormatException for a non-numeric user or target id;
                // the catch below swallows it, so the bubble keeps sendflag 0.
                jsonObject.put("from_user_id", Long.valueOf(voiceBean.getUserid()));
                jsonObject.put("to_id", Long.valueOf(voiceBean.getToId()));
                jsonObject.put("stamp", System.currentTimeMillis());

                JSONObject content = new JSONObject();
                content.put("voice_length", voiceBean.getLength());
                jsonObject.put("content", content);

                byte[] data =
                    AppUtils
                        .buildPacketWithData(122, jsonObject, voiceBytes);

                // 封装数据包给底层
                Message message =
                    TCPService.tcpSendHandler.obtainMessage();
                // what = 1 with arg1 = 122 is the send request used by every chat message in this
                // class; the image upload uses what 1002 and failures use what 1000.
                message.what = 1;
                message.arg1 = 122;
                message.obj = data;

                TCPService.tcpSendHandler.sendMessage(message);

                AppUtils.saveLog("send chat data----userid:" + prefs.getUserId()
                    + "\n type:" + voiceBean.getChattypeForServer() + "\n parsedata:"
                    + jsonObject.toString());
                onMessageSent(voiceBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void sendTextMessage(ChatMsgBean msgBean) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The header fields are the same in the text, emotion, voice and image packets; only
            // the inner content object differs, here holding the text.
            jsonObject.put("id", msgBean.getId());
            jsonObject.put("chat_type", session.type);
            jsonObject.put("content_type", msgBean.getChattypeForServer());
            jsonObject.put("from_user_id", Long.valueOf(msgBean.getUserid()));
            jsonObject.put("to_id", Long.valueOf(msgBean.getToId()));
            jsonObject.put("stamp", System.currentTimeMillis());

            JSONObject content = new JSONObject();
            content.put("text", msgBean.getContent());
            jsonObject.put("content", content);

            // data为null则只发送数据包头
            byte[] data =
                AppUtils
                    .buildPacketWithData(122, jsonObject, null);

            // 封装数据包给底层
            Message message =
                TCPService.tcpSendHandler.obtainMessage();
            message.what = 1;
            message.arg1 = 122;
            message.obj = data;

            TCPService.tcpSendHandler.sendMessage(message);

            AppUtils.saveLog("send chat data----userid:" + prefs.getUserId()
                + "\n type:" + msgBean.getChattypeForServer() + "\n parsedata:"
                + jsonObject.toString());

            onMessageSent(msgBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void sendEmotionMessage(ChatMsgBean msgBean) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", msgBean.getId());
            jsonObject.put("chat_type", session.type);
            jsonObject.put("content_type", msgBean.getChattypeForServer());
            jsonObject.put("from_user_id", Long.valueOf(msgBean.getUserid()));
            jsonObject.put("to_id", Long.valueOf(msgBean.getToId()));
            jsonObject.put("stamp", System.currentTimeMillis());

            JSONObject content = new JSONObject();
            // The content carries only the emotion id, not the image, so the receiver must resolve
            // it.
            content.put("id", msgBean.getEmotion_id());
            jsonObject.put("content", content);

            byte[] data =
                AppUtils
                    .buildPacketWithData(122, jsonObject, null);

            // 封装数据包给底层
            Message message =
                TCPService.tcpSendHandler.obtainMessage();
            message.what = 1;
            message.arg1 = 122;
            message.obj = data;

            TCPService.tcpSendHandler.sendMessage(message);

            AppUtils.saveLog("send chat data----userid:" + prefs.getUserId()
                + "\n type:" + msgBean.getChattypeForServer() + "\n parsedata:"
                + jsonObject.toString());

            onMessageSent(msgBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void sendImageMessage(ChatMsgBean imageBean, int index) {
        // A bean that already has both URLs is delivered at once; otherwise ImageUploadTask
        // uploads it on a new thread first. onMessageSent runs right away in either case.
        if (!AppUtils.isBlank(imageBean.getSmall_url())
            && !AppUtils.isBlank(imageBean.getLarge_url())) {
            // uploaded
            deliverImageMessage(imageBean, index);
        } else {
            new Thread(new ImageUploadTask(this, imageBean, index)).start();
        }
        onMessageSent(imageBean);
    }

    private void deliverImageMessage(ChatMsgBean imageBean, int imageIndex) {
        CacheDatabase.getInstance().saveChatMessage(imageBean);
        ChatDataManager.getInstance().saveSession(imageBean, session.getMembers());
        // Replaces the first bubble with the same id by this bean; with no match the list is
        // unchanged but the packet is still sent.
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getId().equals(imageBean.getId())) {
                messages.set(i, imageBean);
                break;
            }
        }
        emptyView.setVisibility(View.GONE);
        JSONObject jsonObject3 = new JSONObject();
        try {
            jsonObject3.put("id", imageBean.getId());
            jsonObject3.put("chat_type", session.type);
            jsonObject3.put("content_type", imageBean.getChattypeForServer());
            jsonObject3.put("from_user_id", Long.valueOf(imageBean.getUserid()));
            jsonObject3.put("to_id", Long.valueOf(imageBean.getToId()));
            jsonObject3.put("stamp", System.currentTimeMillis());

            JSONObject content = new JSONObject();
            content.put("image_id", imageBean.getImage_id());
            jsonObject3.put("content", content);

            byte[] data =
                AppUtils
                    .buildPacketWithData(122, jsonObject3, null);

            // 封装数据包给底层
            Message message =
                TCPService.tcpSendHandler.obtainMessage();
            message.what = 1;
            message.arg1 = 122;
            message.obj = data;

            TCPService.tcpSendHandler.sendMessage(message);

            Logger2.info(
                TAG,
                "send chat data----userid:" + prefs.getUserId() + "\n type:"
                    + imageBean.getChattypeForServer() + "\n parsedata:"
                    + jsonObject3.toString());
            AppUtils.saveLog("send chat data----userid:" + prefs.getUserId()
                + "\n type:" + imageBean.getChattypeForServer() + "\n parsedata:"
                + jsonObject3.toString());
            // An index of -1, as passed by uploadImage, skips the refresh of a single row.
            if (imageIndex != -1) {
                handler.post(new ImageRefreshTask(this, imageIndex));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendImage(String imagePath) {
        ChatMsgBean chatMsgBean = new ChatMsgBean();
        long currentTime = System.currentTimeMillis();
        chatMsgBean.setIcon(AppGlobals.currentUserInfo.userIcon);
        chatMsgBean.setId(getPrefString("userid", "") + "_" + currentTime);
        chatMsgBean.setDate(DateUtils.formatChatTime(recordStartTime));
        chatMsgBean.setUserid(getPrefString("userid", ""));
        chatMsgBean.setLoginuserid(getPrefString("userid", ""));
        // Chattype 111 is the outgoing image type; the progress starts at "0", and the size is
        // read from the local file.
        chatMsgBean.setChattype(111);
        chatMsgBean.setInsertstamp(currentTime);
        chatMsgBean.setServicestamp(currentTime);
        chatMsgBean.setChatsendflag(0);
        chatMsgBean.setName(AppGlobals.currentUserInfo.userName);
        chatMsgBean.setMsgType(false);
        chatMsgBean.setFamilyid(getPrefString("familyid", ""));
        chatMsgBean.setUrl(imagePath);

        chatMsgBean.setImage_progress("0");
        chatMsgBean.setChatStyle(session.type);
        chatMsgBean.setToId(session.chat_id);
        chatMsgBean.setHeight(ImageUtils.getImageHeight(imagePath));
        chatMsgBean.setWidth(ImageUtils.getImageWidth(imagePath));
        // The bubble is stored and shown before uploading. When offline, notifyUploadFailed
        // reports the failure through the TCP handler at once.
        appendMessage(chatMsgBean);
        if (NetworkUtils.isNetworkAvailable()) {
            new Thread(new NewImageUploadTask(this, imagePath, chatMsgBean)).start();
        } else {
            notifyUploadFailed(chatMsgBean);
        }
        onMessageSent(chatMsgBean);
    }

    /**
     * Synchronized on the activity, so concurrent upload threads from this screen run one at a
     * time.
     */
    synchronized void uploadImage(String imagePath, int imageIndex,
                                  ChatMsgBean imageBean) {
        FileUploader uploader = new FileUploader();

        AppPreferences appPrefs = AppPreferences.getInstance();
        File file = new File(imagePath);
        uploader.setListener(new ChatUploadProgressListener(this, file, imageIndex));
        JSONObject response =
            uploader.uploadImage(imagePath, ApiUrls.imageUploadUrl,
                appPrefs.getToken(), "file");
        JSONObject data;
        try {
            if (response != null) {
                Logger2.debug(TAG, "uploadfile respones===" + response);
                // On code 200 the TCP handler gets what 1002 with the bean before the response is
                // parsed; the returned ids, URLs, size and dimensions are then stored on the bean,
                // and deliverImageMessage sends it with index -1.
                if (response.getInt("code") == 200) {
                    Message message1 =
                        TCPService.tcpSendHandler.obtainMessage();
                    message1.what = 1002;
                    message1.arg1 = 122;
                    message1.obj = imageBean;
                    TCPService.tcpSendHandler.sendMessage(message1);
                    data = response.getJSONObject("data");
                    String largeUrl = data.getString("large_url");
                    String originUrl = data.getString("origin_url");
                    long imageHeight = data.getLong("height");
                    long imageWidth = data.getLong("width");
                    long imageSize = data.getLong("size");
                    imageBean.setImage_id(data.getString("image_id"));
                    //如果存在gif图片那么后台返回不一样的处理
                    if (data.getString("origin_url").endsWith(".gif")) {
                        imageBean.setLarge_url(data.getString("origin_url"));
                        imageBean.setSmall_url(data.getString("origin_url"));
                    } else {
                        imageBean.setLarge_url(data.getString("large_url"));
                        imageBean.setSmall_url(data.getString("origin_url"));
                    }
                    imageBean.setLarge_url(largeUrl);
                    imageBean.setSmall_url(originUrl);
                    imageBean.setHeight(imageHeight);
                    imageBean.setWidth(imageWidth);
                    imageBean.setImage_size(imageSize);
                    deliverImageMessage(imageBean, -1);
                } else if (response.getInt("code") == 502
                    && response.has(AppGlobals.messageKey)) {
                    notifyUploadFailed(imageBean);
                    handler.postDelayed(new UploadErrorTask(this, response), 100L);
                } else {
                    notifyUploadFailed(imageBean);
                }
            } else {
                notifyUploadFailed(imageBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            notifyUploadFailed(imageBean);
        }
    }

    public void notifyUploadFailed(ChatMsgBean chatMsgBean) {
        Message message =
            TCPService.tcpSendHandler.obtainMessage();
        // what = 1000 with the bean tells the TCP handler that this image message failed.
        message.what = 1000;
        message.arg1 = 122;
        message.obj = chatMsgBean;
        TCPService.tcpSendHandler.sendMessage(message);
    }

    private void addMessage(ChatMsgBean chatMsgBean, boolean saveFlag) {
        // save chat msg
        if (saveFlag) {
            CacheDatabase.getInstance().saveChatMessage(chatMsgBean);
            // save session msg
            ChatDataManager.getInstance().saveSession(chatMsgBean, session.getMembers());
        }
        messages.add(chatMsgBean);
        // Builds the adapter when a message arrives before the first full resume has created it.
        if (messageAdapter == null) {
            messageAdapter = new ChatMessageAdapter(this, this,
                messages, actionText, messageList, itemClickListener);
            messageList.setAdapter(messageAdapter);
        } else {
            messageAdapter.notifyDataSetChanged();
        }
        emptyView.setVisibility(View.GONE);
        // Posted so the scroll runs after the list has laid out the new row.
        messageList.post(new ScrollListTask(this));
    }

    void appendMessage(ChatMsgBean chatMsgBean) {
        addMessage(chatMsgBean, true);
    }

    private void startRecording() {
        if (!recordStarted) {
            // The recorder's start time is filled in only if it was left at 0, which
            // discardRecording ensures; the tick runnable starts after 300 ms.
            audioRecorder.startRecording();
            recordingActive = true;
            handler.postDelayed(recordTickRunnable, 300L);
            if (audioRecorder.recordStartTime == 0L) {
                audioRecorder.recordStartTime = System.currentTimeMillis();
            }
            startTimer();
            recordStarted = true;
        }
    }

    final boolean stopRecording() {
        boolean recordSaved = false;
        if (recordStarted) {
            stopTimer();
            // Returns the recorder's result, or false when nothing was started; RecordStopTask
            // follows after 50 ms.
            recordSaved = audioRecorder.stopRecording();
            recordingActive = false;
            handler.postDelayed(new RecordStopTask(this), 50L);
            recordStarted = false;
        }
        return recordSaved;
    }

    void updateVolumeIcon(double volume) { // 更新录音波形
        Logger2.debug(TAG, "语音分贝：" + (int) volume);
        // The volume is truncated to an int and mapped in pairs to six images: 5.8 gives 5 and the
        // third image, and 12 or more, or any negative value, gives the last one.
        switch ((int) volume) {
            case 0:
            case 1:
                voiceVolumeIcon.setImageResource(2130838469);
                break;
            case 2:
            case 3:
                voiceVolumeIcon.setImageResource(2130838470);
                break;
            case 4:
            case 5:
                voiceVolumeIcon.setImageResource(2130838471);
                break;
            case 6:
            case 7:
                voiceVolumeIcon.setImageResource(2130838472);
                break;
            case 8:
            case 9:
                voiceVolumeIcon.setImageResource(2130838473);
                break;
            case 10:
            case 11:
                voiceVolumeIcon.setImageResource(2130838474);
                break;
            default:
                voiceVolumeIcon.setImageResource(2130838475);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregister since the activity is about to be closed.
        LocalBroadcastManager.getInstance(this)
            .unregisterReceiver(myReceiver);
        unregisterReceiver(systemReceiver);
        if (musicPlayer != null) {
            unbindService(musicConnection);
            musicPlayer = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back outside select mode exits and consumes the key. In select mode it confirms sharing
        // when any message is checked, or otherwise leaves select mode, and returns false without
        // calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!selectMode) {
                return exitChat();
            } else {
                if (messageAdapter.getCheckedMessages().size() > 0) {
                    showShareConfirmDialog();
                } else {
                    toggleSelectMode();
                }
            }
        }
        return false;
    }

    private boolean exitChat() {
        StatsReporter.reportEmpty("talking");
        AppGlobals.chatMessages.clear();
        // When opened from a push, HomeActivity is started on the "timo" tab; otherwise isFirstRun
        // is set and any playing voice is stopped.
        if (getIntent().getBooleanExtra("PUSH", false)) {
            Intent mIntent = new Intent();
            mIntent.setClass(this, HomeActivity.class);
            mIntent.putExtra("TabType", "timo");
            startActivity(mIntent);
        } else {
            AppGlobals.isFirstRun = true;
            if (messageAdapter != null) {
                messageAdapter.stopVoice();
            }
        }
        // 保存当前会话的输入草稿
        if (!AppUtils.isBlank(inputEditText.getText().toString())) {
            prefs.saveDraft(session.chat_id, inputEditText.getText().toString());
        } else {
            prefs.saveDraft(session.chat_id, "");
        }
        prefs.saveInputMode(session.chat_id, chatFlag);
        finish();
        return true;
    }

    final void stopRecordingDelayed() {
        // ResetRecord runs 600 ms later, after the recorder has been stopped below.
        handler.postDelayed(new RecordResetTask(this), 600L);
        stopRecording();
    }

    final void discardRecording() {
        stopTimer();
        audioRecorder.stopRecording();
        recordStarted = false;
        recordingActive = false;
        // Zeroing the recorder's times makes the next startRecording take a fresh start time.
        audioRecorder.recordStopTime = 0L;
        audioRecorder.recordStartTime = 0L;
        showRecordErrorDialog();
    }

    @SuppressLint("InflateParams")
    final void showRecordErrorDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        // No dialog is shown on a finishing activity, whose window can no longer host one.
        if (!isFinishing() && (alertDialog != null)) {
            alertDialog.show();
            Window window = alertDialog.getWindow();
            LayoutInflater inflater = LayoutInflater.from(ChatViewActivity.this);
            View contentView = inflater.inflate(2130903284, null);
            TextView titleTxt = (TextView) contentView.findViewById(2131624730);
            titleTxt.setText(2131165808);
            window.setContentView(contentView);
            TextView confirmTxt = (TextView) window.findViewById(2131624908);
            confirmTxt.setText(getString(2131165409));
            confirmTxt.setOnClickListener(new RecordErrorConfirmListener(this, alertDialog));
            TextView cancelTxt = (TextView) window.findViewById(2131624226);
            cancelTxt.setText(getString(2131165411));
            cancelTxt.setOnClickListener(new RecordErrorCancelListener(this, alertDialog));
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // A plugged headset or handset mode fixes the audio route, so proximity readings are
        // ignored.
        if (headsetPlugged || AppUtils.isHandSet()) {
            return;
        }

        if (messageAdapter.isVoicePlaying()) {
            // A reading below the sensor's maximum range counts as near: it switches to the
            // earpiece once and shows a tip. When voice plays and the reading is far while in
            // earpiece mode, it switches back to the speaker. With no voice playing, only the icon
            // is hidden.
            if ((event.values[0] < proximitySensor.getMaximumRange()) && !earpieceMode) {
                // 启用听筒
                proximityIcon.setVisibility(View.VISIBLE);
                switchToEarpiece();
                showTip(getString(2131166261));
            } else if (earpieceMode) {
                // 启用扬声器
                proximityIcon.setVisibility(View.GONE);
                switchToSpeaker();
                showTip(getString(2131166260));
            }
        } else {
            proximityIcon.setVisibility(View.GONE);
        }
    }

    public void switchToEarpiece() {
        // update earpiece icon
        earpieceIcon.setImageResource(2130838223);

        // API 11 and above use communication mode; older versions use in-call mode. The player is
        // moved to the voice-call stream and restarted from the start so no words are lost.
        if (Build.VERSION.SDK_INT >= 11) {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        } else {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
        }
        audioManager.setSpeakerphoneOn(false);
        MediaPlayer player = messageAdapter.getMediaPlayer();
        if (player != null) {
            player.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            player.seekTo(0);
        }
        earpieceMode = true;
    }

    public void switchToSpeaker() {
        // update earpiece icon
        earpieceIcon.setImageResource(2130838224);

        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(true);
        MediaPlayer player = messageAdapter.getMediaPlayer();
        // The player stays on the voice-call stream; it is rewound only while it is playing.
        if (player != null) {
            player.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            if (player.isPlaying()) {
                player.seekTo(0);
            }
        }
        earpieceMode = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_CANCELED is 0, so cancelled results are ignored for every request, including the
        // reload after 4099 and the flag for 4100.
        if (resultCode != 0) {
            switch (requestCode) {
                case 1:
                    pushTipsLayout.setVisibility(View.GONE);
                    showPushTips = false;
                    break;
                case 4097:
                    List<String> imageList = data.getStringArrayListExtra("ImageList");
                    if ((imageList != null) && (imageList.size() > 0)) {
                        // Each chosen path becomes its own message and upload.
                        for (String imagePath : imageList) {
                            sendImage(imagePath);
                        }
                    }
                    break;
                case 4098:
                    if (CropHelper.isSdCardMounted()) {
                        // The camera file name is static, so it is still set when the camera
                        // activity returns.
                        cameraImagePath =
                            FileUtils.getPhotoDir(ChatViewActivity.this) + File.separator
                                + cameraFileName;
                        sendImage(cameraImagePath);
                    } else {
                        ToastHelper.showLongToast(getString(2131165955));
                    }
                    break;
                case 4099:
                    // 修改名字需要刷新聊天名字
                    if ((data != null
                        && !AppUtils.isBlank(data.getStringExtra("name")))) {
                        // A non-blank new name updates both the session and the title.
                        session.name = data.getStringExtra("name");
                        setChatTitle(session.name);
                    }
                    // Reloads the history the same way onResume does, without the notices, locks
                    // or input filters.
                    if (messages != null) {
                        messages.clear();
                    } else {
                        messages = new ArrayList<>();
                    }
                    List<ChatMsgBean> list =
                        CacheDatabase.getInstance().getMessages(
                            session.chat_id, session.type.intValue(), prefs.getUserId());

                    if (list != null) {
                        messages.addAll(list);
                    }
                    if (messages == null || messages.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        messageList.setPullLoadEnable(false);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                    if (messageAdapter == null) {
                        messageAdapter = new ChatMessageAdapter(this, this,
                            messages, actionText, messageList, itemClickListener);
                        messageList.setAdapter(messageAdapter);
                        messageAdapter.setHeaderLayout(popupContainer);
                    } else {
                        messageAdapter.stopVoice();
                    }
                    messageAdapter.notifyDataSetChanged();
                    break;
                case 4100:
                    // Makes the next onResume skip its full reload.
                    returningFromSettings = true;
                    break;
                default:
                    break;
            }
        }
    }

    private void checkPushTips() {
        // 对于小米手机不显示推送说明
        if (!Build.MANUFACTURER.toLowerCase().contains("xiaomi")) {
            // The tip needs both the static per-process flag and the global switch. Devices whose
            // manufacturer string contains the checked value never show it.
            if (showPushTips && AppGlobals.pushTipsEnabled) {
                displayPushTips();
            }
        }
    }

    private void displayPushTips() {
        StatsReporter.reportShow("talking", "talkpushtips");
        String originTip = getString(2131166809);
        int tipLength = originTip.length();
        pushTipsLayout.setVisibility(View.VISIBLE);
        SpannableStringBuilder ssb = new SpannableStringBuilder(originTip);
        int gray = Color.rgb(102, 102, 102);
        int blue = Color.rgb(109, 182, 255);
        ForegroundColorSpan graySpan = new ForegroundColorSpan(gray);
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(blue);
        // 最后4个字显示为蓝色
        ssb.setSpan(graySpan, 0, tipLength - 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ssb.setSpan(blueSpan, tipLength - 4, tipLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        pushTipsText.setText(ssb);
        pushTipsCloseIcon.setOnClickListener(this);
    }

    public void onMessageSent(ChatMsgBean sentMessage) {
        // Runs as soon as a send is handed off, before any ack arrives; SessionRefreshTask follows
        // after AppGlobals.cacheExpireMillis.
        handler.postDelayed(new SessionRefreshTask(this), AppGlobals.cacheExpireMillis);
        SessionActivity.sessionNotifier.markSent(sentMessage.getId());
    }

    void setChatTitle(String title) {
        // In handset mode the title also gets an icon.
        if (AppUtils.isHandSet()) {
            setTitleWithIcon(title, 2130838225);
        } else {
            setTitleText(title);
        }
    }

    public boolean isHeadsetPlugged() {
        return headsetPlugged;
    }

    public void updateInputFilter() {
        // The first matching case sets the length limit. A type 2 chat gives 100 when role_type is
        // 2. When role_type is 1, it gives 20 for E1 and 70 for any product other than T1, T2,
        // T2B, B2 or E1. Type 1 or 4 gives 70 when the contact has a device over E1 and 20
        // otherwise. Every other case, including a null member, gives 20. Comparing the Integer
        // type with == unboxes it.
        if (session.type == 2 && roleMember != null && roleMember.role_type == 2) {
            InputFilter[] inputFilterAdmin =
                {new InputFilter.LengthFilter(100)};
            inputEditText.setFilters(inputFilterAdmin);
        } else if (session.type == 2 && roleMember != null && roleMember.role_type == 1 && roleMember.product_version == DeviceModel.E1.getCode()) {
            InputFilter[] inputFilterAdmin =
                {new InputFilter.LengthFilter(20)};
            inputEditText.setFilters(inputFilterAdmin);
        } else if ((session.type == 2 && roleMember != null && roleMember.role_type == 1) && roleMember.product_version != DeviceModel.T1.getCode() && roleMember.product_version != DeviceModel.T2
            .getCode() && roleMember.product_version != DeviceModel.T2B.getCode() && roleMember.product_version != DeviceModel.B2.getCode() && roleMember.product_version != DeviceModel.E1
            .getCode()) {
            InputFilter[] inputFilterAdmin =
                {new InputFilter.LengthFilter(70)};
            inputEditText.setFilters(inputFilterAdmin);
        } else if ((session.type == 1 || session.type == 4) && isSessionOverE1()) {
            InputFilter[] inputFilterAdmin =
                {new InputFilter.LengthFilter(70)};
            inputEditText.setFilters(inputFilterAdmin);
        } else if ((session.type == 1 || session.type == 4) && !isSessionOverE1()) {
            InputFilter[] inputFilterAdmin =
                {new InputFilter.LengthFilter(20)};
            inputEditText.setFilters(inputFilterAdmin);
        } else {
            InputFilter[] inputFilterAdmin =
                {new InputFilter.LengthFilter(20)};
            inputEditText.setFilters(inputFilterAdmin);
        }
    }

    public void checkTextLength(Editable s) {
        // Mirrors updateInputFilter's cases and toasts once the text reaches the limit. Since the
        // filter stops input at the limit, the toast fires when the last allowed character is
        // typed: the 20th under a limit of 20.
        if (session.type == 2 && roleMember != null
            && roleMember.role_type == 2) {
            if (s.length() >= 100) {
                ToastHelper.showToast(getString(2131166346));
            }
        } else if (session.type == 2 && roleMember != null
            && roleMember.role_type == 1
            && roleMember.product_version == DeviceModel.E1.getCode()) {
            if (s.length() >= 20) {
                ToastHelper.showToast(getString(2131166347));
            }
        } else if ((session.type == 2 && roleMember != null
            && roleMember.role_type == 1)
            && roleMember.product_version != DeviceModel.T1.getCode()
            && roleMember.product_version != DeviceModel.T2.getCode()
            && roleMember.product_version != DeviceModel.T2B.getCode()
            && roleMember.product_version != DeviceModel.B2.getCode()
            && roleMember.product_version != DeviceModel.E1.getCode()) {
            if (s.length() >= 70) {
                ToastHelper.showToast(getString(2131166348));
            }
        } else if ((session.type == 1 || session.type == 4) && isSessionOverE1()) {
            if (s.length() >= 70) {
                ToastHelper.showToast(getString(2131166348));
            }
        } else if ((session.type == 1 || session.type == 4) && !isSessionOverE1()) {
            if (s.length() >= 20) {
                ToastHelper.showToast(getString(2131166347));
            }
        } else {
            if (s.length() >= 20) {
                ToastHelper.showToast(getString(2131166347));
            }
        }
    }

    public boolean isSessionOverE1() {
        // False when the contact list is null or empty, or holds no entry for this chat id;
        // otherwise the matching contact decides.
        boolean isOpen = false;
        // 从数据库中获取该Session支持的设备列表
        List<ChatContactBean> sessionList =
            ChatDataManager.getInstance().getChatContacts(this, prefs.getUserId());
        // 取出该session
        ChatContactBean tmp = null;
        if (sessionList != null && sessionList.size() > 0) {
            for (ChatContactBean bean : sessionList) {
                if (session.chat_id.equals(bean.chat_id)) {
                    tmp = bean;
                    break;
                }
            }
        }
        if (tmp != null) {
            isOpen = tmp.sessionHasDeviceOverE1();
        }
        return isOpen;
    }
}
