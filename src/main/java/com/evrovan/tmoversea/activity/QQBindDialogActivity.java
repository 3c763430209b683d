/*
 * Runs as a dialog-styled activity that asks whether to turn off QQ notification. It adds itself
 * to ActivityStack and hands the OK and cancel taps to its two click classes.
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

public class QQBindDialogActivity extends Activity {

    private TextView messageView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_on_off_tip);
        // Outside touches do not finish it; only the buttons or back do.
        setFinishOnTouchOutside(false);
        ActivityStack.getInstance().addActivity(this);

        messageView = (TextView) findViewById(R.id.dialog_message_text);
        messageView.setText(R.string.off_qq_confirm_message);
        TextView ok = (TextView) findViewById(R.id.dialog_ok_button);
        ok.setText(getString(R.string.confirm_off_notify));
        ok.setOnClickListener(new QQDialogOkClick(this));
        TextView cancel = (TextView) findViewById(R.id.dialog_cancel_button);
        cancel.setText(getString(R.string.text_cancel));
        cancel.setOnClickListener(new QQDialogCancelClick(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume and onPause are paired with the matching SogouPlus calls.
        SogouPlus.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SogouPlus.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed and closes the dialog directly.
            ret = true;
            finish();
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
}
