package com.evrovan.tmoversea.activity;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The keyboard's search key searches places by the keyword.
 */
class PoiSearchEditorActionListener implements TextView.OnEditorActionListener {
    final PoiSearchActivity activity;

    PoiSearchEditorActionListener(PoiSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        activity.searchPoi();
        return true;
    }
}
