package com.evrovan.tmoversea.activity;

/**
 * Puts the focus into the comment input and opens the soft keyboard for it.
 */
class FocusInputRunnable implements Runnable {
    final HomeActivity activity;

    FocusInputRunnable(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.inputEditText.requestFocus();
        activity.inputMethodManager.showSoftInput(activity.inputEditText, 0);
    }
}
