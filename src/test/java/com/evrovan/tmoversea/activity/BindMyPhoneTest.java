package com.evrovan.tmoversea.activity;

import static com.evrovan.tmoversea.activity.BindFlowSupport.await;
import static com.evrovan.tmoversea.activity.BindFlowSupport.login;
import static com.evrovan.tmoversea.activity.BindFlowSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.standin.BackendServer;
import com.evrovan.tmoversea.views.TextViewWithClean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 19, the user's own number: with none set, the profile opens the bind page, which sends a
 * code to the typed number and returns the number once the code is accepted.
 */
@RunWith(RobolectricTestRunner.class)
public class BindMyPhoneTest {
    private BackendServer backend;
    private BindPhoneActivity screen;

    @Before
    public void openBindPage() throws Exception {
        backend = BackendServer.start();
        backend.pointAppHere();
        login(backend, "13800000401", "Ann");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class)
                .putExtra("JumpType", 1).putExtra("PhoneNumber", "");
        screen = open(BindPhoneActivity.class, intent);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private void type(int id, String text) {
        ((TextViewWithClean) screen.findViewById(id)).getEditText().setText(text);
    }

    @Test
    public void theAcceptedCodeReturnsTheNumber() throws Exception {
        type(R.id.bind_phone, "13900000402");
        screen.findViewById(R.id.submit).performClick();
        await(() -> backend.accounts.smsCode("13900000402") != null);

        type(R.id.pass_word_2, backend.accounts.smsCode("13900000402"));
        screen.findViewById(R.id.bind).performClick();
        await(() -> screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("13900000402", shadowOf(screen).getResultIntent().getStringExtra("PhoneNumber"));
    }

    @Test
    public void aWrongCodeShowsTheServersMessageAndKeepsThePageOpen() throws Exception {
        type(R.id.bind_phone, "13900000403");
        screen.findViewById(R.id.submit).performClick();
        await(() -> backend.accounts.smsCode("13900000403") != null);

        type(R.id.pass_word_2, "000000".equals(backend.accounts.smsCode("13900000403")) ? "111111" : "000000");
        screen.findViewById(R.id.bind).performClick();
        final TextView error = screen.findViewById(R.id.error_text);
        await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("wrong verification code", error.getText().toString());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void anInvalidNumberIsRefusedBeforeAnyCodeIsSent() throws Exception {
        type(R.id.bind_phone, "12ab");
        screen.findViewById(R.id.submit).performClick();
        TextView error = screen.findViewById(R.id.error_text);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(screen.getString(R.string.invalid_phone_msg), error.getText().toString());
        assertNull(backend.accounts.smsCode("12ab"));
    }
}
