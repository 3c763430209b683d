/*
 * Item click for the nearby-place list: hides the keyboard, ignores position 0, and selects
 * poiList at position minus one, since row 0 does not map to a place; e.g. position 3 picks
 * get(2).
 */
package com.evrovan.tmoversea.activity;

import android.view.View;
import android.widget.AdapterView;

class EditFenceMorePoiItemClick implements AdapterView.OnItemClickListener {
    final EditFenceMorePoiCallback owner;

    EditFenceMorePoiItemClick(EditFenceMorePoiCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View v, int arg2, long arg3) {
        owner.activity.hideKeyboard(owner.activity.searchEditText);
        if (arg2 < 1) {
            return;
        }
        owner.activity.onPoiSelected(owner.activity.poiList.get(arg2 - 1));
    }
}
