/*
 * Gson TypeToken capturing List<Poi>, so first-page search JSON parses into typed Poi objects.
 */
package com.evrovan.tmoversea.activity;

import com.google.gson.reflect.TypeToken;
import com.evrovan.tmoversea.bean.Poi;

import java.util.List;

class EditFenceSearchPoiType extends TypeToken<List<Poi>> {
    final EditFenceSearchCallback owner;

    EditFenceSearchPoiType(EditFenceSearchCallback owner) {
        this.owner = owner;
    }
}
