package com.evrovan.tmoversea.fragment;

import android.app.AlertDialog;

/**
 * The gallery page's Qzone share as the text page's NormalShareQzoneListener does it.
 */
class ImageShareQzoneListener extends NormalShareQzoneListener {

    ImageShareQzoneListener(NewsDetailsImageFragment fragment, String url, String title, String description, AlertDialog dialog) {
        super(fragment, url, title, description, dialog);
    }
}
