package com.evrovan.tmoversea.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.adapter.SmsBoxAdapter;
import com.evrovan.tmoversea.bean.DeviceBean;
import com.evrovan.tmoversea.bean.SMSBoxBean;
import com.evrovan.tmoversea.dataManager.OtherFunctionHttpManager;
import com.evrovan.tmoversea.database.SmsBoxDao;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.utils.MemberDeviceUtils;
import com.evrovan.tmoversea.widget.waterfall.PullLoadListView;

import java.util.ArrayList;
import java.util.List;

/**
 * SMS box for one device (baby_id). Merges stored messages, an optional tips row and the
 * upload-switch state.
 */
public class MsgBoxActivity extends BaseActivity implements View.OnClickListener {
    private PullLoadListView smsListView;
    private SmsBoxAdapter smsAdapter;
    private List<SMSBoxBean> smsList = new ArrayList<SMSBoxBean>();
    private SmsBoxDao smsDatabase = SmsBoxDao.getInstance();
    private RelativeLayout emptyLayout;
    private ImageView emptyIcon;
    private TextView emptyText;
    private TextView emptyTipText;
    Button switchButton;
    ProgressBar loadingBar;
    String babyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_box);

        loadSmsList();
        initViews();
        updateEmptyView();
        registerSmsReceiver();
    }

    public void loadSmsList() {
        appPrefs = AppPreferences.getInstance();
        babyId = getIntent().getStringExtra("baby_id");
        List<SMSBoxBean> sms_list = smsDatabase.querySmsList(babyId, appPrefs.getUserId());
        if (sms_list != null) {
            this.smsList.clear();
            this.smsList.addAll(sms_list);
        } else {
            this.smsList.clear();
        }

        // Unlike refreshList, this tips message is built but never added, so the list holds only
        // the stored SMS here.
        if (!this.isSmsUploadEnabled() && !this.isOnlyTipsMessages()) {
            SMSBoxBean tipsMsg = new SMSBoxBean();
            tipsMsg.stamp = System.currentTimeMillis();
            tipsMsg.isTipsMessage = true;
            tipsMsg.baby_id = babyId;
            tipsMsg.user_id = appPrefs.getUserId();
        }

        computeTimeStamps(smsList);
    }

    public void initViews() {
        smsListView = (PullLoadListView) findViewById(R.id.contact_listview_MsgBox);
        smsAdapter = new SmsBoxAdapter(this, smsList);
        smsListView.setAdapter(smsAdapter);

        emptyLayout = (RelativeLayout) findViewById(R.id.emptyLayoutMsgBox);
        emptyIcon = (ImageView) findViewById(R.id.emptyIconMsgBox);
        emptyText = (TextView) findViewById(R.id.emptyTextMsgBox);
        emptyTipText = (TextView) findViewById(R.id.emptyTipMsgBox);
        switchButton = (Button) findViewById(R.id.switchMsgBtnMsgBox);
        loadingBar = (ProgressBar) findViewById(R.id.switchMsgBarMsgBox);
        switchButton.setOnClickListener(this);

        smsListView.setPullRefreshEnabled(false);
        smsListView.setPullLoadEnabled(false);

        smsListView.stopRefresh();
        setupScrollListener();

        // Sends a request on every onCreate that sets the device's sms_upload_switch to 1.
        setSmsUploadSwitch(1);
    }

    private void setupScrollListener() {
        smsListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
    }

    public void updateEmptyView() {
        setTitleText(getString(R.string.title_message_box));
        setRightButton(R.drawable.head_btn_add, this);

        // Display density turns dp into pixels. For example, 90dp at density 2.0 gives a 180px top
        // margin.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) emptyLayout.getLayoutParams();
        if (isSmsUploadEnabled()) {
            if (isOnlyTipsMessages()) {
                smsListView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                switchButton.setVisibility(View.GONE);
                loadingBar.setVisibility(View.GONE);
                emptyIcon.setImageResource(R.drawable.icon_msg);
                emptyText.setText(getResources().getString(R.string.sms_box_empty1));
                if (MemberDeviceUtils.isT2Device(babyId)) {
                    emptyTipText.setVisibility(View.VISIBLE);
                } else {
                    emptyTipText.setVisibility(View.GONE);
                }
                layoutParam.topMargin = (int) (90 * dm.density);
                emptyText.setTextColor(0xff999999);
                emptyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            } else {
                smsListView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                switchButton.setVisibility(View.GONE);
                loadingBar.setVisibility(View.GONE);
            }
            setRightButtonVisibility(View.VISIBLE);
        } else {
            if (isOnlyTipsMessages()) {
                smsListView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                switchButton.setVisibility(View.VISIBLE);
                switchButton.setEnabled(true);
                emptyIcon.setImageResource(R.drawable.icon_msg_close);
                emptyText.setText(getResources().getText(R.string.sms_box_empty2));
                setRightButtonVisibility(View.GONE);
                emptyText.setTextColor(0xff666666);
                emptyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                layoutParam.topMargin = (int) (0 * dm.density);
            } else {
                smsListView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                switchButton.setVisibility(View.GONE);
                setRightButtonVisibility(View.VISIBLE);
            }
        }
        smsListView.setCacheColorHint(Color.TRANSPARENT);
        smsListView.setSelector(R.drawable.login_btn_bg_selector);
        // 0x82 is 130. The list view handles a position beyond its item count.
        smsListView.setSelection(0x82);
    }

    private void registerSmsReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.evrovan.x1.smsbox.info");
        intentFilter.addAction("com.evrovan.x1.tcp.action.timoconfig");
        LocalBroadcastManager.getInstance(this).registerReceiver(smsReceiver, intentFilter);
    }

    /**
     * Registered in onCreate and unregistered in onDestroy, so it is live for the whole lifecycle,
     * including while paused.
     */
    private BroadcastReceiver smsReceiver = new SmsConfigReceiver(this);

    @Override
    public void onResume() {
        super.onResume();
        refreshList();
    }

    public void refreshList() {
        List<SMSBoxBean> sms_list = smsDatabase.querySmsList(babyId, appPrefs.getUserId());
        if (sms_list != null) {
            this.smsList.clear();
            this.smsList.addAll(sms_list);
        } else {
            this.smsList.clear();
        }

        // A tips row is appended when upload is off and real messages exist, so the list never
        // shows only tips while upload is off.
        if (!this.isSmsUploadEnabled() && !this.isOnlyTipsMessages()) {
            SMSBoxBean tipsMsg = new SMSBoxBean();
            tipsMsg.stamp = System.currentTimeMillis();
            tipsMsg.isTipsMessage = true;
            tipsMsg.baby_id = babyId;
            tipsMsg.user_id = appPrefs.getUserId();
            this.smsList.add(tipsMsg);
        }

        computeTimeStamps(smsList);

        smsAdapter.notifyDataSetChanged();
        updateEmptyView();
    }

    /**
     * A timestamp shows when a message is the first one, or more than 5 minutes (300000 ms) after
     * the previous shown timestamp. For example, messages at 0, 4 and 6 minutes show at 0 and 6.
     * The 4-minute one is hidden because it is within 5 minutes of the timestamp at 0. Tips rows
     * never show a timestamp.
     */
    public void computeTimeStamps(final List<SMSBoxBean> smsList) {
        for (int i = 0; i < smsList.size(); i++) {
            SMSBoxBean box1 = smsList.get(i);
            if (i == 0) {
                box1.showTimeStamp = true;
            } else {
                SMSBoxBean box2 = findPreviousVisibleMessage(smsList, i);
                if (box2 == null)
                    box1.showTimeStamp = true;
                else {
                    long delta = smsList.get(i).stamp - box2.stamp;
                    if (delta > 1000 * 60 * 5)
                        box1.showTimeStamp = true;
                    else
                        box1.showTimeStamp = false;
                }
            }
            if (box1.isTipsMessage)
                box1.showTimeStamp = false;
        }
    }

    /**
     * Looks only at entries before startIndex, so it depends on the earlier flags having been
     * computed already in this pass.
     */
    public SMSBoxBean findPreviousVisibleMessage(final List<SMSBoxBean> smsList, int startIndex) {
        if (startIndex == 0)
            return null;

        for (int i = startIndex - 1; i >= 0; i--) {
            SMSBoxBean box = smsList.get(i);
            if (box.showTimeStamp)
                return box;
        }

        return null;
    }

    public SMSBoxBean findLastVisibleMessage(final List<SMSBoxBean> smsList) {
        for (int i = smsList.size() - 1; i >= 0; i--) {
            SMSBoxBean box = smsList.get(i);
            if (box.showTimeStamp) {
                return box;
            }
        }
        return null;
    }

    public boolean isSmsUploadEnabled() {
        DeviceBean device = MemberDeviceUtils.findDevice(babyId);
        if (device != null) {
            // Assumes watch_setting is not null when the device exists. An unknown device counts
            // as upload off.
            return device.watch_setting.sms_upload_switch == 1;
        } else {
            return false;
        }
    }

    /**
     * Uses the same 5-minute rule as computeTimeStamps, measured against the last shown timestamp
     * in the list.
     */
    public void addSmsMessage(SMSBoxBean box) {
        if (smsList.size() == 0) {
            box.showTimeStamp = true;
        } else {
            SMSBoxBean box2 = findLastVisibleMessage(smsList);
            if (box2 == null)
                box.showTimeStamp = true;
            else {
                long delta = box.stamp - box2.stamp;
                if (delta > 1000 * 60 * 5)
                    box.showTimeStamp = true;
                else
                    box.showTimeStamp = false;
            }
        }
        smsList.add(box);
        smsAdapter.notifyDataSetChanged();
        updateEmptyView();
    }

    /**
     * Also returns true for an empty list.
     */
    public boolean isOnlyTipsMessages() {
        for (SMSBoxBean box : smsList) {
            if (!box.isTipsMessage)
                return false;
        }
        return true;
    }

    private void setSmsUploadSwitch(int value) {
        OtherFunctionHttpManager.setTimoConfig("sms_upload_switch", 1, babyId, value, new MsgBoxDataListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.switchMsgBtnMsgBox:
                loadingBar.setVisibility(View.VISIBLE);
                switchButton.setEnabled(false);
                setSmsUploadSwitch(0);
                break;
            case R.id.btn_bottom_left:
                finish();
                break;
            case R.id.right_button: {
                Intent intent = new Intent(this, SetMsgBoxActivity.class);
                Bundle args = new Bundle();
                args.putString("baby_id", babyId);
                args.putBoolean("hasSMSRecord", !isOnlyTipsMessages());
                intent.putExtras(args);
                startActivity(intent);
                break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The new-message marker for this device is cleared whenever the screen is left.
        AppPreferences.getInstance().setMsgBoxNewMsgPoint(babyId, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(smsReceiver);
    }
}
