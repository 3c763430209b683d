/*
 * Gson TypeToken capturing List<Poi>, so the paged place JSON parses into Poi objects rather than
 * untyped maps.
 */
package com.evrovan.tmoversea.activity;

import com.google.gson.reflect.TypeToken;
import com.evrovan.tmoversea.bean.Poi;

import java.util.List;

class EditFenceMorePoiType extends TypeToken<List<Poi>>  {
    final EditFenceMorePoiCallback owner;

    EditFenceMorePoiType(EditFenceMorePoiCallback owner) {
        this.owner = owner;
    }
}
