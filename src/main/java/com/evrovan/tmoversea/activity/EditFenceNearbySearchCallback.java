package com.evrovan.tmoversea.activity;

import android.content.Context;

/**
 * A later page of a keyword search, added to the list as a later page of nearby places is.
 */
class EditFenceNearbySearchCallback extends EditFenceMorePoiCallback {

    EditFenceNearbySearchCallback(EditFenceActivity activity, Context context, String url, boolean needStatus) {
        super(activity, context, url, needStatus);
    }
}
