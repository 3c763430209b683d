package com.evrovan.tmoversea.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.app.ActivityStack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /** A screen laid out the way the app's screens do it: own layout, then the title bar calls. */
    public static class TitledScreen extends BaseActivity implements View.OnClickListener {
        int clickedId;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(new TextView(this));
            setLeftButton(R.drawable.app_icon, this);
            setTitleText("Title");
        }

        @Override
        public void onClick(View v) {
            clickedId = v.getId();
        }
    }

    public static class OtherScreen extends BaseActivity {
    }

    @Test
    public void titleBarRoutesClicksAndTheRightCallsFollowTheButtonSetLast() {
        TitledScreen screen = Robolectric.buildActivity(TitledScreen.class).setup().get();
        assertEquals("Title", ((TextView) screen.findViewById(R.id.base_title_text)).getText().toString());

        screen.findViewById(R.id.back).performClick();
        assertEquals(R.id.back, screen.clickedId);

        screen.setRightText("Send", screen);
        screen.setRightEnabled(false);
        assertSame(screen.findViewById(R.id.right_text), screen.getRightButton());
        assertFalse(screen.findViewById(R.id.right_text).isEnabled());
        screen.setRightButton(R.drawable.app_icon, screen);
        screen.setRightButtonVisibility(View.GONE);
        assertEquals(View.GONE, screen.findViewById(R.id.right_button).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.right_text).getVisibility());

        screen.setTitleBarVisibility(View.GONE);
        assertEquals(View.GONE, screen.findViewById(R.id.base_title_bar).getVisibility());
    }

    @Test
    public void stackTracksOpenScreensAndExitFinishesThemAll() {
        ActivityController<TitledScreen> first = Robolectric.buildActivity(TitledScreen.class).setup();
        ActivityController<OtherScreen> second = Robolectric.buildActivity(OtherScreen.class).setup();
        ActivityStack stack = ActivityStack.getInstance();
        assertSame(second.get(), stack.getTopActivity());

        second.destroy();
        assertSame(first.get(), stack.getTopActivity());

        OtherScreen third = Robolectric.buildActivity(OtherScreen.class).setup().get();
        stack.finishActivityOfClass(TitledScreen.class);
        assertTrue(first.get().isFinishing());
        assertFalse(third.isFinishing());

        stack.exitApp(third);
        assertTrue(third.isFinishing());
        assertNull(stack.getTopActivity());
    }
}
