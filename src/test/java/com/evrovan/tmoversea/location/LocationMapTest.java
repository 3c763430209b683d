package com.evrovan.tmoversea.location;

import static com.evrovan.tmoversea.health.HealthSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrovan.map.mobile.engine.utils.CoordinateConvertor;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.activity.FenceActivity;
import com.evrovan.tmoversea.activity.HomeActivity;
import com.evrovan.tmoversea.activity.LocationActivity;
import com.evrovan.tmoversea.bean.PositionBean;
import com.evrovan.tmoversea.database.FenceDatabase;
import com.evrovan.tmoversea.health.HealthSupport;
import com.evrovan.tmoversea.standin.TcpServerStandIn;
import com.evrovan.tmoversea.tcp.TCPService;
import com.evrovan.tmoversea.tcp.TcpConnectionStarter;
import com.evrovan.tmoversea.utils.MemberDeviceUtils;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The location map from the start (the launcher, a login, the home's map header): job 33 the
 * child's position on the full map, moved by the watch's next report over TCP; job 35 the
 * family's fences on the map where the server keeps them, and the fence list under its button.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationMapTest {
    private HealthSupport app;

    @Before
    public void setUp() throws Exception {
        app = new HealthSupport();
        FenceDatabase.getInstance().clearAll();
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
    }

    /** From the launcher through the login to the home, and a tap on its map header. */
    static LocationActivity openTheMapFromTheHome(HealthSupport app) throws Exception {
        // a fresh install: no one is signed in; the parent completed the profile before
        app.account.info.put("profile_completed", 1);
        RuntimeEnvironment.getApplication().getSharedPreferences("com.evrovan.tmoversea", 0).edit().clear().commit();
        Intent next = HealthSupport.loginFromTheLauncher(app.backend, app.account.mobile);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        await(() -> MemberDeviceUtils.getBoundMembers().size() == 1);
        View header = home.getSupportFragmentManager().findFragmentByTag("map").getChildFragmentManager()
                .findFragmentByTag("mapFragment").getView();
        long now = SystemClock.uptimeMillis();
        header.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        header.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        return HealthSupport.openNext(home, LocationActivity.class);
    }

    private static GoogleMap mapOf(LocationActivity screen) {
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    /** The markers on the map (the map stand-in keeps them). */
    @SuppressWarnings("unchecked")
    private static List<Marker> markers(GoogleMap map) throws Exception {
        Field markers = GoogleMap.class.getDeclaredField("markers");
        markers.setAccessible(true);
        return (List<Marker>) markers.get(map);
    }

    private static boolean markerAt(GoogleMap map, double latitude, double longitude) throws Exception {
        for (Marker marker : markers(map)) {
            LatLng at = marker.getPosition();
            if (marker.isVisible() && Math.abs(at.latitude - latitude) < 1e-4 && Math.abs(at.longitude - longitude) < 1e-4) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theFullMapShowsTheChildAndMovesItWithThePositionTheWatchReports() throws Exception {
        app.backend.home.putPosition(app.watch.userId, new JSONObject().put("lat", 39.9921).put("lon", 116.3249)
                .put("status", 0).put("location", "Haidian Park").put("location_time", System.currentTimeMillis()));
        TcpServerStandIn tcp = new TcpServerStandIn(app.backend);
        tcp.start();
        tcp.pointAppHere();
        TCPService service = null;
        try {
            LocationActivity screen = openTheMapFromTheHome(app);
            GoogleMap map = mapOf(screen);
            await(() -> markerAt(map, 39.9921, 116.3249));
            assertEquals(39.9921, map.getCameraPosition().target.latitude, 1e-3);

            // the app's push service connects to the watch's server
            service = Robolectric.buildService(TCPService.class).create().get();
            await(() -> tcp.loggedInCount() == 1);
            // "locate now" asks again; the watch has moved since
            app.backend.home.putPosition(app.watch.userId, new JSONObject().put("lat", 39.9950).put("lon", 116.3300)
                    .put("status", 0).put("location", "North Lake").put("location_time", System.currentTimeMillis()));
            screen.findViewById(R.id.right_button).performClick();
            await(() -> markerAt(map, 39.9950, 116.3300));

            // the watch reports its next position over TCP (a position bean, its shown time text empty:
            // the map writes it from the stamp)
            tcp.send(12, new JSONObject().put("user_id", app.watch.userId).put("latitude", "39.9988")
                    .put("longitude", "116.3190").put("stamp", System.currentTimeMillis()).put("update", "").put("mode", 1).put("range", 30));
            await(() -> markerAt(map, 39.9988, 116.3190));
        } finally {
            if (service != null) {
                TcpConnectionStarter.stop(service);
            }
            tcp.stop();
        }
    }

    @Test
    public void aTapOnTheChildsMarkerListsTheChildAlone() throws Exception {
        app.backend.home.putPosition(app.watch.userId, new JSONObject().put("lat", 39.9921).put("lon", 116.3249)
                .put("status", 0).put("location", "Haidian Park").put("location_time", System.currentTimeMillis()));
        LocationActivity screen = openTheMapFromTheHome(app);
        GoogleMap map = mapOf(screen);
        await(() -> markerAt(map, 39.9921, 116.3249));

        // the child's avatar stands just above its point
        Point child = map.getProjection().toScreenLocation(new LatLng(39.9921, 116.3249));
        View shown = screen.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        long now = SystemClock.uptimeMillis();
        shown.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, child.x, child.y - 20, 0));
        shown.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, child.x, child.y - 20, 0));
        ListView list = (ListView) screen.findViewById(R.id.friend_list_view);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(app.watch.userId, ((PositionBean) list.getAdapter().getItem(0)).user_id);
    }

    @Test
    public void theFencesAreDrawnWhereTheServerKeepsThemAndListedUnderTheFenceButton() throws Exception {
        double[] school = CoordinateConvertor.LL2Mer(116.3300, 39.9905);
        app.backend.home.addFence(app.account, new JSONObject().put("id", 5).put("name", "School")
                .put("longitude", school[0]).put("latitude", school[1]).put("range", "300").put("address", "Old Road"));
        LocationActivity screen = openTheMapFromTheHome(app);
        GoogleMap map = mapOf(screen);
        await(() -> markerAt(map, 39.9905, 116.3300));

        screen.findViewById(R.id.btn_fence).performClick();
        FenceActivity fences = HealthSupport.openNext(screen, FenceActivity.class);
        ListView list = (ListView) fences.findViewById(R.id.fence_list);
        // the home fence's row (not set yet) comes first, then the stored fences
        View home = list.getAdapter().getView(0, null, list);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("School", ((TextView) row.findViewById(R.id.title)).getText().toString());
        // no snapshot yet: the placeholder
        ImageView snapshot = (ImageView) home.findViewById(R.id.snapshot);
        assertEquals(R.drawable.defaultbg, shadowOf(snapshot.getDrawable()).getCreatedFromResId());
        assertTrue(shadowOf(((ImageView) row.findViewById(R.id.snapshot)).getDrawable()).getCreatedFromResId() == R.drawable.defaultbg);
    }
}
