package com.evrovan.tmoversea.activity;

/**
 * Run a second after the map is ready: sizes the fence circle for the zoom the map settled at.
 */
class EditFenceInitTask implements Runnable {
    final EditFenceActivity activity;

    EditFenceInitTask(EditFenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateFenceCircle();
    }
}
