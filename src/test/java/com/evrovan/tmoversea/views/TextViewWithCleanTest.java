package com.evrovan.tmoversea.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextViewWithCleanTest {

    private TextViewWithClean input;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        input = new TextViewWithClean(activity);
        activity.setContentView(input);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View cleanButton() {
        ViewGroup row = input;
        return row.getChildAt(row.getChildCount() - 1);
    }

    @Test
    public void clearButtonShowsWithTextAndEmptiesTheField() {
        input.requestFocus();
        assertEquals(View.INVISIBLE, cleanButton().getVisibility());

        input.setInputText("13800138000");
        assertEquals(View.VISIBLE, cleanButton().getVisibility());
        assertEquals(11, input.getEditText().getSelectionStart());

        assertTrue(cleanButton().performClick());
        assertEquals("", input.getEditText().getText().toString());
        assertEquals(View.INVISIBLE, cleanButton().getVisibility());
    }

    @Test
    public void disabledClearButtonNeverShows() {
        input.requestFocus();
        input.setCleanEnabled(false);
        input.setInputText("123456");
        assertEquals(View.INVISIBLE, cleanButton().getVisibility());
    }
}
