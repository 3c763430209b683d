package com.evrovan.tmoversea.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evrovan.tmoversea.bean.TrackBean;

/**
 * A tapped track row (below the list's header): on an album's tracks it opens the player on that
 * track; on the delete screen it picks or unpicks the track.
 */
class TrackItemClickListener implements AdapterView.OnItemClickListener {
    final TrackActivity trackActivity;
    final TrackLocalDeleteActivity deleteActivity;

    TrackItemClickListener(TrackActivity activity) {
        this.trackActivity = activity;
        this.deleteActivity = null;
    }

    TrackItemClickListener(TrackLocalDeleteActivity activity) {
        this.trackActivity = null;
        this.deleteActivity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int index = position - ((ListView) parent).getHeaderViewsCount();
        if (trackActivity != null) {
            if (index >= 0 && index < trackActivity.trackList.size()) {
                trackActivity.openStoryDetail(index);
            }
        } else if (index >= 0 && index < deleteActivity.tracks.size()) {
            TrackBean track = deleteActivity.tracks.get(index);
            if (!deleteActivity.selectedTracks.remove(track)) {
                deleteActivity.selectedTracks.add(track);
            }
            deleteActivity.updateSelectionUi();
            deleteActivity.adapter.notifyDataSetChanged();
        }
    }
}
