package com.evrovan.tmoversea.activity;

/**
 * Run a second after a new fence took the cached position: as after the map's start, the fence
 * circle is sized for the zoom the map settled at (the map may not have been ready when the
 * position was taken).
 */
class EditFenceCachedLocationTask extends EditFenceInitTask {

    EditFenceCachedLocationTask(EditFenceActivity activity) {
        super(activity);
    }
}
