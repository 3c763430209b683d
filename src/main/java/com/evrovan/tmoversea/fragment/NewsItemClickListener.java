package com.evrovan.tmoversea.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evrovan.tmoversea.bean.NewsListDataBean.NewsListInfo;
import com.evrovan.tmoversea.utils.NewsArticleRef;

/**
 * A tap on a news row opens its detail page: the video page for "video", the image gallery for
 * "tuji", the text page for any other type. The opened item is remembered as the selection.
 */
class NewsItemClickListener implements AdapterView.OnItemClickListener {
    final NewsTabContentFragment fragment;

    NewsItemClickListener(NewsTabContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int index = position - fragment.listView.getHeaderViewsCount();
        if (index < 0 || index >= fragment.adapter.getCount()) {
            return;
        }
        NewsListInfo info = (NewsListInfo) fragment.adapter.getItem(index);
        fragment.items.add(new NewsArticleRef(info.getGid(), info.getType()));
        fragment.selectedIndex = index;
        openDetail(fragment, info.getGid(), info.getType());
    }

    static void openDetail(BaseFragment from, long gid, String type) {
        Bundle args = new Bundle();
        args.putLong("gid", gid);
        args.putString("type", type);
        FragmentPage page = "video".equals(type) ? FragmentPage.teemoNewsVideo
                : "tuji".equals(type) ? FragmentPage.teemoNewsImage : FragmentPage.teemoNewsNormal;
        page.start(from.getActivity(), args);
    }
}
