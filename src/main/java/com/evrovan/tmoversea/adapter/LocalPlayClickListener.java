package com.evrovan.tmoversea.adapter;

import android.view.View;

/**
 * A downloaded track row's play icon: tells the callback which row.
 */
class LocalPlayClickListener implements View.OnClickListener {
    final LocalSelectionCallback callback;
    final int position;

    LocalPlayClickListener(LocalSelectionCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        callback.onTrackChosen(position);
    }
}
