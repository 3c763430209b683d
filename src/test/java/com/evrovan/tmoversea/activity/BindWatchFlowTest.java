package com.evrovan.tmoversea.activity;

import static com.evrovan.tmoversea.activity.BindFlowSupport.await;
import static com.evrovan.tmoversea.activity.BindFlowSupport.awaitNextStarted;
import static com.evrovan.tmoversea.activity.BindFlowSupport.fromTheLauncherToTheBindScreen;
import static com.evrovan.tmoversea.activity.BindFlowSupport.login;
import static com.evrovan.tmoversea.activity.BindFlowSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.ZXing.CaptureActivity;
import com.evrovan.tmoversea.bean.UserInfo;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.paths.DeviceModel;
import com.evrovan.tmoversea.standin.Accounts;
import com.evrovan.tmoversea.standin.BackendServer;
import com.evrovan.tmoversea.standin.BindPaths;
import com.evrovan.tmoversea.standin.TcpServerStandIn;
import com.evrovan.tmoversea.tcp.TCPService;
import com.evrovan.tmoversea.tcp.TcpConnectionStarter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 11 and 12: a user without a watch scans one's QR code from the bind screen (job 11 from the
 * launcher, the login and the first-login profile); a free watch is bound to a new child and its
 * family, a bound one gets the user's application (with the role). Job 15 (the watch page): from the
 * launcher, the watch tab's watch is unbound and cleared once the server tells the app (TCP 28).
 */
@RunWith(RobolectricTestRunner.class)
public class BindWatchFlowTest {
    private BackendServer backend;
    private Runnable restore;

    @Before
    public void startBackend() throws Exception {
        restore = BindFlowSupport.useThisTestsContext();
        backend = BackendServer.start();
        backend.pointAppHere();
    }

    @After
    public void stopBackend() {
        backend.stop();
        restore.run();
    }

    /** From the bind screen to a scanner that has read the watch's code. */
    private CaptureActivity scan(String qrText) throws Exception {
        return BindFlowSupport.scan(open(StartScanningActivity.class, new Intent(RuntimeEnvironment.getApplication(), StartScanningActivity.class)), qrText);
    }

    @Test
    public void scanningAFreeWatchBindsItToANewChildAndShowsTheFamily() throws Exception {
        BindPaths.Watch watch = backend.bind.addWatch("TM20260001", "Lily", 2);
        StartScanningActivity bind = fromTheLauncherToTheBindScreen(backend, "13800000101", "Tom");

        SelectBabysActivity select = open(SelectBabysActivity.class, awaitNextStarted(BindFlowSupport.scan(bind, "TM20260001")));
        ListView list = select.findViewById(R.id.baby_list);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        SetBabyDataActivity profile = open(SetBabyDataActivity.class, awaitNextStarted(select));
        ((EditText) profile.findViewById(R.id.baby_name)).setText("Lily");
        ((EditText) profile.findViewById(R.id.baby_phone)).setText("13900000001");
        ((EditText) profile.findViewById(R.id.baby_relation)).setText("Dad");
        profile.findViewById(R.id.btn_save_baby).performClick();

        Intent toFamily = awaitNextStarted(profile);
        assertTrue(profile.isFinishing());
        BindEndFamilyViewActivity end = open(BindEndFamilyViewActivity.class, toFamily);
        final TextView family = end.findViewById(R.id.family_members);
        await(() -> family.getText().length() > 0);
        String familyId = watch.family.getString("id");
        assertEquals("Family " + familyId + "\nLily\nDad: Tom", family.getText().toString());
        assertEquals(1, backend.accounts.byMobile("13800000101").info.getInt("timo_binded"));
    }

    @Test
    public void theOnlyWatchUnboundFromItsPageIsClearedWhenTheWatchIsUnbound() throws Exception {
        Accounts.Account owner = backend.accounts.add("13800000109", "secret");
        BindPaths.Watch watch = backend.bind.addWatch("TM20260009", "Mia", 2);
        backend.bind.found(watch, owner, "Mom");
        TcpServerStandIn tcp = new TcpServerStandIn(backend);
        tcp.start();
        tcp.pointAppHere();
        TCPService service = Robolectric.buildService(TCPService.class).create().get();
        try {
            HomeActivity home = BindFlowSupport.fromTheLauncherToHome(backend, owner);
            await(() -> tcp.loggedInCount() == 1);
            home.findViewById(R.id.timo_watch_list).findViewById(R.id.timo_watch_row).performClick();
            BasePageFragActivity page = open(BasePageFragActivity.class, awaitNextStarted(home));
            page.findViewById(R.id.free_bind_text).performClick();
            AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            assertEquals(page.getString(R.string.unbind_telecom),
                    ((TextView) confirm.getWindow().findViewById(R.id.dialog_content_txt)).getText().toString());
            confirm.getWindow().findViewById(R.id.dialog_ok_btn).performClick();

            // the server frees the watch and tells the family through the push server
            await(page::isFinishing);
            assertEquals("0", AppGlobals.currentUserInfo.members.get(0).binded);
            assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        } finally {
            TcpConnectionStarter.stop(service);
            tcp.stop();
        }
    }

    @Test
    public void scanningABoundWatchSendsAnApplicationToItsFamily() throws Exception {
        Accounts.Account owner = backend.accounts.add("13800000102", "secret");
        BindPaths.Watch watch = backend.bind.addWatch("TM20260002", "Max", 2);
        backend.bind.found(watch, owner, "Mom");
        StartScanningActivity bind = fromTheLauncherToTheBindScreen(backend, "13800000103", "Ann");
        Accounts.Account user = backend.accounts.byMobile("13800000103");

        CaptureActivity scanner = BindFlowSupport.scan(bind, "TM20260002");
        Intent toApply = awaitNextStarted(scanner);
        assertEquals(SendApplyActivity.class.getName(), toApply.getComponent().getClassName());
        SendApplyActivity apply = open(SendApplyActivity.class, toApply);
        assertEquals("Max", ((TextView) apply.findViewById(R.id.apply_baby_name)).getText().toString());
        ((EditText) apply.findViewById(R.id.apply_role_name)).setText("Grandma");
        apply.findViewById(R.id.btn_send_apply).performClick();

        Intent toFamily = awaitNextStarted(apply);
        assertEquals(BindEndFamilyViewActivity.class.getName(), toFamily.getComponent().getClassName());
        assertEquals(user.userId, apply.getPrefString("userid", null));
        assertEquals("Grandma", watch.applicants.get(user.userId));
        BindEndFamilyViewActivity end = open(BindEndFamilyViewActivity.class, toFamily);
        final TextView family = end.findViewById(R.id.family_members);
        await(() -> family.getText().length() > 0);
        assertEquals(end.getString(R.string.bind_waiting_approval), family.getText().toString());
    }

    @Test
    public void scanningAWatchOfTheUsersOwnFamilyOnlySaysSo() throws Exception {
        Accounts.Account user = login(backend, "13800000104", "Sam");
        BindPaths.Watch watch = backend.bind.addWatch("TM20260003", "Zoe", 2);
        backend.bind.found(watch, user, "Dad");

        CaptureActivity scanner = scan("TM20260003");
        await(() -> scanner.isFinishing());
        assertEquals(scanner.getString(R.string.watch_already_in_family), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnknownCodeShowsTheServersMessageAndClosesTheScanner() throws Exception {
        login(backend, "13800000105", "Eve");

        CaptureActivity scanner = scan("NOT-A-WATCH");
        await(() -> scanner.isFinishing());
        assertEquals("no such watch", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aScannedInvitationLinkOpensTheInvitationCodeScreenWithItsCode() throws Exception {
        login(backend, "13800000106", "Kim");

        CaptureActivity scanner = scan("timo://join?InvitationCode=246810");
        Intent toCode = awaitNextStarted(scanner);
        assertEquals("com.evrovan.tmoversea.activity.InputInvitationCodeActivity", toCode.getComponent().getClassName());
        assertEquals("246810", toCode.getStringExtra("InvitationCode"));
    }

    /** The pick screen for a first-model watch, listing a child the user has already. */
    private SelectBabysActivity selectForFirstModel(String timoCode) {
        UserInfo.Member child = new UserInfo.Member();
        child.user_id = "49999";
        child.name = "Ivy";
        child.timo_code = "TM-OLD";
        AppGlobals.currentUserInfo.members.clear();
        AppGlobals.currentUserInfo.members.add(child);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectBabysActivity.class)
                .putExtra("timo_code", timoCode).putExtra("product_version", DeviceModel.T1.getCode());
        return open(SelectBabysActivity.class, intent);
    }

    @Test
    public void onAFirstModelWatchAChildIsBoundFromItsMenu() throws Exception {
        login(backend, "13800000107", "Meg");
        BindPaths.Watch watch = backend.bind.addWatch("TM20260004", "Ivy", DeviceModel.T1.getCode());
        SelectBabysActivity select = selectForFirstModel("TM20260004");
        ListView list = select.findViewById(R.id.baby_list);
        assertEquals(2, list.getAdapter().getCount());

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertFalse(select.clickEnabled);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));

        Intent toFamily = awaitNextStarted(select);
        assertEquals(BindEndFamilyViewActivity.class.getName(), toFamily.getComponent().getClassName());
        assertTrue(watch.family != null);
    }

    @Test
    public void aRefusedBindShowsTheServersMessageAndAllowsAnotherTry() throws Exception {
        login(backend, "13800000108", "Ned");
        SelectBabysActivity select = selectForFirstModel("TM-UNKNOWN");
        ListView list = select.findViewById(R.id.baby_list);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));

        await(() -> select.clickEnabled);
        assertEquals("no such watch", ShadowToast.getTextOfLatestToast());
        assertFalse(select.isFinishing());
    }
}
