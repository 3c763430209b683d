/*
 * Shows a Google map for the selected member, with a movement-status icon, a relative time and
 * location line, and safe-zone markers. The map comes from a child SupportMapFragment tagged
 * "mapFragment", which is created in onViewCreated and delivered asynchronously to onMapReady. The
 * map field is null before that and again after onDestroyView, and the methods that touch it check
 * for this. onTeemoIdChanged switches members: it shows any cached HomePosition, looks up the
 * device and requests a fresh position, or falls back to the phone's own last location when the id
 * is empty. applyPosition stores a new PositionBean as the HomePosition, and refreshStatus redraws
 * the icon, the text and the camera from it. onResume reschedules a delayed handler message and
 * fetches the fence list, onPause clears the handler, and a local broadcast receiver lives from
 * onCreate to onDestroy.
 */
package com.evrovan.tmoversea.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.evrovan.map.mobile.engine.core.Coordinate;
import com.evrovan.map.mobile.engine.core.Pixel;
import com.evrovan.map.mobile.engine.utils.CoordinateConvertor;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.DeviceBean;
import com.evrovan.tmoversea.bean.FenceBean;
import com.evrovan.tmoversea.bean.HomePosition;
import com.evrovan.tmoversea.bean.PositionBean;
import com.evrovan.tmoversea.http.HttpClient;
import com.evrovan.tmoversea.http.RequestParams;
import com.evrovan.tmoversea.paths.ApiUrls;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.paths.DeviceModel;
import com.evrovan.tmoversea.utils.DateUtils;
import com.evrovan.tmoversea.utils.Logger2;
import com.evrovan.tmoversea.utils.MemberDeviceUtils;
import com.evrovan.tmoversea.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FlowMapFragment extends BaseFragment implements OnMapReadyCallback, TeemoIdListener {

    /**
     * The handler receives this fragment; onPause removes everything queued on it.
     */
    FlowMapHandler handler = new FlowMapHandler(this);
    private HttpClient httpClient;
    /**
     * Read only by moveCameraIfValid: after the first camera move, later moves happen only while
     * this is non-null.
     */
    Pixel pixelPosition;

    /**当前Home数据*/
    HomePosition homePosition;

    /**Home id*/
    String teemoId = "";

    private ArrayList<PositionBean> positionHistory;

    /**当前Home设备*/
    DeviceBean device;

    /*UI*/
    private ImageView statusIcon;
    private TextView timeText;
    private ImageView gpsHintIcon;
    Gson gson = new Gson();
    private GoogleMap map;
    /**
     * Lets the first valid position always move the camera, whatever the state of pixelPosition.
     */
    private boolean firstCameraMove = true;
    /**
     * Maps the text key latitude + "," + longitude, taken from the raw fence coordinates, to the
     * marker drawn for that fence, so a redraw reuses markers instead of adding new ones.
     */
    private HashMap<String,Marker> fenceMarkers = null;

    private BroadcastReceiver receiver = new MemberBroadcastReceiver(this);

    /**
     * Guards unregisterReceiver in onDestroy so it runs only after a successful registration.
     */
    private boolean receiverRegistered;

    /**
     * The id is stored under "teemoid", the key initFields reads back.
     */
    public static FlowMapFragment newInstance(String teemoId) {
        FlowMapFragment fragment = new FlowMapFragment();
        Bundle args = new Bundle();
        args.putString("teemoid", teemoId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Keeps the map for moveCamera and drawFences; before this callback, those methods skip
        // all map work.
        map = googleMap;
        LatLng global = new LatLng(116.32489720460877,39.9921016232464);
        map.moveCamera(CameraUpdateFactory.newLatLng(global));
        map.setOnMarkerClickListener(new MarkerClickListener(this));
        map.setOnMapClickListener(new MapClickListener(this));
        map.getUiSettings().e(false);
        map.getUiSettings().h(false);
        map.getUiSettings().d(false);
        // The camera is moved instantly first, and the zoom to level 13 is then animated.
        map.animateCamera(CameraUpdateFactory.zoomTo(13.0F));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before registration and before any callback, because it creates the HTTP
        // client, the marker map and the teemoId field from the arguments.
        initFields();
        registerLocationReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {

        // rootView is inherited from BaseFragment and inflated only once; the views are bound only
        // on that first inflation.
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(
                    R.layout.activity_flow_map, null);
            bindViews(rootView);
        }

        setupMapView();

        // A reused rootView may still belong to the old container; it is removed because a view
        // with a parent cannot be added again.
        final ViewGroup parent = (ViewGroup)rootView.getParent();
        if(parent != null){
            parent.removeView(rootView);
        }
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new MapLayoutListener(this));

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any pending message 111 is removed before rescheduling, so at most one stays queued,
        // firing 30 000 ms after resume.
        if (handler.hasMessages(111)) {
            handler.removeMessages(111);
        }
        handler.sendEmptyMessageDelayed(111, 30 * 1000);
        // The fence list is requested again on every resume.
        fetchFences();
    }

    @Override
    public void onPause() {
        super.onPause();
        // A null token removes every queued message and callback, so nothing from this handler
        // runs while paused.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Fence markers belong to the map that is going away, so they are dropped with it.
        map = null;
        if (fenceMarkers != null) {
            fenceMarkers.clear();
        }

        // The child map fragment is removed so onViewCreated builds a fresh one.
        // commitAllowingStateLoss avoids the exception commit() throws once state has been saved.
        FragmentManager fragmentManager = getChildFragmentManager();
        SupportMapFragment articleFragment = (SupportMapFragment) fragmentManager.findFragmentByTag("mapFragment");
        if (null != articleFragment) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(articleFragment).commitAllowingStateLoss();
        }

        Logger2.debug("flowmap","onDestroyView was called , destroy mapFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (receiverRegistered) {
            LocalBroadcastManager.getInstance(getActivity())
                    .unregisterReceiver(receiver);
            receiverRegistered = false;
        }
    }

    private void initFields() {
        httpClient = new HttpClient();
        positionHistory = new ArrayList<>();
        if (getArguments() != null) {
            // Bundle.getString returns null when the key is absent, which replaces the "" default.
            teemoId = getArguments().getString("teemoid");
        }
        fenceMarkers = new HashMap<>();
    }

    private void registerLocationReceiver() {
        // The four actions are delivered only through LocalBroadcastManager, so only broadcasts
        // sent inside the app reach the receiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.evrovan.x1.action.unbind.member");
        intentFilter.addAction("com.evrovan.x1.action.bind.member");
        intentFilter.addAction("com.evrovan.x1.tcp.action.LOCATION_ACTIVITY_UPDATE");
        intentFilter.addAction("com.evrovan.x1.tcp.action.LOGIN");
        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(receiver, intentFilter);
        receiverRegistered = true;
    }

    private void bindViews(View root) {

        statusIcon = (ImageView) root.findViewById(R.id.user_header_status);
        // The status icon and time text stay hidden until refreshStatus has a position to show.
        statusIcon.setVisibility(View.GONE);

        timeText = (TextView) root.findViewById(R.id.map_manager_time);
        timeText.setVisibility(View.GONE);

        gpsHintIcon = (ImageView) root.findViewById(R.id.gps_hint);
    }

    private void setupMapView() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger2.debug("flowmap","onViewCreated was called , init mapFragment");
        FragmentManager fm = getChildFragmentManager();
        // A child fragment that already exists under the tag is reused; a new one is created only
        // when none is found.
        SupportMapFragment articleFragment = (SupportMapFragment) fm.findFragmentByTag("mapFragment");
        if (null == articleFragment) {
            articleFragment = new SupportMapFragment();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.flow_map, articleFragment, "mapFragment");
            transaction.commit();
            // executePendingTransactions applies the replace at once instead of on a later pass.
            fm.executePendingTransactions();
        }
        // The map arrives later through onMapReady.
        articleFragment.getMapAsync(this);
    }

    private void fetchFences() {
        // Nothing is requested while offline, so the markers already on the map stay as they are.
        if (NetworkUtils.isConnected()) {
            RequestParams rp = new RequestParams();
            rp.put("token", UserSession2.getToken());
            // The fence list is requested with the session token and a fixed fenceVersion of 1.
            rp.put("fenceVersion", String.valueOf(1));
            httpClient.get(ApiUrls.fenceListUrl, rp, new FenceListCallback(this,getActivity(), ApiUrls.fenceListUrl, true));
        }
    }

    /**刷新安全区*/
    void drawFences(List<FenceBean> fences) {
        // A null list leaves the markers untouched. Otherwise every existing marker is first
        // hidden, then each listed fence re-shows its marker or gets a new one, so fences missing
        // from the new list stay hidden but are kept for reuse.
        if(fences != null){
            if(fenceMarkers == null){
                fenceMarkers = new HashMap<>();
            }
            Iterator iter = fenceMarkers.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                Marker overlayItem = (Marker) entry.getValue();
                if(overlayItem.isVisible()){
                    overlayItem.setVisible(false);
                }
            }

            // With no map, every marker stays hidden and no new markers are created.
            if(map != null){
                for(FenceBean bean :  fences){
                    // Two fences with the same coordinates share one key, so only the first one
                    // gets a marker.
                    if(fenceMarkers.containsKey(bean.getLatitude()+","+bean.getLongitude())){
                        fenceMarkers.get(bean.getLatitude() + "," + bean.getLongitude()).setVisible(true);
                        continue;
                    }
                    int resId;
                    String name = bean.getName();
                    // The icon is picked by comparing the name with the localized fence_home and
                    // fence_school strings: home is red, school is green and any other name is
                    // blue.
                    if (getString(R.string.fence_home).equals(name)) {
                        resId = R.drawable.home_fence_red_icon;
                    } else if (getString(R.string.fence_school).equals(name)) {
                        resId = R.drawable.home_fence_green_icon;
                    } else {
                        resId = R.drawable.home_fence_blue_icon;
                    }
                    if(map != null){
                        MarkerOptions markerOptions = new MarkerOptions();
                        // Fence coordinates go through Mer2LL in (longitude, latitude) order; the
                        // result holds longitude at index 0 and latitude at index 1, hence the
                        // swapped LatLng arguments.
                        double[] post = CoordinateConvertor.Mer2LL(bean.getLongitude(),bean.getLatitude());
                        LatLng latLng = new LatLng(post[1], post[0]);
                        markerOptions.position(latLng).alpha(0.5f).icon(
                                BitmapDescriptorFactory.fromResource(resId));
                        Marker marker = map.addMarker(markerOptions);
                        fenceMarkers.put(bean.getLatitude()+","+bean.getLongitude(), marker);
                    }
                }
            }

            Log.d("flowmap", "drawOverlays ");
        }
    }

    /**
     * Tries the GPS provider first and the network provider only if GPS has no fix. Any exception,
     * such as the SecurityException thrown without location permission, is printed and the method
     * returns null.
     */
    private Location getLastLocation(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        try {
            // 先想要GPS获取
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                // 再试图从NETWORK_PROVIDER获取
                location = locationManager
                        .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return location;
    }

    @Override
    public void onTeemoIdChanged(String teemoId) {
        // The method acts only when the id really changes, so repeating the current id reloads
        // nothing.
        if (!teemoId.equals(this.teemoId)) {
            this.teemoId = teemoId;

            if (!TextUtils.isEmpty(this.teemoId)) {
                loadHomePosition();
                loadDevice();
            } else {
                useLocalLocation();
            }
        }
    }

    private void loadHomePosition() {
        // A cached position is shown at once; when nothing is cached, homePosition keeps its
        // previous value.
        HomePosition position = UserSession2.getHomePosition(teemoId);
        if (position != null) {
            homePosition = position;
            refreshStatus();
        }
    }

    private void loadDevice() {
        // The device is looked up even when offline; only the position request needs a connection.
        device = MemberDeviceUtils.findDevice(teemoId);
        if (NetworkUtils.isConnected()) {
            fetchLocation();
        }
    }

    private void fetchLocation() {

        RequestParams rp = new RequestParams();
        rp.put("user_id", this.teemoId);
        rp.put("token", UserSession2.getToken());
        // The callback gets the id this request was made for, separate from the fragment's
        // teemoId, which may change before the response arrives.
        String _teemoId = this.teemoId;
        httpClient.get(ApiUrls.homePositionUrl, rp, new HomePositionCallback(this,context,ApiUrls.homePositionUrl, true,_teemoId));
    }

    private void useLocalLocation() {
        statusIcon.setVisibility(View.GONE);
        timeText.setVisibility(View.GONE);
        Location location = getLastLocation(getActivity());
        if (location != null) {
            // The camera moves only when the phone has a last known location; otherwise the map
            // stays where it was.
            moveCamera(location.getLatitude(), location.getLongitude());
        }
    }

    /**
     * Builds a new HomePosition from the bean. Double.parseDouble throws on a null or non-numeric
     * latitude or longitude, in which case nothing is saved or redrawn.
     */
    void applyPosition(PositionBean posBean) {
        HomePosition home = new HomePosition();
        home.location = posBean.location;
        home.status = posBean.status;
        home.lat = Double.parseDouble(posBean.latitude);
        home.lon = Double.parseDouble(posBean.longitude);
        home.location_time = posBean.stamp;
        home.pedometer_time = posBean.pedometer_time;

        homePosition = home;

        // The position is stored under the current teemoId, where loadHomePosition reads it back
        // on a later member switch.
        UserSession2.saveHomePosition(teemoId, homePosition);

        refreshStatus();
    }

    final void refreshStatus() {
        // The device is looked up again on every call, so changes to the device list show up on
        // the next refresh.
        device = MemberDeviceUtils.findDevice(teemoId);

        if (homePosition != null) {
            // For an M2 device with gps_switcher 0, only the GPS hint is shown, and the camera,
            // the status icon and the time text are left unchanged.
            if (device != null
                    && device.getGps_switcher() == 0
                    && device.product_version == DeviceModel.M2
                    .getCode()) {
                gpsHintIcon.setVisibility(View.VISIBLE);
            } else {
                gpsHintIcon.setVisibility(View.GONE);

                moveCameraIfValid(homePosition.lon, homePosition.lat);

                statusIcon.setVisibility(View.VISIBLE);
                // The online value is 0 for an offline match; a -1 from a missing device takes the
                // non-zero branch below.
                int online = findDeviceOnline();
                Drawable drawable = statusIcon.getDrawable();
                // Any running animation is stopped before the drawable is replaced, so an old
                // animation does not keep running.
                if (drawable instanceof AnimationDrawable) {
                    ((AnimationDrawable) drawable).stop();
                }
                // Status 0 and 3 use a still image, 1 uses a walking or stepping animation and 2 a
                // bike animation, with the gps_ images when offline and the bd_ images otherwise.
                // Any other status keeps the previous image.
                if (online == 0) {
                    if (homePosition.status == 0) {
                        statusIcon
                                .setImageResource(R.drawable.map_status_gps_still);
                    } else if (homePosition.status == 1) {

                        AnimationDrawable anim = (AnimationDrawable) hostContext
                                .getResources()
                                .getDrawable(
                                        R.drawable.anim_status_gps_offline_walk);
                        statusIcon.setImageDrawable(anim);
                        anim.start();
                    } else if (homePosition.status == 2) {
                        AnimationDrawable anim = (AnimationDrawable) hostContext
                                .getResources()
                                .getDrawable(
                                        R.drawable.anim_status_gps_offline_bike);
                        statusIcon.setImageDrawable(anim);
                        anim.start();
                    } else if (homePosition.status == 3) {
                        statusIcon
                                .setImageResource(R.drawable.map_status_gps_still);
                    }
                } else {
                    if (homePosition.status == 0) {
                        statusIcon
                                .setImageResource(R.drawable.map_status_bd_still);
                    } else if (homePosition.status == 1) {

                        AnimationDrawable anim = (AnimationDrawable) hostContext
                                .getResources()
                                .getDrawable(R.drawable.anim_status_bd_step);
                        statusIcon.setImageDrawable(anim);
                        anim.start();
                    } else if (homePosition.status == 2) {
                        AnimationDrawable anim = (AnimationDrawable) hostContext
                                .getResources()
                                .getDrawable(R.drawable.anim_status_bd_bike);
                        statusIcon.setImageDrawable(anim);
                        anim.start();
                    } else if (homePosition.status == 3) {
                        statusIcon
                                .setImageResource(R.drawable.map_status_bd_still);
                    }
                }

                String timeStr = null;
                String locationStr = null;
                // The text is the relative time alone, or the relative time, the colon_with_space
                // string and the location when a location is present.
                timeStr = DateUtils.getRelativeTime(homePosition.location_time);

                if (!TextUtils.isEmpty(homePosition.location)) {
                    timeText.setVisibility(View.VISIBLE);
                    locationStr = timeStr
                            + getString(R.string.colon_with_space)
                            + homePosition.location;
                    timeText.setText(locationStr);
                } else {
                    timeText.setVisibility(View.VISIBLE);
                    timeText.setText(timeStr);
                }
            }
        }
    }

    /**
     * Returns the online value of the first device in the current user's deviceBeans whose user_id
     * equals teemoId, or -1 when none matches.
     */
    private int findDeviceOnline() {
        DeviceBean theDevice = null;
        for (DeviceBean bean : AppGlobals.currentUserInfo.deviceBeans) {
            if (bean.user_id.equals(teemoId)) {
                theDevice = bean;
                break;
            }
        }

        if (theDevice != null) {
            return theDevice.online;
        }

        return -1;
    }

    /**
     * Takes longitude first, unlike moveCamera. The position is projected only so that points
     * whose projected x or y is exactly 0 can be ignored.
     */
    private void moveCameraIfValid(double lon, double lat) {
        Log.d("flowmap", "test moveCamera - lon:" + lon + ",lat:" + lat);
        double[] post = CoordinateConvertor.LL2Mer(lon, lat);
        if (post[0] != 0 && post[1] != 0) {
            new Coordinate(post[0], post[1]);
            if (firstCameraMove) {
                moveCamera(lat, lon);
                firstCameraMove = false;
            } else {
                if (pixelPosition != null) {
                    moveCamera(lat, lon);
                }
            }
        }
    }

    /**
     * Does nothing until onMapReady has stored the map and after onDestroyView has cleared it.
     */
    public void moveCamera(double lat, double lng) {
        if (map != null) {
            CameraPosition position = map.getCameraPosition();
            // Skips the move when the camera already targets exactly these coordinates.
            if (position.target.latitude != lat || position.target.longitude != lng) {
                CameraPosition.Builder cameraPosition = new CameraPosition.Builder();
                LatLng latLng = new LatLng(lat, lng);
                cameraPosition.target(latLng);
                cameraPosition.build();
                // Zoom level 14 is set on the builder before the final build that is passed to the
                // map.
                cameraPosition.zoom(14.0f);
                map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition.build()));
            }
        }
    }

}
