package com.evrovan.tmoversea.fragment;

import android.app.AlertDialog;

/**
 * Closes the gallery page's share dialog.
 */
class ImageShareCancelListener extends NormalShareCancelListener {

    ImageShareCancelListener(NewsDetailsImageFragment fragment, AlertDialog dialog) {
        super(fragment, dialog);
    }
}
