package com.evrovan.tmoversea.health;

import static com.evrovan.tmoversea.health.HealthSupport.await;
import static com.evrovan.tmoversea.health.HealthSupport.clickPush;
import static com.evrovan.tmoversea.health.HealthSupport.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.activity.HealthActivity;
import com.evrovan.tmoversea.activity.HealthDetailActivity;
import com.evrovan.tmoversea.activity.HealthSpaceActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Jobs 78 and 79 from the start: the launcher, a login through the stand-in (the password set
 * anew with a texted code), then the health page a clicked push names.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthFromStartTest {
    private HealthSupport health;

    @Before
    public void setUp() throws Exception {
        health = new HealthSupport();
        health.account.info.put("profile_completed", 1);
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("com.evrovan.tmoversea", 0).edit().remove("token").commit();
    }

    @After
    public void tearDown() throws Exception {
        health.stop();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aSportPushOpensTheDaysStepsOfTheWatch() throws Exception {
        health.backend.health.addSteps(health.watch.userId, System.currentTimeMillis(), 3456);
        health.loginFromTheLauncher();

        final Activity detail = open(clickPush("{\"page\":\"sport\",\"user_id\":\"" + health.watch.userId + "\"}"));
        assertEquals(HealthDetailActivity.class, detail.getClass());
        await(() -> "3456".equals(text(detail, R.id.step_text)));
        assertEquals("Lily's steps", text(detail, R.id.base_title_text));
    }

    @Test
    public void anInfoPushOpensTheHealthHomeAndItsSpace() throws Exception {
        health.backend.health.setBody(health.watch.userId, 130f, 35f);
        health.backend.health.addMedal(health.watch.userId, new JSONObject().put("id", 7)
                .put("name", "Walker").put("icon", "").put("desc", "").put("got", 1).put("stamp", 0));
        health.loginFromTheLauncher();

        final Activity home = open(clickPush("{\"page\":\"info\",\"user_id\":\"" + health.watch.userId + "\"}"));
        assertEquals(HealthActivity.class, home.getClass());
        await(() -> text(home, R.id.target_text).endsWith("10000"));
        home.findViewById(R.id.space_layout).performClick();
        final Activity space = open(shadowOf(home).getNextStartedActivity());
        assertEquals(HealthSpaceActivity.class, space.getClass());
        // shown at once only when the space is on top; else once the medals arrive
        await(() -> "130.0".equals(text(space, R.id.height_text_view)));
        await(() -> ((GridView) space.findViewById(R.id.medalGrid)).getCount() == 1);
    }

    @Test
    public void aSportManagePushRightAfterTheLoginOpensTheSpaceAsTheProfilesArrive() throws Exception {
        health.backend.health.setBody(health.watch.userId, 130f, 35f);
        health.loginFromTheLauncher();

        final Activity space = open(clickPush("{\"page\":\"sport-manage\",\"user_id\":\"" + health.watch.userId + "\"}"));
        assertEquals(HealthSpaceActivity.class, space.getClass());
        await(() -> "130.0".equals(text(space, R.id.height_text_view)));
        assertEquals("normal", text(space, R.id.bmi_text_view));
    }
}
