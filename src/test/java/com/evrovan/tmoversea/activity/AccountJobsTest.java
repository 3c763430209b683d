package com.evrovan.tmoversea.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.standin.BackendServer;
import com.evrovan.tmoversea.views.TextViewWithClean;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Logging in (issue 7) from the login screen the splash opens, with the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start();
        backend.pointAppHere();
    }

    @After
    public void tearDown() {
        backend.stop();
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
        backend.accounts.add("13800138000", "secret");

        Intent known = submitNumber("13800138000");
        assertEquals(InputPswActivity.class.getName(), known.getComponent().getClassName());
        assertEquals("13800138000", known.getStringExtra("PhoneNumber"));
    }

    @Test
    public void aNewNumberGoesOnToSignUpWithACode() throws Exception {
        Intent unknown = submitNumber("13900139000");
        assertEquals(InputVerifyCodeActivity.class.getName(), unknown.getComponent().getClassName());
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
        backend.accounts.add("13800138000", "secret");
        final Activity password = Robolectric.buildActivity(InputPswActivity.class,
                new Intent().putExtra("PhoneNumber", "13800138000")).setup().get();
        ((TextViewWithClean) password.findViewById(R.id.input_password)).getEditText().setText("not it");
        password.findViewById(R.id.btn_login).performClick();

        final TextView error = (TextView) password.findViewById(R.id.login_error_text);
        await(() -> error.getVisibility() == View.VISIBLE && error.getText().length() > 0);
        assertEquals("wrong password", error.getText().toString());
    }
}
