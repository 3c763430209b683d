/*
 * Item click for the suggestion list: hides the keyboard and requests details for the tapped
 * PoiTip; positions map directly to poiTipList, with no header offset.
 */
package com.evrovan.tmoversea.activity;

import android.view.View;
import android.widget.AdapterView;

class EditFencePoiTipItemClick implements AdapterView.OnItemClickListener {
    final EditFencePoiTipCallback owner;

    EditFencePoiTipItemClick(EditFencePoiTipCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View v, int arg2, long arg3) {
        owner.activity.hideKeyboard(owner.activity.searchEditText);
        owner.activity.requestPoiDetail(owner.activity.poiTipList.get(arg2));
    }
}
