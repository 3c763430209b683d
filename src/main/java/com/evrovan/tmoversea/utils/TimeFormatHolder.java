/*
 * Gives each thread its own SimpleDateFormat with the pattern HH:mm:ss, because SimpleDateFormat
 * keeps mutable state and must not be shared between threads.
 */
package com.evrovan.tmoversea.utils;

import java.text.SimpleDateFormat;

final class TimeFormatHolder extends ThreadLocal<SimpleDateFormat> {
    @Override
    protected SimpleDateFormat initialValue() {
        return createFormat();
    }

    protected SimpleDateFormat createFormat() {
        return new SimpleDateFormat("HH:mm:ss");
    }
}
