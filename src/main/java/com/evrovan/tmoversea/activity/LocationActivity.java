/*
 * Shows family members' positions on a Google map, with fence markers, a friend list panel,
 * refresh, location sharing, a map layer switch and a Wi-Fi tip. onCreate builds the data, views,
 * a bounce animator and the LocationMapController/LocationTracker pair, then registers one
 * receiver for connectivity and member/TCP actions. The map arrives later in onMapReady, which
 * wires the controller and tracker and draws cached, then fetched, fences. onResume reads the
 * current intent to decide follow mode and asks for a fresh location; pause, stop and destroy hand
 * off to the tracker, panel and controller. detailMode switches the title, right-hand buttons,
 * layer and fence button between the normal and detail views.
 */
package com.evrovan.tmoversea.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.adsorb.AdsorbLogger;
import com.evrovan.tmoversea.adsorb.GeoConverter;
import com.evrovan.tmoversea.adsorb.LocationMapController;
import com.evrovan.tmoversea.adsorb.LocationTracker;
import com.evrovan.tmoversea.adsorb.MapMode;
import com.evrovan.tmoversea.adsorb.ZoomAction;
import com.evrovan.tmoversea.bean.FenceBean;
import com.evrovan.tmoversea.database.FenceDatabase;
import com.evrovan.tmoversea.http.ApiClient;
import com.evrovan.tmoversea.http.HttpClient;
import com.evrovan.tmoversea.http.RequestParams;
import com.evrovan.tmoversea.paths.ApiUrls;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.NetworkTypeDetector;
import com.evrovan.tmoversea.utils.NetworkUtils;
import com.evrovan.tmoversea.utils.StatsReporter;
import com.evrovan.tmoversea.views.MapOverlayView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class LocationActivity extends BaseActivity implements View.OnClickListener,
        OnMapReadyCallback {
    private AppPreferences userSession;

    /**
     * Static, so every instance shares it. Here it is used only for the share-location upload,
     * while requestSender fetches fences.
     */
    private static ApiClient httpClient = new LocationApiClient();
    private HttpClient requestSender;
    protected ImageLoader imageLoader;
    Gson gson;

    private GoogleMap googleMap;
    RelativeLayout bottomPanel;
    private ImageView layerButton;
    private ImageView fenceButton;

    /**
     * Fence markers keyed by the raw "latitude,longitude" string of each fence, so a fence at the
     * same coordinates reuses its marker instead of adding another.
     */
    private HashMap<String, Marker> fenceMarkers;

    RelativeLayout wifiTipLayout;
    ImageView myLocationButton;
    private TextView wifiTipText;
    private ImageView wifiTipClose;

    private ListView listView;
    private MapOverlayView listPanel;
    String targetUserId;
    private Handler handler;
    LocationTracker locationTracker;
    LocationMapController mapController;
    private String userId;
    /**
     * Set to "resume" in onResume and "stop" in onPause.
     */
    String lifecycleState;
    /**
     * Decides what back does, and whether setTitleText changes the visible title immediately.
     */
    boolean detailMode;
    /**
     * The title restored by exitDetailMode; setTitleText may change it even while detail mode is
     * showing another title.
     */
    private String titleText;

    /**
     * Set true when FenceActivity is launched. ensureControllers resets it on every onCreate and
     * onResume.
     */
    private boolean fenceOpened;
    ImageView detailBackButton;
    AnimatorSet panelAnimator;

    private final String TAG = LocationActivity.class.getSimpleName();

    /**
     * 点击之间不能少于10秒
     */
    long lastLocateTime;
    BroadcastReceiver receiver;
    private String sourceActivity;
    /**
     * Prevents a second registration when onStart follows onCreate, and a second unregistration in
     * onDestroy.
     */
    boolean receiverRegistered;
    /**
     * Becomes false once the user closes the tip; from then on updateWifiTip never shows it again
     * for this instance.
     */
    boolean wifiTipVisible;

    public LocationActivity() {
        receiverRegistered = false;
        wifiTipVisible = true;
        receiver = new LocationReceiver(this);
    }

    @Override
    protected void onCreate(Bundle instance) {
        super.onCreate(instance);
        setContentView(R.layout.location_layout);
        AdsorbLogger.log("mapabsorb" + ":action=in,logstamp="
                + System.currentTimeMillis());
        // initData must come first because it creates the handler that ensureControllers gives to
        // LocationTracker. bindViews must precede initAnimations and ensureControllers, which use
        // bottomPanel and listPanel.
        initData();
        bindViews();
        initAnimations();
        ensureControllers();
        // Sets receiverRegistered, so the onStart that follows skips a second registration.
        registerReceivers();
        mapController.setOverlayReady(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!receiverRegistered) {
            registerReceivers();
        }
    }

    /**
     * The same receiver and filter are registered with both the system and LocalBroadcastManager,
     * so these actions arrive from either source. onDestroy unregisters both.
     */
    private void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("com.evrovan.x1.action.unbind.member");
        filter.addAction("com.evrovan.x1.action.bind.member");
        filter.addAction("com.evrovan.x1.tcp.action.LOCATION_ACTIVITY_UPDATE");
        filter.addAction("com.evrovan.x1.tcp.action.LOGIN");
        filter.addAction("com.evrovan.x1.tcp.action.connected");
        filter.addAction("com.evrovan.x1.tcp.action.connecting");
        filter.addAction("com.evrovan.x1.tcp.action.disconnect");
        registerReceiver(receiver, filter);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        receiverRegistered = true;
    }

    private void initData() {
        titleText = getString(R.string.title_location);
        detailMode = false;
        handler = new Handler();
        gson = new Gson();
        userSession = AppPreferences.getInstance();
        requestSender = new HttpClient();
        imageLoader = ImageLoader.getInstance();
        fenceOpened = false;
    }

    /**
     * Builds a bounce of bottomPanel: up 30 px over 300 ms, then back over 300 ms, 600 ms in all.
     */
    private void initAnimations() {
        ObjectAnimator upAnimator = ObjectAnimator.ofFloat(bottomPanel,
                "translationY", 0f, -30f);
        upAnimator.setDuration(300);

        ObjectAnimator downAnimator = ObjectAnimator.ofFloat(bottomPanel,
                "translationY", -30f, 0f);
        downAnimator.setDuration(300);

        panelAnimator = new AnimatorSet();
        panelAnimator.play(upAnimator).before(downAnimator);
    }

    private void bindViews() {
        fenceButton = (ImageView) findViewById(R.id.btn_fence);
        layerButton = (ImageView) findViewById(R.id.btn_map_layer);
        RelativeLayout listPanelLayout = (RelativeLayout) findViewById(R.id.friend_list_panel);
        listView = (ListView) findViewById(R.id.friend_list_view);
        listPanel = new MapOverlayView(listPanelLayout, listView);
        wifiTipLayout = (RelativeLayout) findViewById(R.id.wifi_tip_layout);
        wifiTipLayout.setOnClickListener(this);
        wifiTipText = (TextView) findViewById(R.id.wifi_tip_text);
        wifiTipClose = (ImageView) findViewById(R.id.wifi_tip_close);
        bottomPanel = (RelativeLayout) findViewById(R.id.contact_layout);
        myLocationButton = (ImageView) findViewById(R.id.btn_default_location);
        detailBackButton = (ImageView) findViewById(R.id.btn_location_back);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map is delivered later through onMapReady, so googleMap is null until then;
        // renderFences and the layer button check for that.
        mapFragment.getMapAsync(this);
    }

    /**
     * 初始化标题栏和地图控制器
     */
    private void ensureControllers() {
        // Runs on every onCreate and onResume. The title bar is reset each time, but the
        // controller and tracker are built only once thanks to the null checks, controller first
        // because the tracker needs it.
        fenceOpened = false;
        setLeftButton(R.drawable.ic_back_white, this);
        showTitleRes(R.string.title_location);
        setRightImageButton(R.drawable.ic_location_refresh, this);
        setRightTextButton(R.string.btn_share_location, this);
        setRightTextVisibility(View.GONE);
        if (mapController == null) {
            mapController = new LocationMapController(this, listPanel);
            mapController.setPositionCallback(new MapChangeListener(this));
            ImageView avatarImage = ((ImageView) findViewById(R.id.avata_default));
            avatarImage.measure(View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED));
            AppUtils.dp2px(this, 65.0F);
        }
        if (locationTracker == null) {
            locationTracker = new LocationTracker(handler, mapController);
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        // The controller needs the map before its client connects and before the tracker starts.
        mapController.setMap(googleMap);
        mapController.connectClient();
        locationTracker.init();
        // Cached fences are drawn first so markers appear without waiting for the network;
        // fetchFences then requests the current list.
        renderFences(FenceDatabase.getInstance().getFences());
        fetchFences();
    }

    /**
     * 是否显示wifi设置提示
     *
     * @param startMode 启动状态，RESUME是恢复，LOC是收到坐标
     */
    private void updateWifiTip(StartMode startMode) {
        // Stops for good once the user has closed the tip.
        if (!wifiTipVisible) {
            return;
        }
        // A coordinate update while the tip is already showing changes nothing. A resume always
        // re-checks the network type.
        if (startMode == StartMode.LOC
                && wifiTipLayout.getVisibility() == View.VISIBLE) {
            return;
        }

        NetworkTypeDetector detector = new NetworkTypeDetector();
        // Network types 3 and 2 hide the tip; any other type shows it.
        if (detector.getType() == 3
                || detector.getType() == 2) {
            wifiTipLayout.setVisibility(View.GONE);
        } else {
            showWifiTip();
        }
    }

    /**
     * The last four characters of the tip are blue and the rest gray. For a 20-character string,
     * characters 0–15 are gray and 16–19 are blue.
     */
    private void showWifiTip() {
        StatsReporter.reportShow("location", "locationwifitips");
        wifiTipLayout.setVisibility(View.VISIBLE);
        String tip = getString(R.string.wifi_tip_text);
        int length = tip.length();
        wifiTipLayout.setVisibility(View.VISIBLE);
        SpannableStringBuilder style = new SpannableStringBuilder(tip);
        int gray = Color.rgb(0x66, 0x66, 0x66);
        int blue = Color.rgb(0x6D, 0xB6, 0xFF);
        style.setSpan(new ForegroundColorSpan(gray), 0, length - 4,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        style.setSpan(new ForegroundColorSpan(blue), length - 4, length,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        wifiTipText.setText(style);
        wifiTipClose.setOnClickListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so onResume reads the new "user_id", "activity" and "userid"
        // extras, not the ones from launch.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (getIntent() != null) {
            // Kept for onWindowFocusChanged, which selects this user in the list.
            userId = getIntent().getStringExtra("user_id");
        }
        ensureControllers();
        sourceActivity = getIntent().getStringExtra("activity");
        StatsReporter.reportIn("location");
        lifecycleState = "resume";
        // Returning from FixLocationActivity stops after the title reset and stats. It skips the
        // fence fetch, location request, tracker and panel resume and the Wi-Fi tip.
        if ("FixLocationActivity".equals(sourceActivity)) {
            return;
        }
        // Coming from chat switches the map to follow the user in the "userid" extra; this key
        // differs from "user_id" above.
        if ("ChatViewActivity".equals(sourceActivity)) {
            mapController.onMapModeChanged(MapMode.FOLLOW, getIntent().getStringExtra(
                    "userid"));
        }
        fetchFences();
        String logstamp = System.currentTimeMillis() + "";
        AdsorbLogger.log("mapabsorb" + ":action=foreground,logstamp=" + logstamp);
        // A location request is made only when online, but the tracker and panel resume either
        // way.
        if (NetworkUtils.isConnected()) {
            locationTracker.requestLocation("resume", true, true);
        }
        locationTracker.resume();
        listPanel.resume();
        updateWifiTip(StartMode.RESUME);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Selects the user on every focus gain while userId is not blank.
        if (hasFocus) {
            if (!AppUtils.isBlank(userId)) {
                listPanel.selectUser(userId);
            }
        }
    }

    /**
     * 如果超出给定期限，就再次定位，否则显示加载状态
     */
    private void onRefreshClick() {
        long now = System.currentTimeMillis();
        // lastLocateTime changes only when a request is actually sent. After a request at 100000
        // ms, a click at 105000 ms gives 5000 ≤ 10000, so loading is shown and RefreshRunnable
        // runs 1 s later. A click at 111000 ms sends a new request. Offline clicks leave the time
        // alone, so the next click can retry at once.
        if ((now - lastLocateTime) > 10 * 1000) {
            StatsReporter.reportClick("location", "locationrefresh");
            if (!NetworkUtils.isConnected()) {
                setTitleText(getString(R.string.location_failed));
                Toast.makeText(this, R.string.error_network_not_connected,
                        Toast.LENGTH_SHORT).show();
            } else {
                locationTracker.requestLocation("click", true, true);
                lastLocateTime = System.currentTimeMillis();
            }
        }
        else {
            showLoading();
            handler.postDelayed(new RefreshRunnable(this), 1000);
        }
    }

    private void fetchFences() {
        // Does nothing when offline; the cached fences drawn in onMapReady stay.
        if (!NetworkUtils.isConnected()) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("token", userSession.getToken());
        requestSender.request(ApiUrls.GET_FENCES, params,
                new FenceCallback(this, this, ApiUrls.GET_FENCES, true));
    }

    void renderFences(List<FenceBean> fences) {
        // A null list leaves the current markers as they are.
        if (fences == null) {
            return;
        }
        if (fenceMarkers == null) {
            fenceMarkers = new HashMap<String, Marker>();
        }
        Iterator<Map.Entry<String, Marker>> iterator = fenceMarkers
                .entrySet().iterator();
        // Every marker is hidden first, then only those matching a fence in the new list are shown
        // again. Markers of removed fences stay hidden on the map.
        while (iterator.hasNext()) {
            Map.Entry<String, Marker> entry = iterator
                    .next();
            Marker marker = entry.getValue();
            if (marker.isVisible()) {
                marker.setVisible(false);
            }
        }
        // Without a map, the markers are only hidden.
        if (googleMap == null) {
            return;
        }
        for (FenceBean fence : fences) {
            String geoId = fence.getLatitude() + "," + fence.getLongitude();
            if (fenceMarkers.containsKey(geoId)) {
                fenceMarkers.get(geoId).setVisible(true);
                continue;
            }
            int resource;
            // The icon is picked by fence name: the home string gives the home icon, the school
            // string the school icon, and any other name the company icon.
            if (getString(R.string.built_home).equals(fence.getName())) {
                resource = R.drawable.ic_fence_home;
            } else if (getString(R.string.built_school).equals(fence.getName())) {
                resource = R.drawable.ic_fence_school;
            } else {
                resource = R.drawable.ic_fence_company;
            }
            if (googleMap != null) {
                // unproject takes longitude then latitude and returns longitude at index 0 and
                // latitude at index 1, as read by LatLng. The map key still uses the unconverted
                // values.
                double[] loc = GeoConverter.unproject(fence.getLongitude(),
                        fence.getLatitude());
                Marker marker = googleMap
                        .addMarker((new MarkerOptions())
                                .position(new LatLng(loc[1], loc[0]))
                                .alpha(0.5f)
                                .icon(BitmapDescriptorFactory
                                        .fromResource(resource)));
                fenceMarkers.put(fence.getLatitude() + ","
                        + fence.getLongitude(), marker);
            }
        }
    }

    private void shareCurrentLocation() {
        if (!NetworkUtils.isConnected()) {
            Toast.makeText(this, R.string.error_network_not_connected,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // Shares the centre of the map camera, not a device fix, with an empty label. The callback
        // also gets this position.
        CameraPosition position = googleMap.getCameraPosition();
        RequestParams params = new RequestParams();
        params.put("token", userSession.getToken());
        params.put("user_id", targetUserId);
        params.put("longitude", "" + position.target.longitude);
        params.put("latitude", "" + position.target.latitude);
        params.put("label", "");
        httpClient
                .sendRequest(
                        this,
                        ApiUrls.SHARE_LOCATION,
                        params,
                        new LocationUploadCallback(this, this,
                                ApiUrls.SHARE_LOCATION, true, position));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_zoom_out:
                mapController.zoomByButton(ZoomAction.Decrease);
                break;
            case R.id.btn_zoom_in:
                mapController.zoomByButton(ZoomAction.Increase);
                break;
            case R.id.btn_map_layer:
                if (googleMap == null) {
                    return;
                }
                // Toggles between satellite and normal; the button icon shows the type just
                // selected.
                if (googleMap.getMapType() == GoogleMap.MAP_TYPE_SATELLITE) {
                    StatsReporter.reportClick("location", "mapsetlayer-geo");
                    googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    layerButton.setImageResource(R.drawable.ic_map_layer_geo);
                } else {
                    StatsReporter.reportClick("location",
                            "mapsetlayer-satellite");
                    googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    layerButton.setImageResource(R.drawable.ic_map_layer_satellite);
                }
                return;
            case R.id.back:
                goBack();
                break;
            case R.id.right_button:
                onRefreshClick();
                break;
            case R.id.right_text:
                shareCurrentLocation();
                break;
            case R.id.btn_fence:
                StatsReporter.reportClick("location", "locationfence");
                Intent intent = new Intent();
                intent.setClass(this, FenceActivity.class);
                intent.putExtra("From", "LocationActivity");
                startActivity(intent);
                fenceOpened = true;
                break;
            case R.id.wifi_tip_layout:
                // Tapping the tip opens the system Wi-Fi settings. The close icon hides it for the
                // rest of this instance.
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                break;
            case R.id.wifi_tip_close:
                wifiTipLayout.setVisibility(View.GONE);
                wifiTipVisible = false;
                break;
            default:
                break;
        }
    }

    private void goBack() {
        // Outside detail mode, back starts Chat or Home with a custom transition and does not call
        // finish. In detail mode it only leaves detail mode.
        if (!detailMode) {
            StatsReporter.reportEmpty("location");
            Intent intent = new Intent();
            if ("ChatViewActivity".equals(sourceActivity)) {
                intent.setClass(this, ChatViewActivity.class);
            } else {
                intent.setClass(this, HomeActivity.class);
            }
            startActivity(intent);
            overridePendingTransition(R.anim.pop_push_in, R.anim.pop_fade_out);
        } else {
            exitDetailMode();
        }
    }

    /**
     * 进入详情模式
     */
    final void enterDetailMode() {
        // Swaps the refresh icon for the share text, forces satellite view and hides the fence
        // button; goBack and setTitleText check detailMode.
        showTitleRes(R.string.mobile_location);
        setRightImageVisibility(View.GONE);
        setRightTextVisibility(View.VISIBLE);
        detailMode = true;
        googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        layerButton.setImageResource(R.drawable.ic_map_layer_satellite);
        fenceButton.setVisibility(View.GONE);
    }

    /**
     * 回到初始模式
     */
    final void exitDetailMode() {
        // Restores titleText, which setTitleText may have changed during detail mode. The target
        // user is reset and unfocused, then followed again, and the normal layer is restored.
        showTitle(titleText);
        setRightImageVisibility(View.VISIBLE);
        setRightTextVisibility(View.GONE);
        detailMode = false;
        mapController.updateUserPosition(targetUserId, 0.0, 0.0, true);
        mapController.setFocusedUser(false, targetUserId);
        bottomPanel.setVisibility(View.GONE);
        detailBackButton.setVisibility(View.GONE);
        mapController.onMapModeChanged(MapMode.FOLLOW, targetUserId);
        fenceButton.setVisibility(View.VISIBLE);
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        layerButton.setImageResource(R.drawable.ic_map_layer_geo);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatsReporter.reportOut("location");
        AdsorbLogger.log("mapabsorb:action=background,logstamp="
                + System.currentTimeMillis());
        // Pairs with the resume calls in onResume.
        locationTracker.pause();
        listPanel.pause();
        lifecycleState = "stop";
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The controller is paused in onStop, not in onPause.
        mapController.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdsorbLogger.log("mapabsorb:action=out,logstamp="
                + System.currentTimeMillis());
        // Pairs with connectClient in onMapReady.
        mapController.disconnectClient();
        if (receiverRegistered) {
            unregisterReceiver(receiver);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
            receiverRegistered = false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so the default finish does not happen and goBack decides instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Stores the title, for example the location failure text from onRefreshClick. It is shown now
     * only outside detail mode; otherwise exitDetailMode shows it later.
     */
    public void setTitleText(String title) {
        titleText = title;
        if (!detailMode) {
            showTitle(titleText);
        }
    }
}
