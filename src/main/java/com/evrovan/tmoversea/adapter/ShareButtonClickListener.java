/*
 * Reads the NewsListInfo that getView stored in the clicked button's tag and opens the adapter's
 * share dialog with its gid, title and surl, using the title as the description too.
 */
package com.evrovan.tmoversea.adapter;

import android.view.View;

import com.evrovan.tmoversea.bean.NewsListDataBean.NewsListInfo;

class ShareButtonClickListener implements View.OnClickListener {

    final NewsListAdapter adapter;

    ShareButtonClickListener(NewsListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        NewsListInfo info = (NewsListInfo) v.getTag();
        long gid = info.getGid();
        String title = info.getTitle();
        String desc = info.getTitle();
        String url = info.getSurl();
        adapter.showShareDialog(gid, title, desc, url, adapter.wxApi);
    }
}
