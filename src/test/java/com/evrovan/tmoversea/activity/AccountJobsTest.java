package com.evrovan.tmoversea.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrovan.passportsdk.LoginManagerFactory;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.AllUserInfo;
import com.evrovan.tmoversea.health.HealthSupport;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.standin.Accounts;
import com.evrovan.tmoversea.standin.TcpServerStandIn;
import com.evrovan.tmoversea.tcp.TCPService;
import com.evrovan.tmoversea.tcp.TcpConnectionStarter;
import com.evrovan.tmoversea.utils.MemberDeviceUtils;
import com.evrovan.tmoversea.views.TextViewWithClean;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The account jobs (issue 7) from the login screen the splash opens, with the backend stand-in:
 * logging in, signing up and resetting the password with a texted code, the third-party login,
 * the set-password step and the first-login profile.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    @Rule
    public final BindFlowSupport.Backend backend = new BindFlowSupport.Backend();

    private static String saved(String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("com.evrovan.tmoversea", Context.MODE_PRIVATE)
                .getString(key, null);
    }

    private static void enter(Activity screen, int id, String text) {
        ((TextViewWithClean) screen.findViewById(id)).getEditText().setText(text);
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws Exception {
        return BindFlowSupport.open((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Types the number on the login screen and taps on; returns the screen it opens. */
    private Intent submitNumber(String number) throws InterruptedException {
        final MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TextViewWithClean) login.findViewById(R.id.phone_input)).getEditText().setText(number);
        login.findViewById(R.id.tv_login).performClick();
        final Intent[] next = new Intent[1];
        // the answer opens the next screen through the app (the callback keeps the screen that asked)
        await(() -> next[0] != null
                || (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void aKnownNumberGoesOnToThePassword() throws Exception {
        backend.server.accounts.add("13800138000", "secret");

        Intent known = submitNumber("13800138000");
        assertEquals(InputPswActivity.class.getName(), known.getComponent().getClassName());
        assertEquals("13800138000", known.getStringExtra("PhoneNumber"));
    }

    @Test
    public void aNewNumberSignsUpWithTheTextedCodeAndGoesOnToTheProfile() throws Exception {
        Intent unknown = submitNumber("13900139000");
        assertEquals(InputVerifyCodeActivity.class.getName(), unknown.getComponent().getClassName());

        Activity code = open(unknown);
        enter(code, R.id.input_code, backend.server.accounts.smsCode("13900139000"));
        enter(code, R.id.input_new_password, "secret2");
        code.findViewById(R.id.btn_done).performClick();

        Intent profile = BindFlowSupport.awaitNextStarted(code);
        assertEquals(FirstLoginEditDataActivity.class.getName(), profile.getComponent().getClassName());
        Accounts.Account account = backend.server.accounts.byMobile("13900139000");
        assertEquals("secret2", account.password);
        assertEquals(account.userId, saved("userid"));
        assertEquals(account.token, profile.getStringExtra("token"));
    }

    @Test
    public void aForgottenPasswordIsSetAnewOnlyWithTheRightCode() throws Exception {
        Accounts.Account account = backend.server.accounts.add("13800138001", "secret");
        Activity password = open(new Intent(RuntimeEnvironment.getApplication(), InputPswActivity.class)
                .putExtra("PhoneNumber", "13800138001"));
        password.findViewById(R.id.btn_forgotpsw).performClick();
        Activity phone = open(BindFlowSupport.awaitNextStarted(password));
        assertEquals(InputPhoneNumberActivity.class, phone.getClass());
        enter(phone, R.id.input_phone, "13800138001");
        phone.findViewById(R.id.btn_next).performClick();
        Activity code = open(BindFlowSupport.awaitNextStarted(phone));
        String sent = backend.server.accounts.smsCode("13800138001");

        enter(code, R.id.input_code, sent.substring(0, 5) + (sent.charAt(5) == '1' ? '2' : '1'));
        enter(code, R.id.input_new_password, "secret3");
        code.findViewById(R.id.btn_done).performClick();
        final TextView error = (TextView) code.findViewById(R.id.reset_error_text);
        await(() -> error.getVisibility() == View.VISIBLE && error.getText().length() > 0);
        assertEquals("wrong verification code", error.getText().toString());
        assertEquals("secret", account.password);

        enter(code, R.id.input_code, sent);
        code.findViewById(R.id.btn_done).performClick();
        BindFlowSupport.awaitNextStarted(code);
        assertEquals("secret3", account.password);
    }

    @Test
    public void aWeChatLoginSignsInWithItsSgidAndOpensTheFirstLoginProfile() throws Exception {
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        login.findViewById(R.id.iv_wechat_login).performClick();

        Intent profile = BindFlowSupport.awaitNextStarted(login);
        assertEquals(FirstLoginEditDataActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(1, profile.getIntExtra("JumpType", 0));
        Accounts.Account account = backend.server.accounts.byMobile("sgid:" + LoginManagerFactory.getUserId(login));
        assertEquals(account.userId, saved("userid"));
        assertEquals(account.token, saved("token"));
        assertEquals("WEIXIN", saved("providerType"));
    }

    @Test
    public void theSetPasswordStepLogsTheNewNumberInAndOpensTheProfile() throws Exception {
        String code = backend.server.accounts.sendSmsCode("13900139001", System.currentTimeMillis());
        final SetPswActivity step = (SetPswActivity) open(new Intent(RuntimeEnvironment.getApplication(), SetPswActivity.class)
                .putExtra("PhoneNumber", "13900139001").putExtra("captcha", code));
        enter(step, R.id.input_new_password, "secret4");
        step.findViewById(R.id.btn_done).performClick();

        Intent profile = BindFlowSupport.awaitNextStarted(step);
        assertEquals(FirstLoginEditDataActivity.class.getName(), profile.getComponent().getClassName());
        final Accounts.Account account = backend.server.accounts.byMobile("13900139001");
        assertEquals(account.token, profile.getStringExtra("token"));
        assertEquals(account.token, saved("token"));
        await(() -> step.userInfo != null && account.userId.equals(step.userInfo.profile.user_id));
        assertEquals(account.userId, saved("userid"));
    }

    @Test
    public void theSetPasswordStepShowsWhyTheServerRefusedTheCode() throws Exception {
        final SetPswActivity step = (SetPswActivity) open(new Intent(RuntimeEnvironment.getApplication(), SetPswActivity.class)
                .putExtra("PhoneNumber", "13900139002").putExtra("captcha", "123456"));
        enter(step, R.id.input_new_password, "secret5");
        step.findViewById(R.id.btn_done).performClick();

        await(() -> step.errorView.getVisibility() == View.VISIBLE && step.errorView.getText().length() > 0);
        assertEquals("wrong verification code", step.errorView.getText().toString());
        assertEquals(null, backend.server.accounts.byMobile("13900139002"));
    }

    /** Saves the first-login profile opened with the jump type; returns the screen it opens. */
    private static Intent saveProfile(int jumpType) throws Exception {
        Activity profile = open(new Intent(RuntimeEnvironment.getApplication(), FirstLoginEditDataActivity.class)
                .putExtra("JumpType", jumpType));
        ((EditText) profile.findViewById(R.id.username)).setText("Ann");
        profile.findViewById(R.id.btn_phone_login_submit_info_btn).performClick();
        return BindFlowSupport.awaitNextStarted(profile);
    }

    @Test
    public void withAWatchBoundTheProfileGoesOnAsTheJumpTypeSays() throws Exception {
        Accounts.Account account = BindFlowSupport.login(backend.server, "13800138003", "");
        AppGlobals.currentUserInfo.isBind = 1;

        Intent album = saveProfile(1);
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(account.userId, album.getStringExtra("member_id"));
        // the save refreshes the token in the background; the old one ends when the new one comes
        await(() -> account.token.equals(saved("token")));
        Intent home = saveProfile(3);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(2, home.getIntExtra("MID", 0));
    }

    @Test
    public void theFirstLoginProfileSavesTheNameAndThePickedRole() throws Exception {
        Accounts.Account account = BindFlowSupport.login(backend.server, "13800138002", "");
        FirstLoginEditDataActivity profile = (FirstLoginEditDataActivity) open(new Intent(RuntimeEnvironment.getApplication(),
                FirstLoginEditDataActivity.class).putExtra("JumpType", 1));
        profile.findViewById(R.id.btn_phone_login_submit_info_btn).performClick();
        assertEquals(profile.getString(R.string.member_name_not_null), ShadowToast.getTextOfLatestToast());

        profile.findViewById(R.id.tv_role).performClick();
        Intent toRoles = shadowOf(profile).getNextStartedActivity();
        Activity roles = open(toRoles);
        final ListView list = (ListView) roles.findViewById(R.id.role_listview);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertTrue(roles.isFinishing());
        shadowOf(profile).receiveResult(toRoles, shadowOf(roles).getResultCode(), shadowOf(roles).getResultIntent());
        assertEquals("Mom", ((TextView) profile.findViewById(R.id.tv_role)).getText().toString());

        ((EditText) profile.findViewById(R.id.username)).setText("Ann");
        profile.findViewById(R.id.btn_phone_login_submit_info_btn).performClick();
        Intent next = BindFlowSupport.awaitNextStarted(profile);
        // a new user has no watch yet
        assertEquals(BindBabyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Ann", account.info.getJSONObject("member").getString("name"));
        assertEquals("Mom", account.info.getJSONObject("member").getString("role_name"));
        assertEquals(1, account.info.getInt("profile_completed"));
    }

    /** The launcher's screen, the splash. */
    private static Activity launcher() throws Exception {
        return HealthSupport.closePermissionPrompt(HealthSupport.open(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())));
    }

    /** The login screen the launcher's splash opens. */
    private static Activity loginFromTheLauncher() throws Exception {
        return HealthSupport.open(HealthSupport.next(launcher()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theFirstLoginPhotoIsTheCroppedPictureUploadedAndSaved() throws Exception {
        Activity login = loginFromTheLauncher();
        enter(login, R.id.phone_input, "13900139010");
        login.findViewById(R.id.tv_login).performClick();
        Activity code = open(BindFlowSupport.awaitNextStarted(login));
        enter(code, R.id.input_code, backend.server.accounts.smsCode("13900139010"));
        enter(code, R.id.input_new_password, "secret6");
        code.findViewById(R.id.btn_done).performClick();
        Activity profile = open(BindFlowSupport.awaitNextStarted(code));
        assertEquals(FirstLoginEditDataActivity.class, profile.getClass());

        // the gallery's picture, picked and cropped
        profile.findViewById(R.id.icon).performClick();
        ShadowAlertDialog.getLatestDialog().getWindow().findViewById(R.id.photo_item2).performClick();
        File picture = new File(profile.getCacheDir(), "picked.png");
        Bitmap source = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        Intent toCrop = shadowOf(profile).getNextStartedActivity();
        Activity crop = open(toCrop);
        crop.findViewById(R.id.confirm_button).performClick();
        shadowOf(profile).receiveResult(toCrop, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        Intent next = BindFlowSupport.awaitNextStarted(profile);
        assertEquals(BindBabyActivity.class.getName(), next.getComponent().getClassName());
        Accounts.Account account = backend.server.accounts.byMobile("13900139010");
        String url = account.info.getJSONObject("profile").getString("icon");
        byte[] cropped = Files.readAllBytes(new File(((Uri) shadowOf(crop).getResultIntent().getParcelableExtra("data")).getPath()).toPath());
        assertArrayEquals(cropped, backend.server.files.get(Uri.parse(url).getPath()));
        assertEquals(url, new JSONObject(account.info.getJSONObject("member").getString("photo")).getString("200x200"));
        Bitmap shown = ((BitmapDrawable) ((ImageView) profile.findViewById(R.id.icon)).getDrawable()).getBitmap();
        int pixel = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        assertTrue(Color.blue(pixel) > 240 && Color.red(pixel) < 16 && Color.green(pixel) < 16);
        // the me tab's avatar is the photo, and after a cold start (the splash reads the kept user info) too
        assertEquals(url, MemberDeviceUtils.getMemberAvatar(account.userId));
        await(() -> account.token.equals(saved("token")));
        AppGlobals.currentUserInfo = new AllUserInfo();
        launcher();
        assertEquals(url, MemberDeviceUtils.getMemberAvatar(account.userId));
    }

    @Test
    public void aKickOffShowsTheServersNoticeAndItsOkLogsOut() throws Exception {
        TcpServerStandIn tcp = new TcpServerStandIn(backend.server);
        tcp.start();
        tcp.pointAppHere();
        Accounts.Account account = backend.server.accounts.add("13800138010", "secret");
        account.info.put("profile_completed", 1).getJSONObject("profile").put("name", "Dad");
        backend.server.bind.found(backend.server.bind.addWatch("T10", "Lily", 1), account, "dad");
        HealthSupport.loginFromTheLauncher(backend.server, "13800138010");
        // the service the app started, as the system runs it
        TCPService service = Robolectric.buildService(TCPService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1).get();
        try {
            await(() -> tcp.loggedInCount() == 1);
            tcp.send(5, new JSONObject());

            final Intent[] notice = new Intent[1];
            await(() -> notice[0] != null || (notice[0] = shadowOf(service).getNextStartedActivity()) != null);
            Activity dialog = open(notice[0]);
            assertEquals(TcpServerStandIn.SIGNED_IN_ELSEWHERE, ((TextView) dialog.findViewById(R.id.custom_text)).getText().toString());
            dialog.findViewById(R.id.button_text).performClick();

            Intent next = shadowOf(dialog).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(next.getBooleanExtra("forcelogout", false));
            assertEquals("", saved("token"));
            assertEquals(0, tcp.loggedInCount());
        } finally {
            TcpConnectionStarter.stop(service);
            tcp.stop();
        }
    }

    @Test
    public void anInvalidNumberIsRefusedBeforeAnyRequest() {
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TextViewWithClean) login.findViewById(R.id.phone_input)).getEditText().setText("12");
        login.findViewById(R.id.tv_login).performClick();

        TextView error = (TextView) login.findViewById(R.id.status_view);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(login.getString(R.string.phone_number_invalid_phone), error.getText().toString());
    }

    @Test
    public void aRefusedPasswordShowsTheServersMessage() throws Exception {
        backend.server.accounts.add("13800138000", "secret");
        final Activity password = Robolectric.buildActivity(InputPswActivity.class,
                new Intent().putExtra("PhoneNumber", "13800138000")).setup().get();
        ((TextViewWithClean) password.findViewById(R.id.input_password)).getEditText().setText("not it");
        password.findViewById(R.id.btn_login).performClick();

        final TextView error = (TextView) password.findViewById(R.id.login_error_text);
        await(() -> error.getVisibility() == View.VISIBLE && error.getText().length() > 0);
        assertEquals("wrong password", error.getText().toString());
    }
}
