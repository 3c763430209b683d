package com.evrovan.tmoversea.activity;

import static com.evrovan.tmoversea.activity.BindFlowSupport.await;
import static com.evrovan.tmoversea.activity.BindFlowSupport.awaitNextStarted;
import static com.evrovan.tmoversea.activity.BindFlowSupport.login;
import static com.evrovan.tmoversea.activity.BindFlowSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.standin.Accounts;
import com.evrovan.tmoversea.standin.BindPaths;
import com.evrovan.tmoversea.views.TextViewWithClean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 14: the child's profile page registers the child with the watch's number; the number is
 * checked with a texted code first.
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
        Accounts.Account user = login(backend.server, "13800000301", "Pam");
        BindPaths.Watch watch = backend.server.bind.addWatch("TM20260301", "Leo", 2);
        backend.server.bind.found(watch, user, "Mom");
        SetBabyDataActivity profile = open(SetBabyDataActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SetBabyDataActivity.class).putExtra("timo_code", "TM20260301").putExtra("watch_user_id", watch.userId));
        ((EditText) profile.findViewById(R.id.baby_name)).setText("Leon");
        ((EditText) profile.findViewById(R.id.baby_phone)).setText("13900000301");
        ((EditText) profile.findViewById(R.id.baby_relation)).setText("Mom");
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
    }
}
