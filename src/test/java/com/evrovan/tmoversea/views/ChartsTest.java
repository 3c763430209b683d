package com.evrovan.tmoversea.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.evrovan.tmoversea.bean.StepAllHistoryBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartsTest {

    @Test
    public void stepRingFillsTheShareOfTheTargetReachedFromTwelveOClock() {
        CircularProgressDrawable ring = new CircularProgressDrawableBuilder()
                .setRadius(50).setOutlineColor(Color.RED).setRingColor(Color.GREEN)
                .setCenterColor(Color.WHITE).setProgressWidth(10).setPadding(0).build();
        ring.setMulticolor(false);
        ring.setProgress(0.25f);
        Bitmap out = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        ring.setBounds(0, 0, 100, 100);
        ring.draw(new Canvas(out));

        // The ring runs 45 px from the centre: the first quarter (twelve to three o'clock) is
        // green, the rest red, the centre white.
        assertEquals(Color.GREEN, out.getPixel(82, 18));
        assertEquals(Color.RED, out.getPixel(50, 95));
        assertEquals(Color.RED, out.getPixel(18, 18));
        assertEquals(Color.WHITE, out.getPixel(50, 50));
    }

    @Test
    public void hourlyStepBarsAreScaledToTheBusiestHour() {
        List<StepAllHistoryBean.History> hours = new ArrayList<StepAllHistoryBean.History>();
        // Newest hour first, as the server sends them; drawn oldest on the left.
        int[] steps = {200, 0, 400, 100};
        for (int step : steps) {
            StepAllHistoryBean.History hour = new StepAllHistoryBean.History();
            hour.step = step;
            hours.add(hour);
        }
        BarChart chart = new BarChart(RuntimeEnvironment.getApplication(), hours);
        chart.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 400, 200);
        Bitmap out = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(out));

        // Each hour has a 100 px slot with its bar in the middle; the busiest reaches the top.
        int bar = 0xFF92CD12;
        assertEquals(bar, out.getPixel(150, 2));
        assertNotEquals(bar, out.getPixel(50, 100));
        assertNotEquals(bar, out.getPixel(350, 50));
        assertEquals(bar, out.getPixel(350, 150));
        assertNotEquals(bar, out.getPixel(250, 150));
    }
}
