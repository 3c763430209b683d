package com.evrovan.tmoversea.activity;

import static com.evrovan.tmoversea.activity.BindFlowSupport.await;
import static com.evrovan.tmoversea.activity.BindFlowSupport.awaitNextStarted;
import static com.evrovan.tmoversea.activity.BindFlowSupport.login;
import static com.evrovan.tmoversea.activity.BindFlowSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.InviteInfoBean;
import com.evrovan.tmoversea.dataManager.FamilyHttpManager;
import com.evrovan.tmoversea.dataManager.ResultCallback;
import com.evrovan.tmoversea.standin.Accounts;
import com.evrovan.tmoversea.standin.BackendServer;
import com.evrovan.tmoversea.standin.BindPaths;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 13: joining a family with its invitation code, the role picked on the relationship screen
 * (as the invitation code screen opens it) or given to FamilyHttpManager.
 */
@RunWith(RobolectricTestRunner.class)
public class JoinFamilyByCodeTest {
    private BackendServer backend;
    private BindPaths.Watch watch;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start();
        backend.pointAppHere();
        Accounts.Account owner = backend.accounts.add("13800000201", "secret");
        watch = backend.bind.addWatch("TM20260101", "Leo", 2);
        backend.bind.found(watch, owner, "Mom");
    }

    @After
    public void stopBackend() {
        backend.stop();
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
        Accounts.Account user = login(backend, "13800000202", "Ben");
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
        login(backend, "13800000203", "Ada");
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
        login(backend, "13800000204", "Joe");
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
        login(backend, "13800000205", "Liz");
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
        login(backend, "13800000206", "Ray");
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
        Accounts.Account user = login(backend, "13800000207", "Amy");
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
        assertEquals("1", user.info.getString("permission"));
    }
}
