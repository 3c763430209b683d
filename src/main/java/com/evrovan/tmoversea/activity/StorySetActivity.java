/*
 * Settings screen with one toggle that turns the story option on or off for a user. The intent
 * gives the user id and the current state in the "Open" extra (1 on, anything else off), and
 * initUi sets the toggle icon to match. Tapping the toggle while the state is 0 sends the change
 * at once; in any other state a confirm dialog comes first, with ConfirmClickListener and
 * CancelClickListener attached to its buttons.
 */
package com.evrovan.tmoversea.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.dataManager.TrackApi;

public class StorySetActivity extends BaseActivity implements View.OnClickListener {
    ImageView modeIcon;
    int openType;
    private String userId;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_story);

        readIntent();
        initViews();
        initUi();
    }

    private void readIntent() {
        userId = getIntent().getStringExtra("user_id");
        openType = getIntent().getIntExtra("Open", 0);
    }

    private void initViews() {
        modeIcon = (ImageView) findViewById(R.id.setting_icon1);
    }

    private void initUi() {
        setTitleText(getString(R.string.story));
        setLeftButton(R.drawable.ico_return, this);

        if (openType == 1) {
            modeIcon.setImageResource(R.mipmap.ic_toggle_oval_on);
        } else {
            modeIcon.setImageResource(R.mipmap.ic_toggle_oval_off);
        }
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_icon1:
                if (openType == 0) {
                    switchMode();
                } else {
                    showDialog();
                }
                break;
            case R.id.back_btn:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * The dialog is shown before its window content is replaced, and the ok and cancel views are
     * then looked up inside the inflated layout.
     */
    public void showDialog() {
        AlertDialog dlg = new AlertDialog.Builder(this).create();
        dlg.show();
        Window window = dlg.getWindow();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_story, null);
        ((TextView) view.findViewById(R.id.tips)).setText(getString(R.string.select_close_story));
        window.setContentView(view);
        TextView ok = (TextView) window.findViewById(R.id.ok_btn);
        ok.setText(getString(R.string.close));
        ok.setOnClickListener(new ConfirmClickListener(this, dlg));

        TextView cancel = (TextView) window.findViewById(R.id.cancel_btn);
        cancel.setText(getString(R.string.cancel));
        cancel.setOnClickListener(new CancelClickListener(this, dlg));
    }

    final void switchMode() {
        applySetting();
    }

    private void applySetting() {
        // Requests the opposite state: 1 becomes 0, and 0 or any other value becomes 1; the
        // callback receives the requested type.
        int type = openType == 1 ? 0 : 1;

        TrackOpenCallback callback = new TrackOpenCallback(this, type);
        TrackApi.setTrackOpen(this, userId, 1, type, callback);
    }
}
