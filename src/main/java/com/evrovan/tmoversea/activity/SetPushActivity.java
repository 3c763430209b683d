package com.evrovan.tmoversea.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evrovan.tmoversea.R;

import java.util.HashMap;

/**
 * Push settings: how chat messages and watch alerts are announced when they arrive, and the
 * other ways to receive alerts (SMS, QQ). Opening it counts as having seen the chat's push tip.
 */
public class SetPushActivity extends BaseActivity implements View.OnClickListener {

    /** The setting keys, in the order of their rows. */
    static final String[] PUSH_KEYS = {"push_chat", "push_alert"};
    private static final int[] VALUE_IDS = {R.id.push_chat_value, R.id.push_alert_value};
    private static final int[] ROW_IDS = {R.id.push_chat_row, R.id.push_alert_row};

    /** Each key's chosen option ("0" sound and vibration, "1" vibration only, "2" silent). */
    HashMap<String, Object> pushSettings = new HashMap<String, Object>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_push);
        setLeftButton(R.drawable.icon_back, this);
        setTitleText(getString(R.string.push_settings_title));
        findViewById(R.id.push_sms_row).setOnClickListener(new PhoneBindClickListener(this));
        findViewById(R.id.push_qq_row).setOnClickListener(new QQBindClickListener(this));
        for (int i = 0; i < PUSH_KEYS.length; i++) {
            String value = preferences.getString2(PUSH_KEYS[i]);
            if (value != null && value.length() > 0) {
                pushSettings.put(PUSH_KEYS[i], value);
            }
            findViewById(ROW_IDS[i]).setOnClickListener(new PushItemClickListener(this, PUSH_KEYS[i]));
            showValue(PUSH_KEYS[i]);
        }
        setResult(RESULT_OK);
    }

    /** Offers the options for the key, the current one checked (the first when none is set). */
    void showPushOption(final String key, String value) {
        final String[] options = getResources().getStringArray(R.array.push_option_names);
        int checked = value == null ? 0 : Integer.parseInt(value);
        new AlertDialog.Builder(this)
                .setSingleChoiceItems(options, checked, new PushOptionClickListener(this, key))
                .show();
    }

    /** Keeps the chosen option for the key and shows it in its row. */
    void savePushOption(String key, int option) {
        pushSettings.put(key, String.valueOf(option));
        preferences.putString(key, String.valueOf(option));
        showValue(key);
    }

    private void showValue(String key) {
        String[] options = getResources().getStringArray(R.array.push_option_names);
        Object value = pushSettings.get(key);
        for (int i = 0; i < PUSH_KEYS.length; i++) {
            if (PUSH_KEYS[i].equals(key)) {
                ((TextView) findViewById(VALUE_IDS[i])).setText(options[value == null ? 0 : Integer.parseInt((String) value)]);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            finish();
        }
    }
}
