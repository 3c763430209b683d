package com.evrovan.tmoversea.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a row of the share preview plays that voice.
 */
class VoicePreviewClickListener implements AdapterView.OnItemClickListener {

    final ShareVoicePreviewActivity activity;

    VoicePreviewClickListener(ShareVoicePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.play(position);
    }
}
