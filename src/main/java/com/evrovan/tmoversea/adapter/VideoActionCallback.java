/*
 * Forwards a controller action code for one news item to NewsTracker.starOrStopVideo: code 3
 * reports true, codes 4 and 7 report false, and any other code is ignored.
 */
package com.evrovan.tmoversea.adapter;

import com.evrovan.tmoversea.bean.NewsListDataBean.NewsListInfo;
import com.evrovan.tmoversea.manager.VideoActionListener;
import com.evrovan.tmoversea.utils.NewsTracker;

class VideoActionCallback implements VideoActionListener {

    final NewsListAdapter adapter;

    final NewsListInfo info;

    VideoActionCallback(NewsListAdapter adapter, NewsListInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onVideoAction(int action) {
        switch (action) {
            case 3:
                // Each report sends the item's title, its URL and its gid as a decimal string; for
                // example, gid 1024 becomes "1024".
                NewsTracker.getInstance()
                        .starOrStopVideo(info.getTitle(),
                                info.getUrl(),
                                String.valueOf(info.getGid()),
                                true);
                break;
            case 4:
            case 7:
                NewsTracker.getInstance()
                        .starOrStopVideo(info.getTitle(),
                                info.getUrl(),
                                String.valueOf(info.getGid()),
                                false);
                break;
        }
    }
}
