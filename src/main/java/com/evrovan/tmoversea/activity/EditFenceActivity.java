/*
 * Lets the user place a fence on a Google map. The fence arrives as a FenceBean extra, and its
 * centre is kept in Mercator x/y in center; it is converted to latitude/longitude only when the
 * camera moves. In mode 1 the user can search by keyword, pick suggestions or browse nearby
 * places, and a chosen place moves the camera to a new centre. The confirm button switches to mode
 * 2, which zooms in, hides the search panel and shows a circle sized from metres to pixels.
 * Confirming again uploads the camera target as Mercator coordinates. A fused-location fix is
 * saved in preferences with a timestamp, and a saved fix under five minutes old seeds the centre
 * at start; UI events and replies go to EditFence* helper objects built with this activity.
 */
package com.evrovan.tmoversea.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.evrovan.map.loc.SGLocClient;
import com.evrovan.map.mobile.engine.core.Coordinate;
import com.evrovan.map.mobile.engine.utils.CoordinateConvertor;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.adapter.PoiAdapter;
import com.evrovan.tmoversea.adapter.PoiTipAdapter;
import com.evrovan.tmoversea.bean.FenceBean;
import com.evrovan.tmoversea.bean.Poi;
import com.evrovan.tmoversea.bean.PoiTip;
import com.evrovan.tmoversea.paths.ApiUrls;
import com.evrovan.tmoversea.database.FenceDatabase;
import com.evrovan.tmoversea.http.ApiClient;
import com.evrovan.tmoversea.http.HttpClient;
import com.evrovan.tmoversea.http.RequestParams;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.Logger2;
import com.evrovan.tmoversea.utils.NetworkUtils;
import com.evrovan.tmoversea.utils.StatsReporter;
import com.evrovan.tmoversea.widget.waterfall.PullLoadListView;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

/**
 * 编辑围栏的页面
 */
public class EditFenceActivity extends BaseActivity implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener,                                                                GoogleApiClient.ConnectionCallbacks,LocationListener, OnMapReadyCallback {
    /**
     * Tag for debug logs; logTag below holds the same value and is used by onClick.
     */
    static final String TAG = EditFenceActivity.class.getSimpleName();

    private TextView nameHint;
    private TextView secondaryHint;
    private TextView tertiaryHint;
    private ImageView pinIcon;
    private ImageView fenceIcon;
    private ImageView fenceCircle;

    /**
     * Pin bounce built in initAnimations: the pin moves up 30 px and back down, 300 ms each way,
     * so the whole bounce takes 600 ms.
     */
    AnimatorSet animatorSet;

    RelativeLayout searchResultPanel;

    RelativeLayout mapPanel;
    private RelativeLayout searchPanel;

    private ImageView topBar;
    private RelativeLayout mapLayout;
    private SupportMapFragment mapFragment;           //fragment用于创建地图
    GoogleMap googleMap;

    EditText searchEditText;
    Button searchCancelButton;
    ImageView clear;                    //搜索栏清空按钮
    ListView searchResultList;
    PullLoadListView nearbyList;
    TextView nearbyStatusText;

    private SGLocClient locationClient;
    /**
     * Fence centre in the Mercator x/y that CoordinateConvertor works with, not degrees;
     * moveCameraToMercator converts it before moving the camera. It stays null until the fence, a
     * saved fix or the first location update supplies one. While it is null, requestSuggestions,
     * loadSearchResults and searchPoi return without sending anything.
     */
    private Coordinate center;

    /**
     * Sends search, nearby, detail, create and update requests, with the activity passed on each
     * call; deletion goes through requestSender instead.
     */
    private ApiClient requestClient;
    private HttpClient requestSender;

    private AppPreferences userPrefs;

    /**
     * Camera zoom compared with 16 by handleZoomChange; updateFenceCircle does nothing while it is
     * still 0.
     */
    float zoom;
    /**
     * Side length in pixels of the square fenceCircle view, set by updateFenceCircle.
     */
    private int radius;

    private ImageView zoomInButton;
    private ImageView zoomOutButton;
    private ImageView mapTypeButton;
    private Button confirmButton;

    String logTag = EditFenceActivity.class.getSimpleName();

    private Handler handler;

    /**
     * Reset to 0 by requestNearby and searchPoi; the load-more methods send it as it stands and do
     * not change it.
     */
    int page;                           //页码
    LinearLayout emptyLayout;           //空内容时的提示布局
    List<Poi> poiList;
    List<PoiTip> poiTipList;            //搜索提示列表
    PoiAdapter poiAdapter;
    PoiTipAdapter poiTipAdapter;

    private String from;                //来源页面
    FenceBean fence;

    /**
     * Zoom limits read from the map in onMapReady.
     */
    float minZoom;
    float maxZoom;

    private GoogleApiClient apiClient;
    private Location lastKnownLocation;
    private LocationRequest locationRequest;
    private Location currentLocation;
    private String updateTime;

    /**
     * Pixel heights measured in initAnimations; they stay 0 until the views have been laid out.
     * panelHeight is written back to both panels when the search text is cleared.
     */
    int topBarHeight;
    int panelHeight;
    private ObjectAnimator hideAnimator;
    private ObjectAnimator showAnimator;

    /**
     * Which list is active: no search, nearby schools, nearby communities or keyword search;
     * loadNearbyByMode sends its value as the request type.
     */
    SearchMode searchMode;
    Gson gson;
    /**
     * Only 1 and 2 are ever assigned, by initData, resetToDefaultMode and switchToEditMode;
     * onClick and handleBack branch on it.
     */
    private int mode;                  //1为默认状态，2为编辑状态
    /**
     * Stored fences read once in initData. submitFence checks ids against this list, and moveToPoi
     * writes new addresses into matching entries.
     */
    List<FenceBean> fenceList;

    RelativeLayout bottomPanel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: bindViews must run first because initData sets icons on views it
        // finds, and initListeners reads the fence that initData loads.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fence);
        bindViews();
        initData();
        initListeners();

        // Paired with reportOut in onDestroy.
        StatsReporter.reportIn("fence");
    }


    /**
     * Registers this activity as both the connection callback and the failure listener. The
     * connection is started in initData, and a successful connect lands in onConnected.
     */
    protected synchronized void buildGoogleApiClient(final Context context) {
        apiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build();
    }
    /**
     * 从其他页面获取数据
     */
    private void initData(){
        // Every screen opens in the default, non-editing mode.
        mode = 1;
        gson = new Gson();
        boolean detailFence = false;
        Intent intent = getIntent();
        from = intent.getStringExtra("From");
        String name = intent.getStringExtra("FenceName");
        if(!AppUtils.isBlank(name)) detailFence = true;
        if(!detailFence) name = getString(R.string.enemy_company);

        handler = new Handler();
        requestClient = new EditFenceErrorHandler(this);
        requestSender = new HttpClient();
        userPrefs = AppPreferences.getInstance();
        userPrefs.setEnteredFence(true);
        fenceList = FenceDatabase.getInstance().getFences();

        // The caller must supply a FenceBean extra; getParcelableExtra returns null when it is
        // absent, and the next line would then throw.
        fence = getIntent().getParcelableExtra("FenceBean");
        // An id of 0 marks a fence not yet on the server, so its position comes from separate
        // longitude/latitude extras, each defaulting to 0.0.
        if(fence.getId() == 0){
            fence.setLongitude(getIntent().getDoubleExtra("longitude",0.0));
            fence.setLatitude(getIntent().getDoubleExtra("latitude",0.0));
        }

        // Both coordinates must be non-zero to be used as the centre; if either is exactly 0 the
        // saved location is tried instead. The pair is stored as x/y and treated as Mercator from
        // here on.
        if(fence.getLatitude()!=0.0&&fence.getLongitude() != 0.0) {
            center = new Coordinate(fence.getLongitude(),fence.getLatitude());
        }else{
            // The map is not ready this early, so the camera move inside is skipped by
            // moveCamera2's null check; onMapReady later moves the camera to whatever centre was
            // set.
            useCachedLocation(); //暂时只监听一次
        }

        // Icons follow the fence name compared with string resources: company gets a yellow pin,
        // school a green pin, and any other name the company icon with a red pin.
        if(getString(R.string.enemy_company).equals(fence.getName())) {
            fenceIcon.setImageResource(R.drawable.ic_company);
            pinIcon.setImageResource(R.drawable.ic_pin_yellow);
        }else if(getString(R.string.enemy_school).equals(fence.getName())){
            fenceIcon.setImageResource(R.drawable.ic_school);
            pinIcon.setImageResource(R.drawable.ic_pin_green);
        }else{
            fenceIcon.setImageResource(R.drawable.ic_company);
            pinIcon.setImageResource(R.drawable.ic_pin_red);
        }
        searchMode = SearchMode.NOSearch;
        // The client is built here, after useCachedLocation has run. connect() returns at once,
        // and the result arrives later in onConnected or onConnectionFailed.
        buildGoogleApiClient(this);
        apiClient.connect();
    }
    /**
     * 跟控件绑定
     */
    private void bindViews(){
        topBar = (ImageView)findViewById(R.id.top_bar);
        mapPanel = (RelativeLayout)findViewById(R.id.map_panel);
        mapLayout = (RelativeLayout)findViewById(R.id.map_layout);
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // onMapReady runs later, so googleMap stays null until then; methods that check it skip
        // their camera work before that.
        mapFragment.getMapAsync(this);
        searchPanel = (RelativeLayout)findViewById(R.id.search_panel);
        searchEditText = (EditText)findViewById(R.id.search_edittext);
        clear = (ImageView)findViewById(R.id.search_clear_button);
        searchCancelButton = (Button)findViewById(R.id.search_cancel_button);

        searchResultPanel = (RelativeLayout)findViewById(R.id.poi_panel);

        nearbyList = (PullLoadListView)findViewById(R.id.search_result_listview);
        emptyLayout = (LinearLayout)findViewById(R.id.search_empty_layout);

        searchResultList = (ListView)findViewById(R.id.search_tips_listview);
        nearbyStatusText = (TextView)findViewById(R.id.search_status_hint);
        mapTypeButton = (ImageView)findViewById(R.id.map_type_button);
        zoomInButton = (ImageView)findViewById(R.id.zoom_in_button);
        zoomOutButton = (ImageView)findViewById(R.id.zoom_out_button);
        pinIcon = (ImageView) findViewById(R.id.pin_icon);
        fenceIcon = (ImageView) findViewById(R.id.fence_icon);
        fenceCircle = (ImageView) findViewById(R.id.fence_circle);
        nameHint = (TextView)findViewById(R.id.name_hint);
        secondaryHint = (TextView)findViewById(R.id.second_hint);
        tertiaryHint = (TextView)findViewById(R.id.third_hint);
        confirmButton = (Button)findViewById(R.id.confirm_button);
        bottomPanel = (RelativeLayout)findViewById(R.id.bottom_panel);
    }
    /**
     * 初始化各个控件的监听器
     */
    private void initListeners(){
        setLeftButton(R.drawable.ic_back, this);
        setRightButton(R.drawable.ic_delete, this);
        mapTypeButton.setImageResource(R.drawable.ic_map_type_map);

        if(fence.getId() == 0){
            //新建围栏按钮默认不可用
            getRightButton().setEnabled(false);
        }
        // Title and hint texts depend on the fence name, so this must run after initData has
        // loaded the fence.
        updateHints();

        // Each listener is a separate helper object given this activity, so it can call the
        // package-private methods here.
        searchResultPanel.setOnTouchListener(new EditFenceTouchListener(this));
        /**
         * 搜索框焦点监听器,和内容监听器
         */
        searchEditText.setOnFocusChangeListener(new EditFenceFocusListener(this));
        searchEditText.addTextChangedListener(new EditFenceTextWatcher(this));

        /**
         * 搜索按钮监听器
         */
        this.searchEditText.setOnEditorActionListener(new EditFenceEditorActionListener(this));

        // Pull-to-load-more is enabled and pull-to-refresh disabled; requestNearby and
        // loadNearbyByMode turn load-more off again while a request is in flight.
        nearbyList.setPullLoadEnable(true);
        nearbyList.setPullRefreshEnable(false);
        nearbyList.setPullLoadListener(new EditFenceLoadMoreListener(this));

        initNearbyList();
        // Runs before the map is ready, so only the UI part takes effect; its zoom step is skipped
        // by the null check.
        resetToDefaultMode();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        Logger2.debug(TAG," onMapReady ~~~");
        // Zoom limits are read once here and kept in minZoom and maxZoom.
        minZoom = this.googleMap.getMinZoomLevel();
        maxZoom = this.googleMap.getMaxZoomLevel();

        // A known centre is Mercator and goes through the conversion; without one, moveCamera2 is
        // given a fixed pair already in degrees.
        if(center!=null) {
            moveCameraToMercator(center.getX(), center.getY());
            // This returns early while zoom is still 0, so the circle is sized only after zoom has
            // been set.
            updateFenceCircle();
        }else{
            moveCamera2(39.9921016232464,116.32489720460877);
            updateFenceCircle();
        }



        // Posts the init task to run one second after the map is ready.
        handler.postDelayed(new EditFenceInitTask(this),1000);
        this.googleMap.setOnCameraChangeListener(new EditFenceCameraChangeListener(this));
        googleMap.setOnCameraIdleListener(new EditFenceCameraIdleListener(this));
        googleMap.setOnMapClickListener(new EditFenceMapClickListener(this));
        googleMap.getUiSettings().e(true);
        googleMap.getUiSettings().h(false);
        googleMap.getUiSettings().d(true);
        // moveCamera2 has just set zoom 14, so the camera now animates out to 13.
        googleMap.animateCamera(CameraUpdateFactory.zoomTo(13.0f));
    }
    /**
     * 加载附近学校或社区(封装代码)
     */
    public void loadNearbyPlaces(){
        nearbyList.setVisibility(View.VISIBLE);

        searchResultList.setVisibility(View.GONE);
        // School names search nearby schools. Company names and any other name search nearby
        // communities.
        if(getString(R.string.enemy_school).equals(fence.getName())){
            searchMode = SearchMode.NearBySchool;
            requestNearby(searchMode.getValue());
        }else if(getString(R.string.enemy_company).equals(fence.getName())){

            searchMode = SearchMode.NearByCommunity;
            requestNearby(searchMode.getValue());
        }else{
            searchMode = SearchMode.NearByCommunity;
            requestNearby(searchMode.getValue());
        }
    }

    /**
     * (请求)附近学校或社区
     * 为啥这里的longitude和latitude竟然是墨卡托坐标系
     * @param searchMode
     */
    public void requestNearby(int searchMode){
        // Without a centre, this falls back to the last fix saved in preferences, which
        // onLocationChanged stores in Mercator. A 0 in either coordinate is taken as no fix: the
        // status text is hidden and nothing is sent.
        final double longitude;
        final double latitude;
        if(center == null){
            longitude = Double.valueOf(userPrefs.getCurrentLongitude());
            latitude = Double.valueOf(userPrefs.getCurrentLatitude());
            if (longitude == 0 || latitude == 0) {
                nearbyStatusText.setVisibility(View.GONE);
                return;
            }
        }else {
            longitude = center.getX();
            latitude = center.getY();
        }
        Logger2.debug("EditFenceActivity", "请求附近小区或学校的坐标,longtitude:" + longitude + ",latitude:" + latitude);

        // A type value of 2 shows the school label; any other value shows the community label.
        if (searchMode == 2) {
            nearbyStatusText.setText(getString(R.string.school_nearby));
        } else {
            nearbyStatusText.setText(this.getString(R.string.community_nearby));
        }
        // Starts again from the first page: the list is emptied, and load-more stays off so no
        // second page is asked for while the first is pending.
        page = 0;
        nearbyList.setAdapter(null);
        nearbyList.setPullLoadEnable(false);
        RequestParams params = new RequestParams();
        params.put("token", userPrefs.getToken());
        params.put("longitude", longitude + "");
        params.put("latitude", latitude + "");
        params.put("type", searchMode + "");
        params.put("page", page + "");
        // The nearby request carries the token, the Mercator position, the type and page 0.
        requestClient.sendRequest(this, ApiUrls.NEARBY_POI, params, new EditFenceSearchCallback(this,this,ApiUrls.NEARBY_POI,true));
    }

    /**
     * 更新一个代表围栏的圆圈大小
     */
    final void updateFenceCircle(){
        // Nothing is sized until the map exists and zoom is non-zero, because both feed
        // getPixelsPerMeter.
        if(googleMap==null||zoom==0.0) return;

        // The circle is hidden first and shown again only in edit mode, so in mode 1 it stays
        // hidden after resizing.
        fenceCircle.setVisibility(View.GONE);
        int w;
        // Circle width in metres is 50 for a company fence and 200 for any other.
        if(getString(R.string.enemy_company).equals(fence.getName())) {
            w = 50;
        }else{
            w = 200;
        }
        // Zoom is truncated to an int first, so 16.7 is sized as 16, which draws the circle about
        // 2^0.7 ≈ 1.6 times smaller than the camera shows. At zoom 16 on the equator with density
        // 2, 200 m gives 200 × 0.84 ≈ 168 px.
        radius = (int)(w*getPixelsPerMeter((int)zoom));
        Logger2.debug(TAG,"circle Radius:"+radius+"pixel");
        // The same value is used for width and height, so the view spans w metres across; -1 is
        // RelativeLayout.TRUE for the centring rule.
        RelativeLayout.LayoutParams buttonLP = new RelativeLayout.LayoutParams(radius,radius);
        buttonLP.addRule(RelativeLayout.CENTER_IN_PARENT,-1);
        fenceCircle.setLayoutParams(buttonLP);
        // In edit mode the circle and the secondary hint are shown again.
        if(mode == 2) {
            fenceCircle.setVisibility(View.VISIBLE);
            showSecondaryHint();
        }
    }

    /**
     * 删除围栏的确认弹窗
     */
    private void showConfirmDialog() {
        // The dialog is shown before its window content is replaced, so the custom layout is not
        // overwritten when AlertDialog builds its own.
        AlertDialog mmwDialog = new AlertDialog.Builder(this).create();
        if (mmwDialog != null) {
            mmwDialog.show();
            Window window = mmwDialog.getWindow();
            LayoutInflater inflater = LayoutInflater.from(this);
            final View ll = inflater.inflate(R.layout.dialog_share, null);
            TextView title = (TextView) ll.findViewById(R.id.dialog_title);
            title.setText(getString(R.string.fence_delete_message));
            window.setContentView(ll);

            TextView delete = (TextView) window.findViewById(R.id.dialog_confirm);
            delete.setText(getString(R.string.message_delete));
            // Confirm runs the delete helper and cancel dismisses; both are found in the dialog
            // window, not in the activity layout.
            delete.setOnClickListener(new EditFenceDeleteConfirmClick(this,mmwDialog));

            TextView cancel = (TextView) window.findViewById(R.id.search_cancel_button);
            cancel.setText(getString(R.string.sign_out_no));
            cancel.setOnClickListener(new EditFenceCancelClick(this,mmwDialog));
        }
    }

    private void showMessageDialog(String message) {
        AlertDialog mDialog = new AlertDialog.Builder(this).create();
        // A dialog is not shown while the activity is finishing, since its window would be going
        // away.
        if (mDialog != null && !isFinishing()) {
            mDialog.show();
            Window window = mDialog.getWindow();
            LayoutInflater inflater = LayoutInflater.from(this);
            final View ll = inflater.inflate(R.layout.dialog_message_2, null);
            window.setContentView(ll);
            LinearLayout layout2 = (LinearLayout)ll.findViewById(R.id.layout2);
            LinearLayout layout_3 = (LinearLayout)ll.findViewById(R.id.layout_3);
            // The layout has two button rows; this dialog shows layout_3 and hides layout2.
            layout2.setVisibility(View.GONE);
            layout_3.setVisibility(View.VISIBLE);
            TextView title = (TextView) ll.findViewById(R.id.dialog_title);
            title.setText(message);
            TextView confirm = (TextView) ll.findViewById(R.id.update_btn_confirm);
            confirm.setOnClickListener(new EditFenceDismissClick(this,mDialog));
        }
    }


    void deleteFence(final FenceBean fence){
        // When offline, a toast is shown and no request is sent.
        if(!NetworkUtils.isConnected()){
            Toast.makeText(this,getString(R.string.network_error_general),Toast.LENGTH_SHORT).show();
        }else{
            RequestParams params = new RequestParams();
            params.put("token",userPrefs.getToken());
            params.put("id",fence.getId()+"");
            // Goes through requestSender rather than requestClient, and the callback is handed the
            // fence that was deleted.
            requestSender.sendRequest(ApiUrls.DELETE_FENCE,params,new EditFenceDeleteCallback(this,this,ApiUrls.DELETE_FENCE,true,fence));
        }
    }
    public void slideOutPanels() {
        // hideAnimator and showAnimator exist only after initAnimations has run from
        // onWindowFocusChanged; calling this earlier dereferences null.
        hideAnimator.start();
        setMapFlag(View.GONE);
        setMapFlag2(View.GONE);
        setMapFlag3(View.GONE);
    }
    public void slideInPanels() {
        showAnimator.start();
        setMapFlag(View.VISIBLE);
        setMapFlag2(View.VISIBLE);
        setMapFlag3(View.VISIBLE);
    }

    private void updateHints(){
        // Company and school fences get their own title and name hint. A custom name hides all
        // three hints.
        if(getString(R.string.enemy_company).equals(fence.getName())){
            setTitleText(getString(R.string.prompt_company));
            nameHint.setText(R.string.location_company_icon);
            nameHint.setVisibility(View.VISIBLE);
            secondaryHint.setText(getString(R.string.location_hint_company));
        }else if(getString(R.string.enemy_school).equals(fence.getName())){
            setTitleText(getString(R.string.prompt_school));
            nameHint.setText(R.string.location_school_icon);
            nameHint.setVisibility(View.VISIBLE);
            secondaryHint.setText(getString(R.string.location_hint_school));
        }else{
            setTitleText(getString(R.string.prompt_customize));
            nameHint.setVisibility(View.GONE);
            secondaryHint.setVisibility(View.GONE);
            tertiaryHint.setVisibility(View.GONE);
        }
    }

    private void initAnimations(){
        // Animates translationY, which is in pixels, so the bounce height does not scale with
        // screen density.
        ObjectAnimator move1 = ObjectAnimator.ofFloat(pinIcon, "translationY", 0 ,-30);
        move1.setDuration(300);

        ObjectAnimator move2 = ObjectAnimator.ofFloat(pinIcon, "translationY", -30 ,0);
        move2.setDuration(300);
        animatorSet = new AnimatorSet();
        animatorSet.play(move1).before(move2);

        // Heights are 0 before the first layout pass, which is why this is called on window focus
        // and not in onCreate. hideAnimator slides mapPanel up by exactly the top bar's height.
        topBarHeight = topBar.getHeight();
        hideAnimator = ObjectAnimator.ofFloat(mapPanel, "translationY", 0, -topBarHeight);
        showAnimator = ObjectAnimator.ofFloat(mapPanel, "translationY", -topBarHeight, 0);
        panelHeight = mapPanel.getHeight();
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Each time focus is gained the animators are rebuilt, but only while the search panel
            // is hidden, so heights are not read with the panels moved.
            if(searchResultPanel.getVisibility() == View.GONE) initAnimations();
        }
    }



    /**
     * 搜索框文字变化监听
     * @param s
     */
    void onSearchInput(String s){
        // Empty or null text hides the suggestion list; any other text asks for suggestions.
        if(s!=null&&!s.equals("")) {
            requestSuggestions(s);
        }else{
            searchResultList.setVisibility(View.GONE);
        }
    }
    /**
     * 请求地址搜索提示
     */
    private void requestSuggestions(String key) {
        // Unlike the other requests, this one returns quietly with no toast when offline or when
        // there is no centre.
        if(!NetworkUtils.isConnected()) return;
        if(center == null) return;
        RequestParams params = new RequestParams();
        params.put("token", userPrefs.getToken());
        params.put("longitude", center.getX()+"");
        params.put("latitude", center.getY()+"");
        params.put("key", key);
        requestClient.sendRequest(this, ApiUrls.POI_TIPS, params, new EditFencePoiTipCallback(this, this, ApiUrls.POI_TIPS, true));
    }

    /**
     *  加载更多附近的地址
     *  小区 or 学校
     */
    final void loadNearbyByMode(){
        // stopLoadMore is called on every early return so the list footer does not stay in its
        // loading state.
        if(!NetworkUtils.isConnected()){
            Toast.makeText(this, getString(R.string.network_error_general), Toast.LENGTH_SHORT).show();
            nearbyList.stopLoadMore();
            return;
        }
        // This local shadows the field and holds the enum's numeric value sent as the type.
        int searchMode = this.searchMode.getValue();
        final double longitude;
        final double latitude;
        if(center == null){
            longitude = Double.valueOf(userPrefs.getCurrentLongitude());
            latitude = Double.valueOf(userPrefs.getCurrentLatitude());
            // Same zero check as requestNearby: without a centre or a saved fix, nothing is
            // requested.
            if (longitude == 0 || latitude == 0) {
                nearbyStatusText.setVisibility(View.GONE);
                return;
            }
        }else {
            longitude = center.getX();
            latitude = center.getY();
        }
        Logger2.debug("EditFenceActivity", "请求附近小区或学校的坐标,longtitude:" + longitude + ",latitude:" + latitude);
        // Load-more is switched off while this page is outstanding.
        nearbyList.setPullLoadEnable(false);
        RequestParams params = new RequestParams();
        params.put("token",userPrefs.getToken());
        params.put("longitude", longitude+"");
        params.put("latitude", latitude+"");
        params.put("type", searchMode + "");
        params.put("page", page+"");
        requestClient.sendRequest(this, ApiUrls.NEARBY_POI, params, new EditFenceMorePoiCallback(this,this,ApiUrls.NEARBY_POI,true));
    }

    /**
     *  更多的搜索结果
     */
    final void loadSearchResults(){
        // Each early exit stops the list footer's loading state.
        if(!NetworkUtils.isConnected()) {
            Toast.makeText(this, getString(R.string.network_error_general), Toast.LENGTH_SHORT).show();
            nearbyList.stopLoadMore();
            return;
        }
        if(center == null) {
            nearbyList.stopLoadMore();
            return;
        }
        // The next page uses whatever text is in the box now, not the keyword of the first search.
        String name = searchEditText.getText().toString();
        RequestParams params = new RequestParams();
        params.put("token", userPrefs.getToken());
        params.put("longitude", center.getX()+"");
        params.put("latitude", center.getY()+"");
        params.put("key", name);
        params.put("page", page+"");
        requestClient.sendRequest(this, ApiUrls.SEARCH_POI, params, new EditFenceNearbySearchCallback(this,this,ApiUrls.SEARCH_POI,true));
    }

    /**
     * 按关键字查找地址
     */
    final void searchPoi(){
        // The mode and list state are reset before the keyword is checked, so an empty keyword
        // still leaves both lists cleared and hidden.
        searchMode = SearchMode.SearchPoi;
        nearbyStatusText.setVisibility(View.GONE);
        page = 0;
        nearbyList.setAdapter(null);
        searchResultList.setAdapter(null);

        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        searchResultList.setVisibility(View.GONE);
        nearbyList.setVisibility(View.GONE);
        String keyword = searchEditText.getText().toString();
        // Only an exactly empty string is rejected; a keyword of spaces is sent.
        if (keyword.equals("")) {
            Toast.makeText(this, getString(R.string.enter_destination), Toast.LENGTH_SHORT).show();
            return;
        } else {
            // Without a centre this returns quietly, after the lists have already been hidden.
            if(center == null)  return;
            RequestParams params = new RequestParams();
            params.put("token", userPrefs.getToken());
            params.put("longitude", center.getX()+"");
            params.put("latitude", center.getY()+"");
            params.put("key", keyword);
            params.put("page", page+"");
            requestClient.sendRequest(this, ApiUrls.SEARCH_POI, params, new EditFenceSearchResultCallback(this,this,ApiUrls.SEARCH_POI,true));
        }
    }

    /**
     * 搜索列表Item点击事件处理
     * @param poi
     */
    void onPoiSelected(Poi poi){
        // The camera moves and the fence address is updated before the search UI is reset.
        moveToPoi(poi);
        searchEditText.setText(poi.name);
        resetSearch();
        searchMode = SearchMode.NOSearch;
    }


    /**
     * Hook called at the end of moveToPoi; its body is empty.
     */
    public void onPoiLoaded(Poi poi){

    }
    /**
     * 搜索提示列表Item点击事件处理
     * @param poiTip
     */
    private void onPoiTipSelected(PoiTip poiTip){
        // Only the detail request is sent here; the tip carries no coordinates to move to.
        requestPoiDetail(poiTip);
        searchEditText.setText(poiTip.name);
        resetSearch();
        searchMode = SearchMode.NOSearch;
    }
    void requestPoiDetail(final PoiTip poiTip){
        if(!NetworkUtils.isConnected()) {
            Toast.makeText(this, getString(R.string.network_error_general), Toast.LENGTH_SHORT).show();
            return;
        }
        RequestParams params = new RequestParams();
        params.put("token", userPrefs.getToken());
        // The tip's id is the only key the detail request sends besides the token.
        params.put("poi_id", poiTip.id);
        requestClient.sendRequest(this, ApiUrls.POI_DETAIL, params, new EditFencePoiDetailCallback(this,this,ApiUrls.POI_DETAIL,true,poiTip));
    }
    private void moveToPoi(Poi poi){
        // Place coordinates are strings parsed with Double.valueOf, which throws
        // NumberFormatException if one is not numeric. They are stored as Mercator x/y.
        center = new Coordinate(Double.valueOf(poi.longitude),Double.valueOf(poi.latitude));
        moveCameraToMercator(center.getX(), center.getY());
        updateFenceCircle();
        // A fence already on the server matches stored entries by id; a new fence (id 0) matches
        // by name. The loop does not stop at the first match, so every entry with that name gets
        // the address, as does the fence that submitFence will upload.
        for(FenceBean _fence : fenceList){
            if(fence.getId() != 0) {
                if(_fence.getId() == fence.getId()){
                    _fence.setAddress(poi.address);
                    fence.setAddress(poi.address);
                }
            }else{
                if(fence.getName().equals(_fence.getName())){
                    _fence.setAddress(poi.address);
                    fence.setAddress(poi.address);
                }
            }
        }
        onPoiLoaded(poi);
    }
    /**
     * 最大缩放级别
     */
    final void setMaxZoomState(){
        // At maximum zoom only zoom-out stays enabled, and the zoom-in icon switches to its
        // disabled image.
        zoomOutButton.setEnabled(true);
        zoomInButton.setEnabled(false);
        zoomInButton.setImageResource(R.drawable.zoom_in_disabled);
        zoomOutButton.setImageResource(R.drawable.map_btn_zoom_out);
    }
    /**
     * 最小缩放级别
     */
    final void setMinZoomState(){
        // At minimum zoom only zoom-in stays enabled.
        zoomInButton.setEnabled(true);
        zoomOutButton.setEnabled(false);
        zoomOutButton.setImageResource(R.drawable.zoom_out_disabled);
        zoomInButton.setImageResource(R.drawable.map_btn_zoom_in);
    }
    /**
     * 默认状态
     */
    final void setNormalZoomState(){
        // Both buttons are enabled with their normal icons.
        zoomInButton.setEnabled(true);
        zoomOutButton.setEnabled(true);
        zoomInButton.setImageResource(R.drawable.map_btn_zoom_in);
        zoomOutButton.setImageResource(R.drawable.map_btn_zoom_out);
    }

    /**
     * 缩放级别小于16时弹出提示，否则提交围栏
     */
    private void handleZoomChange(){
        // The threshold is strict: zoom 15.9 shows the warning, while 16.0 uploads directly.
        if(zoom < 16){
            showZoomWarning();
        }else{
            submitFence();
        }
    }

    /**
     * 上传围栏（创建、更新）
     */
    final void submitFence(){
        // The bottom panel is shown before the request and only when online.
        if(NetworkUtils.isConnected()){
            //开始请求后显示底部转圈圈
            bottomPanel.setVisibility(View.VISIBLE);
            // A fence counts as an edit only if its id appears in the stored list. For example, id
            // 7 with no stored fence 7 is reset to 0 and created. A stored fence with id 0 also
            // matches id 0, but that still leads to creation.
            boolean isEdit=false;
            for(FenceBean _fence : fenceList){
                if(fence.getId() == _fence.getId()){
                    isEdit=true;
                    break;
                }
            }
            if(isEdit == false) fence.setId(0);
            if(fence.getId() == 0){
                createFence();
            }else{
                updateFence();
            }
        }else{
            Toast.makeText(this, getString(R.string.network_error_general), Toast.LENGTH_SHORT).show();
            return;
        }
    }

    /**
     * 安全区超出的警告弹窗
     */
    public void showZoomWarning(){
        // The confirm button says update and the other dismisses; the actions themselves are in
        // the two helper click classes.
        final AlertDialog zoomDialog = new AlertDialog.Builder(this).create();
        zoomDialog.show();
        Window window = zoomDialog.getWindow();
        LayoutInflater inflater = LayoutInflater.from(this);
        final View ll = inflater.inflate(R.layout.dialog_share, null);
        TextView title = (TextView) ll.findViewById(R.id.dialog_title);
        title.setText(getString(R.string.fence_normal_message));
        window.setContentView(ll);

        TextView confirm = (TextView) window.findViewById(R.id.dialog_confirm);
        confirm.setText(getString(R.string.update));
        confirm.setOnClickListener(new EditFenceZoomWarningConfirmClick(this,zoomDialog));

        TextView dismiss = (TextView) window.findViewById(R.id.search_cancel_button);
        dismiss.setOnClickListener(new EditFenceZoomWarningDismissClick(this,zoomDialog));
    }

    private void createFence(){
        // The upload uses the camera target rather than center, so the fence lands wherever the
        // user has dragged the map.
        LatLng position = googleMap.getCameraPosition().target;
        double latitude = position.latitude;
        double longtitude = position.longitude;
        //坐标转换
        double[] mercator = CoordinateConvertor.LL2Mer(longtitude, latitude);
        double mercatorX = mercator[0];
        double mercatorY = mercator[1];
        Logger2.debug(TAG, "mapCenter latitude:" + latitude + ",longtitude:" + longtitude + ",MectoPosition - x:" + mercatorX + ",y:" + mercatorY);
        RequestParams params = new RequestParams();
        params.put("token", userPrefs.getToken());
        params.put("longitude", mercatorX+"");
        params.put("latitude", mercatorY+"");
        params.put("name", fence.getName());
        params.put("address", fence.getAddress());
        // Both create and update send type 2.
        params.put("type", "2");
        // Range is 50 for a company fence and 300 for any other.
        if (getString(R.string.enemy_company).equals(fence.getName())) {
            params.put("range", "50");
        } else {
            params.put("range", "300");
        }
        // The callback receives the uploaded Mercator position along with the reply.
        requestClient.sendRequest(this, ApiUrls.ADD_FENCE, params, new EditFenceCreateCallback(this,this,ApiUrls.ADD_FENCE,true,mercatorX,mercatorY));
    }
    private void updateFence(){

        LatLng position = googleMap.getCameraPosition().target;
        double latitude = position.latitude;
        double longtitude = position.longitude;
        //坐标转换
        double[] mercator = CoordinateConvertor.LL2Mer(longtitude, latitude);
        double mercatorX = mercator[0];
        double mercatorY = mercator[1];
        Logger2.debug(TAG, "mapCenter latitude:" + latitude + ",longtitude:" + longtitude + ",MectoPosition - x:" + mercatorX + ",y:" + mercatorY);
        RequestParams params = new RequestParams();
        params.put("token", userPrefs.getToken());
        // Same fields as createFence plus the id, which selects the fence to change.
        params.put("id", "" + fence.getId());
        params.put("longitude", mercatorX+"");
        params.put("latitude", mercatorY+"");
        params.put("name", fence.getName());
        params.put("address", fence.getAddress());
        params.put("type", "2");
        if (this.getString(R.string.enemy_company).equals(fence.getName())) {
            params.put("range", "50");
        } else {
            params.put("range", "300");
        }
        requestClient.sendRequest(this, ApiUrls.UPDATE_FENCE, params, new EditFenceUpdateCallback(this,this,ApiUrls.UPDATE_FENCE,true,mercatorX,mercatorY));
    }


    private void useCachedLocation() {
        // A saved fix counts as fresh for 1000 × 60 × 5 = 300000 ms, that is five minutes.
        if (System.currentTimeMillis() - userPrefs.getCurLocTime() < 1000 * 60 * 5) {
            // These values were saved in Mercator by onLocationChanged, so they become the centre
            // with no conversion.
            double longitude = Double.valueOf(userPrefs.getCurrentLongitude());
            double latitude = Double.valueOf(userPrefs.getCurrentLatitude());
            center = new Coordinate(longitude, latitude);
            moveCameraToMercator(center.getX(), center.getY());
            updateFenceCircle();
            // The cached-location task is posted to run one second later.
            handler.postDelayed(new EditFenceCachedLocationTask(this), 1000);
        }
        // This does nothing unless apiClient exists and is connected; the first fix otherwise
        // comes from onConnected's last known location.
        startLocationUpdates();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initNearbyList() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Cancel clears the search box, hides the keyboard and leaves search mode.
            case R.id.search_cancel_button:
                resetSearch();
                hideKeyboard(searchEditText);
                searchMode = SearchMode.NOSearch;
                break;
            case R.id.search_clear_button:
                // Clearing also puts back the panel layout: the map panel slides back in and both
                // panels get the height measured in initAnimations.
                searchEditText.setText("");
                Logger2.debug(logTag, "清楚EditText内容，隐藏键盘");
                searchEditText.clearFocus();
                searchMode = SearchMode.NOSearch;
                searchResultPanel.setVisibility(View.GONE);
                slideInPanels();
                ViewGroup.LayoutParams layoutParams = searchResultPanel.getLayoutParams();
                layoutParams.height = panelHeight;
                searchResultPanel.setLayoutParams(layoutParams);
                ViewGroup.LayoutParams layoutParams2 = mapPanel.getLayoutParams();
                layoutParams2.height = panelHeight;
                mapPanel.setLayoutParams(layoutParams2);
                searchCancelButton.setVisibility(View.GONE);
                break;
            case R.id.confirm_button:
                // In mode 1 confirm only enters edit mode; in mode 2 it goes through the zoom
                // check before uploading.
                if(mode == 1){
                    switchToEditMode();
                }else if(mode == 2){
                    handleZoomChange();
                }
                break;
            case R.id.map_type_button:
                toggleMapType();
                break;
            case R.id.zoom_in_button:
                zoomIn();
                break;
            case R.id.zoom_out_button:
                zoomOut();
                break;
            case R.id.back:
                handleBack();
                break;
            case R.id.right_button:
                showConfirmDialog();
                break;
            default:
                break;
        }
    }
    public void toggleMapType(){
        if(googleMap!=null){
            // The button icon always shows the type the map will switch to next.
            if(googleMap.getMapType() == GoogleMap.MAP_TYPE_SATELLITE){
                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                mapTypeButton.setImageResource(R.drawable.ic_map_type_satellite);
            }else{
                googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                mapTypeButton.setImageResource(R.drawable.ic_map_type_map);
            }
        }
    }
    public void zoomIn(){
        // googleMap is used directly, so this requires onMapReady to have run.
        googleMap.moveCamera(CameraUpdateFactory.a());
    }

    public void zoomOut(){
        // Same requirement as zoomIn.
        googleMap.moveCamera(CameraUpdateFactory.b());
    }
    /**
     * 重置搜索框
     */
    private void resetSearch() {
        // Clears the text, moves focus to the cancel button so the box loses it, and empties both
        // lists.
        searchEditText.setText("");
        searchEditText.clearFocus();
        searchCancelButton.requestFocus();
        nearbyList.setAdapter(null);
        searchResultList.setAdapter(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The location client is released and the Play services client disconnected, pairing with
        // connect in initData.
        destroyLocationClient();
        apiClient.disconnect();
        StatsReporter.reportOut("fence");
    }
    /**
     * The field is nulled after destroy, so a second call does nothing.
     */
    private void destroyLocationClient() {
        if (locationClient != null) {
            locationClient.destroy();
            locationClient = null;
        }
    }

    private void clearPendingState() {

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Back is consumed in both branches, so the framework's default finish never runs. With
        // the search open it only resets the search.
        switch(keyCode){
            case KeyEvent.KEYCODE_BACK:
                if(searchCancelButton.getVisibility() == View.VISIBLE) {
                    resetSearch();
                    return true;
                }else{
                    handleBack();
                    return true;
                }
            default:
                break;
        }
        return super.onKeyDown(keyCode,event);
    }
    private void handleBack(){
        // In edit mode Back returns to the default mode instead of leaving the screen.
        if(mode == 2){
            resetToDefaultMode();
        }else {
            clearPendingState();
            // When opened from LocationActivity, that screen is started again before this one
            // finishes.
            if ("LocationActivity".equals(getIntent().getStringExtra("From"))) {
                Intent intent = new Intent();
                intent.setClass(this, LocationActivity.class);
                startActivity(intent);
            }
            finish();
        }
    }
    private void resetToDefaultMode(){
        // The camera zooms to 15 only once the map exists.
        if((googleMap != null)){
            CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(15.0f);
            googleMap.moveCamera(cameraUpdate);
        }
        mode = 1;
        confirmButton.setText(getString(R.string.fence_add));
        // INVISIBLE hides the circle but keeps its layout space, unlike GONE.
        fenceCircle.setVisibility(View.INVISIBLE);
        nameHint.setVisibility(View.VISIBLE);
        secondaryHint.setVisibility(View.GONE);
        tertiaryHint.setVisibility(View.GONE);
        searchPanel.setVisibility(View.VISIBLE);

    }
    private void switchToEditMode(){
        if((googleMap != null)){
            // Edit mode zooms to 17, above the 16 that handleZoomChange tests.
            CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(17.0f);
            googleMap.moveCamera(cameraUpdate);
        }
        mode = 2;
        confirmButton.setText(getString(R.string.update));
        fenceCircle.setVisibility(View.VISIBLE);
        nameHint.setVisibility(View.INVISIBLE);
        searchPanel.setVisibility(View.GONE);
        showSecondaryHint();
        // The circle is resized for the new mode; it stays unchanged while zoom is still 0.
        updateFenceCircle();
    }
    private void showSecondaryHint(){
        // Only the secondary hint shows in edit mode; the tertiary one is hidden.
        secondaryHint.setVisibility(View.VISIBLE);
        tertiaryHint.setVisibility(View.GONE);

    }

    void hideKeyboard(View v){
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
    @Override
    public void onConnected(Bundle bundle) {
        // This can be null when no fix is known yet; then nothing happens until an update arrives.
        lastKnownLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
        if (lastKnownLocation != null) {
            onLocationChanged(lastKnownLocation);
        }
    }
    @Override
    public void onConnectionSuspended(int i) {

    }
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }
    protected void startLocationUpdates() {
        if (apiClient != null) {
            if (apiClient.isConnected()) {
                // Updates are requested only on a connected client; otherwise the call does
                // nothing.
                LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
            }
        }
    }
    protected void stopLocationUpdates() {
        if (apiClient != null) {
            if (apiClient.isConnected()) {
                // Same guard as startLocationUpdates.
                LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
            }
        }
    }

    /**
     * Pixels per metre at the camera's latitude, using the Web Mercator ground resolution of
     * 256·2^zoom dp over the equator circumference scaled by cos(latitude), converted to pixels by
     * the screen density. At zoom 16 on the equator that is 256·65536 / 40075016.7 ≈ 0.42 dp/m,
     * so a 200 m circle is about 84 dp across.
     * Near ±90° the cosine tends to zero and the result grows without bound.
     */
    public double getPixelsPerMeter(int zoomLevel){
        // googleMap must be non-null; the cosine uses the camera target's latitude, not the fence
        // centre's.
        double res = (double)(256 * getResources().getDisplayMetrics().density * Math.pow(2, (double) zoomLevel))/(Math.cos(googleMap.getCameraPosition().target.latitude*Math.PI/180) * Math.PI * 2
                * 6378137.0);
        Logger2.debug(TAG,"getPixelPerDistance("+zoomLevel+"):"+res);
        return res;
    }


    @Override
    public void onLocationChanged(Location location) {
        currentLocation = location;
        updateTime = DateFormat.getTimeInstance().format(new Date());
        double latitude = currentLocation.getLatitude();
        double longitude = currentLocation.getLongitude();
        // The fix is converted to Mercator so it matches how center and the saved preferences
        // store positions.
        double[] mercator = CoordinateConvertor.LL2Mer(longitude, latitude);
        double mercatorX = mercator[0];
        double mercatorY = mercator[1];
        // Saved in Mercator under the longitude/latitude keys; requestNearby, loadNearbyByMode and
        // useCachedLocation read them back.
        userPrefs.setCurrentLongitude(mercatorX);
        userPrefs.setCurrentLatitude(mercatorY);
        // This timestamp is what the five-minute check in useCachedLocation compares against.
        userPrefs.saveCurLocTime();
        // Only a missing centre is filled, so a fix never moves a fence position already taken
        // from the intent or a search.
        if (center == null) {
            center = new Coordinate(mercatorX, mercatorY);
            moveCameraToMercator(mercatorX,mercatorY);
        }
        // Updates stop after the first fix.
        stopLocationUpdates();
    }
    public void moveCameraToMercator(double x,double y){
        // Mer2LL returns [longitude, latitude], so the values are swapped into moveCamera2's
        // latitude-first order.
        double[] location = CoordinateConvertor.Mer2LL(x,y);
        Logger2.debug(TAG,"moveCameraMer("+x+","+y+") ~~~ moveCamera("+location[1]+","+location[0]+")");
        double longitude = location[0];
        double latitude = location[1];
        moveCamera2(latitude,longitude);
    }

    public void moveCamera2(double latitude,double longitude){
        if(googleMap!=null) {
            CameraPosition position = googleMap.getCameraPosition();
            // The coordinates are compared for exact equality, so any different target, however
            // close, moves the camera.
            if(position.target.latitude != latitude||position.target.longitude != longitude){
                CameraPosition.Builder builder = new CameraPosition.Builder();
                builder.target(new LatLng(latitude, longitude));
                builder.build();
                // Every move also sets zoom 14, replacing the current zoom.
                builder.zoom(14.0f);
                googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(builder.build()));
                Logger2.debug(TAG,"mGoogleMap.moveCamera: longtitude:" + longitude + ",latitude:" + latitude);
            }
        }
    }

}
