package com.evrovan.tmoversea.activity;

import static com.evrovan.tmoversea.activity.BindFlowSupport.await;
import static com.evrovan.tmoversea.activity.BindFlowSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.AllUserInfo;
import com.evrovan.tmoversea.bean.UserInfo;
import com.evrovan.tmoversea.dataManager.BaseDataManager;
import com.evrovan.tmoversea.database.ApplyBindDao;
import com.evrovan.tmoversea.database.DbTestSupport;
import com.evrovan.tmoversea.health.HealthSupport;
import com.evrovan.tmoversea.paths.ApiUrls;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.standin.Accounts;
import com.evrovan.tmoversea.standin.BackendServer;
import com.evrovan.tmoversea.standin.BindPaths;
import com.evrovan.tmoversea.standin.TcpServerStandIn;
import com.evrovan.tmoversea.tcp.TCPService;
import com.evrovan.tmoversea.tcp.TcpConnectionStarter;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;

/**
 * Jobs 16, 17, 18, 20, 21 and 15: the family page lists the members the server has (a "Mom" in
 * the header's Mom slot), approves a join request (job 12: one made while the admin was offline
 * arrives at their login), removes a member, edits the child's profile, makes a member admin
 * (asking before taking it back), invites with the permission the invitee gets, and (from the
 * launcher and the login) lets a parent leave the family.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyMembersTest {
    private BackendServer backend;
    private BindPaths.Watch watch;
    private Accounts.Account owner;
    private Context keptContext;
    private ApplyBindDao keptDatabase;
    private HomeActivity home;

    @Before
    public void familyOfTwo() throws Exception {
        DbTestSupport.freshDatabase(ApplyBindDao.class);
        // the data managers keep the context and database of the first test that loaded them
        keptContext = BaseDataManager.context;
        keptDatabase = BaseDataManager.database;
        BaseDataManager.context = RuntimeEnvironment.getApplication();
        BaseDataManager.database = ApplyBindDao.getInstance();
        // and the preferences of that test's context: this test reads and writes its own
        java.lang.reflect.Field instance = AppPreferences.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, new AppPreferences());
        BaseDataManager.preferences = AppPreferences.getInstance();
        backend = BackendServer.start();
        backend.pointAppHere();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        owner = backend.accounts.add("13800000501", "secret");
        owner.info.put("profile_completed", 1).getJSONObject("profile").put("name", "Ann");
        watch = backend.bind.addWatch("TM20260501", "Mia", 2);
        backend.bind.found(watch, owner, "Mom");
        AppGlobals.currentUserInfo = new AllUserInfo();
        // the user logs in from the launcher; the family id and permission are the login's
        home = open(HomeActivity.class, HealthSupport.loginFromTheLauncher(backend, owner.mobile));
    }

    @After
    public void stopBackend() {
        backend.stop();
        BaseDataManager.context = keptContext;
        BaseDataManager.database = keptDatabase;
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + ";";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    private FamilyManagerActivity openFamily() throws Exception {
        View familyRow = BindFlowSupport.meTab(home).findViewById(R.id.rl_family_manager);
        assertTrue(familyRow.isShown());
        familyRow.performClick();
        FamilyManagerActivity screen = open(FamilyManagerActivity.class, shadowOf(home).getNextStartedActivity());
        // the family page's answer: every member the server has (the login brought those it had then)
        await(() -> AppGlobals.currentUserInfo.members.size() == watch.family.getJSONArray("members").length());
        return screen;
    }

    private UserInfo.Member member(String userId) {
        for (UserInfo.Member member : AppGlobals.currentUserInfo.members) {
            if (member.user_id.equals(userId)) {
                return member;
            }
        }
        return null;
    }

    @Test
    public void theFamilyPageShowsTheChildAndTheParentsTheServerHas() throws Exception {
        FamilyManagerActivity screen = openFamily();
        assertEquals(2, AppGlobals.currentUserInfo.members.size());
        assertTrue(texts(screen.findViewById(R.id.family_layout)).contains("Mia;"));
        assertFalse(texts(screen.findViewById(R.id.family_layout)).contains("Ann;"));
        // Ann, the family's "Mom", in the header's Mom slot
        assertEquals("Ann", ((TextView) screen.findViewById(R.id.second_name)).getText().toString());
        assertEquals("(Mom)", ((TextView) screen.findViewById(R.id.second_role)).getText().toString());
    }

    @Test
    public void anApplicationMadeWhileTheAdminWasOfflineReachesThemAtTheirLoginAndAgreeMakesTheApplicantAMember() throws Exception {
        Accounts.Account applicant = backend.accounts.add("13800000502", "secret");
        applicant.info.getJSONObject("profile").put("name", "Bob");
        TcpServerStandIn tcp = new TcpServerStandIn(backend);
        tcp.start();
        tcp.pointAppHere();
        // the other parent scans the watch and applies while the admin's app is not connected
        backend.bind.apply(watch, applicant, "Dedushka");
        TCPService service = Robolectric.buildService(TCPService.class).create().get();
        final Intent[] next = new Intent[1];
        try {
            // the server tells the admin once they log in
            await(() -> (next[0] = shadowOf(service).getNextStartedActivity()) != null
                    && ApplyBindDialogActivity.class.getName().equals(next[0].getComponent().getClassName()));
        } finally {
            TcpConnectionStarter.stop(service);
            tcp.stop();
        }
        ApplyBindDialogActivity dialog = open(ApplyBindDialogActivity.class, next[0]);
        dialog.findViewById(R.id.notice_ok).performClick();
        FamilyManagerActivity screen = open(FamilyManagerActivity.class, BindFlowSupport.awaitNextStarted(dialog));
        View row = ((ViewGroup) screen.findViewById(R.id.request_layout)).getChildAt(0);
        assertTrue(texts(row).contains("Bob;"));
        row.findViewById(R.id.exist_icon).performClick();
        Button agree = row.findViewById(R.id.simple_button);
        assertTrue(agree.isShown());
        assertEquals(screen.getString(R.string.family_request_agree), agree.getText().toString());
        agree.performClick();
        await(() -> row.findViewById(R.id.action_button).getVisibility() == View.VISIBLE);
        // the approved request is marked approved
        assertEquals(R.drawable.icon_requestsucceed,
                shadowOf(row.findViewById(R.id.action_button).getBackground()).getCreatedFromResId());

        FamilyManagerActivity reloaded = openFamily();
        assertEquals("(Dedushka)", ((TextView) card(reloaded, "Bob").findViewById(R.id.avatar_des)).getText().toString());
        assertEquals("2", member(applicant.userId).permission);
        assertTrue(watch.applicants.isEmpty());
    }

    @Test
    public void theChildsProfileIsSavedAndTheFamilyReloaded() throws Exception {
        FamilyManagerActivity family = openFamily();
        Intent toChild = new Intent(family, BabyDataActivity.class).putExtra("member", member(watch.userId));
        BabyDataActivity screen = open(BabyDataActivity.class, toChild);
        assertEquals("Mia", ((TextView) screen.findViewById(R.id.baby_name_text)).getText().toString());

        screen.findViewById(R.id.baby_gender_row).performClick();
        assertEquals(screen.getString(R.string.gender_girl),
                ((TextView) screen.findViewById(R.id.baby_gender_text)).getText().toString());
        screen.findViewById(R.id.baby_save_button).performClick();

        await(() -> screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("1", watch.child.getString("gender"));
    }

    private Accounts.Account secondParent() throws Exception {
        Accounts.Account dad = backend.accounts.add("13800000503", "secret");
        watch.family.getJSONArray("members").put(new JSONObject().put("user_id", dad.userId).put("name", "Cid")
                .put("role_type", 2).put("role_name", "Dad").put("permission", "2"));
        dad.info.getJSONArray("families").put(watch.family);
        return dad;
    }

    /** The profile page the family page opens for a member, confirmed through its quit dialog. */
    private ParentsInfoActivity confirmQuitOn(Intent toProfile) {
        ParentsInfoActivity screen = open(ParentsInfoActivity.class, toProfile);
        screen.findViewById(R.id.right_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        return screen;
    }

    @Test
    public void anAdminRemovesAnotherMemberFromTheirProfile() throws Exception {
        Accounts.Account dad = secondParent();
        FamilyManagerActivity family = openFamily();
        Intent toProfile = new Intent(family, ParentsInfoActivity.class).putExtra("member", member(dad.userId))
                .putExtra("other", true).putExtra("RoleType", 1);
        ParentsInfoActivity screen = confirmQuitOn(toProfile);

        await(() -> screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(2, watch.family.getJSONArray("members").length());
        assertEquals(0, dad.info.getJSONArray("families").length());
    }

    /** The member card of the family page that shows the name. */
    static View card(FamilyManagerActivity family, String name) {
        ViewGroup rows = family.findViewById(R.id.invite_rows);
        for (int i = 0; i < rows.getChildCount(); i++) {
            for (int id : new int[] {R.id.layout1, R.id.layout2}) {
                View card = rows.getChildAt(i).findViewById(id);
                if (name.equals(((TextView) card.findViewById(R.id.avatar_name)).getText().toString())) {
                    return card;
                }
            }
        }
        return null;
    }

    @Test
    public void aParentWhoLeavesFromTheFamilyPageIsTakenOutAndSentToBindAWatch() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("com.evrovan.tmoversea", Context.MODE_PRIVATE).edit().clear().commit();
        Runnable restore = BindFlowSupport.useThisTestsContext();
        try {
            secondParent();
            HomeActivity home = BindFlowSupport.fromTheLauncherToHome(backend, owner);
            BindFlowSupport.meTab(home).findViewById(R.id.rl_family_manager).performClick();
            FamilyManagerActivity family = open(FamilyManagerActivity.class, BindFlowSupport.awaitNextStarted(home));
            await(() -> "Ann".equals(((TextView) family.findViewById(R.id.second_name)).getText().toString()));
            assertTrue(family.findViewById(R.id.moth_layout).isShown());
            family.findViewById(R.id.moth_layout).performClick();
            confirmQuitOn(BindFlowSupport.awaitNextStarted(family));

            await(() -> owner.info.getJSONArray("families").length() == 0);
            final Intent[] next = new Intent[1];
            await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                    && StartScanningActivity.class.getName().equals(next[0].getComponent().getClassName()));
            assertEquals(2, watch.family.getJSONArray("members").length());
        } finally {
            restore.run();
        }
    }

    @Test
    public void theInvitationsPermissionGoesToWhoeverJoinsByItsCodeNotToTheInviter() throws Exception {
        FamilyManagerActivity family = openFamily();
        // no Dad yet: his slot opens the invitation, with the admin choice ticked
        assertTrue(family.findViewById(R.id.head_layout).isShown());
        family.findViewById(R.id.head_layout).performClick();
        InviteOtherMemberActivity invite = open(InviteOtherMemberActivity.class, BindFlowSupport.awaitNextStarted(family));
        View box = invite.findViewById(R.id.invite_familuy_tip_checkbox);
        assertTrue(box.isShown());
        box.performClick();
        invite.findViewById(R.id.invite_to_sms).performClick();
        BindFlowSupport.awaitNextStarted(invite);
        assertEquals("1,2", owner.info.getString("permission"));

        box.performClick();
        assertTrue(invite.findViewById(R.id.invite_to_weixin).isShown());
        invite.findViewById(R.id.invite_to_weixin).performClick();
        BindFlowSupport.awaitNextStarted(invite);
        // the invitee joins by the code on their phone
        Accounts.Account dad = backend.accounts.add("13800000504", "secret");
        new URL(ApiUrls.JOIN_FAMILY_URL + "?role_name=Dad&invite_code=" + watch.inviteCode
                + "&token=" + backend.accounts.newToken(dad)).openStream().close();
        assertEquals("1,2", dad.info.getString("permission"));
    }

    @Test
    public void anAdminMakesAnotherMemberAnAdminFromTheirProfileAndIsAskedBeforeTakingItBack() throws Exception {
        secondParent();
        FamilyManagerActivity family = openFamily();
        family.findViewById(R.id.head_layout).performClick();
        ParentsInfoActivity screen = open(ParentsInfoActivity.class, BindFlowSupport.awaitNextStarted(family));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.permission_section).getVisibility());

        screen.findViewById(R.id.permission).performClick();
        JSONObject cid = watch.family.getJSONArray("members").getJSONObject(2);
        await(() -> "1,2".equals(cid.getString("permission")));
        screen.findViewById(R.id.permission).performClick();
        assertEquals(screen.getString(R.string.cancel),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn)).getText().toString());
    }
}
