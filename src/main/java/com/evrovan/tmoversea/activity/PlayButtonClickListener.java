/*
 * Tap handler for a news row's play button. It logs the item's title and audio URL under the
 * column activity's tag, then hands the item to the activity's playItem.
 */
package com.evrovan.tmoversea.activity;

import android.view.View;

import com.evrovan.tmoversea.bean.NewsColumnItemBean;
import com.evrovan.tmoversea.utils.Logger2;

class PlayButtonClickListener implements View.OnClickListener {
    final NewsColumnAdapter adapter;
    final NewsColumnItemBean newsItem;

    PlayButtonClickListener(NewsColumnAdapter adapter,
                                    NewsColumnItemBean newsItem) {
        this.adapter = adapter;
        this.newsItem = newsItem;
    }

    @Override
    public void onClick(View v) {
        Logger2.debug(NewsColumnActivity.TAG, "click playBtn - bean.title:" + newsItem.newsTitle + ", bean.newAudioUrl:" + newsItem.newAudioUrl);
        adapter.activity.playItem(newsItem);
    }
}
