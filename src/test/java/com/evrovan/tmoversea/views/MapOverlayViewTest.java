package com.evrovan.tmoversea.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.evrovan.tmoversea.adsorb.MapMode;
import com.evrovan.tmoversea.bean.PositionBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapOverlayViewTest {

    private static PositionBean position(String userId) {
        PositionBean bean = new PositionBean();
        bean.user_id = userId;
        bean.username = "member " + userId;
        return bean;
    }

    @Test
    public void memberListFollowsTheTappedMemberAndShowsAMapTapsPositionsUntilHidden() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout panel = new FrameLayout(activity);
        ListView list = new ListView(activity);
        panel.addView(list);
        activity.setContentView(panel);
        MapOverlayView overlay = new MapOverlayView(panel, list);
        final List<String> followed = new ArrayList<String>();
        overlay.setOnMapActionListener(new OnMapActionListener() {
            @Override
            public void onMapModeChanged(MapMode mapMode, String followUserId) {
                followed.add(mapMode + " " + followUserId);
            }
        });

        overlay.refreshPositionList(Arrays.asList(position("1"), position("2"), position("3")));
        overlay.onMyPositionChanged(position("3"));
        shadowOf(Looper.getMainLooper()).idle();
        // The user's own position heads the list, once.
        assertEquals(3, list.getCount());
        assertEquals("3", ((PositionBean) list.getItemAtPosition(0)).user_id);

        list.performItemClick(null, 1, 1);
        assertEquals(Arrays.asList("FOLLOW 1"), followed);

        overlay.showPositions(Arrays.asList(position("2")));
        assertEquals(1, list.getCount());
        overlay.hideDetail();
        assertEquals(3, list.getCount());
    }
}
