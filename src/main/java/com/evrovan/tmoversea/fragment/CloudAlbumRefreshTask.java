/*
 * Runnable that puts the cloud album grid's refreshView into its refreshing state when it runs.
 */
package com.evrovan.tmoversea.fragment;

class CloudAlbumRefreshTask implements Runnable {

    final CloudAlbumGridFragment fragment;

    CloudAlbumRefreshTask(CloudAlbumGridFragment cloudAlbumGridFragment) {
        this.fragment = cloudAlbumGridFragment;
    }

    public void run() {
        fragment.refreshView.setRefreshing(true);
    }

}
