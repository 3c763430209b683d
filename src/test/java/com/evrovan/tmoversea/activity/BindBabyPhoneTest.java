package com.evrovan.tmoversea.activity;

import static com.evrovan.tmoversea.activity.BindFlowSupport.await;
import static com.evrovan.tmoversea.activity.BindFlowSupport.awaitNextStarted;
import static com.evrovan.tmoversea.activity.BindFlowSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.standin.BindPaths;
import com.evrovan.tmoversea.views.TextViewWithClean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 14: the child's profile page a scanned free watch leads to (from the launcher and the login)
 * registers the child with the watch's number, which binds the watch with the relation typed; the
 * number is checked with a texted code first.
 */
@RunWith(RobolectricTestRunner.class)
public class BindBabyPhoneTest {
    @Rule
    public final BindFlowSupport.Backend backend = new BindFlowSupport.Backend();

    private static void enter(BindPhoneBabyActivity screen, int id, String text) {
        ((TextViewWithClean) screen.findViewById(id)).getEditText().setText(text);
    }

    @Test
    public void theWatchsNumberIsRegisteredOnceItsCodeIsRight() throws Exception {
        BindPaths.Watch watch = backend.server.bind.addWatch("TM20260301", "Leo", 2);
        StartScanningActivity bind = BindFlowSupport.fromTheLauncherToTheBindScreen(backend.server, "13800000301", "Pam");
        SelectBabysActivity select = open(SelectBabysActivity.class, awaitNextStarted(BindFlowSupport.scan(bind, "TM20260301")));
        ListView list = select.findViewById(R.id.baby_list);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        SetBabyDataActivity profile = open(SetBabyDataActivity.class, awaitNextStarted(select));
        ((EditText) profile.findViewById(R.id.baby_name)).setText("Leon");
        ((EditText) profile.findViewById(R.id.baby_phone)).setText("13900000301");
        ((EditText) profile.findViewById(R.id.baby_relation)).setText("Papa");
        assertTrue(profile.findViewById(R.id.btn_bind_phone).isShown());
        profile.findViewById(R.id.btn_bind_phone).performClick();

        Intent toPhone = awaitNextStarted(profile);
        assertEquals(BindPhoneBabyActivity.class.getName(), toPhone.getComponent().getClassName());
        final BindPhoneBabyActivity phone = open(BindPhoneBabyActivity.class, toPhone);
        phone.findViewById(R.id.submit).performClick();
        await(() -> backend.server.accounts.smsCode("13900000301") != null);
        String sent = backend.server.accounts.smsCode("13900000301");

        enter(phone, R.id.pass_word_2, sent.substring(0, 5) + (sent.charAt(5) == '1' ? '2' : '1'));
        phone.findViewById(R.id.bind).performClick();
        final TextView error = phone.findViewById(R.id.error_text);
        await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("wrong verification code", error.getText().toString());
        assertEquals("", watch.child.getString("phone"));

        enter(phone, R.id.pass_word_2, sent);
        phone.findViewById(R.id.bind).performClick();
        Intent toFamily = awaitNextStarted(phone);
        assertEquals(BindEndFamilyViewActivity.class.getName(), toFamily.getComponent().getClassName());
        assertTrue(phone.isFinishing());
        assertEquals("13900000301", watch.child.getString("phone"));
        assertEquals("Leon", watch.child.getString("name"));
        assertEquals(1, backend.server.accounts.byMobile("13800000301").info.getInt("timo_binded"));
        // the end screen shows the family with the relation typed on the child's page
        final TextView family = open(BindEndFamilyViewActivity.class, toFamily).findViewById(R.id.family_members);
        await(() -> family.getText().length() > 0);
        assertEquals("Family " + watch.family.getString("id") + "\nLeon\nPapa: Pam", family.getText().toString());
    }
}
