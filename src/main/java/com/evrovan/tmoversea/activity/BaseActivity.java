package com.evrovan.tmoversea.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrovan.passportsdk.LoginManagerFactory;
import com.evrovan.passportsdk.SessionStore;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.app.ActivityStack;
import com.evrovan.tmoversea.utils.AppPreferences;

/**
 * Base of the app's screens. setContentView puts the screen's layout under a title bar: a left
 * button (id back), the title, a progress spinner and, on the right, an image button (id
 * right_button) and a text button (id right_text). A screen that has its own header hides the bar
 * with setTitleBarVisibility. Every screen joins ActivityStack while it exists.
 */
public class BaseActivity extends FragmentActivity {

    private static final String PREFS_NAME = "com.evrovan.tmoversea";

    public static AppPreferences userPrefs = AppPreferences.getInstance();
    public static AppPreferences userSettings = userPrefs;
    public static AppPreferences preferences = userPrefs;
    public static AppPreferences prefs = userPrefs;
    public static AppPreferences appPrefs = userPrefs;
    public static AppPreferences loginUser = userPrefs;
    public static AppPreferences dataCache = userPrefs;
    public static AppPreferences dataManager = userPrefs;

    public static DisplayMetrics displayMetrics;
    public static int screenWidth;
    public static int screenHeight;

    private View root;
    private View titleBar;
    private ImageView leftImage;
    private TextView leftText;
    private View leftView;
    private TextView titleText;
    private View titleProgress;
    private ImageView rightImage;
    private TextView rightText;
    private View rightView;
    private ProgressDialog loadingDialog;
    private boolean hideInputOnTouch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        ActivityStack.getInstance().addActivity(this);
        titleRoot();
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        ActivityStack.getInstance().remove(this);
        super.onDestroy();
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        View root = titleRoot();
        ViewGroup content = (ViewGroup) root.findViewById(R.id.base_content);
        content.removeAllViews();
        content.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        super.setContentView(root);
    }

    /** The title bar over the content, made once, so a screen may set it up before its content. */
    private View titleRoot() {
        if (root != null) {
            return root;
        }
        root = LayoutInflater.from(this).inflate(R.layout.base_title_activity, null);
        titleBar = root.findViewById(R.id.base_title_bar);
        leftImage = (ImageView) root.findViewById(R.id.back);
        leftText = (TextView) root.findViewById(R.id.title_left_text);
        titleText = (TextView) root.findViewById(R.id.base_title_text);
        titleProgress = root.findViewById(R.id.base_title_progress);
        rightImage = (ImageView) root.findViewById(R.id.right_button);
        rightText = (TextView) root.findViewById(R.id.right_text);
        leftView = leftImage;
        rightView = rightImage;
        return root;
    }

    public void setTitleBarVisibility(int visibility) {
        titleBar.setVisibility(visibility);
    }

    public void setVisibility(int visibility) {
        setTitleBarVisibility(visibility);
    }

    public void setStatusBarVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void setProgressVisibility(int visibility) {
        titleProgress.setVisibility(visibility);
    }

    // ---- title

    public void setTitleText(String title) {
        titleText.setText(title);
        titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    public void setTitleText(int resId) {
        setTitleText(getString(resId));
    }

    public void setTitleWithIcon(String title, int iconResId) {
        titleText.setText(title);
        titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconResId, 0);
    }

    public void setHeadTitle(String title) {
        setTitleText(title);
    }

    public void setHeaderTitle(String title) {
        setTitleText(title);
    }

    public void setHeaderTitle(int resId) {
        setTitleText(resId);
    }

    public void setHeaderTitleResource(int resId) {
        setTitleText(resId);
    }

    public void setTitleRes(int resId) {
        setTitleText(resId);
    }

    public void setTitleResource(int resId) {
        setTitleText(resId);
    }

    public void setTitleTextRes(int resId) {
        setTitleText(resId);
    }

    /** Shows the title as it is; a screen that keeps its own title (setTitleText) shows it through here. */
    public void showTitle(String title) {
        titleText.setText(title);
        titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    public void showTitleRes(int resId) {
        showTitle(getString(resId));
    }

    // ---- left side: an image button, or a text button

    public void setLeftButton(int iconResId, View.OnClickListener listener) {
        leftText.setVisibility(View.GONE);
        leftImage.setImageResource(iconResId);
        showButton(leftImage, listener);
        leftView = leftImage;
    }

    public void setBackButton(int iconResId, View.OnClickListener listener) {
        setLeftButton(iconResId, listener);
    }

    public void setHeaderBackImage(int iconResId, View.OnClickListener listener) {
        setLeftButton(iconResId, listener);
    }

    public void setLeftIcon(int iconResId, View.OnClickListener listener) {
        setLeftButton(iconResId, listener);
    }

    public void setTitleLeftButton(int iconResId, View.OnClickListener listener) {
        setLeftButton(iconResId, listener);
    }

    public void setLeftText(String text, View.OnClickListener listener) {
        leftImage.setVisibility(View.GONE);
        leftText.setText(text);
        showButton(leftText, listener);
        leftView = leftText;
    }

    public View getTitleLeftView() {
        return leftView;
    }

    // ---- right side: an image button and a text button; the calls that name neither act on the
    // one set last

    public void setRightButton(int iconResId, View.OnClickListener listener) {
        rightImage.setImageResource(iconResId);
        showButton(rightImage, listener);
        rightView = rightImage;
    }

    /** The right image button's icon, shown or hidden (a View visibility). */
    public void setRightButton(int iconResId, int visibility) {
        rightImage.setImageResource(iconResId);
        rightImage.setVisibility(visibility);
        rightView = rightImage;
    }

    public void setRightIcon(int iconResId, View.OnClickListener listener) {
        setRightButton(iconResId, listener);
    }

    public void setHeaderMenuImage(int iconResId, View.OnClickListener listener) {
        setRightButton(iconResId, listener);
    }

    public void setRightImageButton(int iconResId, View.OnClickListener listener) {
        setRightButton(iconResId, listener);
    }

    public void setTitleRightButton(int iconResId, View.OnClickListener listener) {
        setRightButton(iconResId, listener);
    }

    public void setRightText(String text, View.OnClickListener listener) {
        rightText.setText(text);
        showButton(rightText, listener);
        rightView = rightText;
    }

    public void setRightText(int resId, View.OnClickListener listener) {
        setRightText(getString(resId), listener);
    }

    public void setRightTextButton(int resId, View.OnClickListener listener) {
        setRightText(getString(resId), listener);
    }

    public void setRightButtonText(String text, View.OnClickListener listener) {
        setRightText(text, listener);
    }

    public void setActionText(String text) {
        rightText.setText(text);
    }

    public void setActionVisible(boolean visible) {
        rightText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setRightImageVisibility(int visibility) {
        rightImage.setVisibility(visibility);
    }

    public void setRightTextVisibility(int visibility) {
        rightText.setVisibility(visibility);
    }

    public View getRightButton() {
        return rightView;
    }

    public void setRightVisibility(int visibility) {
        rightView.setVisibility(visibility);
    }

    public void setRightButtonVisibility(int visibility) {
        setRightVisibility(visibility);
    }

    public void setTitleRightVisibility(int visibility) {
        setRightVisibility(visibility);
    }

    public void setRightEnabled(boolean enabled) {
        rightView.setEnabled(enabled);
    }

    public void setTitleRightEnabled(boolean enabled) {
        setRightEnabled(enabled);
    }

    // ---- a map screen's search slides over the bar: its left button, title and right button
    // hide and show one by one (a View visibility)

    public void setMapFlag(int visibility) {
        leftView.setVisibility(visibility);
    }

    public void setMapFlag2(int visibility) {
        titleText.setVisibility(visibility);
    }

    public void setMapFlag3(int visibility) {
        rightView.setVisibility(visibility);
    }

    private void showButton(View button, View.OnClickListener listener) {
        button.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
    }

    // ---- loading

    public void showLoading(String message) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.setMessage(message);
        if (!loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.show();
        }
    }

    public void showLoading() {
        showLoading(getString(R.string.base_loading));
    }

    public void showProgress() {
        showLoading();
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void hideLoading() {
        dismissLoading();
    }

    public void hideProgress() {
        dismissLoading();
    }

    /** The login page shown again ends the loading state; hidden, it gives way to the loading. */
    public void showLoginPage(boolean show) {
        if (show) {
            dismissLoading();
        } else {
            showLoading();
        }
    }

    public void resetStatusView() {
        dismissLoading();
    }

    public LoginManagerFactory getLoginManagerFactory() {
        return LoginManagerFactory.getInstance(this);
    }

    /** Forgets the passport session of the provider login, so the next login starts anew. */
    public void clearSession() {
        SessionStore.getInstance(this).clear();
    }

    /** The header's back button: leaves the screen as the system back key does. */
    public void handleBackPressed(Activity activity) {
        activity.onBackPressed();
    }

    // ---- short messages

    public static void showTip(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(Context context, int resId) {
        showTip(context, resId);
    }

    // ---- soft keyboard: when set, a touch outside the focused text field closes the keyboard

    public void setHideInputOnTouch(boolean hide) {
        hideInputOnTouch = hide;
    }

    public void setTouchOutsideInput(boolean hide) {
        setHideInputOnTouch(hide);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View focused = getCurrentFocus();
        if (hideInputOnTouch && event.getAction() == MotionEvent.ACTION_DOWN
                && focused instanceof EditText && !isInside(focused, event)) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
        return super.dispatchTouchEvent(event);
    }

    private static boolean isInside(View view, MotionEvent event) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float x = event.getRawX();
        float y = event.getRawY();
        return x >= location[0] && x < location[0] + view.getWidth()
                && y >= location[1] && y < location[1] + view.getHeight();
    }

    // ---- the app's shared preferences, the file AppPreferences keeps (token, userid, ...)

    private SharedPreferences appSettings() {
        return getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getPrefString(String key, String defValue) {
        return appSettings().getString(key, defValue);
    }

    public String getPreference(String key, String defValue) {
        return getPrefString(key, defValue);
    }

    public String getPreferenceString(String key, String defValue) {
        return getPrefString(key, defValue);
    }

    public String getSavedString(String key, String defValue) {
        return getPrefString(key, defValue);
    }

    public String readString(String key, String defValue) {
        return getPrefString(key, defValue);
    }

    public void saveString(String key, String value) {
        appSettings().edit().putString(key, value).commit();
    }

    public void savePref(String key, String value) {
        saveString(key, value);
    }

    public int getIntPref(String key, int defValue) {
        return appSettings().getInt(key, defValue);
    }

    public int getIntValue(String key, int defValue) {
        return getIntPref(key, defValue);
    }

    public int getLocalInt(String key, int defValue) {
        return getIntPref(key, defValue);
    }

    public void saveInt(String key, int value) {
        appSettings().edit().putInt(key, value).commit();
    }

    public void saveIntValue(String key, int value) {
        saveInt(key, value);
    }

    public void putIntPref(String key, int value) {
        saveInt(key, value);
    }

    public void putLocalInt(String key, int value) {
        saveInt(key, value);
    }
}
