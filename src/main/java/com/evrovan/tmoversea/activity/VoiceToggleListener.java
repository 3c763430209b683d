package com.evrovan.tmoversea.activity;

import android.view.View;
import android.widget.CompoundButton;

/**
 * Switches the input between the voice button (off) and the keyboard (on); chatFlag keeps the
 * choice, which leaving the chat saves for it.
 */
class VoiceToggleListener implements CompoundButton.OnCheckedChangeListener {

    final ChatViewActivity activity;

    VoiceToggleListener(ChatViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.chatFlag = 1;
            activity.voiceButton.setVisibility(View.GONE);
            activity.inputEditText.setVisibility(View.VISIBLE);
            activity.inputEditText.requestFocus();
            activity.setSendMode(activity.inputEditText.getText().length() > 0);
        } else {
            activity.chatFlag = 0;
            activity.hideKeyboard();
            activity.emotionPanel.setVisibility(View.GONE);
            activity.inputEditText.setVisibility(View.GONE);
            activity.voiceButton.setVisibility(View.VISIBLE);
            activity.setSendMode(false);
        }
    }
}
