/*
 * Shows step totals and a bar chart for one member at the time given by the "time" extra. onCreate
 * reads the extras, finds the views, sets the title and draws through refreshUi, then asks
 * UserDataApi for that time's steps when online. Back, by button or key, simply finishes the
 * activity.
 */
package com.evrovan.tmoversea.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.StepAllHistoryBean;
import com.evrovan.tmoversea.dataManager.UserDataApi;
import com.evrovan.tmoversea.utils.MemberDeviceUtils;
import com.evrovan.tmoversea.utils.NetworkUtils;
import com.evrovan.tmoversea.views.BarChart;

import java.util.ArrayList;

public class HealthFlowActivity extends BaseActivity implements View.OnClickListener {
	private ImageLoader imageLoader;

	private TextView stepText;
	private TextView milesText;
	private TextView calorieText;
	private FrameLayout chartContainer;

	private long startTime;

	StepAllHistoryBean stepHistory;

	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health_flow);

		initData();
		initViews();
		setupViews();
	}

	private void initData() {
		imageLoader = ImageLoader.getInstance();

		// A missing "time" extra gives -1, which is passed unchanged to fetchStepByTime.
		startTime = getIntent().getLongExtra("time", -1);
		userId = getIntent().getStringExtra("UserId");
	}

	private void initViews() {
		stepText = (TextView) findViewById(R.id.step_text);
		milesText = (TextView) findViewById(R.id.miles_text);
		calorieText = (TextView) findViewById(R.id.calorie_text);
		chartContainer = (FrameLayout) findViewById(R.id.chart_container);
	}

	private void setupViews() {
		// Update user's name.
		String myName =MemberDeviceUtils.getMemberName(userId);
		// Same title rule as the detail screen: names over five characters are cut to five and get
		// the apostrophe string.
		if (myName.length() > 5) {
			setTitleText(myName.substring(0, 5) + getString(R.string.apostrophe));
		} else {
			setTitleText(myName + getString(R.string.health_msg));
		}
		setLeftButton(R.drawable.i_back, this);

		// On this first call stepHistory has not been assigned by this class, so refreshUi draws
		// zeros and an empty chart.
		refreshUi();
		loadHistory();
	}

	final void refreshUi() {
		// Update step info.
		if (stepHistory != null && stepHistory.history != null
				&& stepHistory.history.size() >= 24) {
			// Totals and chart are drawn only when history holds at least 24 entries.
			stepText.setText("" + stepHistory.step);
			milesText.setText(""
					+ (float) (Math.round(stepHistory.miles * 10) / 10.0f));
			calorieText.setText("" + stepHistory.calorie);

			// Update charts.
			BarChart chart = new BarChart(this, stepHistory.history);
			chartContainer.removeAllViews();
			// Passing -1 for width and height is MATCH_PARENT. removeAllViews first keeps a single
			// chart in the container.
			chartContainer.addView(chart, -1, -1);
		} else {
			// With too little or no data the screen is reset to zeros and an empty chart rather
			// than keeping old values.
			stepText.setText("0");
			milesText.setText("" + 0.0);
			calorieText.setText("" + 0.0);

			BarChart chart = new BarChart(this, new ArrayList<>());
			chartContainer.removeAllViews();
			chartContainer.addView(chart, -1, -1);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}

	private void loadHistory() {
		// When offline no request is made, and the zero view stays on screen.
		if (NetworkUtils.isConnected()) {
			StepHistoryCallback callback = new StepHistoryCallback(this);
			UserDataApi.fetchStepByTime(this, startTime, userId, callback);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
	    return super.onKeyDown(keyCode, event);  
	}  
}
