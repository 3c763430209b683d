package com.evrovan.tmoversea.activity;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The keyboard's search key searches places by the typed keyword.
 */
class EditFenceEditorActionListener implements TextView.OnEditorActionListener {
    final EditFenceActivity activity;

    EditFenceEditorActionListener(EditFenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        activity.searchPoi();
        return true;
    }
}
