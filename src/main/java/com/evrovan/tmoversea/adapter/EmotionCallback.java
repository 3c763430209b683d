package com.evrovan.tmoversea.adapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evrovan.tmoversea.bean.EmotionBean;
import com.evrovan.tmoversea.dataManager.ResultCallback;
import com.evrovan.tmoversea.utils.ImageUtils;

/**
 * Shows an emoticon that was not in the stored package once the server has described it.
 */
class EmotionCallback implements ResultCallback {

    final ChatMessageAdapter adapter;
    final SimpleDraweeView emotionImage;

    EmotionCallback(ChatMessageAdapter adapter, SimpleDraweeView emotionImage) {
        this.adapter = adapter;
        this.emotionImage = emotionImage;
    }

    @Override
    public void onSuccess(Object... results) {
        if (results.length > 0 && results[0] instanceof EmotionBean) {
            emotionImage.setAspectRatio(1F);
            ImageUtils.loadImage(emotionImage, ((EmotionBean) results[0]).url);
        }
    }

    @Override
    public void onFailure(Object... errorInfo) {
    }
}
