package com.evrovan.tmoversea.activity;

import static com.evrovan.tmoversea.activity.BindFlowSupport.await;
import static com.evrovan.tmoversea.activity.BindFlowSupport.awaitNextStarted;
import static com.evrovan.tmoversea.activity.BindFlowSupport.login;
import static com.evrovan.tmoversea.activity.BindFlowSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.InviteInfoBean;
import com.evrovan.tmoversea.dataManager.FamilyHttpManager;
import com.evrovan.tmoversea.dataManager.ResultCallback;
import com.evrovan.tmoversea.health.HealthSupport;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.views.TextViewWithClean;
import com.evrovan.tmoversea.standin.Accounts;
import com.evrovan.tmoversea.standin.BindPaths;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Job 13: joining a family with its invitation code, typed on the code screen the bind screen
 * opens or brought by an invitation link; the role picked on the relationship screen the code
 * screen opens, or given to FamilyHttpManager.
 */
@RunWith(RobolectricTestRunner.class)
public class JoinFamilyByCodeTest {
    @Rule
    public final BindFlowSupport.Backend backend = new BindFlowSupport.Backend();
    private BindPaths.Watch watch;

    @Before
    public void familyWithAnInvitationCode() throws Exception {
        Accounts.Account owner = backend.server.accounts.add("13800000201", "secret");
        watch = backend.server.bind.addWatch("TM20260101", "Leo", 2);
        backend.server.bind.found(watch, owner, "Mom");
    }

    /** Sends the code the code screen holds; returns the screen. */
    private static InputInvitationCodeActivity submit(Intent toCode, String typed) {
        assertEquals(InputInvitationCodeActivity.class.getName(), toCode.getComponent().getClassName());
        InputInvitationCodeActivity code = open(InputInvitationCodeActivity.class, toCode);
        if (typed != null) {
            ((TextViewWithClean) code.findViewById(R.id.input_invite_code)).getEditText().setText(typed);
        }
        code.findViewById(R.id.btn_finish).performClick();
        return code;
    }

    @Test
    public void aTypedCodeOpensTheRelationshipScreenOfItsChild() throws Exception {
        login(backend.server, "13800000208", "Sam");
        StartScanningActivity bind = open(StartScanningActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StartScanningActivity.class));
        bind.findViewById(R.id.btn_input_invite_code).performClick();
        InputInvitationCodeActivity code = submit(shadowOf(bind).getNextStartedActivity(), watch.inviteCode);

        Intent toRole = awaitNextStarted(code);
        assertEquals(RelationShipActivity.class.getName(), toRole.getComponent().getClassName());
        assertEquals(watch.inviteCode, toRole.getStringExtra("code"));
        assertEquals("Leo", toRole.getStringExtra("baby_name"));
        assertTrue(code.isFinishing());
    }

    @Test
    public void aTypedUnknownCodeShowsTheServersMessage() throws Exception {
        login(backend.server, "13800000209", "Eve");
        final InputInvitationCodeActivity code = submit(new Intent(RuntimeEnvironment.getApplication(),
                InputInvitationCodeActivity.class), "000000");

        await(() -> code.hintText.getVisibility() == View.VISIBLE && code.hintText.getText().length() > 0);
        assertEquals("invalid invitation code", code.hintText.getText().toString());
        assertFalse(code.isFinishing());
    }

    @Test
    public void anInvitationLinkOpensTheCodeScreenWithItsCodeFromTheSplash() throws Exception {
        login(backend.server, "13800000210", "Kai");
        AppGlobals.currentUserInfo.isprofile = 1;
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("timo://invite?InvitationCode=" + watch.inviteCode));
        IndexActivity splash = HealthSupport.closePermissionPrompt(open(IndexActivity.class, link));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        InputInvitationCodeActivity code = submit(shadowOf(splash).getNextStartedActivity(), null);
        Intent toRole = awaitNextStarted(code);
        assertEquals(RelationShipActivity.class.getName(), toRole.getComponent().getClassName());
        assertEquals(watch.inviteCode, toRole.getStringExtra("code"));
    }

    @Test
    public void aLinkOpenedBeforeLoggingInIsKeptForAfterTheLogin() throws Exception {
        // a WeChat user who completed the profile at an earlier login, then logged out
        MainActivity first = open(MainActivity.class, new Intent());
        first.findViewById(R.id.iv_wechat_login).performClick();
        assertEquals(FirstLoginEditDataActivity.class.getName(), awaitNextStarted(first).getComponent().getClassName());
        backend.server.accounts.byUserId(AppPreferences.getInstance().getUserId()).info.put("profile_completed", 1);
        AppPreferences.getInstance().setToken("");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("timo://invite?InvitationCode=" + watch.inviteCode));
        IndexActivity splash = HealthSupport.closePermissionPrompt(open(IndexActivity.class, link));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent toLogin = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toLogin.getComponent().getClassName());

        MainActivity login = open(MainActivity.class, toLogin);
        login.findViewById(R.id.iv_wechat_login).performClick();
        Intent toCode = awaitNextStarted(login);
        assertEquals(InputInvitationCodeActivity.class.getName(), toCode.getComponent().getClassName());
        assertEquals(watch.inviteCode, toCode.getStringExtra("InvitationCode"));
        assertEquals("", AppPreferences.getInstance().getInviteCode());
    }

    private RelationShipActivity openRelationShip(String code) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RelationShipActivity.class)
                .putExtra("code", code).putExtra("baby_name", "Leo");
        return open(RelationShipActivity.class, intent);
    }

    private static String roles(JSONObject family) throws Exception {
        JSONArray members = family.getJSONArray("members");
        StringBuilder roles = new StringBuilder();
        for (int i = 0; i < members.length(); i++) {
            roles.append(members.getJSONObject(i).getString("role_name")).append(';');
        }
        return roles.toString();
    }

    @Test
    public void theInvitationCodeWithDadPickedJoinsTheFamilyAndShowsIt() throws Exception {
        Accounts.Account user = login(backend.server, "13800000202", "Ben");
        RelationShipActivity screen = openRelationShip(watch.inviteCode);
        assertFalse(screen.findViewById(R.id.submit_btn).isEnabled());

        screen.findViewById(R.id.dad).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.dad_check).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.mom_check).getVisibility());
        screen.findViewById(R.id.submit_btn).performClick();

        Intent toFamily = awaitNextStarted(screen);
        assertEquals(BindEndFamilyViewActivity.class.getName(), toFamily.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertEquals(";Mom;Dad;", roles(watch.family));
        assertEquals(1, user.info.getJSONArray("families").length());
    }

    @Test
    public void anInvalidCodeShowsTheServersMessageAndJoinsNothing() throws Exception {
        login(backend.server, "13800000203", "Ada");
        RelationShipActivity screen = openRelationShip("000000");
        screen.findViewById(R.id.mom).performClick();
        screen.findViewById(R.id.submit_btn).performClick();

        final TextView error = screen.findViewById(R.id.error_text);
        await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("invalid invitation code", error.getText().toString());
        assertFalse(screen.isFinishing());
        assertEquals(";Mom;", roles(watch.family));
    }

    @Test
    public void aCustomRoleIsTakenOnlyOnceTyped() throws Exception {
        login(backend.server, "13800000204", "Joe");
        RelationShipActivity screen = openRelationShip(watch.inviteCode);
        screen.findViewById(R.id.dad).performClick();
        screen.findViewById(R.id.custom_role).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView confirm = dialog.findViewById(R.id.comment_send_button);
        assertFalse(confirm.isClickable());

        ((EditText) dialog.findViewById(R.id.content_edit)).setText("Uncle");
        assertTrue(confirm.isClickable());
        confirm.performClick();

        assertFalse(dialog.isShowing());
        assertEquals(View.GONE, screen.findViewById(R.id.dad_check).getVisibility());
        screen.findViewById(R.id.submit_btn).performClick();
        awaitNextStarted(screen);
        assertEquals(";Mom;Uncle;", roles(watch.family));
    }

    @Test
    public void joiningByInviteThroughTheFamilyManagerPassesTheAnswerOn() throws Exception {
        login(backend.server, "13800000205", "Liz");
        final Object[][] answer = new Object[1][];
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(Object... results) {
                answer[0] = results;
            }

            @Override
            public void onFailure(Object... errorInfo) {
                answer[0] = errorInfo;
            }
        };

        FamilyHttpManager.joinFamilyByInvite("999999", "Aunt", "3", callback);
        await(() -> answer[0] != null);
        assertEquals(BindPaths.INVALID_INVITE_CODE, ((JSONObject) answer[0][0]).getInt("code"));

        answer[0] = null;
        FamilyHttpManager.joinFamilyByInvite(watch.inviteCode, "Aunt", "3", callback);
        await(() -> answer[0] != null);
        assertEquals(200, ((JSONObject) answer[0][0]).getInt("code"));
        assertEquals(";Mom;Aunt;", roles(watch.family));
    }

    @Test
    public void verifyingAnInviteSendsTheInviteCodeOnlyForTypeFour() throws Exception {
        login(backend.server, "13800000206", "Ray");
        final Object[][] answer = new Object[1][];
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(Object... results) {
                answer[0] = results;
            }

            @Override
            public void onFailure(Object... errorInfo) {
                answer[0] = errorInfo;
            }
        };

        FamilyHttpManager.verifyFamilyInvite(1, "Grandpa", "2", watch.inviteCode, "000000", callback);
        await(() -> answer[0] != null);
        assertEquals(BindPaths.INVALID_INVITE_CODE, ((JSONObject) answer[0][0]).getInt("code"));

        answer[0] = null;
        FamilyHttpManager.verifyFamilyInvite(4, "Grandpa", "2", watch.inviteCode, "000000", callback);
        await(() -> answer[0] != null);
        assertEquals(200, ((JSONObject) answer[0][0]).getInt("code"));
        assertEquals(";Mom;Grandpa;", roles(watch.family));
    }

    @Test
    public void aFamilyPermissionIsSetOnlyInTheUsersOwnFamily() throws Exception {
        Accounts.Account user = login(backend.server, "13800000207", "Amy");
        final Object[][] answer = new Object[1][];
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(Object... results) {
                answer[0] = results;
            }

            @Override
            public void onFailure(Object... errorInfo) {
                answer[0] = errorInfo;
            }
        };
        FamilyHttpManager.joinFamilyByInvite(watch.inviteCode, "Aunt", "3", callback);
        await(() -> answer[0] != null);
        answer[0] = null;

        RuntimeEnvironment.getApplication().getSharedPreferences("com.evrovan.tmoversea", 0).edit()
                .putString("familyid", "nope").commit();
        FamilyHttpManager.updateFamilyPermission(RuntimeEnvironment.getApplication(), "1", callback);
        await(() -> answer[0] != null);
        assertEquals(0, answer[0].length);
        assertEquals("not a member of this family", ShadowToast.getTextOfLatestToast());

        answer[0] = null;
        RuntimeEnvironment.getApplication().getSharedPreferences("com.evrovan.tmoversea", 0).edit()
                .putString("familyid", watch.family.getString("id")).commit();
        FamilyHttpManager.updateFamilyPermission(RuntimeEnvironment.getApplication(), "1", callback);
        await(() -> answer[0] != null);
        assertTrue(answer[0][0] instanceof InviteInfoBean);
        // the permission goes with the invitation: the user keeps the one they joined with
        assertEquals("2", user.info.getString("permission"));
    }
}
