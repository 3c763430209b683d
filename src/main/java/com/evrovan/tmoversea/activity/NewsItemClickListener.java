/*
 * Tap handler on a news item's image. It asks the activity to open the gallery for the item
 * captured when the row was bound.
 */
package com.evrovan.tmoversea.activity;

import android.view.View;

import com.evrovan.tmoversea.bean.NewsColumnItemBean;

class NewsItemClickListener implements View.OnClickListener {
    final NewsColumnAdapter adapter;
    final NewsColumnItemBean newsItem;

    NewsItemClickListener(NewsColumnAdapter adapter,
                                  NewsColumnItemBean newsItem) {
        this.adapter = adapter;
        this.newsItem = newsItem;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.openGallery(newsItem);
    }
}
