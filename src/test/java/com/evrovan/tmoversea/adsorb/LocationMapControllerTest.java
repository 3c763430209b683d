package com.evrovan.tmoversea.adsorb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evrovan.tmoversea.bean.PositionBean;
import com.evrovan.tmoversea.database.PositionDatabase;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.views.MapOverlayView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The grouping rule of the location map (job 33): members whose markers lie within 10 dp of each
 * other on screen are drawn as one group and their own markers hidden, a member far from the
 * others keeps a visible marker of its own. The screen is large enough for the map's 250 px
 * framing padding.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1080dp-h1920dp")
public class LocationMapControllerTest {

    private static PositionBean position(String userId, String longitude, String latitude) {
        PositionBean position = new PositionBean();
        position.user_id = userId;
        position.longitude = longitude;
        position.latitude = latitude;
        position.range = 20;
        position.stamp = System.currentTimeMillis();
        position.update = "now";
        position.isOnline = true;
        return position;
    }

    @Test
    public void membersStandingTogetherAreGroupedAndAFarOneStandsAlone() {
        AppPreferences.getInstance().putString("userid", "parent");
        PositionDatabase.getInstance().savePosition(position("parent", "116.40", "39.90"));

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SupportMapFragment fragment = new SupportMapFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        final GoogleMap[] map = new GoogleMap[1];
        fragment.getMapAsync(googleMap -> map[0] = googleMap);
        shadowOf(Looper.getMainLooper()).idle();

        MapOverlayView overlayView = new MapOverlayView(new RelativeLayout(activity), new ListView(activity));
        LocationMapController controller = new LocationMapController(activity, overlayView);
        controller.setMap(map[0]);

        ArrayList<PositionBean> positions = new ArrayList<>();
        PositionBean first = position("child-1", "116.3000", "39.9000");
        PositionBean second = position("child-2", "116.30001", "39.90001");
        PositionBean far = position("child-3", "116.5000", "40.1000");
        positions.add(first);
        positions.add(second);
        positions.add(far);
        controller.updateAllPositions(positions, true, false);

        assertTrue(controller.clusterPositions(first));
        assertFalse(controller.clusterPositions(far));
        assertEquals(View.VISIBLE, controller.getMarker("child-3").getVisibility());
    }
}
