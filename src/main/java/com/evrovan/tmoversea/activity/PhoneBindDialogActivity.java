/*
 * Shows a dialog-styled activity that asks the user to go and bind a phone number. The confirm
 * button is handled by GoToPhoneBindClickListener and the cancel button by CloseClickListener. The
 * activity is pushed onto the app's ActivityStack on create, and SogouPlus is told of each resume
 * and pause.
 */
package com.evrovan.tmoversea.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;

import com.evrovan.plus.SogouPlus;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.app.ActivityStack;

/**
 * @description: 未绑定号码对话框
 */
public class PhoneBindDialogActivity extends Activity {

    private TextView messageText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_for_msg);
        // Touches outside the dialog window do not close it; only the buttons or back do.
        this.setFinishOnTouchOutside(false);
        ActivityStack.getInstance().push(this);

        messageText = (TextView) findViewById(R.id.msg_text);
        messageText.setText(R.string.goto_phone_bind_hint);

        TextView confirmButton = (TextView) findViewById(R.id.positive_button);
        confirmButton.setText(this.getString(R.string.good_to_bind));
        confirmButton.setOnClickListener(new GoToPhoneBindClickListener(this));
        TextView cancelButton = (TextView) findViewById(R.id.negative_button);
        cancelButton.setText(this.getString(R.string.cancel_str));
        cancelButton.setOnClickListener(new CloseClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        SogouPlus.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SogouPlus.onPause(this);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and reports the key as handled; every other key goes to the
        // superclass.
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

}
