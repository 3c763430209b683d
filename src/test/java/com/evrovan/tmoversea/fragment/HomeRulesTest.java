package com.evrovan.tmoversea.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Field;

import com.evrovan.map.mobile.engine.utils.CoordinateConvertor;
import com.evrovan.tmoversea.bean.HomePosition;
import com.evrovan.tmoversea.utils.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the home screen's jobs rest on: which permission shows the watch tab (and the "me"
 * tab's favourites and questions rows), the map header's cached last position per watch, and
 * the fences' Mercator coordinates turned into the points their markers stand at.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {

    /** The preferences keep the context of the first test that used them; each test gets its own. */
    @Before
    public void freshPreferences() throws Exception {
        Field instance = AppPreferences.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, new AppPreferences());
    }

    @Test
    public void anyFlagOneInThePermissionShowsTheWatchTab() {
        AppPreferences preferences = AppPreferences.getInstance();
        preferences.setPermission("0,0,1");
        assertEquals("1", preferences.parseAnyFlag(preferences.getPermission()));
        preferences.setPermission("1,0");
        assertEquals("1", preferences.parseAnyFlag(preferences.getPermission()));
        preferences.setPermission("0,0");
        assertEquals("-1", preferences.parseAnyFlag(preferences.getPermission()));
        preferences.setPermission("");
        assertEquals("-1", preferences.parseAnyFlag(preferences.getPermission()));
    }

    @Test
    public void theMapHeaderReadsBackTheLastPositionOfThatWatchOnly() {
        HomePosition position = new HomePosition();
        position.lat = 39.9921;
        position.lon = 116.3249;
        position.status = 1;
        position.location = "Haidian Park";
        position.location_time = 1700000000000L;
        UserSession2.saveHomePosition("20001", position);

        HomePosition cached = UserSession2.getHomePosition("20001");
        assertEquals(39.9921, cached.lat, 0);
        assertEquals(116.3249, cached.lon, 0);
        assertEquals(1, cached.status);
        assertEquals("Haidian Park", cached.location);
        assertEquals(1700000000000L, cached.location_time);
        assertNull(UserSession2.getHomePosition("20002"));
    }

    @Test
    public void aFenceStoredInMercatorMetresIsMarkedAtItsLatitudeAndLongitude() {
        double[] mercator = CoordinateConvertor.LL2Mer(116.3249, 39.9921);
        assertEquals(12949369.5, mercator[0], 0.1);
        assertEquals(4837075.6, mercator[1], 0.1);

        // FlowMapFragment hands Mer2LL (longitude, latitude) order and reads {lon, lat} back
        double[] point = CoordinateConvertor.Mer2LL(mercator[0], mercator[1]);
        assertEquals(116.3249, point[0], 1e-6);
        assertEquals(39.9921, point[1], 1e-6);

        // one degree of latitude is about 111.3 km on the sphere of the equator radius
        assertEquals(111319, CoordinateConvertor.DistanceLL(116.0, 39.0, 116.0, 40.0), 1);
    }
}
