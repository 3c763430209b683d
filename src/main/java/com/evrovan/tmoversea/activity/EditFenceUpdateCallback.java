package com.evrovan.tmoversea.activity;

import android.content.Context;

/**
 * The answer to saving a changed fence; the server answers the fence's id as for a new one, so
 * it is handled the same way.
 */
class EditFenceUpdateCallback extends EditFenceCreateCallback {

    EditFenceUpdateCallback(EditFenceActivity activity, Context context, String url, boolean needStatus,
                            double longitude, double latitude) {
        super(activity, context, url, needStatus, longitude, latitude);
    }
}
