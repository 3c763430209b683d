/*
 * Searches points of interest around coordinates the caller passes in. Each keyword change
 * requests input tips, the confirm button runs a full search, and the pull list asks for more
 * pages with the same keyword. Choosing a tip or a result returns it as a Parcelable under its own
 * result code and closes the screen. The static entry points let the separate listener and
 * callback classes reach the private handlers.
 */
package com.evrovan.tmoversea.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.adapter.PoiAdapter;
import com.evrovan.tmoversea.adapter.PoiTipAdapter;
import com.evrovan.tmoversea.bean.Poi;
import com.evrovan.tmoversea.bean.PoiTip;
import com.evrovan.tmoversea.http.ApiClient;
import com.evrovan.tmoversea.http.RequestParams;
import com.evrovan.tmoversea.paths.ApiUrls;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.utils.NetworkUtils;
import com.evrovan.tmoversea.utils.StatsReporter;
import com.evrovan.tmoversea.widget.waterfall.PullLoadListView;

import java.util.List;

public class PoiSearchActivity extends BaseActivity implements View.OnClickListener{

	private EditText searchInput;
	
	ListView resultList;
	PullLoadListView pullListView;
	ImageView clearButton;
	LinearLayout searchPanel;
	
	/**
	 * Both coordinates default to 0 when the caller omits the extras, and are sent as strings with
	 * every request.
	 */
	private double longitude;
	private double latitude;
	/**
	 * An int field, so it starts at 0; searchPoi and loadMorePois both send its current value as
	 * the "page" parameter.
	 */
	int page;
	
	List<Poi> poiResults;
	List<PoiTip> poiTips;
	PoiAdapter poiAdapter;
	PoiTipAdapter poiTipAdapter;

	private AppPreferences userManager;
	Gson gson;
	private ApiClient apiClient;

	// Entry points used by the search callbacks
	static void selectPoi(PoiSearchActivity activity, Poi poi) {
		activity.returnPoi(poi);
	}

	static void selectTip(PoiSearchActivity activity, PoiTip tip) {
		activity.returnTip(tip);
	}

	static void handleKeywordChange(PoiSearchActivity activity, String key) {
		activity.onKeywordChanged(key);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_poisearch);
		setTitleBarVisibility(View.GONE);
		initData();
		initViews();
		initListeners();
	}

	private void initData() {
		userManager = AppPreferences.getInstance();
		gson = new Gson();
		longitude = getIntent().getDoubleExtra("longitude", 0);
		latitude = getIntent().getDoubleExtra("latitude", 0);
		// The client is constructed with this activity.
		apiClient = new PoiSearchApiClient(this);
	}

	private void initViews() {
		searchInput = (EditText) findViewById(R.id.search_input);
		resultList = (ListView) findViewById(R.id.result_list);
		pullListView = (PullLoadListView) findViewById(R.id.pull_list_view);
		clearButton = (ImageView) findViewById(R.id.clear_button_imageview);
		searchPanel = (LinearLayout)findViewById(R.id.keybord_search_panel);
	}

	private void initListeners() {

		// Text changes, the keyboard action and load-more each go through a helper class holding
		// this activity.
		searchInput.addTextChangedListener(new PoiSearchTextWatcher(this));

		searchInput
				.setOnEditorActionListener(new PoiSearchEditorActionListener(this));

		pullListView.setLoadMoreEnabled(true);
		// Pull-to-refresh is off, so the list only pages forward from the bottom.
		pullListView.setRefreshEnabled(false);
		pullListView.setLoadListener(new PoiLoadMoreListener(this));

	}

	private void onKeywordChanged(String key){

		// A null or empty keyword hides the tip list instead of sending a request.
		if(key == null || key.equals("")){
			resultList.setVisibility(View.GONE);
		}else{
			requestTips(key);
		}

	}

	/**
	 * 获取输入提示
	 */
	private void requestTips(String key) {

		// When offline the tip request is silently skipped, with no toast.
		if(NetworkUtils.isConnected()){
            RequestParams params = new RequestParams();
            params.put("token", userManager.getToken());
            // Coordinates are sent as decimal strings, so a longitude of 116.4 becomes "116.4".
            params.put("longitude", "" + longitude);
            params.put("latitude", "" + latitude);
            params.put("key", key);
            apiClient.request(this, ApiUrls.POI_TIPS, params, new PoiTipsCallback(this, this, ApiUrls.POI_TIPS, true));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.send_confirm:
			searchPoi();
			break;
		case R.id.clear_button_imageview:
			searchInput.setText("");
			break;
		}
	}
	
	final void searchPoi(){
		// Both adapters are cleared and both lists hidden before the request, so results from an
		// earlier search do not show while the new one loads.
		pullListView.setAdapter(null);
		resultList.setAdapter(null);
		//隐藏键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0); 
		
		resultList.setVisibility(View.GONE);
		pullListView.setVisibility(View.GONE);
		
		String key = searchInput.getText().toString();

		// An empty keyword stops the search with a toast and leaves both lists hidden.
		if(key.equals("")){
			Toast.makeText(PoiSearchActivity.this, getString(R.string.gpspoilogger_search_null), Toast.LENGTH_SHORT).show();
			return ;
		}
		
		RequestParams params = new RequestParams();
		params.put("token", userManager.getToken());
		params.put("longitude", "" + longitude);
		params.put("latitude", "" + latitude);
		params.put("key", key);
		params.put("page", "" + page);
		apiClient.request(this, ApiUrls.POI_SEARCH, params,
				new PoiSearchCallback(this, this, ApiUrls.POI_SEARCH, true));
	}
	

	
	/**
	 * Sends the same search parameters as searchPoi, with no empty-keyword check and no keyboard
	 * or list reset, and uses a separate callback for the load-more response.
	 */
	final void loadMorePois(){
		String key = searchInput.getText().toString();
		
		RequestParams params = new RequestParams();
		params.put("token", userManager.getToken());
		params.put("longitude", "" + longitude);
		params.put("latitude", "" + latitude);
		params.put("key", key);
		params.put("page", "" + page);
		apiClient.request(this, ApiUrls.POI_SEARCH, params,
				new PoiLoadMoreCallback(this, this, ApiUrls.POI_SEARCH, true));
	}

	private void returnTip(PoiTip tip){
        StatsReporter.reportClick("fence","fencetips");
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putParcelable("PoiTip", tip);
		intent.putExtras(bundle);
		// Result code 4097 marks a tip under "PoiTip", while returnPoi uses 4098 with "Poi", so
		// the caller can tell which key to read.
		setResult(4097, intent);
		finish();
	}
	
	private void returnPoi(Poi poi){
        StatsReporter.reportClick("fence","fencesearchresult");
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putParcelable("Poi", poi);
		intent.putExtras(bundle);
		setResult(4098, intent);
		finish();
	}
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
        // The pull list is released when the activity is destroyed.
        pullListView.release();
    }
}
