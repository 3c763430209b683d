package com.evrovan.tmoversea.views.FlowView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrovan.tmoversea.bean.FlowBean;
import com.evrovan.tmoversea.views.FlowMoreView;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FlowRowsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static FlowBean<Object> item(int type, String config) {
        FlowBean<Object> item = new FlowBean<Object>();
        item.type = type;
        item.content = "content";
        item.config = config;
        item.convert(new Gson());
        return item;
    }

    private static List<String> shownTexts(ViewGroup row) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < row.getChildCount(); i++) {
            View child = row.getChildAt(i);
            if (child instanceof TextView && child.getVisibility() == View.VISIBLE) {
                texts.add(((TextView) child).getText().toString());
            }
        }
        return texts;
    }

    @Test
    public void callRowShowsTheDayOnlyAtTheTopOfADayAndTheCallDetails() {
        PhoneCallInView row = new PhoneCallInView(context);
        row.bind(item(FlowBean.TYPE_PHONE_CALL_IN, "{\"len\":\"02:15\",\"add\":\"School\"}"), true, false);
        List<String> texts = shownTexts(row);
        assertEquals(4, texts.size());
        assertTrue(texts.get(0).matches("\\d{4}-\\d{2}-\\d{2}"));
        assertEquals("content", texts.get(2));
        assertEquals("02:15 · School", texts.get(3));

        // The same row object, bound to the next item of that day, drops the day.
        row.bind(item(FlowBean.TYPE_PHONE_CALL_IN, "{\"add\":\"Park\"}"), false, false);
        texts = shownTexts(row);
        assertEquals(3, texts.size());
        assertEquals("Park", texts.get(2));
    }

    @Test
    public void tappingABindRowHandsTheItemToTheFlowScreen() {
        final List<FlowBean<?>> clicked = new ArrayList<FlowBean<?>>();
        BindView row = new BindView(context, "7", new FlowMoreView() {
            @Override
            public void onItemClick(FlowBean<?> item) {
                clicked.add(item);
            }
        });
        FlowBean<Object> item = item(FlowBean.TYPE_BIND, "{\"guide\":\"Say hello\"}");
        row.bind(item, false, false);
        assertTrue(shownTexts(row).contains("Say hello"));
        row.performClick();
        assertEquals(1, clicked.size());
        assertSame(item, clicked.get(0));
    }
}
