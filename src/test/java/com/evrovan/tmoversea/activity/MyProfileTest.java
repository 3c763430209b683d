package com.evrovan.tmoversea.activity;

import static com.evrovan.tmoversea.activity.BindFlowSupport.await;
import static com.evrovan.tmoversea.activity.BindFlowSupport.login;
import static com.evrovan.tmoversea.activity.BindFlowSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.UserInfo;
import com.evrovan.tmoversea.dataManager.BaseDataManager;
import com.evrovan.tmoversea.health.HealthSupport;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.standin.Accounts;
import com.evrovan.tmoversea.standin.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 19: the user's own profile page; the new nickname goes through the name editor to the
 * server and back to the page, and with no number yet the phone row leads to binding one.
 */
@RunWith(RobolectricTestRunner.class)
public class MyProfileTest {
    private BackendServer backend;
    private Accounts.Account me;
    private ParentsInfoActivity screen;

    @Before
    public void openMyProfile() throws Exception {
        backend = BackendServer.start();
        backend.pointAppHere();
        me = login(backend, "13800000601", "Ann");
        UserInfo.Member member = new UserInfo.Member();
        member.user_id = me.userId;
        member.name = "Ann";
        member.role_name = "Mom";
        member.permission = "1,2";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParentsInfoActivity.class)
                .putExtra("member", member).putExtra("JumpType", 1);
        screen = open(ParentsInfoActivity.class, intent);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void aNewNicknameIsSavedAndShown() throws Exception {
        screen.findViewById(R.id.nickname_row).performClick();
        Intent toEditor = shadowOf(screen).getNextStartedActivity();
        assertEquals(UpdateNickNameActivity.class.getName(), toEditor.getComponent().getClassName());

        UpdateNickNameActivity editor = open(UpdateNickNameActivity.class, toEditor);
        ((EditText) editor.findViewById(R.id.nickname_edit)).setText("Annie");
        editor.findViewById(R.id.save_nickname_button).performClick();
        await(() -> editor.isFinishing());
        assertEquals("Annie", me.info.getJSONObject("member").getString("name"));

        shadowOf(screen).receiveResult(toEditor, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals("Annie", ((TextView) screen.findViewById(R.id.nickname)).getText().toString());
    }

    /**
     * From the launcher: the me tab's card opens the user's profile; its portrait row opens the
     * portrait page with the main roles, and the picked one is the user's role on the server.
     */
    @Test
    public void aPortraitPickedOnItsPageBecomesTheUsersRole() throws Exception {
        HealthSupport start = new HealthSupport();
        AppPreferences keptData = BaseDataManager.preferences;
        BaseDataManager.preferences = AppPreferences.getInstance();
        try {
            start.account.info.put("profile_completed", 1);
            start.watch.family.getJSONArray("members").getJSONObject(1).put("name", "Ann");
            RuntimeEnvironment.getApplication().getSharedPreferences("com.evrovan.tmoversea", 0).edit().remove("token").commit();
            HomeActivity home = (HomeActivity) HealthSupport.open(HealthSupport.loginFromTheLauncher(start.backend, "13800000001"));
            ((TabHost) home.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(2).performClick();
            home.findViewById(R.id.member_card_layout).performClick();
            ParentsInfoActivity profile = (ParentsInfoActivity) HealthSupport.open(HealthSupport.next(home));
            profile.findViewById(R.id.portrait_row).performClick();
            Intent toPortraits = shadowOf(profile).getNextStartedActivityForResult().intent;
            Activity portraits = HealthSupport.open(toPortraits);
            ListView list = portraits.findViewById(R.id.page_portrait_list);
            await(() -> list.getAdapter().getCount() == 4);
            assertEquals("Grandpa", list.getAdapter().getItem(2));
            list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
            assertTrue(portraits.isFinishing());

            shadowOf(profile).receiveResult(toPortraits, shadowOf(portraits).getResultCode(), shadowOf(portraits).getResultIntent());
            assertEquals("Grandpa", ((TextView) profile.findViewById(R.id.role_text)).getText().toString());
            await(() -> start.account.info.has("member")
                    && "Grandpa".equals(start.account.info.getJSONObject("member").optString("role_name")));
        } finally {
            BaseDataManager.preferences = keptData;
            start.stop();
        }
    }

    @Test
    public void withNoNumberThePhoneRowOpensTheBindPage() {
        screen.findViewById(R.id.phone_row).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), next.getComponent().getClassName());
    }
}
