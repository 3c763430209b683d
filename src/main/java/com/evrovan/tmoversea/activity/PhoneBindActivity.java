/*
 * Shows whether the user's phone number is bound and connected, and lets the user switch message
 * receiving, open the unbind confirmation, or go on to enter a number. On create and on every
 * resume it reads a cached bind status through BindStatusUtil, keyed by the user id, and asks the
 * server for a fresh one through HttpClient with PhoneBindCallback. refreshBindView turns the
 * cached bean into one of three screens. The receive toggle and unbind prompts use a custom dialog
 * whose buttons go to PhoneBindDialogClickListener and PhoneBindDialogConfirmListener, and POST
 * requests go through a shared ApiClient. The loading overlay is shown by showLoading and reset by
 * resetStatusView, or cleared after an error by a delayed DismissProgressRunnable.
 */
package com.evrovan.tmoversea.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.app.AppContextLike;
import com.evrovan.tmoversea.bean.BindStatusBean;
import com.evrovan.tmoversea.http.ApiClient;
import com.evrovan.tmoversea.http.HttpClient;
import com.evrovan.tmoversea.http.RequestParams;
import com.evrovan.tmoversea.paths.ApiUrls;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.BindStatusUtil;
import com.evrovan.tmoversea.utils.NetworkUtils;

/**
 * @description: 手机号解绑或绑定页面
 */
public class PhoneBindActivity extends BaseActivity implements View.OnClickListener {
    final String tag = PhoneBindActivity.class.getSimpleName();

    /**
     * Dialog type that gives the confirm button the unbind label; showConfirmDialog compares its
     * type argument with this value, while the receive toggle passes 1.
     */
    private static int dialogTypeUnbind = 2;
    /**
     * Resolved once when the class loads, through the application context rather than this
     * activity, and put before the number on the bound-but-not-connected screen.
     */
    private static final String phonePrefix = AppContextLike.getInstance().getContext().getString(R.string.phone_prefix);
    private static AppPreferences userSettings = AppPreferences.getInstance();
    private LinearLayout loadingLayout;
    private ImageView statusIcon;
    private TextView phoneText;
    private TextView hintText;
    private RelativeLayout statusLayout;
    private Button actionButton;
    /**
     * Number handed to PhoneBindInputNumberActivity as the bindPhone extra. Being static, it is
     * shared by all instances; it is set from the bean on the bound-not-connected screen and set
     * to the empty string by showStatus and on each resume.
     */
    private static String boundPhone = "";
    private ImageView helpButton;
    private ImageView loadingImage;
    private TextView messageText;
    private ImageView backButton;
    private static HttpClient httpClient = new HttpClient();
    /**
     * Created on the thread that builds the activity, normally the main thread, so the delayed
     * dismiss in showErrorMessage runs there.
     */
    private Handler handler = new Handler();
    ImageView receiveToggle;
    /**
     * User id from preferences, used only as a key prefix for the cached bind status and the
     * stored receive flag; server requests send the preferences token instead.
     */
    String token;
    /**
     * Mirror of the receive toggle image; onClick flips it before choosing whether to report or to
     * ask for confirmation.
     */
    boolean receiveEnabled = true;
    /**
     * Static and shared by every instance; it carries the receive-toggle and unbind POSTs, while
     * the status GET goes through httpClient.
     */
    private static ApiClient apiRequester = new NullErrorHandler();
    /**
     * Last bind status read from the local cache; refreshBindView treats null the same as unbound.
     */
    BindStatusBean bindStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_bind);

        //初始化标题
        super.setLeftIcon(R.drawable.back_selector, this);
        super.setTitleText(this.getString(R.string.phone_bind));
        // Must be read before loadBindStatus, which uses it as the cache key.
        this.token = userSettings.getUserId();
        // Runs before initViews so that refreshBindView(0) inside initViews sees the cached bean;
        // the network request has already been sent by then.
        this.loadBindStatus();
        this.initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both flags are set on every resume as well as on exit.
        userSettings.setPhoneBindFail(true);
        userSettings.setViewPhoneBind(true);
        // Hides any loading overlay left over from before the pause; loadingLayout already exists
        // because onCreate ran initViews.
        this.loadingLayout.setVisibility(View.GONE);
        this.boundPhone = "";
        // Reloads the cached bean and asks the server again; nothing here redraws the views from
        // the cache.
        this.loadBindStatus();
    }

    private void loadBindStatus() {
        this.bindStatus = BindStatusUtil.getBindStatus(token);
        this.requestBindStatus();
    }

    public final void showLoading() {
        this.loadingLayout.setVisibility(View.VISIBLE);
        // The loading image's drawable must be an AnimationDrawable, otherwise this cast throws
        // ClassCastException.
        AnimationDrawable pbImage = (AnimationDrawable) loadingImage.getDrawable();
        pbImage.start();
    }

    private void initViews() {
        this.backButton = (ImageView) findViewById(R.id.back_button);
        this.backButton.setOnClickListener(this);
        this.helpButton = (ImageView) findViewById(R.id.help_button);
        this.helpButton.setOnClickListener(this);
        this.statusIcon = (ImageView) findViewById(R.id.phone_status_icon);
        this.phoneText = (TextView) findViewById(R.id.phone_number);
        this.hintText = (TextView) findViewById(R.id.status_hint);
        this.statusLayout = (RelativeLayout) findViewById(R.id.status_layout);
        this.receiveToggle = (ImageView) findViewById(R.id.receive_toggle);
        this.receiveToggle.setOnClickListener(this);
        this.actionButton = (Button) findViewById(R.id.phone_action_button);
        this.actionButton.setOnClickListener(this);
        this.loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        this.loadingLayout.setVisibility(View.GONE);
        this.messageText = (TextView) findViewById(R.id.message_text);
        this.loadingImage = (ImageView) findViewById(R.id.loading_image);
        // Draws the first state from whatever bean loadBindStatus cached.
        refreshBindView(0);
    }

    /**
     * Picks a screen from the bean. binded 1 with connected 0 shows the number, a next-step button
     * and the receive toggle. binded 1 with connected 1 shows the connected state. Any other
     * binded value, or a null bean, shows the unbound state. A bound bean whose connected value is
     * neither 0 nor 1 only updates the stored receive flag.
     */
    void refreshBindView(int status) {
        if (this.bindStatus != null) {
            // The server's open value is stored first, so the toggle check below reads the value
            // just saved rather than an older one.
            saveIntValue(token + "phonereceive", bindStatus.getOpen());
            if (this.bindStatus.getBinded() == 1) {
                if (this.bindStatus.getConnected() == 0) {
                    this.actionButton.setText(this.getString(R.string.next_step));
                    this.statusIcon.setImageResource(R.drawable.arrow_selector);
                    this.setRightIcon(R.drawable.question_icon, this);
                    this.helpButton.setClickable(true);
                    this.boundPhone = this.bindStatus.getPhone();
                    this.phoneText.setText(this.phonePrefix + this.bindStatus.getPhone());
                    this.hintText.setText(R.string.phone_bind_hint);
                    this.statusLayout.setVisibility(View.VISIBLE);
                    // A stored 0 means receiving is off; any other value, for example 1, turns the
                    // toggle on.
                    if (getIntValue(token + "phonereceive", 0) == 0) {
                        receiveEnabled = false;
                        receiveToggle.setImageResource(R.drawable.disable_icon);
                    } else {
                        receiveEnabled = true;
                        receiveToggle.setImageResource(R.drawable.enable_icon);
                    }
                } else if (this.bindStatus.getConnected() == 1) {
                    // The connected screen always counts as receiving enabled.
                    receiveEnabled = true;
                    this.setRightIcon(R.drawable.phone_connected, this);
                    this.helpButton.setClickable(false);
                    // Passing 0 as phoneTextRes makes showStatus leave phoneText alone, and the
                    // next line fills it with the bound number. The empty phone argument also
                    // clears boundPhone.
                    this.showStatus("", View.VISIBLE, R.string.phone_connected, R.drawable.phone_connected_icon, 0, R.string.phone_connected_hint, View.INVISIBLE);
                    this.phoneText.setText(this.getString(R.string.phone_bind) + " " + this.bindStatus.getPhone());
                }
            } else {
                this.helpButton.setClickable(false);
                this.setRightIcon(R.drawable.phone_question_icon, this);
                // Unbound screen: boundPhone becomes empty, so the next-step button opens number
                // entry with an empty bindPhone extra.
                this.showStatus("", View.VISIBLE, R.string.phone_unbinded, R.drawable.phone_unbinded_icon,
                        R.string.phone_unbinded_status, R.string.phone_unbinded_hint, View.INVISIBLE);
            }
        } else {
            this.helpButton.setClickable(false);
            this.setRightIcon(R.drawable.phone_question_icon, this);
            this.showStatus("", View.VISIBLE, R.string.phone_unbinded, R.drawable.phone_unbinded_icon,
                    R.string.phone_unbinded_status, R.string.phone_unbinded_hint, View.INVISIBLE);
        }

    }

    /**
     * Applies one whole screen state at once. A phoneTextRes of 0 keeps the current phone text,
     * since 0 is never a valid resource id; the other ids go straight to setText and
     * setImageResource and must be valid.
     */
    private void showStatus(String phone, int actionButtonVisibility, int actionButtonText,
                            int statusIconRes, int phoneTextRes, int statusHintRes, int statusLayoutVisibility) {
        this.boundPhone = phone;
        this.actionButton.setVisibility(actionButtonVisibility);
        this.actionButton.setText(actionButtonText);
        this.statusIcon.setImageResource(statusIconRes);

        if (phoneTextRes != 0) {
            this.phoneText.setText(phoneTextRes);
        }
        this.hintText.setText(statusHintRes);
        this.statusLayout.setVisibility(statusLayoutVisibility);
    }

    private void requestBindStatus() {
        RequestParams params = new RequestParams();
        params.put("token", userSettings.getToken());
        // Sends only the token; the response is handled by PhoneBindCallback.
        httpClient.get(ApiUrls.BIND_STATUS_URL, params, new PhoneBindCallback(this, this, ApiUrls.BIND_STATUS_URL, false));
    }

    /**
     * Reports the receive state to the server. onClick calls this with 1 as soon as the toggle
     * turns on, while turning it off goes through the confirmation dialog first.
     */
    final void reportReceiveState(int status) {
        RequestParams params = new RequestParams();
        params.put("app_version", "" + AppUtils.getAppVersionCode(this));
        params.put("stat", "" + status);
        // Timestamp in milliseconds, sent as a decimal string along with the version code.
        params.put("stamp", String.valueOf(System.currentTimeMillis()));
        params.put("token", userSettings.getToken());
        apiRequester.post(this, ApiUrls.RECEIVE_TOGGLE_URL, params, new PhoneReceiveCallback(this, this, ApiUrls.RECEIVE_STATUS_URL, false, status));
    }

    /**
     * Sends the unbind request with version code, timestamp and token; PhoneBindSuccessCallback
     * handles the response.
     */
    final void requestDisconnect() {
        RequestParams params = new RequestParams();
        params.put("app_version", "" + AppUtils.getAppVersionCode(this));
        params.put("stamp", String.valueOf(System.currentTimeMillis()));
        params.put("token", userSettings.getToken());
        apiRequester.post(this, ApiUrls.UNBIND_URL, params, new PhoneBindSuccessCallback(this, this, ApiUrls.UNBIND_URL, false));
    }

    @SuppressLint("InflateParams")
    private void showConfirmDialog(int type, int message) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // Shown first so its window exists, then the custom layout set below replaces the default
        // dialog content.
        dialog.show();
        final Window window = dialog.getWindow();
        dialog.setCanceledOnTouchOutside(false); // 外部点击不可关闭
        dialog.setCancelable(false); // 点击返回键不可关闭对话框

        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_for_msg, null);
        TextView messageText = (TextView) view.findViewById(R.id.msg_text);
        // message is a string resource id, not text.
        messageText.setText(message);
        window.setContentView(view);
        TextView confirmButton = (TextView) window.findViewById(R.id.positive_button);
        confirmButton.setText(this.getString(R.string.i_see));
        // The default label is i_see; only the unbind type switches it to the unbind confirmation
        // label.
        if (type == dialogTypeUnbind) {
            confirmButton.setText(this.getString(R.string.unbind_confirm));
        }
        // Each listener receives the dialog type and the dialog itself, so it can act on the type
        // and dismiss the dialog; the cancel button keeps the layout's own text.
        confirmButton.setOnClickListener(new PhoneBindDialogClickListener(this, type, dialog));
        TextView cancelButton = (TextView) window.findViewById(R.id.negative_button);
        cancelButton.setOnClickListener(new PhoneBindDialogConfirmListener(this, type, dialog));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                this.exitPage();
                break;
            case R.id.receive_toggle:
                // The flag and image flip before the dialog opens, so the toggle already shows off
                // while the user is asked. Turning it on needs no confirmation and is reported at
                // once.
                this.receiveEnabled = !receiveEnabled;
                if (!this.receiveEnabled) {
                    this.receiveToggle.setImageResource(R.drawable.disable_icon);
                    this.showConfirmDialog(1, R.string.phone_receive_hint);
                } else {
                    this.receiveToggle.setImageResource(R.drawable.enable_icon);
                    this.reportReceiveState(1);
                }
                break;
            case R.id.help_button:
                this.showConfirmDialog(dialogTypeUnbind, R.string.unbind_hint);
                break;
            case R.id.phone_action_button:
                // Number entry opens only with a network connection; otherwise a short toast
                // appears and the page stays.
                if (NetworkUtils.isConnected()) {
                    Intent newIntent = new Intent(this, PhoneBindInputNumberActivity.class);
                    // Empty unless the bound-not-connected screen was the last one drawn.
                    newIntent.putExtra("bindPhone", boundPhone);
                    startActivity(newIntent);
                } else {
                    Toast.makeText(this, this.getString(R.string.connect_failed), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Shows the error text and error icon in the loading overlay; after 2000 ms
     * DismissProgressRunnable runs on handler's thread.
     */
    void showErrorMessage(String message) {
        this.messageText.setText(message);
        loadingImage.setImageResource(R.drawable.error);
        handler.postDelayed(new DismissProgressRunnable(this), 2000);
    }

    /**
     * Restores the default hint and first loading frame before hiding the overlay, so the next
     * showLoading starts from the normal look.
     */
    public final void resetStatusView() {
        messageText.setText(this.getString(R.string.loading_hint));
        loadingImage.setImageResource(R.drawable.loading1);
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back takes the same exit path as the title bar's back icon, and the event is still
        // passed to the superclass afterward.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.exitPage();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitPage() {
        userSettings.setPhoneBindFail(true);
        userSettings.setViewPhoneBind(true);
        // When the page was opened with the PUSH extra, exit sets the home and message notify
        // flags and opens HomeActivity before closing, instead of only closing.
        if (this.getIntent().getBooleanExtra("PUSH", false)) {
            userSettings.setHomeNotify(true);
            userSettings.setMsgNotify(true);
            Intent it = new Intent();
            it.setClass(this, HomeActivity.class);
            startActivity(it);
            finish();
        } else {
            finish();
        }
    }


}
