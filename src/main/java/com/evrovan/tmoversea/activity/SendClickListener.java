package com.evrovan.tmoversea.activity;

import android.view.View;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.ToastHelper;

/**
 * Sends the typed text. Blank text sends nothing; text with characters a watch cannot show
 * (outside XML's characters, such as emoji) is refused with a notice.
 */
class SendClickListener implements View.OnClickListener {

    final ChatViewActivity activity;

    SendClickListener(ChatViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String text = activity.inputEditText.getText().toString();
        if (AppUtils.isBlank(text)) {
            return;
        }
        if (ChatViewActivity.hasInvalidChar(text)) {
            ToastHelper.showToast(activity.getString(R.string.chat_text_invalid));
            return;
        }
        activity.sendText(text);
    }
}
