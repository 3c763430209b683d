package com.evrovan.tmoversea.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * A downloaded track row (below the list's header) opens the player on that track.
 */
class LocalItemClickListener implements AdapterView.OnItemClickListener {
    final TrackLocalActivity activity;

    LocalItemClickListener(TrackLocalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int index = position - ((ListView) parent).getHeaderViewsCount();
        if (index >= 0 && index < activity.tracks.size()) {
            activity.openStoryDetail(index);
        }
    }
}
