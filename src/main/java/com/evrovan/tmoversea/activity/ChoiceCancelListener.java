package com.evrovan.tmoversea.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

/**
 * The album choice of the photo dialog: the photo picker returns the chosen paths (JumpType 2)
 * for the 4097 result.
 */
class ChoiceCancelListener implements View.OnClickListener {

    final ChatViewActivity activity;
    final AlertDialog dialog;

    ChoiceCancelListener(ChatViewActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Intent intent = new Intent(activity, PhotoChooseActivity.class);
        intent.putExtra("isMulti", true);
        intent.putExtra("JumpType", 2);
        activity.startActivityForResult(intent, 4097);
    }
}
