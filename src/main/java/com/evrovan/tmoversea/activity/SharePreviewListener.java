package com.evrovan.tmoversea.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Preview of the share question: the checked voice messages open in the share preview and the
 * chat leaves select mode.
 */
class SharePreviewListener extends PromptCancelListener {

    SharePreviewListener(ChatViewActivity activity, AlertDialog dialog) {
        super(activity, dialog);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = new Intent(activity, ShareVoicePreviewActivity.class);
        intent.putExtra("choicelist",
                (Serializable) new ArrayList<>(activity.messageAdapter.getCheckedMessages()));
        activity.startActivity(intent);
        activity.toggleSelectMode();
    }
}
