/*
 * Gson TypeToken capturing List<PoiTip>, so suggestion JSON parses into typed PoiTip entries.
 */
package com.evrovan.tmoversea.activity;

import com.google.gson.reflect.TypeToken;
import com.evrovan.tmoversea.bean.PoiTip;

import java.util.List;

class EditFencePoiTipType extends TypeToken<List<PoiTip>>  {
    final EditFencePoiTipCallback owner;

    EditFencePoiTipType(EditFencePoiTipCallback owner) {
        this.owner = owner;
    }
}
