package com.evrovan.tmoversea.activity;

import static com.evrovan.tmoversea.activity.BindFlowSupport.awaitNextStarted;
import static com.evrovan.tmoversea.activity.BindFlowSupport.login;
import static com.evrovan.tmoversea.activity.BindFlowSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.standin.Accounts;
import com.evrovan.tmoversea.standin.BackendServer;
import com.evrovan.tmoversea.standin.BindPaths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 18: the add-member screen the family page opens (from the launcher and the login) shows the
 * watch's QR code and id; inviting a member by SMS or Weixin from the invite screen the family
 * page opens for an empty role; the invitation carries the family's code and link, and an admin may make the
 * invitee an admin too.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteMemberTest {
    private BackendServer backend;
    private BindPaths.Watch watch;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start();
        backend.pointAppHere();
        watch = backend.bind.addWatch("TM20260301", "Mia", 2);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private InviteOtherMemberActivity openInvite(String permission) throws Exception {
        Accounts.Account owner = login(backend, "13800000301", "Ann");
        backend.bind.found(watch, owner, "Mom");
        RuntimeEnvironment.getApplication().getSharedPreferences("com.evrovan.tmoversea", Context.MODE_PRIVATE).edit()
                .putString("familyid", watch.family.getString("id")).putString("Permission", permission).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InviteOtherMemberActivity.class)
                .putExtra("RoleName", "Grandpa");
        return open(InviteOtherMemberActivity.class, intent);
    }

    @Test
    public void theAddMemberScreenShowsTheWatchsQrCodeAndId() throws Exception {
        Runnable restore = BindFlowSupport.useThisTestsContext();
        try {
            Accounts.Account owner = backend.accounts.add("13800000302", "secret");
            backend.bind.found(watch, owner, "Mom");
            HomeActivity home = BindFlowSupport.fromTheLauncherToHome(backend, owner);
            BindFlowSupport.meTab(home).findViewById(R.id.rl_family_manager).performClick();
            FamilyManagerActivity family = open(FamilyManagerActivity.class, awaitNextStarted(home));
            family.findViewById(R.id.add_family).performClick();

            AddMemberActivity add = open(AddMemberActivity.class, awaitNextStarted(family));
            assertEquals(add.getString(R.string.scan_to_add) + watch.device.getString("deviceId"),
                    ((TextView) add.findViewById(R.id.bind_info_text)).getText().toString());
            assertTrue(((ImageView) add.findViewById(R.id.qr_image)).getDrawable() instanceof BitmapDrawable);
        } finally {
            restore.run();
        }
    }

    @Test
    public void anSmsInvitationCarriesTheFamilysCodeAndLink() throws Exception {
        InviteOtherMemberActivity screen = openInvite("1,2");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.invite_familuy_tip_container).getVisibility());

        screen.findViewById(R.id.invite_to_sms).performClick();
        assertFalse(screen.findViewById(R.id.invite_to_sms).isEnabled());
        Intent sms = awaitNextStarted(screen);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        String body = sms.getStringExtra("sms_body");
        assertTrue(body, body.contains(watch.inviteCode));
        assertTrue(body, body.contains("timo://invite?InvitationCode=" + watch.inviteCode));
    }

    @Test
    public void aMemberWhoIsNoAdminInvitesByWeixinWithoutTheAdminChoice() throws Exception {
        InviteOtherMemberActivity screen = openInvite("2");
        assertEquals(View.GONE, screen.findViewById(R.id.invite_familuy_tip_container).getVisibility());

        screen.findViewById(R.id.invite_to_weixin).performClick();
        Intent chooser = awaitNextStarted(screen);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(watch.inviteCode));
    }
}
