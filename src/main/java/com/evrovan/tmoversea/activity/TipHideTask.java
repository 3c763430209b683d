package com.evrovan.tmoversea.activity;

/**
 * Hides the notice bar after a tip (earpiece or speaker) showed in it.
 */
class TipHideTask extends NoSupportHideTask {

    TipHideTask(ChatViewActivity activity) {
        super(activity);
    }
}
