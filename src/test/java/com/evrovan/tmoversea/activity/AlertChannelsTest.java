package com.evrovan.tmoversea.activity;

import static com.evrovan.tmoversea.activity.BindFlowSupport.await;
import static com.evrovan.tmoversea.activity.BindFlowSupport.awaitNextStarted;
import static com.evrovan.tmoversea.activity.BindFlowSupport.login;
import static com.evrovan.tmoversea.activity.BindFlowSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TabHost;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.ConfigInfoBean;
import com.evrovan.tmoversea.health.HealthSupport;
import com.evrovan.tmoversea.standin.Accounts;
import com.evrovan.tmoversea.standin.BackendServer;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.utils.BindStatusUtil;
import com.evrovan.tmoversea.views.TextViewWithClean;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Jobs 81 to 83: the notification hub, receiving the watch's alerts by SMS (bind a number with a
 * code, switch the alerts off) and through QQ (its login's code binds the account).
 */
@RunWith(RobolectricTestRunner.class)
public class AlertChannelsTest {
    private BackendServer backend;
    private Accounts.Account me;
    private Object keptPreferences;

    @Before
    public void startBackend() throws Exception {
        // the preferences keep the context of the first test that used them; each test gets its own
        Field instance = AppPreferences.class.getDeclaredField("instance");
        instance.setAccessible(true);
        keptPreferences = instance.get(null);
        instance.set(null, new AppPreferences());
        BaseActivity.preferences = AppPreferences.getInstance();
        backend = BackendServer.start();
        backend.pointAppHere();
        me = login(backend, "13800000701", "Ann");
    }

    @After
    public void stopBackend() throws Exception {
        backend.stop();
        Field instance = AppPreferences.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, keptPreferences);
        BaseActivity.preferences = AppPreferences.getInstance();
    }

    private static void type(Activity screen, int id, String text) {
        ((TextViewWithClean) screen.findViewById(id)).getEditText().setText(text);
    }

    private static Intent next(Activity screen, Class<?> expected) throws Exception {
        Intent intent = awaitNextStarted(screen);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** From the launcher through the login to the me tab's settings, and their notifications row: the hub. */
    private MsgAndNotifyActivity loginAndOpenTheHub() throws Exception {
        me.info.put("profile_completed", 1);
        backend.bind.found(backend.bind.addWatch("T100", "Lily", 1), me, "mom");
        RuntimeEnvironment.getApplication().getSharedPreferences("com.evrovan.tmoversea", 0).edit().remove("token").commit();
        HomeActivity home = open(HomeActivity.class, HealthSupport.loginFromTheLauncher(backend, me.mobile));
        ((TabHost) home.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(2).performClick();
        home.getSupportFragmentManager().findFragmentByTag("i").getView().findViewById(R.id.rl_system_setting).performClick();
        SetActivity settings = open(SetActivity.class, next(home, SetActivity.class));
        settings.findViewById(R.id.setting_notifications).performClick();
        return open(MsgAndNotifyActivity.class, next(settings, MsgAndNotifyActivity.class));
    }

    @Test
    public void afterALoginANumberBoundWithItsCodeReceivesTheAlertsSwitchedOffAndOnAgain() throws Exception {
        MsgAndNotifyActivity hub = loginAndOpenTheHub();
        hub.findViewById(R.id.phone_bind_row).performClick();
        PhoneBindActivity unbound = open(PhoneBindActivity.class, next(hub, PhoneBindActivity.class));
        unbound.findViewById(R.id.phone_action_button).performClick();
        PhoneBindInputNumberActivity input = open(PhoneBindInputNumberActivity.class, next(unbound, PhoneBindInputNumberActivity.class));
        type(input, R.id.phone_input, "13900000702");
        assertEquals(input.getString(R.string.next_step), ((TextView) input.findViewById(R.id.request_next_step_button)).getText().toString());
        input.findViewById(R.id.request_next_step_button).performClick();

        PhoneBindInputVerifyCodeActivity verify = open(PhoneBindInputVerifyCodeActivity.class,
                next(input, PhoneBindInputVerifyCodeActivity.class));
        type(verify, R.id.phone_code_number, backend.accounts.smsCode("13900000702"));
        verify.findViewById(R.id.submit_code_button).performClick();

        PhoneBindActivity bound = open(PhoneBindActivity.class, next(verify, PhoneBindActivity.class));
        TextView number = bound.findViewById(R.id.phone_number);
        await(() -> number.getText().toString().endsWith("13900000702"));
        // the page asks its status twice (created, resumed): the later answer would undo the switch
        HealthSupport.awaitAnswers();
        assertEquals(View.VISIBLE, bound.findViewById(R.id.status_layout).getVisibility());

        bound.findViewById(R.id.receive_toggle).performClick();
        assertEquals(bound.getString(R.string.cancel_str),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.negative_button)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
        await(() -> bound.getIntPref(me.userId + "phonereceive", 1) == 0);

        // later, on the page again: the alerts show off, and switching them on sends it
        hub.findViewById(R.id.phone_bind_row).performClick();
        PhoneBindActivity again = open(PhoneBindActivity.class, next(hub, PhoneBindActivity.class));
        await(() -> !again.receiveEnabled);
        again.findViewById(R.id.receive_toggle).performClick();
        await(() -> again.getIntPref(me.userId + "phonereceive", 0) == 1);
    }

    @Test
    public void aNumberTheServerRefusesShowsItsMessageAndGoesNoFurther() throws Exception {
        PhoneBindInputNumberActivity input = open(PhoneBindInputNumberActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhoneBindInputNumberActivity.class));
        type(input, R.id.phone_input, "12-34");
        input.findViewById(R.id.request_next_step_button).performClick();

        TextView error = input.findViewById(R.id.error_message);
        await(() -> "invalid phone number".equals(error.getText().toString()));
        assertEquals(View.VISIBLE, error.getVisibility());
        assertNull(shadowOf(input).getNextStartedActivity());
    }

    @Test
    public void theQqLoginsCodeBindsItsAccountWhoseAlertsMayBeSwitchedOff() throws Exception {
        BindStatusUtil.saveConfigInfo(RuntimeEnvironment.getApplication(), new ConfigInfoBean());
        MsgAndNotifyActivity hub = loginAndOpenTheHub();
        hub.findViewById(R.id.qq_bind_row).performClick();
        QQBindActivity page = open(QQBindActivity.class, next(hub, QQBindActivity.class));
        TextView title = page.findViewById(R.id.qq_title_text);
        await(() -> page.getString(R.string.bind_qq_none_title).equals(title.getText().toString()));
        page.findViewById(R.id.qq_bind_button).performClick();
        Intent toLogin = next(page, QQWebLoginActivity.class);

        QQWebLoginActivity login = open(QQWebLoginActivity.class, toLogin);
        String code = backend.alerts.qqLogin("Annie");
        WebView web = (WebView) ((ViewGroup) login.findViewById(R.id.base_content)).getChildAt(0);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1/qq?code=" + code));
        assertTrue(login.isFinishing());

        shadowOf(page).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        await(() -> title.getText().toString().endsWith("Annie"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.qq_button_layout).getVisibility());
        page.findViewById(R.id.switch_icon).performClick();
        assertEquals(page.getString(R.string.text_cancel),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel_button)).getText().toString());
    }

    @Test
    public void settingsOpenTheHubWhichShowsALapsedQqBindAndLeadsToThePushSettings() throws Exception {
        backend.alerts.lapsedQq(me, "Annie");
        MsgAndNotifyActivity hub = loginAndOpenTheHub();
        TextView qqState = hub.findViewById(R.id.qq_bind_status);
        await(() -> hub.getString(R.string.bind_failed).equals(qqState.getText().toString()));
        assertEquals(View.INVISIBLE, hub.findViewById(R.id.phone_bind_status).getVisibility());

        hub.findViewById(R.id.message_push_row).performClick();
        Intent toPush = next(hub, SetPushActivity.class);
        SetPushActivity push = open(SetPushActivity.class, toPush);
        push.findViewById(R.id.push_chat_row).performClick();
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        options.getListView().performItemClick(null, 1, 1);
        String vibrationOnly = push.getResources().getStringArray(R.array.push_option_names)[1];
        assertEquals(vibrationOnly, ((TextView) push.findViewById(R.id.push_chat_value)).getText().toString());

        SetPushActivity again = open(SetPushActivity.class, toPush);
        assertEquals(vibrationOnly, ((TextView) again.findViewById(R.id.push_chat_value)).getText().toString());
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
    }
}
