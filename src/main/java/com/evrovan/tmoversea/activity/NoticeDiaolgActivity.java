/*
 * Shows a message dialog built from the intent extras "title", "msg", "BtnStr" and "Type", with no
 * window title, and touches outside it do not close it. The confirm action closes it, and with
 * Type 1 it first opens HomeActivity.
 */
package com.evrovan.tmoversea.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.utils.AppUtils;

public class NoticeDiaolgActivity extends Activity implements View.OnClickListener{
	private String msg;
	private String buttonText;
	private String title;
	private TextView titleView;
	private TextView messageView;
	private TextView confirmButton;
	/**
	 * Defaults to -1 when the extra is missing, but stays 0 if there was no intent at all.
	 */
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_notice_dialog);
		setFinishOnTouchOutside(false);
		readIntent();
		initViews();
		bindContent();
	}

	private void readIntent() {
		Intent intent = this.getIntent();
		if (null != intent) {
			title = intent.getStringExtra("title");
			msg = intent.getStringExtra("msg");
			buttonText = intent.getStringExtra("BtnStr");
			type = intent.getIntExtra("Type", -1);
		}
	}

	private void initViews() {
		titleView = (TextView) this.findViewById(R.id.title);
		messageView = (TextView) this.findViewById(R.id.msg);
		confirmButton = (TextView) this.findViewById(R.id.confirm);
		// A blank title hides the title row entirely instead of showing an empty line.
		if (AppUtils.isBlank(title)) {
			titleView.setVisibility(View.GONE);
		} else {
			titleView.setVisibility(View.VISIBLE);
		}
	}

	private void bindContent() {
		this.messageView.setText(msg);
		// A blank button text keeps the label that the layout defines.
		if (!AppUtils.isBlank(buttonText)) {
			confirmButton.setText(buttonText);
		}
		if (!AppUtils.isBlank(title)) {
			titleView.setText(title);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm:
			if (type == 1) {// 单击确定跳转到首页
				Intent intent = new Intent();
				intent.setClass(this, HomeActivity.class);
				startActivity(intent);
			}
			finish();
			break;
		default:
			break;
		}
	}
}
