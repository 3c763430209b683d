package com.evrovan.tmoversea.health;

import static com.evrovan.tmoversea.health.HealthSupport.await;
import static com.evrovan.tmoversea.health.HealthSupport.open;
import static com.evrovan.tmoversea.health.HealthSupport.openNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.activity.HealthActivity;
import com.evrovan.tmoversea.activity.HealthMedalActivity;
import com.evrovan.tmoversea.activity.HealthMedalShareActivity;
import com.evrovan.tmoversea.activity.HealthReportActivity;
import com.evrovan.tmoversea.activity.HealthSetActivity;
import com.evrovan.tmoversea.activity.HealthSetTargetActivity;
import com.evrovan.tmoversea.activity.HealthSpaceActivity;
import com.evrovan.tmoversea.views.TextViewWithClean;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 79: the health space: body data and the report made of it (BODY_INFO_URL), the step target
 * (TARGET_STEP_URL), the profiles (STEP_REFRESH_URL) and the medal wall (MEDALS_URL).
 */
@RunWith(RobolectricTestRunner.class)
public class HealthSpaceTest {
    private HealthSupport health;

    @Before
    public void setUp() throws Exception {
        health = new HealthSupport();
    }

    @After
    public void tearDown() throws Exception {
        health.stop();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void enter(Activity screen, int id, String value) {
        ((TextViewWithClean) screen.findViewById(id)).getEditText().setText(value);
    }

    /** The space as the health home opens it, with the profiles it refreshed. */
    private HealthSpaceActivity openSpace() throws Exception {
        final HealthActivity home = open(HealthActivity.class,
                new Intent().putExtra("UserId", health.watch.userId));
        await(() -> text(home, R.id.target_text).length() > 0);
        home.findViewById(R.id.space_layout).performClick();
        return openNext(home, HealthSpaceActivity.class);
    }

    @Test
    public void aFirstMeasureGoesThroughTheReportToTheTargetSavedOnTheServer() throws Exception {
        HealthSetActivity set = open(HealthSetActivity.class,
                new Intent().putExtra("UserId", health.watch.userId));
        enter(set, R.id.height_input, "120");
        enter(set, R.id.weight_input, "25");
        set.findViewById(R.id.next_button).performClick();

        final HealthReportActivity report = openNext(set, HealthReportActivity.class);
        await(() -> text(report, R.id.bmi_desc_text).length() > 0);
        assertEquals("BMI 17.4: underweight", text(report, R.id.bmi_desc_text));
        assertEquals("8000", text(report, R.id.suggest_step_text));

        report.findViewById(R.id.next_button).performClick();
        final HealthSetTargetActivity target = openNext(report, HealthSetTargetActivity.class);
        // the report's target (10000) as the bar's start; the seek bar moves it in thousands
        assertEquals("10000", text(target, R.id.target));
        ((android.widget.SeekBar) target.findViewById(R.id.target_seek)).setProgress(36842);
        assertEquals("8000", text(target, R.id.target));
        target.findViewById(R.id.next_button).performClick();
        await(target::isFinishing);

        final HealthActivity home = openNext(target, HealthActivity.class);
        await(() -> text(home, R.id.target_text).endsWith("8000"));
        assertEquals(Activity.RESULT_OK, shadowOf(target).getResultCode());
    }

    @Test
    public void theSpaceShowsTheBodyDataAndTheMedalWall() throws Exception {
        health.backend.health.setBody(health.watch.userId, 130f, 35f);
        health.backend.health.addMedal(health.watch.userId, new JSONObject().put("id", 7)
                .put("name", "Walker").put("icon", "").put("desc", "10000 steps a day").put("got", 1)
                .put("stamp", System.currentTimeMillis()));
        health.backend.health.addMedal(health.watch.userId, new JSONObject().put("id", 8)
                .put("name", "Runner").put("icon", "").put("desc", "20000 steps a day").put("got", 0));

        final HealthSpaceActivity space = openSpace();
        // shown at once only when the space is on top; else once the medals arrive
        await(() -> "130.0".equals(text(space, R.id.height_text_view)));
        assertEquals("normal", text(space, R.id.bmi_text_view));
        final GridView medals = space.findViewById(R.id.medalGrid);
        await(() -> medals.getCount() == 2);

        medals.performItemClick(null, 0, 0);
        HealthMedalActivity medal = openNext(space, HealthMedalActivity.class);
        assertEquals("Walker", text(medal, R.id.medal_name));
        medal.getRightButton().performClick();
        HealthMedalShareActivity share = openNext(medal, HealthMedalShareActivity.class);
        assertEquals("Walker", text(share, R.id.medal_name));

        medals.performItemClick(null, 1, 1);
        HealthMedalActivity notYet = openNext(space, HealthMedalActivity.class);
        assertEquals(notYet.getString(R.string.medal_not_got), text(notYet, R.id.medal_time));
    }

    @Test
    public void anEditedHeightIsSavedAndShownInTheSpace() throws Exception {
        health.backend.health.setBody(health.watch.userId, 130f, 30f);
        HealthSpaceActivity space = openSpace();
        space.findViewById(R.id.height_edit).performClick();
        Intent edit = shadowOf(space).getNextStartedActivity();
        final HealthSetActivity set = open(HealthSetActivity.class, edit);
        assertEquals("130.0", ((TextViewWithClean) set.findViewById(R.id.height_input)).getEditText().getText().toString());

        enter(set, R.id.height_input, "1000");
        set.findViewById(R.id.next_button).performClick();
        assertEquals(set.getString(R.string.error_data_form), ShadowToast.getTextOfLatestToast());
        assertFalse(set.isFinishing());

        enter(set, R.id.height_input, "135");
        set.findViewById(R.id.next_button).performClick();
        await(set::isFinishing);
        shadowOf(space).receiveResult(edit, shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
        assertEquals("135.0", text(space, R.id.height_text_view));
        assertTrue(text(space, R.id.weight_text_view).startsWith("30"));
    }
}
