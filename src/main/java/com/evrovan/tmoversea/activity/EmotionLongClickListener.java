package com.evrovan.tmoversea.activity;

import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evrovan.tmoversea.bean.EmotionBean;

/**
 * A long press on an emoticon of the panel shows it large (moving) above it, until the press
 * ends. The slot's place in the row (0..7) picks the popup's arrow.
 */
class EmotionLongClickListener implements View.OnLongClickListener {

    final ChatViewActivity activity;
    final SimpleDraweeView view;
    final int slot;
    final EmotionBean bean;

    EmotionLongClickListener(ChatViewActivity activity, SimpleDraweeView view, int slot, EmotionBean bean) {
        this.activity = activity;
        this.view = view;
        this.slot = slot;
        this.bean = bean;
    }

    @Override
    public boolean onLongClick(View v) {
        activity.showImagePopup(view, slot, bean.url);
        return true;
    }
}
