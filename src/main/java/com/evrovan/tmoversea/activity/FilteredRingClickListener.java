package com.evrovan.tmoversea.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a level-2 ring selects it and returns it to the editor at once.
 */
class FilteredRingClickListener implements AdapterView.OnItemClickListener {

    final PhoneT2RoleActivity activity;

    FilteredRingClickListener(PhoneT2RoleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.ringAdapter.setSelectedPosition(position, false);
        activity.confirmSelection();
    }

}
