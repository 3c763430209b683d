package com.evrovan.tmoversea.activity;

import android.view.View;
import android.widget.CompoundButton;

/**
 * Opens the emoticon panel (in keyboard mode, with the keyboard hidden) or closes it. A close
 * marked "1" in the tag came from a tap on the list and only clears the mark.
 */
class EmojiToggleListener implements CompoundButton.OnCheckedChangeListener {

    final ChatViewActivity activity;

    EmojiToggleListener(ChatViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.voiceToggle.setChecked(true);
            activity.hideKeyboard();
            activity.emotionPanel.setVisibility(View.VISIBLE);
        } else {
            buttonView.setTag(null);
            activity.emotionPanel.setVisibility(View.GONE);
        }
    }
}
