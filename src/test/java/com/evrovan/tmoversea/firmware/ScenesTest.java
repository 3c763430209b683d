package com.evrovan.tmoversea.firmware;

import static com.evrovan.tmoversea.firmware.FirmwareSupport.pickTime;
import static com.evrovan.tmoversea.health.HealthSupport.await;
import static com.evrovan.tmoversea.health.HealthSupport.next;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.activity.BasePageFragActivity;
import com.evrovan.tmoversea.activity.SceneSetActivity;
import com.evrovan.tmoversea.activity.SceneSetDetailActivity;
import com.evrovan.tmoversea.bean.SceneBean;
import com.evrovan.tmoversea.fragment.FunctionItem;
import com.evrovan.tmoversea.health.HealthSupport;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * Job 44: a watch's class time (scene) with its morning and afternoon periods, further periods on
 * their own page and the holiday skip, as the watch page opens it; the further periods' rules.
 */
@RunWith(RobolectricTestRunner.class)
public class ScenesTest {
    private FirmwareSupport support;

    @After
    public void tearDown() throws Exception {
        support.stop();
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aClassTimeWithAFurtherPeriodAndNoHolidaysIsKeptForTheWatch() throws Exception {
        support = new FirmwareSupport(false);
        support.backend.watch.setFeatures(support.watchId, new JSONObject().put("scene_holiday_switch", 1));
        BasePageFragActivity page = support.loginAndOpenWatchPage();
        await(() -> AppPreferences.getInstance().getTimoFeatureSupport(support.watchId) != null);
        ActivityController<SceneSetActivity> controller = Robolectric.buildActivity(SceneSetActivity.class,
                FirmwareSupport.tapFunction(page, FunctionItem.scene)).setup();
        SceneSetActivity scene = controller.get();

        pickTime(scene, R.id.scene_start, 7, 30);
        scene.findViewById(R.id.scene_holiday_switch).performClick();
        // the switch's answer keeps the page's scene: it comes before the period's save
        HealthSupport.awaitAnswers();
        assertEquals(0, support.backend.watch.settings(support.watchId).getInt("scene_holiday_off"));

        scene.findViewById(R.id.scene_add_period).performClick();
        SceneSetDetailActivity detail = (SceneSetDetailActivity) HealthSupport.open(next(scene));
        pickTime(detail, R.id.scene_detail_start, 9, 50);
        pickTime(detail, R.id.scene_detail_end, 10, 10);
        detail.findViewById(R.id.scene_detail_save).performClick();
        await(detail::isFinishing);
        controller.pause().resume();
        ViewGroup periods = scene.findViewById(R.id.scene_periods);
        assertEquals("09:50 - 10:10", ((TextView) periods.getChildAt(0)).getText().toString());

        scene.findViewById(R.id.scene_save).performClick();
        await(scene::isFinishing);
        JSONObject saved = support.backend.watch.scene(support.watchId);
        assertEquals(450, saved.getInt("scenestart"));
        assertEquals(1, saved.getInt("holidays_exclude"));
        assertEquals(590, saved.getJSONArray("setting").getJSONObject(0).getInt("start"));
        assertEquals(610, saved.getJSONArray("setting").getJSONObject(0).getInt("end"));
    }

    /** A scene kept for the watch with one further period, 08:00 to 09:00; its detail page. */
    private SceneSetDetailActivity openKeptPeriod() throws Exception {
        support = new FirmwareSupport(true);
        SceneBean kept = new SceneBean();
        kept.setting = new ArrayList<SceneBean.Period>();
        kept.setting.add(new SceneBean.Period());
        kept.setting.get(0).start = 480;
        kept.setting.get(0).end = 540;
        AppPreferences.getInstance().saveScene(support.watchId, kept);
        return (SceneSetDetailActivity) HealthSupport.open(new Intent(RuntimeEnvironment.getApplication(),
                SceneSetDetailActivity.class).putExtra("user_id", support.watchId).putExtra("index", 0));
    }

    @Test
    public void aPeriodStaysInTheMorningWithItsStartBeforeItsEnd() throws Exception {
        SceneSetDetailActivity detail = openKeptPeriod();
        pickTime(detail, R.id.scene_detail_start, 13, 0);
        assertEquals(detail.getString(R.string.prompt_timer_set_alarm_morning), ShadowToast.getTextOfLatestToast());
        pickTime(detail, R.id.scene_detail_start, 9, 0);
        assertEquals(detail.getString(R.string.prompt_save_timer_error1), ShadowToast.getTextOfLatestToast());
        pickTime(detail, R.id.scene_detail_end, 12, 0);
        assertEquals(detail.getString(R.string.prompt_timer_set_alarm_evening), ShadowToast.getTextOfLatestToast());
        assertEquals("08:00", text(detail, R.id.scene_detail_start));
        assertEquals("09:00", text(detail, R.id.scene_detail_end));

        pickTime(detail, R.id.scene_detail_end, 11, 0);
        pickTime(detail, R.id.scene_detail_start, 10, 0);
        assertEquals("10:00", text(detail, R.id.scene_detail_start));
        assertEquals("11:00", text(detail, R.id.scene_detail_end));
    }

    @Test
    public void aDeletedPeriodLeavesTheWatchAndThePhone() throws Exception {
        SceneSetDetailActivity detail = openKeptPeriod();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.scene_detail_delete).getVisibility());
        detail.findViewById(R.id.scene_detail_delete).performClick();
        await(detail::isFinishing);

        assertEquals(0, support.backend.watch.scene(support.watchId).getJSONArray("setting").length());
        SceneBean kept = new Gson().fromJson(AppPreferences.getInstance().getScene(support.watchId), SceneBean.class);
        assertEquals(0, kept.setting.size());
        assertEquals(1, kept.modified);
    }
}
