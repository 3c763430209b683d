/*
 * Shows the user's own position and other members' positions on a Google map and keeps them
 * current. A Google API client supplies fused location fixes; each own fix is saved, then drawn
 * through an overlay held in a map keyed by user id. Member lists from bulk refreshes, TCP updates
 * and own fixes pass through updateMarker or onPositionUpdate into PositionOverlay objects, and
 * then into camera moves chosen by the map mode (FOLLOW, OVERALL or FREE). Taps are turned into
 * screen pixels and tested against individual and group overlays, and clusterPositions groups
 * points that lie within 10dp of each other on screen. setMap must run before any call that
 * touches the map or markerManager, and the paused flag set by setFocusedUser stops updateMarker,
 * changeMapMode and onMapClick.
 */
package com.evrovan.tmoversea.adsorb;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.activity.BaseActivity;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.bean.PositionBean;
import com.evrovan.tmoversea.database.PositionDatabase;
import com.evrovan.tmoversea.log.TraceLog;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.utils.Logger2;
import com.evrovan.tmoversea.utils.MemberDeviceUtils;
import com.evrovan.tmoversea.utils.NetworkUtils;
import com.evrovan.tmoversea.utils.StringUtils;
import com.evrovan.tmoversea.utils.StatsReporter;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.views.MapOverlayView;
import com.evrovan.tmoversea.views.OnMapActionListener;
import com.evrovan.tmoversea.views.ZoomLevel;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 功能描述：定位地图控制器
 */
public class LocationMapController implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, PositionFilter, OnMapActionListener {

    private final String TAG = LocationMapController.class.getSimpleName();


    /**
     * Passed as the third constructor argument of every PositionOverlay that this class creates.
     */
    private final int noValue = -1;

    //地图
    private GoogleMap map;
    /**
     * The view this controller sends position lists, zoom state and detail panel changes to; it
     * also calls back into this controller for map actions.
     */
    MapOverlayView mapOverlayView;
    /**
     * Created in setMap and null before that call; it owns the group overlays that
     * clusterPositions builds and recycles.
     */
    private OverlayManager markerManager;

    /**
     * Its checks run on each member position against a clone of the own or focused position before
     * that member's marker is updated.
     */
    private PositionCollisionFilter collisionFilter;
    private UiSettings uiSettings;

    //经纬度
    Handler handler;
    /**
     * Centre of the own overlay in the overlays' projected coordinates, captured by
     * updateMyLocation and loadMyMarker; it stays null until an own overlay exists, and
     * changeMapMode and findMyPositionHit skip their own-marker steps while it is null.
     */
    private GeoPoint centerPoint;
    /**
     * Wall-clock time of the latest fix, formatted with the default time format.
     */
    private String lastUpdateTime;
    private Location currentLocation;
    private Location lastLocation;
    private LocationRequest locationRequest;
    private GoogleApiClient apiClient;

    /**
     * One overlay per user id, the own user included under userManager.getUserId(); lookups cast
     * the values to PositionOverlay, while group overlays are kept by markerManager instead.
     */
    Map<String, AbstractMapOverlay> markers = null;

    //缩放
    private float minZoom;
    /**
     * minZoom and maxZoom are read from the map once in setMap and are the bounds updateZoomLevel
     * compares zoom against.
     */
    private float maxZoom;
    /**
     * Used by updateZoomLevel and as the target zoom in moveCamera once the first locate is done.
     */
    float zoom;

    //地图模式,默认为全体模式
    private MapMode mapMode = MapMode.OVERALL;

    //各项数据
    PositionBean myPosition = new PositionBean();
    /**
     * Other members' positions, replaced as a whole by setPositions, updateAllPositions,
     * onPositionUpdate and a non-null updateAroundFocus call; it is null until one of them runs,
     * and the own position lives in myPosition.
     */
    public ArrayList<PositionBean> positions;
    /**
     * Hits collected for a single tap; the list is reused and cleared at the start of each
     * onMapClick.
     */
    private ArrayList<PositionBean> nearbyPositions = new ArrayList<>();

    /**
     * Ids of users reported over TCP since the last full collection; it is created on first use
     * and cleared on "stop", on completion and on the "resume" map event.
     */
    private Set<String> reportedUsers;

    String focusedUserId;

    public PositionCallback positionCallback;

    private Activity activity;

    //流程标识
    private boolean overlayReady = false;
    /**
     * True until the first camera placement; while true, every update path re-runs changeMapMode
     * and moveCamera applies zoom 17.
     */
    private boolean firstLocate = true;

    //保存关注目标
    private String followUserId;
    /**
     * When true (focus mode set through setFocusedUser), updateMarker, changeMapMode and
     * onMapClick return at once.
     */
    boolean paused = false;
    private AppPreferences userManager;


    /**
     * Registers itself as the view's map action listener and wires an OverlayListener; initFields
     * builds the API client, which stays disconnected until connectClient is called.
     */
    public LocationMapController(Activity activity, MapOverlayView mapOverlayView) {
        this.activity = activity;
        this.mapOverlayView = mapOverlayView;
        this.mapOverlayView.setOnMapActionListener(this);
        this.mapOverlayView.setOverlayListener(new OverlayListener(this));
        initFields();
    }

    /**
     * Binds the controller to a ready map: it installs camera and click listeners, reads the zoom
     * range, then creates markerManager and tries to place the own marker from the database.
     */
    public void setMap(GoogleMap map) {
        this.map = map;

        //设置监听
        this.map.setOnCameraChangeListener(new MapCameraListener(this));
        this.map.setOnMapClickListener(new MapClickListener(this));

        uiSettings = map.getUiSettings();
        uiSettings.a(false);
        uiSettings.b(true);
        uiSettings.c(false);

        this.map.a(false);

        uiSettings.d(true);
        uiSettings.e(true);
        uiSettings.f(false);
        uiSettings.g(false);

        //缩放范围
        minZoom = this.map.getMinZoomLevel();
        maxZoom = this.map.getMaxZoomLevel();

        markerManager = new OverlayManager(activity, this.map);
        // Runs after map is assigned so the own overlay is created against a non-null map.
        loadMyMarker();
    }

    /**
     * Runs from the constructor after activity is assigned, since buildApiClient uses it as the
     * context.
     */
    private void initFields() {
        userManager = new AppPreferences();
        handler = new Handler();
        collisionFilter = new PositionCollisionFilter();
        markers = new HashMap<>();
        buildApiClient(activity);
    }

    /**
     * Only unregisters location updates; the API client stays connected until disconnectClient.
     */
    public void onPause() {
        stopLocationUpdates();

    }

    /**
     * Has no effect while the client is not connected; the first start after connecting comes from
     * onConnected.
     */
    public void onResume(){
        startLocationUpdates();
    }

    /**
     * 创建Google API 客户端
     */
    protected synchronized void buildApiClient(Context context) {
        // The client is registered with this object as both connection and failure callback and
        // requests only the LocationServices API.
        apiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    public void connectClient() {
        //连接google api 客户端
        apiClient.connect();
    }

    public void disconnectClient() {
        //关闭google api 客户端
        apiClient.disconnect();
    }

    @Override
    public void onConnected(Bundle bundle) {
        // createLocationRequest must run before startLocationUpdates, because
        // requestLocationUpdates uses the locationRequest field it fills.
        lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
        createLocationRequest();
        startLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int i) {
        // A suspension is only logged; no reconnect is attempted here.
        Logger2.verbose(String.valueOf(i));
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        //连接GooglePlayService失败的处理
        Logger2.verbose(connectionResult.toString());
    }

    //初始化一个定位请求
    protected void createLocationRequest() {
        // Asks for high-accuracy fixes about every 10 s and accepts them as often as every 5 s
        // when other requests produce fixes faster.
        locationRequest = new LocationRequest();
        locationRequest.setInterval(10 * 1000L);
        locationRequest.setFastestInterval(5 * 1000L);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    //开始定位, requestLocationUpdates()
    protected void startLocationUpdates() {
        // Either permission is enough; the method returns only when both fine and coarse location
        // are denied, and then it requests no updates.
        if (ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(activity, activity.getString(R.string.none_permission), Toast.LENGTH_LONG);
            return;
        }else {
            // Before the client connects there is nothing to register; onConnected calls this
            // method again once it does.
            if (!apiClient.isConnected()) {
                return;
            }
            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
            // The last known fix is drawn at once, so the own marker appears before the first
            // callback arrives.
            Location location = LocationServices.FusedLocationApi.getLastLocation(apiClient);
            if ( location != null ) {
                updateMyLocation(location);
            }
        }
    }

    //停止定位,stopLocationUpdates()
    protected void stopLocationUpdates() {
        // removeLocationUpdates needs a connected client, so a disconnected one is left alone.
        if (apiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
        }
    }

    //Location回调
    @Override
    public void onLocationChanged(Location location) {
        // Each fix is stored, drawn through updateMyLocation and logged; updateMyLocation also
        // saves it to the database.
        currentLocation = location;
        lastUpdateTime = DateFormat.getTimeInstance().format(new Date());
        updateMyLocation(location);
        Logger2.debug(TAG, "test google map onLocationChanged:" + location.toString());
        String toastString = "latitude:" + location.getLatitude() + ",longTitude:" +location.getLongitude();
        Toast.makeText(activity, "onLocationChanged:" + toastString, Toast.LENGTH_LONG);
    }

    public void setOverlayReady(boolean overlayReady) {
        this.overlayReady = overlayReady;
    }

    /**
     * The || short-circuits, so checkDistance runs only when checkFocus returns false, and a
     * member's marker is updated only when one of the two returns true. Null positions leave
     * everything untouched, mode change included. updateMyLocation calls this with
     * hideSomePositions true, so every own fix re-runs changeMapMode without force.
     */
    public void updateAroundFocus(PositionBean focusedPos, ArrayList<PositionBean> positions, boolean hideSomePositions) {
        //过滤统一焦点处的marker位置
        if (positions != null) {
            this.positions = positions;
            for (PositionBean info : positions) {
                //过滤统一焦点处的marker位置
                if (collisionFilter.checkFocus(focusedPos, info) || collisionFilter.checkDistance(focusedPos, info)) {
                    updateMarker(info, false, false);
                }
            }
            // With force false, moveCamera only acts before the first locate, but the OVERALL
            // branch can still fit bounds through moveCameraToBounds, which does not check force.
            if (hideSomePositions || firstLocate || (mapMode == mapMode.FOLLOW && followUserId != null && myPosition != null && !focusedPos.user_id.equals(followUserId))) {
                changeMapMode(mapMode, followUserId, false);
            }
            sortMarkers(markers);
        }

    }

    /**
     * isStart is true on this path, and updateMarker skips everything while paused; markerManager
     * is checked because this can run before setMap.
     */
    public synchronized void setPositions(ArrayList<PositionBean> positions) {
        this.positions = positions;
        for (PositionBean info : positions) {
            updateMarker(info, false, true);
        }
        mapOverlayView.refreshPositionList(positions);
        if (markerManager != null) {
            markerManager.refreshGroups();
        }
    }

    /**
     * Unlike updateAroundFocus, both collision checks run for every member here and every member
     * is updated; canPlaySpeaker arrives in updateMarker as its fromHttp flag.
     */
    public synchronized void updateAllPositions(ArrayList<PositionBean> positions, boolean forceShow, boolean canPlaySpeaker) {
        this.positions = positions;

        // 遍历更新点
        for (PositionBean info : positions) {
            if (myPosition != null) {
                //过滤统一焦点处的marker位置
                collisionFilter.checkDistance(myPosition.clone(), info);
                collisionFilter.checkFocus(myPosition.clone(), info);
            }
            updateMarker(info, canPlaySpeaker, false);
        }
        // Any new overlay created by updateMarker resets overlayReady to false, so the next call
        // rebuilds all overlays instead of only moving them; the result of refreshOverlays becomes
        // the new flag.
        if (!overlayReady) {
            overlayReady = mapOverlayView.refreshOverlays();
        } else {
            mapOverlayView.updatePositions(positions);
        }

        mapOverlayView.refreshPositionList(positions);

        //改变地图的窗口
        if (forceShow || firstLocate || (mapMode == mapMode.FOLLOW && followUserId != null && myPosition != null && !myPosition.user_id.equals(followUserId))) {
            changeMapMode(mapMode, followUserId, false);
        }
        //排序
        sortMarkers(markers);

        // Without a network, the own overlay is redrawn from the locally held myPosition with a
        // freshly formatted time.
        if (!NetworkUtils.isAvailable()) {

            String my_id = userManager.getUserId();
            PositionOverlay overlay = (PositionOverlay) markers.get(my_id);
            if (overlay != null) {
                if (myPosition != null) {
                    try {
                        myPosition.setUpdate(AppUtils.formatDayTime(myPosition.stamp));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    overlay.setPosition(myPosition);
                }
            }
        }
    }

    /**
     * The overlay is created when a user id is first seen. Setters then refresh its text, and
     * fromHttp chooses onLocationReceived("http") over updatePosition. The callers pass (false,
     * true) from setPositions, (canPlaySpeaker, false) from updateAllPositions and (false, false)
     * from updateAroundFocus.
     */
    private void updateMarker(PositionBean positionBean, boolean fromHttp, boolean isStart) {
        if (positionBean == null || paused) {
            return;
        }
        String userId = positionBean.getUser_id();

        //取出标识
        PositionOverlay overlay = (PositionOverlay) markers.get(userId);

        //若没有则生成一个新的PositionOverlap
        if (overlay == null) {
            overlay = new PositionOverlay(activity, map, noValue, positionBean, this, paused);
            markers.put(userId, overlay);
            overlayReady = false;
        }

        try {
            // Update text equal to the localized "lately online" string is kept as is; any other
            // value is replaced by the stamp formatted through AppUtils.formatDayTime.
            if (!positionBean.getUpdate().equals(StringUtils.getString3(R.string.lately_online))) {
                positionBean.setUpdate(AppUtils.formatDayTime(positionBean.stamp));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //更新Overlay坐标和信息
        if (fromHttp) {
            overlay.onLocationReceived("http", positionBean);
        } else {
            overlay.updatePosition(positionBean, isStart);
        }
    }

    //当使用tcp获取数据的时候要更新mark的数据
    public void onPositionUpdate(String cmd, PositionBean positionBean, ArrayList<PositionBean> positions) {
        if (positionBean == null) {
            return;
        }
        this.positions = positions;
        String userId = positionBean.getUser_id();

        //取出标识
        PositionOverlay overlay = (PositionOverlay) markers.get(userId);

        //若没有则生成一个新的PositionOverlap
        if (overlay == null) {
            overlay = new PositionOverlay(activity, map, noValue, positionBean, this, paused);
            markers.put(userId, overlay);
            overlayReady = false;
        }

        try {
            if (!positionBean.getUpdate().equals(StringUtils.getString3(R.string.lately_online))) {
                positionBean.setUpdate(AppUtils.formatDayTime(positionBean.stamp));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //更新Overlay坐标和信息,过滤本人和焦点
        if (myPosition != null) {
            collisionFilter.checkDistance(myPosition.clone(), positionBean);
            collisionFilter.checkFocus(myPosition.clone(), positionBean);
        }
        // A "stop" places the marker directly and abandons the current collection round.
        if ("stop".equals(cmd)) {
            overlay.setPosition(positionBean);
            if (reportedUsers != null) {
                reportedUsers.clear();
            }
        } else {
            overlay.onLocationReceived("tcp", positionBean);
            if (reportedUsers == null) {
                reportedUsers = new HashSet<>();
            }
            reportedUsers.add(positionBean.getUser_id());
            //数据全部获得
            if (positions.size() <= reportedUsers.size()) {
                positionCallback.onCollected();
                reportedUsers.clear();
            }
        }
        sortMarkers(markers);
    }


    //刷新用户自己的位置
    private void updateMyLocation(Location location) {
        saveLocation(location);
        String userId = userManager.getUserId();
        PositionOverlay overlay = (PositionOverlay) markers.get(userId);

        String time = null;
        try {
            time = AppUtils.formatDayTime(location.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        //当地图中不存在marker时需要初始化
        if (overlay == null) {
            myPosition = new PositionBean();
            myPosition.setUser_id(userManager.getUserId());
            myPosition.setLoginuserid(userManager.getUserId());
            myPosition.setUpdate(time);
            myPosition.setStamp(location.getTime());
            myPosition.setUsericon(MemberDeviceUtils.getMemberAvatar(userManager.getUserId()));
            myPosition.setOnline(true);
            myPosition.setSpeed(location.getSpeed());
            myPosition.setBearing(location.getBearing());
            myPosition.setMode(1);
            myPosition.setLongitude(location.getLongitude() + "");
            myPosition.setLatitude(location.getLatitude() + "");
            try {
                myPosition.setAddressInfo(StringUtils.getString3(R.string.lately_update) + AppUtils.formatRelativeTime(myPosition.getStamp()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            overlay = new PositionOverlay(activity, map, noValue, myPosition, this, paused);
            markers.put(userId, overlay);
            overlayReady = false;
        } else {
            myPosition.setLongitude(location.getLongitude() + "");
            myPosition.setLatitude(location.getLatitude() + "");
            myPosition.setUpdate(time);
            myPosition.setStamp(location.getTime());
            myPosition.setUsericon(MemberDeviceUtils.getMemberAvatar(userManager.getUserId()));
            myPosition.setOnline(true);
            myPosition.setSpeed(location.getSpeed());
            myPosition.setBearing(location.getBearing());
            myPosition.setMode(1);
            try {
                myPosition.setAddressInfo(StringUtils.getString3(R.string.lately_update) + AppUtils.formatRelativeTime(myPosition.getStamp()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //获取当前用户在地图中的位置
        if (overlay != null) {
            // centerPoint is read after the overlay has been created or updated, so it reflects
            // this overlay's centre.
            centerPoint = new GeoPoint(overlay.center[0], overlay.center[1]);
        }

        // Accuracy in metres, truncated: 12.8 becomes 12.
        myPosition.setRange((int) location.getAccuracy());

        // Produces one comma-separated key=value record, such as
        // "driveadsorb=AppLocation,app_id=…,app_stamp=…,app_longitude=…,app_latitude=…,app_speed=…,app_mode=1".
        StringBuffer buffer = new StringBuffer();
        buffer.append("app_id=").append(myPosition.user_id).append(",");
        buffer.append("app_stamp=").append(location.getTime()).append(",");
        buffer.append("app_longitude=").append(location.getLongitude()).append(",");
        buffer.append("app_latitude=").append(location.getLatitude()).append(",");
        buffer.append("app_speed=").append(location.getSpeed()).append(",");
        buffer.append("app_mode=").append(1);
        StatsReporter.logDebug("driveadsorb=AppLocation," + buffer.toString());

        // When checkSelf returns true, the overlay is set straight from the bean; otherwise it is
        // moved from the raw Location.
        if (collisionFilter.checkSelf(myPosition)) {
            overlay.setPosition(myPosition);
        } else {
            overlay.updateLocation(location);
        }

        //调用上面的方法，在地图上来显示自己的位置
        updateAroundFocus(myPosition.clone(), positions, true);

        mapOverlayView.onMyPositionChanged(myPosition);
    }

    /**
     * Returns the existing own overlay or builds one from the stored database record, and returns
     * null when there is neither. In every non-null case it also refreshes centerPoint. It is used
     * by setMap and by the OVERALL camera mode.
     */
    private PositionOverlay loadMyMarker() {
        //在地图总显示自己的点
        String userId = userManager.getUserId();
        PositionOverlay overlay = (PositionOverlay) markers.get(userId);

        //如果地图中没有，那么就说明没有初始化（创建）
        if (overlay == null) {
            //获取map数据库的单点，用于添加本地图层的marker
            myPosition = PositionDatabase.getInstance().getPosition(userId);
            if (myPosition == null) {
                return null;
            }
            myPosition.setOnline(true);
            try {
                myPosition.setAddressInfo(StringUtils.getString3(R.string.lately_update) + AppUtils.formatRelativeTime(myPosition.getStamp()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            overlay = new PositionOverlay(activity, map, noValue, myPosition, this, paused);
            overlay.setPosition(myPosition);
            markers.put(userId, overlay);
            overlayReady = false;
        }

        if (overlay != null) {
            centerPoint = new GeoPoint(overlay.center[0], overlay.center[1]);
        }
        return overlay;
    }

    /**
     * Builds a separate bean for storage, with its icon taken from AppGlobals.currentUserInfo,
     * writes it to PositionDatabase and hands it to PositionAbsorber. Because loadMyMarker reads
     * from the same database, the latest fix can seed the own marker after the next setMap.
     */
    private void saveLocation(Location location) {
        String time = null;
        try {
            time = AppUtils.formatDayTime(location.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        PositionBean bean = new PositionBean();
        bean.setUser_id(userManager.getUserId());
        bean.setLoginuserid(userManager.getUserId());
        bean.setLatitude(location.getLatitude() + "");
        bean.setLongitude(location.getLongitude() + "");
        bean.setUpdate(time);
        bean.setStamp(location.getTime());
        bean.setUsericon(AppGlobals.currentUserInfo.userIcon);
        bean.setOnline(true);
        bean.setSpeed(location.getSpeed());
        bean.setBearing(location.getBearing());
        bean.setMode(1);
        bean.setRange((int) location.getAccuracy());
        try {
            bean.setAddressInfo(StringUtils.getString3(R.string.lately_update) + AppUtils.formatRelativeTime(bean.getStamp()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        PositionDatabase.getInstance().savePosition(bean);
        PositionAbsorber.getInstance().addPosition(bean);
    }


    //放大缩小地图
    public void zoomByButton(ZoomAction zoomAction) {
        // Each button press moves the camera one step and switches to FREE; changeMapMode has no
        // FREE case, so later update paths leave the camera where the user put it.
        switch (zoomAction) {
            case Increase:
                StatsReporter.reportClick("location", "locationzoomout");
                map.moveCamera(CameraUpdateFactory.b());
                mapMode = mapMode.FREE;
                break;
            case Decrease:
                StatsReporter.reportClick("location", "locationzoomin");
                map.moveCamera(CameraUpdateFactory.a());
                mapMode = mapMode.FREE;
                break;
        }
        updateZoomLevel();

    }

    //更新缩放按钮状态
    public void updateZoomLevel() {
        // Example with minZoom 2 and maxZoom 21: zoom 21 gives max, 2 gives min and 15 gives
        // normal, which the view uses to set its zoom buttons.
        if (zoom >= maxZoom) {
            mapOverlayView.setZoomLevel(ZoomLevel.max);
        } else if (zoom <= minZoom) {
            mapOverlayView.setZoomLevel(ZoomLevel.min);
        } else {
            mapOverlayView.setZoomLevel(ZoomLevel.normal);
        }
    }

    public Context getContext() {
        return activity;
    }

    //设置回调的接口
    public void setPositionCallback(PositionCallback callback) {
        this.positionCallback = callback;
    }

    //切换地图模式
    @Override
    public void onMapModeChanged(MapMode mapMode, String followUserId) {

        // An empty follow id is treated like null: no overlay is looked up.
        this.followUserId = followUserId;
        if ((this.followUserId != null) && (!this.followUserId.equals(""))) {
            AbstractMapOverlay mark = markerManager.findOverlay(markers, this.followUserId);
            if (mark != null) {
                if (mark.getVisibility() == View.VISIBLE) {
                    mark.setVisibility(View.VISIBLE);
                }
            }
        }
        // force is true here, so the camera moves even after the first locate, unlike the update
        // paths, which pass false.
        changeMapMode(mapMode, followUserId, true);
    }

    //改变地图显示
    private void changeMapMode(MapMode mapMode, String followUserId, boolean force) {
        if (paused) {
            return;
        }
        this.mapMode = mapMode;
        switch (mapMode) {
            case FOLLOW: {
                AbstractMapOverlay mark = markerManager.findOverlay(markers, followUserId);
                if (mark != null) {
                    new GeoPoint(mark.center[0], mark.center[1]);
                    //获取当前经纬度
                    double sw[] = GeoConverter.unproject(mark.center[0], mark.center[1]);
                    //移动地图到当前经纬度
                    moveCamera(sw[1], sw[0], force);
                }
                break;
            }
            case OVERALL:

                // This call may itself create the own overlay from the database and refresh
                // centerPoint.
                PositionOverlay currentUserMarker = loadMyMarker();
                double[] sw;
                double ne[];

                // With no own marker and no members there is nothing to frame, so the method
                // returns and firstLocate stays true.
                if (currentUserMarker == null) {
                    if ((positions != null) && (positions.size() > 0)) {

                        PositionBean info = positions.get(0);//选取第一条数据
                        double lng = Double.parseDouble(info.getLongitude());
                        double lat = Double.parseDouble(info.getLatitude());
                        // Fix coordinates replace the raw ones only when both are non-null and
                        // non-empty; otherwise the raw longitude and latitude stay.
                        if ((info.getFixLongitude() == null) || (info.getFixLatitude() == null) || info.getFixLongitude().equals("") || info.getFixLatitude().equals("")) {
                        } else {
                            lng = Double.parseDouble(info.getFixLongitude());
                            lat = Double.parseDouble(info.getFixLatitude());
                        }
                        sw = GeoConverter.project(lng, lat);
                        ne = sw;
                    } else {
                        return;
                    }
                } else {
                    // The own centre is already in projected form; two separate arrays keep sw and
                    // ne independent.
                    sw = new double[]{currentUserMarker.center[0], currentUserMarker.center[1]};
                    ne = new double[]{currentUserMarker.center[0], currentUserMarker.center[1]};
                }

                //将Mercator投影转换为投影前的坐标,由地图控件支持的坐标系统
                sw = GeoConverter.unproject(sw[0], sw[1]);
                ne = GeoConverter.unproject(ne[0], ne[1]);
                LatLngBounds bounds = new LatLngBounds(new LatLng(sw[1], sw[0]), new LatLng(ne[1], ne[0]));

                // A null list is skipped here. This is only reached with a null list when
                // an own marker exists.
                for (int i = 0; positions != null && i < positions.size(); i++) {
                    PositionBean info = positions.get(i);
                    double lng = Double.parseDouble(info.getLongitude());
                    double lat = Double.parseDouble(info.getLatitude());
                    Log.d(TAG, "test google map coordinate loo:" + lng + ",laa:" + lat);
                    if ((info.getFixLongitude() == null) || (info.getFixLatitude() == null) || info.getFixLongitude().equals("") || info.getFixLatitude().equals("")) {
                    } else {
                        lng = Double.parseDouble(info.getFixLongitude());
                        lat = Double.parseDouble(info.getFixLatitude());
                    }
                    //转换为墨卡托投影坐标
                    double sw2[] = GeoConverter.project(lng, lat);
                    //再将墨卡托投影坐标转换回地图控件支持的坐标系统
                    sw2 = GeoConverter.unproject(sw2[0], sw2[1]);
                    //扩展边界
                    bounds = bounds.including(new LatLng(sw2[1], sw2[0]));
                }

                // After the min/max steps, sw and ne are both reset to the unprojected own centre,
                // so the net effect here is that the bounds also include the own marker.
                if ((sw != null) && (ne != null) && (centerPoint != null)) {
                    //获取可视范围的边界
                    sw[0] = (sw[0] < centerPoint.getX()) ? sw[0] : centerPoint.getX();
                    sw[1] = (sw[1] > centerPoint.getY()) ? sw[1] : centerPoint.getY();
                    ne[0] = (ne[0] > centerPoint.getX()) ? ne[0] : centerPoint.getX();
                    ne[1] = (ne[1] < centerPoint.getY()) ? ne[1] : centerPoint.getY();
                    sw = GeoConverter.unproject(centerPoint.getX(), centerPoint.getY());
                    ne = sw;
                    bounds = bounds.including(new LatLng(ne[1], ne[0]));
                }

                // Zero-size bounds, for example when only the own marker is present, are handled
                // by centring on that point, which honours force and firstLocate; any wider bounds
                // are fitted with padding.
                if (bounds.southwest.latitude == bounds.northeast.latitude && bounds.southwest.longitude == bounds.northeast.longitude) {
                    moveCamera(bounds.southwest.latitude, bounds.southwest.longitude, force);
                } else {
                    //移动照相机到现在的位置,传入的必须为google的经纬度
                    moveCameraToBounds(bounds);
                }
                mapOverlayView.setZoom(zoom);
                // Reached only after a camera decision in OVERALL mode, so FOLLOW alone never
                // clears the flag here; moveCamera also clears it.
                firstLocate = false;
                break;
        }
    }

    //改变可视区域
    public void moveCameraToBounds(LatLngBounds bounds) {
        try {
            applyCameraUpdate(CameraUpdateFactory.newLatLngBounds(bounds, 250));
        } catch (IllegalStateException e) {
            SupportMapFragment f = (SupportMapFragment) (((BaseActivity) activity).getSupportFragmentManager().findFragmentById(R.id.map));
            if (f != null) {
                View view = f.getView();
                if (view != null) {
                    if (view.getViewTreeObserver().isAlive()) {
                        view.getViewTreeObserver().addOnGlobalLayoutListener(new FragmentLayoutListener(this, view, bounds));
                    }
                }
            }
        }
    }

    /**
     * paused=true is focus mode: the panel and detail are hidden, visibility is updated for the
     * focused user, the camera is forced onto that user's marker and positionCallback is told.
     * paused=false restores the panel and visibility and re-runs clustering. The flag is stored
     * first, so the calls below see it.
     */
    public void setFocusedUser(boolean paused, String focusedUserId) {
        this.focusedUserId = focusedUserId;
        this.paused = paused;
        if (!paused) {
            mapOverlayView.setPanelVisibility(View.VISIBLE);
            markerManager.updateVisibility(markers, focusedUserId, true);
            clusterPositions(null);
        } else {
            mapOverlayView.hideDetail();
            mapOverlayView.setPanelVisibility(View.GONE);
            markerManager.updateVisibility(markers, focusedUserId, false);
            // 移动到当前聚焦用户
            if (markers != null) {
                PositionOverlay mark = (PositionOverlay)markers.get(this.focusedUserId);
                if (mark != null) {
                    mark.show();
                    new GeoPoint(mark.center[0], mark.center[1]);
                    // The camera goes to the overlay's latitude and longitude fields, not to its
                    // projected centre.
                    moveCamera(mark.latitude, mark.longitude, true);
                }
            }
            positionCallback.onFocusChanged(true, focusedUserId);
        }
    }

    /**
     * Does nothing when the camera already targets this point. Otherwise it moves only before the
     * first locate or when forced, using zoom 17 the first time and the current zoom field after
     * that. Example: with firstLocate false and force false, a different target still leaves the
     * camera where it is.
     */
    public void moveCamera(double lat, double lng, boolean force) {
        //查看是否可以执行
        CameraPosition position = map.getCameraPosition();
        if ((position.target.latitude != lat) || (position.target.longitude != lng)) {
            //当firstLocate第一次定位的时候或者强制执行的时候
            if (firstLocate || force) {
                CameraPosition.Builder builder = new CameraPosition.Builder();
                builder.target(new LatLng(lat, lng));
                builder.build();
                //缩放比例
                if (firstLocate) {
                    builder.zoom(17.0F);
                } else {
                    builder.zoom(zoom);
                }

                map.moveCamera(CameraUpdateFactory.newCameraPosition(builder.build()));
                firstLocate = false;
            }
        }
    }

    /**
     * Applies the update at once, without animation; moveCameraToBounds calls this and catches its
     * IllegalStateException.
     */
    public void applyCameraUpdate(CameraUpdate cu) {
        map.moveCamera(cu);
    }

    /**
     * Returns null when markers is null, and also when the own user has no overlay yet.
     */
    public PositionOverlay getCurrentUserMarker() {
        return markers == null ? null : (PositionOverlay) markers.get(userManager.getUserId());
    }

    public PositionOverlay getMarker(String userId) {
        return (PositionOverlay) markers.get(userId);
    }

    /**
     * Always returns false. In FOLLOW mode with another user followed, hits are ordered as the
     * followed user, then other members, then the own marker; when following oneself, the own
     * marker comes first, then all members; in OVERALL and FREE, members come before the own
     * marker. Group hits come last, and each member hit gets its address text refreshed to the
     * relative time of its stamp.
     */
    public boolean onMapClick(double pixelX, double pixelY) {
        // 暂停状态下不响应点击事件
        if (paused) {
            return false;
        }
        // The map hands over the tapped point as latitude and longitude, but the hit boxes below
        // are in screen pixels, so the tap is placed on the screen first.
        Point tap = map.getProjection().toScreenLocation(new LatLng(pixelX, pixelY));
        pixelX = tap.x;
        pixelY = tap.y;
        PositionBean positionBean = null;
        nearbyPositions.clear();
        //该用户不是本人就都显示
        if (mapMode == mapMode.FOLLOW) {
            if (myPosition == null || !(followUserId.equals(myPosition.getUser_id()))) {
                PositionOverlay followedMarker = (PositionOverlay) markers.get(followUserId);
                PositionBean positionBean1 = followedMarker == null ? null : followedMarker.position;
                if (positionBean1 != null && isMarkerHit(positionBean1, pixelX, pixelY)) {
                    try {
                        positionBean1.setAddressInfo(StringUtils.getString3(R.string.lately_update) + AppUtils.formatRelativeTime(positionBean1.getStamp()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    nearbyPositions.add(positionBean1);
                }

                for (PositionBean bean : positions) {
                    if (!bean.getUser_id().equals(followUserId) && isMarkerHit(bean, pixelX, pixelY)) {
                        try {
                            bean.setAddressInfo(StringUtils.getString3(R.string.lately_update) + AppUtils.formatRelativeTime(bean.getStamp()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        nearbyPositions.add(bean);
                    }
                }

                positionBean = findMyPositionHit(pixelX, pixelY);
                if (positionBean != null) {
                    nearbyPositions.add(positionBean);
                }
            } else {
                positionBean = findMyPositionHit(pixelX, pixelY);
                if (positionBean != null) {
                    nearbyPositions.add(positionBean);
                }

                for (int i = 0; i < positions.size(); i++) {
                    PositionBean info = positions.get(i);
                    if (isMarkerHit(positions.get(i), pixelX, pixelY)){
                        try {
                            info.setAddressInfo(StringUtils.getString3(R.string.lately_update) + AppUtils.formatRelativeTime(info.getStamp()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        nearbyPositions.add(info);
                    }
                }
            }
        } else if (mapMode == mapMode.OVERALL || mapMode == mapMode.FREE) {
            for (PositionBean bean : positions) {
                if (isMarkerHit(bean, pixelX, pixelY)) {
                    try {
                        bean.setAddressInfo(StringUtils.getString3(R.string.lately_update) + AppUtils.formatRelativeTime(bean.getStamp()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    nearbyPositions.add(bean);
                }
            }

            positionBean = findMyPositionHit(pixelX, pixelY);
            if (positionBean != null) {
                nearbyPositions.add(positionBean);
            }
        }

        // Every member of each group overlay under the tap is appended after the individual hits.
        final List<PositionBean> hitPositions = findHitPositions(pixelX, pixelY);
        nearbyPositions.addAll(hitPositions);

        if (nearbyPositions == null && nearbyPositions.size() <= 0) {
            return false;
        }

        // 点击头像上报
        StatsReporter.reportClick("location", "locationhead");

        mapOverlayView.showPositions(nearbyPositions);

        if (nearbyPositions.size() == 1) {

        }
        return false;
    }

    /**
     * Returns a new summary bean built from the own user's info, not myPosition itself, or null
     * when centerPoint is unset, the own overlay is missing or INVISIBLE, or the tap is outside
     * the box. Example with minSize 40, maxWidth 60, density 3 and the centre on screen at (100,
     * 200): a hit needs 80 < x < 120 and 167 < y < 227, edges excluded.
     */
    private PositionBean findMyPositionHit(double pixelX, double pixelY) {
        PositionBean myPositionBean = new PositionBean();
        if (centerPoint != null) {
            PositionOverlay overlay = (PositionOverlay) markers.get(myPosition.user_id);
            if (overlay == null || overlay.getVisibility() == View.INVISIBLE) {
                return null;
            }
            GeoPoint center = new GeoPoint(centerPoint.getX(), centerPoint.getY());
            // The own marker centre is unprojected to lng/lat and placed on screen, and the box is
            // built around that result.
            Point positionBounds = toScreen(center.getX(), center.getY());

            int pixelLeft =  positionBounds.x - PositionOverlay.minSize / 2;
            int pixelRight =   positionBounds.x + PositionOverlay.minSize / 2;
            int pixelTop =  positionBounds.y - PositionOverlay.maxWidth / 2 - PositionOverlay.density;
            int pixelBottom =  positionBounds.y + PositionOverlay.maxWidth / 2 - PositionOverlay.density;
            if (pixelX > pixelLeft && pixelX < pixelRight && pixelY > pixelTop && pixelY < pixelBottom) {
                myPositionBean.setAddressInfo(myPosition.getAddressInfo());
                myPositionBean.setUsername(StringUtils.getString3(R.string.my));
                myPositionBean.setUsericon(AppGlobals.currentUserInfo.userIcon);
                // Distance and range of -1 mark this entry as the user's own.
                myPositionBean.setDistance(-1);
                myPositionBean.setRange(-1);
                myPositionBean.setUser_id(AppGlobals.currentUserInfo.userId);
            } else {
                myPositionBean = null;
            }
        } else {
            myPositionBean = null;
        }
        return myPositionBean;
    }

    /** A projected point (the overlays' centres) placed on the screen. */
    private Point toScreen(double x, double y) {
        // unproject gives longitude at index 0 and latitude at index 1, so they are swapped into
        // the LatLng.
        double[] lngLat = GeoConverter.unproject(x, y);
        return map.getProjection().toScreenLocation(new LatLng(lngLat[1], lngLat[0]));
    }

    /**
     * Only View.INVISIBLE excludes an overlay, and a missing overlay is never hit. The box ends at
     * the centre's y, so it covers only pixels above the point: with the numbers of
     * findMyPositionHit, a hit needs 80 < x < 120 and 167 < y < 200.
     */
    private boolean isMarkerHit(PositionBean positionBean, double pixelX, double pixelY) {
        boolean isHit = false;
        PositionOverlay overlay = (PositionOverlay) markers.get(positionBean.user_id);
        if (overlay == null || overlay.getVisibility() == View.INVISIBLE) {
            return false;
        }
        GeoPoint center = new GeoPoint(overlay.center[0], overlay.center[1]);
        Point positionBounds = toScreen(center.getX(), center.getY());

        int pixelLeft =  positionBounds.x - PositionOverlay.minSize / 2;
        int pixelRight =   positionBounds.x + PositionOverlay.minSize / 2;
        int pixelTop =  positionBounds.y - PositionOverlay.maxWidth / 2 - PositionOverlay.density;
        int pixelBottom =  positionBounds.y;
        if (pixelX > pixelLeft && pixelX < pixelRight && pixelY > pixelTop && pixelY < pixelBottom) {
            isHit = true;
        }
        return isHit;
    }

    /**
     * Each VISIBLE group overlay is tested with the same box as the own marker; more than one
     * group can match, and the positions of every matching group are added.
     */
    private List<PositionBean> findHitPositions(double pixelX, double pixelY) {
        List<PositionBean> grounpPositions = new ArrayList<>();
        List<GroupOverlay> agroupMarkerList = markerManager.getGroups();
        for (GroupOverlay agroupMarker : agroupMarkerList) {
            if (agroupMarker.getVisibility() == View.VISIBLE) {
                GeoPoint center = new GeoPoint(agroupMarker.center[0], agroupMarker.center[1]);
                Point positionBounds = toScreen(center.getX(), center.getY());
                int pixelLeft =  positionBounds.x - PositionOverlay.minSize / 2;
                int pixelRight =   positionBounds.x + PositionOverlay.minSize / 2;
                int pixelTop =  positionBounds.y - PositionOverlay.maxWidth / 2 - PositionOverlay.density;
                int pixelBottom =  positionBounds.y + PositionOverlay.maxWidth / 2 - PositionOverlay.density;

                if (pixelX > pixelLeft && pixelX < pixelRight && pixelY > pixelTop && pixelY < pixelBottom) {
                    grounpPositions.addAll(agroupMarker.getPositions());
                }
            }
        }
        return grounpPositions;
    }

    //根据id来删除覆盖物
    public void removeUser(String userId) {
        TraceLog.write("unbindTeemo updateTeemo1 " + userId);
        Iterator<Map.Entry<String, AbstractMapOverlay>> it = markers.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, AbstractMapOverlay> entry = it.next();
            if (entry.getKey().equals(userId)) {
                it.remove();
                AbstractMapOverlay overlay = entry.getValue();
                TraceLog.write("unbindTeemo updateTeemo2 removeAnnotationView " + userId);
                if (mapOverlayView != null) {
                    mapOverlayView.refreshOverlays();
                }
                for (PositionBean bean : positions) {
                    if (bean.user_id.equals(userId)) {
                        // Breaking right after the removal keeps the for-each loop from advancing
                        // its iterator over a modified list, which would throw
                        // ConcurrentModificationException.
                        positions.remove(bean);
                        break;
                    }
                }
                clusterPositions(null);
                break;
            }
        }
    }

    /**
     * Collections.sort is a stable merge sort, so entries that PositionComparator ranks equal keep
     * the HashMap's iteration order within the new list.
     */
    public void sortMarkers(Map<String, AbstractMapOverlay> markers) {
        if (markers != null && !markers.isEmpty()) {
            List<Map.Entry<String, AbstractMapOverlay>> markerList =	new ArrayList<Map.Entry<String, AbstractMapOverlay>>(markers.entrySet());
            Collections.sort(markerList, new PositionComparator(this));
            if (mapMode == MapMode.FOLLOW) {
            }
        }
    }

    /**
     * For each member with an overlay, its accuracy is applied from the member's range; "click"
     * does this only for online members, "resume" also starts a fresh TCP collection round, and
     * any other event string does nothing.
     */
    public void onMapEvent(String event) {
        if (this.positions != null && this.positions.size() > 0) {
            for (int i = 0; i < this.positions.size(); i++) {

                PositionOverlay overlayMarker = getMarker(this.positions.get(i).getUser_id());
                if (overlayMarker != null) {
                    if ("click".equals(event)) {
                        if (this.positions.get(i).isOnline) {
                            overlayMarker.setAccuracy(this.positions.get(i).getRange());
                        }
                    } else if ("resume".equals(event)) {
                        if (reportedUsers != null) {
                            reportedUsers.clear();
                        }

                        if (MemberDeviceUtils.getDeviceOnlineState(this.positions.get(i).user_id) == 1) {
                            overlayMarker.setAccuracy(this.positions.get(i).getRange());
                        } else {
                            overlayMarker.setAccuracy(this.positions.get(i).getRange());
                        }
                    } else if ("zoom".equals(event)) {
                        overlayMarker.setAccuracy(this.positions.get(i).getRange());
                    }
                }
            }
        }
    }


    /**
     * Hides the accuracy circle of every member that has an overlay; the own marker is touched
     * only if the own user appears in positions.
     */
    public void refreshMarkers() {
        if (this.positions != null && this.positions.size() > 0) {
            for (int i = 0; i < this.positions.size(); i++) {
                PositionOverlay overlayMarker = getMarker(this.positions.get(i).getUser_id());
                if (overlayMarker != null) {
                    overlayMarker.hideAccuracyCircle();
                }
            }
        }
    }

    /**
     * Returns the live bean, not a copy; callers that change it change what the own overlay and
     * clustering use.
     */
    public PositionBean getMyPosition() {
        return myPosition;
    }


    /**
     * Returns the live list, not a copy.
     */
    public List<PositionBean> getPositions() {
        return positions;
    }

    /**
     * 地图上两点水平和垂直像素距离都小于10dp时相连，连通的点聚合为一组显示
     */
    @Override
    public synchronized boolean clusterPositions(PositionBean selected) {
        if (positions != null && positions.size() > 0) {
            boolean isCluster = true;
            List<PositionBean> positionInfos = new ArrayList<PositionBean>();
            positionInfos.addAll(positions);
            // The own position is appended last, so it takes the highest node index.
            positionInfos.add(myPosition);
            UndirectedGraph graph = new UndirectedGraph(positionInfos.size());//new 一张空图
            int pixelThreshold = 10;//用于聚合的像素阈值
            Projection projection = map.getProjection();// 遍历这些点
            outer:
            for (int i = 0; i < positionInfos.size()-1; i++) {
                for (int j = i + 1; j < positionInfos.size(); j++) {
                    PositionBean infoCurrent = positionInfos.get(i);
                    PositionBean infoNext = positionInfos.get(j);

                    // In focus mode, once the focused user is the current node, pairing stops for
                    // all remaining nodes; when it is the next node, the current node gets no
                    // further edges. The match uses endsWith, so an id that is a suffix of
                    // focusedUserId also counts.
                    if (paused && focusedUserId != null) {
                        if (focusedUserId.endsWith(infoCurrent.user_id)) {
                            break outer;
                        } else if (focusedUserId.endsWith(infoNext.user_id)) {
                            break;
                        }
                    }

                    //计算两点在二维平面上水平像素距离
                    Point point1 = null;
                    Point point2 = null;
                    double[] sw;

                    // Fix coordinates are preferred when both are present and non-empty; the
                    // screen point comes from the map projection of the latitude and longitude.
                    if (infoCurrent != null && infoCurrent.fixLongitude != null && infoCurrent.fixLatitude != null && !"".equals(infoCurrent.fixLongitude) && !"".equals(infoCurrent.fixLatitude)) {
                        sw = GeoConverter.project(Double.valueOf(infoCurrent.fixLongitude), Double.valueOf(infoCurrent.fixLatitude));
                        GeoPoint pointFrom = new GeoPoint(sw[0], sw[1]);
                        LatLng latLng = new LatLng(Double.valueOf(infoCurrent.fixLatitude), Double.valueOf(infoCurrent.fixLongitude));
                        point1 = projection.toScreenLocation(latLng);
                    } else {
                        sw = GeoConverter.project(Double.valueOf(infoCurrent.longitude), Double.valueOf(infoCurrent.latitude));
                        GeoPoint pointFrom = new GeoPoint(sw[0], sw[1]);
                        LatLng latLng = new LatLng(Double.valueOf(infoCurrent.latitude), Double.valueOf(infoCurrent.longitude));
                        point1 = projection.toScreenLocation(latLng);
                    }

                    if (infoNext != null && infoNext.fixLongitude != null && infoNext.fixLatitude != null && !"".equals(infoNext.fixLongitude) && !"".equals(infoNext.fixLatitude)) {
                        sw = GeoConverter.project(Double.valueOf(infoNext.fixLongitude), Double.valueOf(infoNext.fixLatitude));
                        GeoPoint pointTo = new GeoPoint(sw[0], sw[1]);
                        LatLng latLng = new LatLng(Double.valueOf(infoNext.fixLatitude), Double.valueOf(infoNext.fixLongitude));
                        point2 = projection.toScreenLocation(latLng);
                    } else if (infoNext != null){
                        sw = GeoConverter.project(Double.valueOf(infoNext.longitude), Double.valueOf(infoNext.latitude));
                        GeoPoint pointTo = new GeoPoint(sw[0], sw[1]);
                        LatLng latLng = new LatLng(Double.valueOf(infoNext.latitude), Double.valueOf(infoNext.longitude));
                        point2 = projection.toScreenLocation(latLng);
                    }

                    if (point1 != null && point2 != null) {
                        int pixelDistanceX = (int) Math.abs(point1.x - point2.x);
                        int pixelDistanceY = (int) Math.abs(point1.y - point2.y);
                        int pixelDistance = AppUtils.dp2px(activity, (float)pixelThreshold);
                        // Strict comparisons: points exactly the threshold apart on either axis
                        // are not linked.
                        if (pixelDistanceX < pixelDistance && pixelDistanceY < pixelDistance) {
                            graph.addEdge(i, j); //聚合同一点位的点
                        }
                    }
                }
            }

            List<List<Integer>> clusters = graph.connectedComponents();//获取分组（单独点,或者聚合点）
            List<PositionBean> grounpPositions;
            List<Integer> comp;
            // Old groups are recycled before new ones are pushed, so groups from an earlier pass
            // do not linger.
            markerManager.recycleGroups();
            for (int i = 0; i < clusters.size(); i++) {
                comp = clusters.get(i);
                // A point that stands alone gets its own overlay made visible; group members are
                // handed to markerManager instead.
                if (comp != null && comp.size() == 1) {// 单独点位
                    PositionBean position = positionInfos.get(comp.get(0));
                    if (position != null && markers != null) {
                        PositionOverlay overlay = (PositionOverlay) markers.get(position.user_id);
                        if (overlay != null) {
                            overlay.setVisibility(View.VISIBLE);
                        }
                        if (selected != null && position.user_id.equals(selected.user_id)) {
                            isCluster = false;
                        }
                    }
                } else { // 聚合点位
                    grounpPositions = new ArrayList<>();
                    for (int j = 0; j < comp.size(); j++) {
                        grounpPositions.add(positionInfos.get(comp.get(j)));
                    }
                    markerManager.pushPositions(grounpPositions);
                }
            }
            // Called once after all groups are pushed, passing markers and the paused state on to
            // markerManager.
            markerManager.flushPending(markers, paused);
            return isCluster;
        }else {
            markerManager.recycleGroups();
            return false;
        }
    }

    /**
     * isUpdate=true only makes the overlay visible (0 is View.VISIBLE). Otherwise pixelX and
     * pixelY are taken as the overlays' projected coordinates: they are unprojected and written as
     * fix coordinates on the overlay's bean and as every coordinate field of the matching member,
     * with recovery set to 1. Then the overlay centre is set and the marker moved.
     */
    public void updateUserPosition(String userId, double pixelX, double pixelY, boolean isUpdate) {
        PositionOverlay overlay = (PositionOverlay) markers.get(userId);
        if (isUpdate) {
            if (overlay != null) {
                overlay.setVisibility(0);
            }
        } else {
            if (overlay != null) {
                double[] unprojectPoint = GeoConverter.unproject(pixelX, pixelY);
                overlay.position.setFixLongitude(unprojectPoint[0] + "");
                overlay.position.setFixLatitude(unprojectPoint[1] + "");
                for (PositionBean item : positions) {
                    if (item.user_id.equals(userId)) {
                        item.longitudeOriginal = unprojectPoint[0] + "";
                        item.latitudeOriginal = unprojectPoint[1] + "";
                        item.setLongitude(unprojectPoint[0] + "");
                        item.setLatitude(unprojectPoint[1] + "");
                        item.setFixLongitude(unprojectPoint[0] + "");
                        item.setFixLatitude(unprojectPoint[1] + "");
                        // Only the first matching member is updated, and a user id missing from
                        // positions leaves the list unchanged.
                        item.setRecovery(1);
                        break;
                    }
                }
                overlay.center[0] = pixelX;
                overlay.center[1] = pixelY;
                overlay.moveMarker();
                overlay.setVisibility(0);
            }
        }
    }

}
