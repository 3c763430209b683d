/*
 * Runs after a share: stops voice playback on the collection screen, then redraws the shared item
 * at its stored position and notifies the adapter.
 */
package com.evrovan.tmoversea.activity;

class RefreshItemTask implements Runnable {

    final FavorActionCallback parent;

    RefreshItemTask(FavorActionCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.stopVoice();
        parent.activity.adapter.refreshItem(parent.position, parent.imageView, parent.bean);
        parent.activity.adapter.notifyDataSetChanged();
    }
}
