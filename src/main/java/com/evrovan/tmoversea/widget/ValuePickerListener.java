package com.evrovan.tmoversea.widget;

/**
 * Receives the value of a wheel picker: a time as hour and minute, or a picked string.
 */
public interface ValuePickerListener {
    public void onTimeSelected(int hour, int minute);

    public void onStringPicked(String value);
}
