package com.evrovan.tmoversea.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.evrovan.tmoversea.R;

/**
 * How a track sent to a watch fared, by "state": 1 sent, 2 the watch busy, 3 received and 4
 * downloaded (with the push's "content"), 6 and 9 a watch that can't play tracks, 7 offline.
 * It closes by itself after a few seconds.
 */
public class SendToTimoDialogActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_dialog);
        ((TextView) findViewById(R.id.notice_title)).setText(R.string.send_to_watch_title);
        TextView message = (TextView) findViewById(R.id.notice_message);
        switch (getIntent().getIntExtra("state", 0)) {
            case 1:
                message.setText(R.string.send_to_watch_sent);
                break;
            case 2:
                message.setText(R.string.send_to_watch_busy);
                break;
            case 3:
                message.setText(getString(R.string.send_to_watch_received) + "\n" + getIntent().getStringExtra("content"));
                break;
            case 4:
                message.setText(getString(R.string.send_to_watch_downloaded) + "\n" + getIntent().getStringExtra("content"));
                break;
            case 6:
            case 9:
                message.setText(R.string.send_to_watch_unsupported);
                break;
            case 7:
                message.setText(R.string.send_to_watch_offline);
                break;
        }
        findViewById(R.id.notice_ok).setOnClickListener(this);
        new Handler().postDelayed(new FinishActivityRunnable(this), 3000L);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
