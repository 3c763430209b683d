/*
 * Pull-to-refresh callbacks for the cloud album grid fragment, reached through its package-visible
 * fields.
 */
package com.evrovan.tmoversea.fragment;

import android.view.View;

import com.chanven.lib.cptr.PtrFrameLayout;

class CloudAlbumPtrHandler extends com.chanven.lib.cptr.c_2 {

    final CloudAlbumGridFragment fragment;

    CloudAlbumPtrHandler(CloudAlbumGridFragment cloudAlbumGridFragment) {
        this.fragment = cloudAlbumGridFragment;
    }

    @Override
    public void a(PtrFrameLayout frame) {
        // Waits 1500 ms, then runs the task on the UI thread through the content view's message
        // queue.
        fragment.contentView.postDelayed(new CloudAlbumRefreshFinishTask(this), 1500);
    }

    /**
     * 不允许下拉刷新
     */
    @Override
    public boolean b(PtrFrameLayout frame, final View content,
            View header) {
        return false;
    }

}
