/*
 * Shows, toggles, edits and adds the alarms of one user (babyId) within the current family. Alarms
 * are read from the local store into the static alarms list, and userAlarms is refilled from it
 * with only this user's alarms; that list backs the adapter. onResume shows the cached list
 * straight away and also requests the server list. Switching an alarm shared by several users
 * first splits off a copy for this user alone. Each change is then sent to the server through
 * syncAlarmState. Later refreshView calls write the whole list back to the local store.
 */
package com.evrovan.tmoversea.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.AlarmInfoBean;
import com.evrovan.tmoversea.http.RequestParams;
import com.evrovan.tmoversea.paths.ApiUrls;
import com.evrovan.tmoversea.dialog.DialogUtils;
import com.evrovan.tmoversea.utils.AlarmUtil;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.BindStatusUtil;
import com.evrovan.tmoversea.utils.DeviceStateUtil;
import com.evrovan.tmoversea.utils.MemberDeviceUtils;
import com.evrovan.tmoversea.utils.NetworkUtils;
import com.evrovan.tmoversea.utils.ToastHelper;
import com.evrovan.tmoversea.widget.waterfall.PullLoadListView;

import java.util.ArrayList;
import java.util.List;

public class AlarmListViewActivity extends BaseActivity implements View.OnClickListener {
    final String TAG = AlarmListViewActivity.class.getSimpleName();
    private LinearLayout emptyLayout;
    private ImageView emptyImage;
    private TextView emptyText;
    private Button emptyButton;
    PullLoadListView listView;
    AlarmListAdapter adapter;
    String[] repeatNames;
    /**
     * Both lists are static, so every instance of this screen shares them. alarms holds all of the
     * family's alarms, and userAlarms holds the babyId subset that the adapter shows.
     */
    static ArrayList<AlarmInfoBean> alarms = new ArrayList<AlarmInfoBean>();
    static ArrayList<AlarmInfoBean> userAlarms = new ArrayList<AlarmInfoBean>();
    String babyId;
    /**
     * Set to 0 after loading, 1 after opening the add page and 2 after opening the edit page.
     * onResume scrolls toward the end only for 1.
     */
    int resultMode = 0;
    /**
     * Copied from the first cached alarm and passed on to the edit page; it stays 0 when the cache
     * is empty.
     */
    int supportAlarm = 0;
    static List<AlarmInfoBean> alarmList;
    /**
     * Flags for detachUserFromAlarm and syncAlarmState. TYPE_SELF acts on the alarm for this user
     * alone; TYPE_SHARED only removes this user from an alarm listing several users.
     */
    static int TYPE_SHARED = 1;
    private static int TYPE_SELF = 0;
    static int PAGE_SIZE = 10;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.alarm_listview);
        // The order matters: refreshView needs the list and empty-state views from initViews and
        // the alarms filled by loadData.
        initViews();
        loadData();
        refreshView();
    }

    /**
     * 初始化界面对象
     */
    private void initViews() {
        listView = (PullLoadListView) findViewById(R.id.alarm_listview);
        // Pull-to-refresh and pull-to-load are both off, because the list comes whole from the
        // cache and the server request.
        listView.setPullRefreshEnabled(false);
        listView.setPullLoadEnabled(false);
        listView.stopRefresh();

        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        emptyImage = (ImageView) findViewById(R.id.empty_image);
        emptyText = (TextView) findViewById(R.id.empty_message);
        emptyButton = (Button) findViewById(R.id.empty_button);
        emptyButton.setOnClickListener(this);

        initScrollListener();
    }

    /**
     * listview滑动时不加载图片
     */
    private void initScrollListener() {
        final boolean pauseOnScroll = true;
        final boolean pauseOnFling = true;
        PauseOnScrollListener listener = new PauseOnScrollListener(ImageLoader.getInstance(), pauseOnScroll, pauseOnFling);
        listView.setOnScrollListener(listener);
    }

    /**
     * 本地加载闹钟数据
     */
    private void loadData() {
        if (getIntent() != null) {
            // babyId may stay null here; onResume then falls back to the cached user id.
            babyId = getIntent().getStringExtra("user_id");
        }
        resultMode = 0;
        alarms.clear();
        repeatNames = getResources().getStringArray(R.array.alarm_repeat_names);
        alarms.addAll(BindStatusUtil.loadAlarms(this, AlbumPrefs.getFamilyId()));
        if (alarms != null && alarms.size() > 0) {
            // The support flag is taken from the first alarm only.
            supportAlarm = alarms.get(0).getSupport_alarm();
        }
        userAlarms.addAll(AlarmUtil.filterByUserId(alarms, babyId));
    }

    /**
     * 更新界面
     */
    final void refreshView() {
        setBackButton(R.mipmap.btn_back, this);
        setTitleText(getString(R.string.timemaker_timer));
        userAlarms.clear();
        userAlarms.addAll(AlarmUtil.filterByUserId(alarms, babyId));
        if (adapter == null) {
            adapter = new AlarmListAdapter(this, this, userAlarms);
            listView.setCacheColorHint(0);
            listView.setSelector(R.color.transparent);
            listView.setAdapter(adapter);
        } else {
            BindStatusUtil.saveAlarms(this, alarms, AlbumPrefs.getFamilyId());
            adapter.notifyDataSetChanged();
        }
        // The empty layout and its add button appear whenever this user has no alarms, even if
        // other family members do.
        if (userAlarms == null || userAlarms.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyImage.setImageResource(R.mipmap.alarm_no_content);
            emptyText.setText(R.string.timemaker_no_timer_hint);
            emptyButton.setText(R.string.timemaker_add_time_hint);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 获取闹钟列表
     */
    @Override
    public void onResume() {
        super.onResume();
        if (AppUtils.isBlank(babyId)) {
            babyId = DeviceStateUtil.cachedUserId;
        }
        AlbumPrefs.setInAlarmPage(true);
        // The cached list is shown while the server request is in flight; AlarmListCallback
        // receives the server's answer.
        alarms.clear();
        alarms.addAll(BindStatusUtil.loadAlarms(this, AlbumPrefs.getFamilyId()));
        userAlarms.clear();
        userAlarms.addAll(AlarmUtil.filterByUserId(alarms, babyId));
        requestAlarms();
        adapter.notifyDataSetChanged();
        // After returning from the add page, the list jumps near its end.
        if (resultMode == 1) {
            listView.setSelection(listView.getCount() - 2);
        }
        refreshView();
    }

    /**
     * 请求服务器获取闹钟
     */
    private void requestAlarms() {
        RequestParams params = new RequestParams();
        params.put("family_id", AlbumPrefs.getFamilyId());
        params.put("baby_id", babyId);
        params.put("token", AlbumPrefs.getToken());
        HttpHelper.request(ApiUrls.alarmListUrl, params, new AlarmListCallback(this, this, ApiUrls.alarmListUrl, false));
    }

    /**
     * 进入编辑页面
     *
     * @param i 选中的闹钟位置
     */
    void startEdit(int i) {
        // Marks that the edit page was opened. type 2 tells AlarmEditActivity to edit (the add
        // path sends 1), and editnum carries the chosen position.
        resultMode = 2;
        Intent intent = new Intent(AlarmListViewActivity.this, AlarmEditActivity.class);
        intent.putExtra("user_id", babyId);
        intent.putExtra("type", 2);
        intent.putExtra("support_alarm", supportAlarm);
        intent.putExtra("editnum", i);
        startActivity(intent);
    }

    /**
     * 打开，关闭闹钟
     *
     * @param i 选中的闹钟位置
     */
    @SuppressLint("ResourceAsColor")
    final void toggleAlarm(int i) {
        // When detachUserFromAlarm reports the alarm is not shared, its state is flipped in place.
        // A one-off alarm (repeat 0) switched on with a date earlier than currentDateTimeKey is
        // moved to the next occurrence of its time. Example: state 0, repeat 0, past date gives
        // state 1 and date = getNextDate(time). A shared alarm is split instead, and the split has
        // already shown the dialog. In both cases the change is sent with TYPE_SELF.
        if (detachUserFromAlarm(TYPE_SELF, i)) {
            if (alarms.get(i).getState() == 0) {
                alarms.get(i).setState(1);
                if (alarms.get(i).getRepeat() == 0
                        && alarms.get(i).getDate() < AlarmUtil.currentDateTimeKey()) {
                    alarms.get(i).setDate(AppUtils.getNextDate(alarms.get(i).getTime()));
                }
            } else {
                alarms.get(i).setState(0);
            }
            showSupportDialog(alarms.get(i).getState());
        }
        syncAlarmState(TYPE_SELF, i);
    }

    /**
     * 把小孩从共享闹钟中拆出
     *
     * @param type 选择状态
     * @param i    选中的闹钟位置
     * @return 闹钟是否未被共享
     */
    private boolean detachUserFromAlarm(int type, int i) {
        // Returns true when nothing is split: the index is out of range, there is no user list,
        // there is only one user, or babyId is not listed. Otherwise babyId is removed from the
        // alarm. For TYPE_SELF, a new alarm for babyId alone is also appended, with the opposite
        // state and the same days, repeat, ring and time. Example: users [A, B], babyId A, state 1
        // leaves the original with [B] and state 1, and appends [A] with state 0.
        boolean isCreator = true;
        if (alarms != null && alarms.size() > i && alarms.get(i).getUser_ids() != null && alarms.get(i).getUser_ids().size() > 1 && alarms.get(i).getUser_ids().contains(babyId)) {
            if (type == TYPE_SELF) {
                AlarmInfoBean shareAlarm = new AlarmInfoBean();
                // The index is the list size before the add, which is the position the copy will
                // take.
                shareAlarm.setIndexNum(alarms.size());
                List<String> user = new ArrayList<String>();
                user.add(babyId);
                shareAlarm.setUser_ids(user);
                shareAlarm.setDate(alarms.get(i).getDate());
                // A copy whose date has already passed is moved to the next occurrence of its
                // time, whatever its repeat setting.
                if (alarms.get(i).getDate() < AlarmUtil.currentDateTimeKey()) {
                    shareAlarm.setDate(AppUtils.getNextDate(alarms.get(i).getTime()));
                }
                if (alarms.get(i).getState() == 0) {
                    shareAlarm.setState(1);
                } else {
                    shareAlarm.setState(0);
                }
                shareAlarm.setDays(alarms.get(i).getDays());
                shareAlarm.setRepeat(alarms.get(i).getRepeat());
                shareAlarm.setRing(alarms.get(i).getRing());
                shareAlarm.setTime(alarms.get(i).getTime());
                alarms.add(shareAlarm);
                showSupportDialog(shareAlarm.getState());
            }
            // Runs for both types, so TYPE_SHARED only takes this user out of the shared alarm.
            alarms.get(i).getUser_ids().remove(babyId);
            isCreator = false;
        }
        return isCreator;
    }

    /**
     * 同步闹钟状态
     *
     * @param type 选择状态
     * @param i    选中的闹钟位置
     */
    void syncAlarmState(int type, int i) {
        // The type is held in a one-element array that is also handed to the callback, so the
        // callback sees it after it may be switched to TYPE_SELF below.
        int[] typeArr = {type};
        // An out-of-range index sends nothing.
        if (alarms != null && alarms.size() > i) {
            // For a shared alarm that also lists other users, only this user is removed, and the
            // request is then built as a TYPE_SELF change.
            if (typeArr[0] == TYPE_SHARED && alarms.get(i).getUser_ids() != null && alarms.get(i).getUser_ids().size() > 1 && alarms.get(i).getUser_ids().contains(babyId)) {
                alarms.get(i).getUser_ids().remove(babyId);
                typeArr[0] = TYPE_SELF;
            }
            // The request is built from the whole list, the final type and the index.
            RequestParams params = AlarmUtil.buildAlarmSettingRequest(alarms, typeArr[0], i);
            RequestHelper.send(this, ApiUrls.alarmSetUrl, params, new AlarmDeleteCallback(this, this, ApiUrls.alarmSetUrl, false, typeArr, i));
        }
    }

    /**
     * 本地切换闹钟开关状态
     *
     * @param type 选择状态
     * @param i    选中的闹钟位置
     */
    final void toggleLocalState(int type, int i) {
        // Flips the state only for TYPE_SELF and an in-range index. refreshView then redraws the
        // list and saves it locally.
        if (type == TYPE_SELF && alarms != null && alarms.size() > i) {
            if (alarms.get(i).getState() == 0) {
                alarms.get(i).setState(1);
            } else {
                alarms.get(i).setState(0);
            }
            refreshView();
        }
    }

    /**
     * 设备不支持闹钟时，打开闹钟给出提示
     */
    @SuppressLint("InflateParams")
    final void showSupportDialog(int state) {
        // Warns only when the device for babyId is known, reports alarm_support 0, and the alarm
        // is being switched on (state 1). Switching an alarm off never warns.
        if (MemberDeviceUtils.findDevice(babyId) != null) {
            if (MemberDeviceUtils.findDevice(babyId).getAlarm_support() == 0 && state == 1) {
                SupportDialogCallback call = new SupportDialogCallback(AlarmListViewActivity.this);
                DialogUtils.showTwoButtonDialog(AlarmListViewActivity.this, getString(R.string.alarm_support_hint), MemberDeviceUtils.getMemberName(babyId) + getString(R.string.device_version), call);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                // The caller gets RESULT_OK whether any alarm changed or not.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.empty_button:
                openNewAlarm();
                break;
            default:
                break;
        }
    }

    /**
     * 打开添加闹钟页面
     */
    final void openNewAlarm() {
        // Without a network connection the add page is not opened at all.
        if (!NetworkUtils.isConnected()) {
            ToastHelper.showToastRes(R.string.poor_network);
            return;
        }

        // At least one member device is required before an alarm can be added.
        if (MemberDeviceUtils.getDevices() != null && MemberDeviceUtils.getDevices().size() > 0) {
            resultMode = 1;
            Intent i = new Intent(AlarmListViewActivity.this, AlarmEditActivity.class);
            i.putExtra("user_id", babyId);
            i.putExtra("support_alarm", supportAlarm);
            i.putExtra("type", 1);
            startActivity(i);
        } else {
            Toast.makeText(this, getString(R.string.no_member_for_alarm),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 闹钟操作对话框（编辑、删除）
     *
     * @param i 选中的闹钟位置
     */
    @SuppressLint("InflateParams")
    final void showOptionsDialog(int i) {
        AlertDialog dlg = new AlertDialog.Builder(AlarmListViewActivity.this)
                .create();
        // The dialog is shown before its window content is replaced, so the inflated layout takes
        // the place of the default one.
        dlg.show();
        Window window = dlg.getWindow();
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.tag_option_dialog, null);
        TextView editText = (TextView) dialogView
                .findViewById(R.id.tag_edit_button);
        TextView delText = (TextView) dialogView
                .findViewById(R.id.tag_delete_button);
        window.setContentView(dialogView);
        // Each listener gets the alarm position and the dialog, so it can act on that alarm and
        // dismiss the dialog.
        editText.setOnClickListener(new EditDialogClick(this, i, dlg));
        delText.setOnClickListener(new DeleteDialogClick(this, i, dlg));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key sets the same RESULT_OK as the back button before the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
