/*
 * Click handler in an image-source dialog that starts PhotoChooseActivity for result with
 * multi-select on and JumpType 3, then closes the dialog.
 */
package com.evrovan.tmoversea.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

// Opens the photo chooser
class PhotoChooseListener implements View.OnClickListener {
    final FeedBackActivity activity;
    final AlertDialog dialog;

    PhotoChooseListener(FeedBackActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, PhotoChooseActivity.class);
        intent.putExtra("isMulti", true);
        intent.putExtra("JumpType", 3);
        // Request code 0 keeps this result apart from the camera capture's request code 1.
        activity.startActivityForResult(intent, 0);
        dialog.dismiss();
    }
}
