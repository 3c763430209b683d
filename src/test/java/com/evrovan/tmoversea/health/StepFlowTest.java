package com.evrovan.tmoversea.health;

import static com.evrovan.tmoversea.health.HealthSupport.await;
import static com.evrovan.tmoversea.health.HealthSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.activity.HealthFlowActivity;
import com.evrovan.tmoversea.dataManager.UserDataStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 80: the steps of the 24 hours from a chosen time (STEP_BY_TIME_URL); and how long a step
 * record stays cached.
 */
@RunWith(RobolectricTestRunner.class)
public class StepFlowTest {
    private static final long HOUR = 3600000L;
    private HealthSupport health;

    @Before
    public void setUp() throws Exception {
        health = new HealthSupport();
    }

    @After
    public void tearDown() throws Exception {
        health.stop();
    }

    @Test
    public void theStepsOfTheDayFromTheChosenTimeAreShown() throws Exception {
        long start = System.currentTimeMillis() - 3 * 24 * HOUR;
        start -= start % HOUR;
        health.backend.health.setBody(health.watch.userId, 140f, 35f);
        health.backend.health.addSteps(health.watch.userId, start, 1500);
        health.backend.health.addSteps(health.watch.userId, start + 23 * HOUR, 500);
        health.backend.health.addSteps(health.watch.userId, start + 24 * HOUR, 9999);

        final HealthFlowActivity flow = open(HealthFlowActivity.class,
                new Intent().putExtra("UserId", health.watch.userId).putExtra("time", start));
        final TextView steps = flow.findViewById(R.id.step_text);
        await(() -> "2000".equals(steps.getText().toString()));
        // 2000 steps of 0.581 m: 1.162 km, shown to a tenth
        assertEquals("1.2", ((TextView) flow.findViewById(R.id.miles_text)).getText().toString());
        assertEquals("35", ((TextView) flow.findViewById(R.id.calorie_text)).getText().toString());
    }

    @Test
    public void aStepRecordIsCachedUntilItsNewestHourIsAnHourOld() {
        long now = System.currentTimeMillis();
        String record = "{\"step\":10,\"history\":[%s]}";
        StringBuilder hours = new StringBuilder();
        for (int i = 0; i < 24; i++) {
            hours.append(i == 0 ? "" : ",").append("{\"stamp\":").append(now - 30 * 60000L - i * HOUR)
                    .append(",\"step\":1}");
        }
        UserDataStore.saveStepHistory("w1", String.format(record, hours));
        assertNotNull(UserDataStore.getStepHistory("w1"));

        hours = new StringBuilder();
        for (int i = 0; i < 24; i++) {
            hours.append(i == 0 ? "" : ",").append("{\"stamp\":").append(now - 61 * 60000L - i * HOUR)
                    .append(",\"step\":1}");
        }
        UserDataStore.saveStepHistory("w1", String.format(record, hours));
        assertNull(UserDataStore.getStepHistory("w1"));
    }
}
