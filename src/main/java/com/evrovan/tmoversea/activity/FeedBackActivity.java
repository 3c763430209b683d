/*
 * Runs the feedback chat screen: a fixed greeting followed by the user's stored feedback, an input
 * for text, and a menu for sending an image. onCreate loads data before building views, because
 * the adapter wraps feedBackList; the receiver is registered last. Each outgoing message is saved,
 * appended to feedBackList and to the shared AppGlobals.feedBackCache, then sent as a type-35 TCP
 * packet (text) or uploaded on a worker thread (image). FeedBackActivity$MyReceiver changes the
 * same lists and sendStatusMap when new messages or acks arrive, and onActivityResult handles
 * image picks and the clear request from FeedBackDetailActivity.
 */
package com.evrovan.tmoversea.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.adapter.FeedBackAdapter;
import com.evrovan.tmoversea.bean.FeedBackBean;
import com.evrovan.tmoversea.cropimage.CropHelper;
import com.evrovan.tmoversea.dataManager.ChatDataManager;
import com.evrovan.tmoversea.database.ChatSessionDao;
import com.evrovan.tmoversea.database.FeedBackDao;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.tcp.TCPService;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.FileUploader;
import com.evrovan.tmoversea.utils.FileUtils;
import com.evrovan.tmoversea.utils.ImageUtils;
import com.evrovan.tmoversea.utils.KeyboardResizer;
import com.evrovan.tmoversea.utils.Logger2;
import com.evrovan.tmoversea.utils.StatsReporter;
import com.evrovan.tmoversea.widget.waterfall.PullLoadListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
    final String logTag = FeedBackActivity.class.getSimpleName();
    FeedBackDao feedBackDao;
    String chatTag;
    /**
     * Read from the "FromWhere" extra; only the value 1 shows the top-right menu button.
     */
    private int fromWhere;
    PullLoadListView listView;
    EditText inputEditText;
    FeedBackAdapter adapter;
    Button sendButton;
    /**
     * Backing list of the adapter; index 0 is always the local greeting after loadData, so it is
     * one entry longer than feedBackCache at load time.
     */
    List<FeedBackBean> feedBackList = new ArrayList<FeedBackBean>();
    private ImageView menuButton;
    AppPreferences userPrefs = AppPreferences.getInstance();
    Handler handler;
    private FeedBackActivity$MyReceiver receiver;
    String imagePath;
    private String imageResultPath;
    /**
     * Message id mapped to whether the server has acknowledged it: false when an image upload
     * starts, true when the receiver sees the ack.
     */
    HashMap<String, Boolean> sendStatusMap = new HashMap<String, Boolean>();
    /**
     * Set when an image result arrives and consumed by the next sendMessage, so the saved image
     * name and the message id are the same string.
     */
    static String pendingImageId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        KeyboardResizer.assistActivity(this);
        // Must run before setupInputAndList, which hands feedBackList to the adapter; initViews
        // must run before it too, since it uses listView and inputEditText.
        loadData();
        initViews();
        setupInputAndList();
        registerFeedBackReceiver();
        StatsReporter.reportIn("feedback");
    }

    public void initViews() {
        menuButton = (ImageView) findViewById(R.id.top_right_point);
        menuButton.setOnClickListener(this);
        listView = (PullLoadListView) findViewById(R.id.refresh_list);
        // Pull-to-load and pull-to-refresh are off because loadData reads the whole history at
        // once.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setCacheColorHint(0);
        listView.setSelector(R.color.white_color);
        sendButton = (Button) findViewById(R.id.send_mag);
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(this);
        inputEditText = (EditText) findViewById(R.id.input_msg);
        initScrollListener();
    }

    private void initScrollListener() {
        // The image loader pauses while the list scrolls and while it flings (both flags true), so
        // image loading does not slow scrolling.
        PauseOnScrollListener psl = new PauseOnScrollListener(ImageLoader.getInstance(), true, true);
        listView.setOnScrollListener(psl);
    }

    private void setupInputAndList() {
        setLeftButton(R.drawable.back, this);
        setTitleText(getString(R.string.text_feedback));
        if (fromWhere == 1) {
            setRightButton(R.drawable.top_right_point, this);
        }
        inputEditText.setFocusable(true);
        inputEditText.setFocusableInTouchMode(true);
        inputEditText.requestFocus();
        inputEditText.setOnEditorActionListener(new FeedBackEditorActionListener(this));
        inputEditText.addTextChangedListener(new FeedBackInputWatcher(this));
        adapter = new FeedBackAdapter(FeedBackActivity.this, feedBackList, listView, this);
        listView.setAdapter(adapter);
        // Jumps to the last row so the newest message is visible on open.
        listView.setSelection(listView.getCount() - 1);
    }

    public void loadData() {
        handler = new Handler();
        feedBackDao = FeedBackDao.getInstance(this);
        Intent intent = getIntent();
        if (intent != null) {
            fromWhere = intent.getIntExtra("FromWhere", 0);
        }
        // Drops anything already waiting in the shared incoming queue; the receiver then drains
        // only entries added after this point.
        AppGlobals.feedBackList.clear();
        FeedBackBean defaultMessage = new FeedBackBean();
        // The greeting is marked as an incoming message and is never saved or added to
        // feedBackCache; with 3 stored messages feedBackList holds 4 entries.
        defaultMessage.setComMeg(true);
        defaultMessage.setContent(getString(R.string.text_feedback_default));
        defaultMessage.setContent_type("text");
        feedBackList.add(defaultMessage);
        AppGlobals.feedBackCache.clear();
        // Reloads the cache from the database for the current user; the receiver searches this
        // cache when matching acks.
        AppGlobals.feedBackCache.addAll(feedBackDao.getFeedBacks(userPrefs.getUserId()));
        for (int i = 0; i < AppGlobals.feedBackCache.size(); i++) {
            feedBackList.add(AppGlobals.feedBackCache.get(i));
        }
    }

    private void registerFeedBackReceiver() {
        receiver = new FeedBackActivity$MyReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.evrovan.x1.tcp.action.ACK");
        filter.addAction("com.evrovan.x1.tcp.action.FEEDBACK");
        filter.setPriority(1000);
        // Registered with the local broadcast manager only; onDestroy removes it with the same
        // manager.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // getLocationInWindow fills [x, y] of the send button's top-left corner, which is compared
        // with the touch point below.
        int[] location = new int[2];
        sendButton.getLocationInWindow(location);
        int buttonY = location[1];
        int buttonX = location[0];
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // a touch outside the send button may hide the soft keyboard
            if (event.getY() > buttonY && event.getY() <= buttonY + sendButton.getHeight()
                    && event.getX() > buttonX && event.getX() <= buttonX + sendButton.getWidth()) {
                // A touch inside the send button, e.g. (650,1250) for a 100x80 button at
                // (600,1200), leaves the keyboard up so the tap can send without first closing it.
                setHideInputOnTouch(false);
            } else {
                setHideInputOnTouch(true);
                AppUtils.hideSoftInputIfTouchedOutside(this.getCurrentFocus(), event, this);
            }
        }
        // The event is always passed on, whether or not the keyboard was hidden.
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks all feedback read and clears the "feedback" session's unread count whenever the
        // screen comes to the front; onPause repeats this on leaving.
        feedBackDao.markRead(userPrefs.getUserId());
        ChatSessionDao.getInstance().clearUnread("feedback", AppGlobals.maxUnreadCount, userPrefs.getUserId());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                exitPage();
                break;
            case R.id.top_right_point:
                showMenuDialog(this);
                break;
            case R.id.send_mag:
                // Text messages carry no file path.
                sendMessage("text", null);
                break;
            case R.id.center_tv:
                Intent intent = new Intent();
                intent.setClass(this, FeedBackDetailActivity.class);
                // Request code 2 is handled in onActivityResult, which empties the visible list
                // when the detail page returns clear=true.
                startActivityForResult(intent, 2);
                break;
            default:
                break;
        }
    }

    public void showMenuDialog(Context context) {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setCanceledOnTouchOutside(true);
        // The dialog is shown before its window content is replaced; -1 and -2 below are
        // MATCH_PARENT width and WRAP_CONTENT height.
        dialog.show();
        Window window = dialog.getWindow();
        window.setLayout(-1, -2);
        window.setContentView(R.layout.photoalbum_dialog);
        window.setGravity(Gravity.CENTER);
        TextView hintTitleTV = (TextView) window.findViewById(R.id.parkTitle);
        hintTitleTV.setText(getString(R.string.text_feedback_title));
        RelativeLayout cameraHintLayout = (RelativeLayout) window.findViewById(R.id.camera_layout);
        RelativeLayout blumRelativeLayout = (RelativeLayout) window.findViewById(R.id.blum_layout);
        cameraHintLayout.setOnClickListener(new CameraCaptureListener(this, dialog));
        blumRelativeLayout.setOnClickListener(new PhotoChooseListener(this, dialog));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result is ignored for every request code; super is still called below.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case 0: {
                    String imageList = data.getStringExtra("ImageList");
                    // Builds the shared id, e.g. "u7_123456" for user u7; the image is saved under
                    // it and sendMessage reuses it as the message id.
                    pendingImageId = userPrefs.getUserId() + "_" + System.currentTimeMillis();
                    imageResultPath = ImageUtils.saveImage(data.getData(), pendingImageId, imageList);
                    Logger2.d(logTag, "img path =====" + imageResultPath);
                    sendMessage("image", imageList);
                    break;
                }
                case 1: {
                    if (CropHelper.hasSdCard()) {
                        // Reads the image from a fixed file name in the app's image directory;
                        // without an SD card only a toast is shown and nothing is sent.
                        imagePath = FileUtils.getImageDir(this) + File.separator + "feedbackImg.png";
                        File imageFile = new File(imagePath);
                        pendingImageId = userPrefs.getUserId() + "_" + System.currentTimeMillis();
                        imageResultPath = ImageUtils.saveImage(Uri.fromFile(imageFile), pendingImageId, imagePath);
                        sendMessage("image", imagePath);
                    } else {
                        Toast.makeText(this, getString(R.string.text_sd_exist), Toast.LENGTH_LONG).show();
                    }
                    break;
                }
                case 2: {
                    if (data != null) {
                        boolean isclear = data.getBooleanExtra("clear", false);
                        if (isclear) {
                            // Clears only the in-memory list, greeting included; feedBackCache and
                            // the database are not touched here.
                            feedBackList.clear();
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
                }
                default:break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds, saves, shows and sends one outgoing message. For an image, content is the saved
     * image path and the text field's contents are only cleared. The message is saved and added to
     * feedBackCache before any network call, so an ack for its id can find both the cached entry
     * and the database row.
     */
    void sendMessage(String contentType, String path) {
        String inputContent = inputEditText.getText().toString();
        // Input of exactly "###" after trimming, in any case, is replaced with device information
        // before sending.
        if (inputContent.length() > 0 && inputContent.trim().equalsIgnoreCase("###")) {
            inputContent = AppUtils.getDeviceInfo();
        }
        FeedBackBean sendFeedBackBean = new FeedBackBean();
        long time = System.currentTimeMillis();
        // Default id is "<userId>_<millis>"; the same millis fill both stamps, and an ack later
        // overwrites the service stamp.
        String id = userPrefs.getUserId() + "_" + Long.valueOf(time);
        if (!AppUtils.isBlank(pendingImageId)) {
            id = pendingImageId;
            // Reset after one use, so a later text message gets a fresh time-based id.
            pendingImageId = "";
        }
        sendFeedBackBean.setId(id);
        sendFeedBackBean.setUserid(userPrefs.getUserId());
        sendFeedBackBean.setFamilyid(userPrefs.getFamilyId());
        sendFeedBackBean.setChat_type("feedback");
        sendFeedBackBean.setInsertstamp(time);
        sendFeedBackBean.setServicestamp(time);
        sendFeedBackBean.setName(AppGlobals.currentUserInfo.userName);
        sendFeedBackBean.setComMeg(false);
        sendFeedBackBean.setIcon(AppGlobals.currentUserInfo.userIcon);
        sendFeedBackBean.setContent_type(contentType);
        sendFeedBackBean.setSend_to_userid("1");
        // 0 marks the message unsent; the receiver sets it to 1 when the matching ack arrives.
        sendFeedBackBean.setSendflag(0);
        if (contentType.equals("image")) {
            sendFeedBackBean.setContent(imageResultPath);
        } else if (contentType.equals("text")) {
            sendFeedBackBean.setContent(inputContent);
        }
        feedBackDao.insert(sendFeedBackBean);
        ChatDataManager.getInstance().addFeedBack(sendFeedBackBean);
        feedBackList.add(sendFeedBackBean);
        // Added to the shared cache so the receiver can match the ack to this message.
        AppGlobals.feedBackCache.add(sendFeedBackBean);
        adapter.notifyDataSetChanged();
        scrollToBottom();
        inputEditText.setText("");
        inputEditText.setSelection(0);
        // No check for empty input here: the send button is enabled only while there is text.
        listView.setSelection(listView.getCount() - 1);
        if (contentType.equals("image")) {
            // The index passed on is the newly appended row as the adapter counts it.
            uploadImage(sendFeedBackBean, path, adapter.getCount() - 1);
        } else if (contentType.equals("text")) {
            sendToServer(contentType, sendFeedBackBean);
        }
    }

    public void uploadImage(FeedBackBean feedBackBean, String path, int sendIndex) {
        // Marks the message as awaiting acknowledgement before the upload thread starts.
        sendStatusMap.put(feedBackBean.getId(), false);
        FileUploader mFileUploader = new FileUploader();
        File file = new File(path);
        if (file != null) {
            // The upload runs on a new thread so the UI thread is not blocked; the runnable
            // receives the activity, path, message and row index.
            new Thread(new ImageUploadRunnable(this,path, feedBackBean, mFileUploader,  sendIndex)).start();
        }
    }

    private void scrollToBottom() {
        // The refresh runnable runs after AppGlobals.requestTimeout milliseconds, not at once.
        handler.postDelayed(new FeedBackRefreshRunnable(this), AppGlobals.requestTimeout);
    }

    /**
     * Turns a message into a JSON body and hands it to the TCP service's static send handler, so
     * TCPService.tcpSendHandler must already be set. Text sends its content; images send small and
     * large URLs. The packet type 35 is also the ack type the receiver listens for.
     */
    void sendToServer(String contentType, FeedBackBean feedBackBean) {
        Message message = TCPService.tcpSendHandler.obtainMessage();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", feedBackBean.getId());
            jsonObject.put("chat_type", "feedback");
            jsonObject.put("content_type", feedBackBean.getContent_type());
            if (contentType.equals("image")) {
                JSONObject imgObj = new JSONObject();
                imgObj.put("small", feedBackBean.getSmall_url());
                imgObj.put("large", feedBackBean.getLarge_url());
                // img_url holds the nested object as a string, not as a JSON object.
                jsonObject.put("img_url", imgObj.toString());
            } else {
                jsonObject.put("content", feedBackBean.getContent());
            }
        } catch (JSONException e) {
            // put only fails on invalid values such as NaN; such a failure becomes an unchecked
            // exception.
            throw new RuntimeException(e);
        }
        message.what = 1;
        message.arg1 = 35;
        // what 1 and arg1 35 are the fields the TCP handler reads; obj holds the built packet.
        message.obj = AppUtils.buildPacket(35, jsonObject);
        TCPService.tcpSendHandler.sendMessage(message);
    }

    private void exitPage() {
        // Always records that the feedback page was seen. When opened from a push, HomeActivity is
        // started instead of finishing, so this activity stays on the back stack.
        AppPreferences.getInstance().setFeedBackChecked(true);
        if (getIntent().getBooleanExtra("PUSH", false)) {
            AppPreferences.getInstance().setOpenedFromPush(true);
            Intent intent = new Intent();
            intent.setClass(FeedBackActivity.this, HomeActivity.class);
            startActivity(intent);
        } else {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppPreferences.getInstance().setInFeedBack(false);
        feedBackDao.markRead(userPrefs.getUserId());
        ChatSessionDao.getInstance().clearUnread("feedback", AppGlobals.maxUnreadCount, userPrefs.getUserId());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key goes through exitPage, and the event is still passed to super
            // afterwards.
            exitPage();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate; without it the receiver would keep a reference to
        // this finished activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }
}
