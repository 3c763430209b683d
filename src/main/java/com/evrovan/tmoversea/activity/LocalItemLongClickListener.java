package com.evrovan.tmoversea.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * A long press on a downloaded track opens the delete screen of the album (request 11, as the
 * screen's delete entry does).
 */
class LocalItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final TrackLocalActivity activity;

    LocalItemLongClickListener(TrackLocalActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, TrackLocalDeleteActivity.class);
        intent.putExtra("AlbumBean", activity.album);
        activity.startActivityForResult(intent, 11);
        return true;
    }
}
