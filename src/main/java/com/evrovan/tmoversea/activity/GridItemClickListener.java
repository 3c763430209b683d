package com.evrovan.tmoversea.activity;

import android.view.View;
import android.widget.AdapterView;

import com.evrovan.tmoversea.bean.MedalBean;

/**
 * Opens the medal tapped on the medal wall.
 */
class GridItemClickListener implements AdapterView.OnItemClickListener {

    final HealthSpaceActivity activity;

    GridItemClickListener(HealthSpaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.startMedalActivity((MedalBean) parent.getItemAtPosition(position));
    }
}
