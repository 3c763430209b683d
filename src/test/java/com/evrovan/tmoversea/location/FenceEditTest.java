package com.evrovan.tmoversea.location;

import static com.evrovan.tmoversea.health.HealthSupport.await;
import static com.evrovan.tmoversea.health.HealthSupport.open;
import static com.evrovan.tmoversea.health.HealthSupport.openNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.SupportMapFragment;
import com.evrovan.tmoversea.activity.EditFenceActivity;
import com.evrovan.tmoversea.activity.FenceActivity;
import com.evrovan.tmoversea.activity.LocationActivity;
import com.evrovan.tmoversea.bean.FenceBean;
import com.evrovan.tmoversea.database.FenceDatabase;
import com.evrovan.tmoversea.health.HealthSupport;
import com.evrovan.map.mobile.engine.utils.CoordinateConvertor;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 36: from the location map's fence list, a fence is set on a searched place, moved and
 * deleted, each through the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FenceEditTest {
    private HealthSupport app;

    @Before
    public void setUp() throws Exception {
        app = new HealthSupport();
        FenceDatabase.getInstance().clearAll();
        // the phone's last fix, as its location service keeps it
        Application phone = RuntimeEnvironment.getApplication();
        shadowOf(phone).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(116.3250);
        here.setLatitude(39.9920);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) phone.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    @After
    public void tearDown() throws Exception {
        app.stop();
    }

    private JSONArray serverFences() throws Exception {
        return app.backend.home.fencesOf(app.account);
    }

    /** The fence list as the location map's fence button opens it (row 0 home, 1 school). */
    private EditFenceActivity openFence(int position) throws Exception {
        LocationActivity map = open(LocationActivity.class, new Intent());
        map.findViewById(R.id.btn_fence).performClick();
        FenceActivity fences = openNext(map, FenceActivity.class);
        ListView list = (ListView) fences.findViewById(R.id.fence_list);
        View row = list.getAdapter().getView(position, null, list);
        row.findViewById(R.id.action_button).performClick();
        EditFenceActivity editor = openNext(fences, EditFenceActivity.class);
        // the system gives the shown window the focus
        editor.getWindow().getDecorView().dispatchWindowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    /** The fence at the old road, as the location screen lists it once loaded; its place. */
    private double[] listOnTheOldRoad(JSONObject fence) throws Exception {
        double[] at = CoordinateConvertor.LL2Mer(116.3300, 39.9900);
        app.backend.home.addFence(app.account, fence
                .put("longitude", at[0]).put("latitude", at[1]).put("range", "300").put("address", "Old Road"));
        open(LocationActivity.class, new Intent());
        await(() -> FenceDatabase.getInstance().getFences().size() == 1);
        return at;
    }

    /** Deletes the editor's fence through its confirm; it leaves the server and the phone. */
    private void delete(EditFenceActivity editor) throws Exception {
        editor.findViewById(R.id.right_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        await(() -> editor.isFinishing() && serverFences().length() == 0);
        assertEquals(0, FenceDatabase.getInstance().getFences().size());
    }

    private static ListView places(EditFenceActivity editor) {
        return (ListView) editor.findViewById(R.id.search_result_listview);
    }

    /** Taps the first place listed, then the set and the save button; the editor closes. */
    private static void saveOnFirstPlace(EditFenceActivity editor) throws Exception {
        await(() -> places(editor).getAdapter() != null && places(editor).getCount() > 2);
        ListView list = places(editor);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        editor.findViewById(R.id.confirm_button).performClick();
        editor.findViewById(R.id.confirm_button).performClick();
        await(editor::isFinishing);
    }

    @Test
    public void aNewHomeFenceStartsAtThePhoneAndFindsPlacesNearIt() throws Exception {
        app.account.info.put("profile_completed", 1);
        LocationActivity map = LocationMapTest.openTheMapFromTheHome(app);
        map.findViewById(R.id.btn_fence).performClick();
        FenceActivity fences = openNext(map, FenceActivity.class);
        ListView list = (ListView) fences.findViewById(R.id.fence_list);
        list.getAdapter().getView(0, null, list).findViewById(R.id.action_button).performClick();
        EditFenceActivity editor = openNext(fences, EditFenceActivity.class);
        editor.getWindow().getDecorView().dispatchWindowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(editor.getString(R.string.location_company_icon),
                ((TextView) editor.findViewById(R.id.name_hint)).getText().toString());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.name_hint).getVisibility());
        SupportMapFragment shown = (SupportMapFragment) editor.getSupportFragmentManager().findFragmentById(R.id.map);
        final double[] camera = new double[2];
        shown.getMapAsync(m -> { camera[0] = m.getCameraPosition().target.latitude; camera[1] = m.getCameraPosition().target.longitude; });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(39.9920, camera[0], 1e-5);
        assertEquals(116.3250, camera[1], 1e-5);

        // the places near the phone, and a keyword searched around it
        EditText search = (EditText) editor.findViewById(R.id.search_edittext);
        search.requestFocus();
        await(() -> places(editor).getAdapter() != null && places(editor).getCount() > 2);
        search.setText("kindergarten");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> places(editor).getVisibility() == View.VISIBLE && places(editor).getAdapter() != null
                && places(editor).getCount() > 2);
    }

    @Test
    public void aHomeFenceIsSetOnASearchedPlace() throws Exception {
        EditFenceActivity editor = openFence(0);
        EditText search = (EditText) editor.findViewById(R.id.search_edittext);
        search.requestFocus();
        await(() -> places(editor).getAdapter() != null && places(editor).getCount() > 2);
        assertEquals(editor.getString(R.string.community_nearby),
                ((TextView) editor.findViewById(R.id.search_status_hint)).getText().toString());

        search.setText("north lake");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        saveOnFirstPlace(editor);
        JSONObject fence = serverFences().getJSONObject(0);
        assertEquals("Home", fence.getString("name"));
        // the nearest "north lake" place: the school on North Lake Road, where the map went
        double[] school = CoordinateConvertor.LL2Mer(116.3190, 39.9988);
        assertEquals(school[0], fence.getDouble("longitude"), 1);
        assertEquals(school[1], fence.getDouble("latitude"), 1);
        assertEquals("50", fence.getString("range"));
        FenceBean stored = FenceDatabase.getInstance().getFences().get(0);
        assertEquals(fence.getInt("id"), stored.getId());
        assertEquals(fence.getDouble("latitude"), stored.getLatitude(), 0.01);
    }

    @Test
    public void aSchoolFenceIsMovedToANearbySchoolThenDeleted() throws Exception {
        listOnTheOldRoad(new JSONObject().put("id", 5).put("name", "School"));

        EditFenceActivity editor = openFence(1);
        ((EditText) editor.findViewById(R.id.search_edittext)).requestFocus();
        assertEquals(editor.getString(R.string.school_nearby),
                ((TextView) editor.findViewById(R.id.search_status_hint)).getText().toString());
        saveOnFirstPlace(editor);
        // the school nearest the old fence
        JSONObject fence = serverFences().getJSONObject(0);
        assertEquals("40 Garden Street", fence.getString("address"));
        assertEquals(CoordinateConvertor.LL2Mer(116.3301, 39.9874)[1], fence.getDouble("latitude"), 1);

        delete(openFence(1));
    }

    @Test
    public void aFenceSavedWhereItIsStaysThereWhateverThePhonesFix() throws Exception {
        double[] at = listOnTheOldRoad(new JSONObject().put("id", 5).put("name", "School"));

        EditFenceActivity editor = openFence(1);
        editor.findViewById(R.id.confirm_button).performClick();
        editor.findViewById(R.id.confirm_button).performClick();
        await(editor::isFinishing);
        JSONObject fence = serverFences().getJSONObject(0);
        assertEquals(at[0], fence.getDouble("longitude"), 1);
        assertEquals(at[1], fence.getDouble("latitude"), 1);
    }

    @Test
    public void aFenceWithoutANameIsListedAndDeleted() throws Exception {
        listOnTheOldRoad(new JSONObject().put("id", 7).put("caption", "Grandma's"));

        // after the home and school rows
        delete(openFence(2));
    }

    @Test
    public void belowZoomSixteenTheSaveAsksFirst() throws Exception {
        EditFenceActivity editor = openFence(0);
        editor.findViewById(R.id.confirm_button).performClick();
        // the user pinches the map out to zoom 15
        ((SupportMapFragment) editor.getSupportFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(map -> map.moveCamera(CameraUpdateFactory.zoomTo(15f)));
        shadowOf(Looper.getMainLooper()).idle();

        editor.findViewById(R.id.confirm_button).performClick();
        Dialog warning = ShadowDialog.getLatestDialog();
        assertEquals(editor.getString(R.string.fence_normal_message),
                ((TextView) warning.findViewById(R.id.dialog_title)).getText().toString());
        warning.findViewById(R.id.search_cancel_button).performClick();
        assertFalse(warning.isShowing());

        editor.findViewById(R.id.confirm_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        await(editor::isFinishing);
        assertEquals(1, serverFences().length());
    }

    @Test
    public void offlineTheFenceIsNotSavedAndTheUserIsTold() throws Exception {
        EditFenceActivity editor = openFence(0);
        editor.findViewById(R.id.confirm_button).performClick();
        ConnectivityManager connectivity = (ConnectivityManager) editor.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);

        editor.findViewById(R.id.confirm_button).performClick();
        assertEquals(editor.getString(R.string.network_error_general), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, editor.findViewById(R.id.bottom_panel).getVisibility());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void aTappedSuggestionMovesTheMapToItsPlace() throws Exception {
        EditFenceActivity editor = openFence(0);
        EditText search = (EditText) editor.findViewById(R.id.search_edittext);
        search.requestFocus();
        search.setText("lakeview");
        ListView tips = (ListView) editor.findViewById(R.id.search_tips_listview);
        await(() -> tips.getAdapter() != null && tips.getCount() == 1);
        tips.performItemClick(tips.getAdapter().getView(0, null, tips), 0, 0);
        await(() -> search.getText().length() == 0 && !search.hasFocus());

        editor.findViewById(R.id.confirm_button).performClick();
        editor.findViewById(R.id.confirm_button).performClick();
        await(editor::isFinishing);
        assertEquals(CoordinateConvertor.LL2Mer(116.3317, 40.0021)[1], serverFences().getJSONObject(0).getDouble("latitude"), 1);
    }
}
