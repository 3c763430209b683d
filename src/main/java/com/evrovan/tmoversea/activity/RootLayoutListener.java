package com.evrovan.tmoversea.activity;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Notices the soft keyboard from the chat's visible height: when it opens, the emoticon panel
 * closes and the last message stays in sight.
 */
class RootLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ChatViewActivity activity;
    boolean keyboardShown;

    RootLayoutListener(ChatViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        activity.rootView.getWindowVisibleDisplayFrame(visible);
        int hidden = activity.rootView.getRootView().getHeight() - visible.height();
        boolean shown = hidden > activity.rootView.getRootView().getHeight() / 4;
        if (shown && !keyboardShown) {
            activity.emotionPanel.setVisibility(View.GONE);
            activity.emojiToggle.setChecked(false);
            activity.messageList.post(new ScrollListTask(activity));
        }
        keyboardShown = shown;
    }
}
