/*
 * ValuePickerListener for SetBabyDataActivity whose two callbacks do nothing, so picking a time
 * pair or a string has no effect through this listener.
 */
package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.widget.ValuePickerListener;

class EmptyWidgetCallback
    implements ValuePickerListener {

    final SetBabyDataActivity activity;

    EmptyWidgetCallback(SetBabyDataActivity setbabydataactivity) {
        activity = setbabydataactivity;
    }

    @Override
    public void onTimeSelected(int i, int j) {
    }

    @Override
    public void onStringPicked(String s) {
    }
}
