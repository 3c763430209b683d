package com.evrovan.tmoversea.activity;

import android.app.AlertDialog;

/**
 * Closes the zoom warning without saving, so the user can zoom in again.
 */
class EditFenceZoomWarningDismissClick extends EditFenceDismissClick {

    EditFenceZoomWarningDismissClick(EditFenceActivity activity, AlertDialog dialog) {
        super(activity, dialog);
    }
}
