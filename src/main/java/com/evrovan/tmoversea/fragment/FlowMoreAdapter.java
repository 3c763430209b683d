/*
 * List adapter for the flow-more screen that, on every data change, also decides whether load-more
 * stays enabled. It reads the fragment's list view and its loading and noMore flags, and writes
 * them back.
 */
package com.evrovan.tmoversea.fragment;

import android.content.Context;
import android.view.View;

import com.evrovan.tmoversea.adapter.FlowAdapter;
import com.evrovan.tmoversea.music.MusicPlayer;
import com.evrovan.tmoversea.music.MusicPlayer2;
import com.evrovan.tmoversea.views.FlowMoreView;

import java.util.List;

class FlowMoreAdapter extends FlowAdapter {
    final FlowMoreFragment flowMoreFragment;

    FlowMoreAdapter(FlowMoreFragment flowMoreFragment, Context context, List items, String userId, MusicPlayer2 musicBinder, MusicPlayer musicManager, FlowMoreView fragment) {
        super(context, items, userId, musicBinder, musicManager, fragment);
        this.flowMoreFragment = flowMoreFragment;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // 数据不足一屏时隐藏加载更多
        if (flowMoreFragment.listView.getCount() != 0 && flowMoreFragment.listView.getLastVisiblePosition() - flowMoreFragment.listView.getFirstVisiblePosition() + 1 >= flowMoreFragment.listView.getCount()) {
            flowMoreFragment.loading = false;
            flowMoreFragment.noMore = false;
            flowMoreFragment.footerView.setVisibility(View.GONE);
        }
        // Load-more follows the loading flag, which the branch above may just have cleared.
        if (flowMoreFragment.loading) {
            flowMoreFragment.listView.setLoadMoreEnabled(true);
        } else {
            flowMoreFragment.listView.setLoadMoreEnabled(false);
        }
    }
}
