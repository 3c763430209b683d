package com.evrovan.tmoversea.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.evrovan.tmoversea.R;

/**
 * Shows the album cover LocalRefreshTask loaded behind the downloaded tracks screen's header.
 */
class LocalHandler extends Handler {
    final TrackLocalActivity activity;

    LocalHandler(TrackLocalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.coverBitmap != null) {
            ((ImageView) activity.findViewById(R.id.czfm_bac_iv)).setImageBitmap(activity.coverBitmap);
        }
    }
}
