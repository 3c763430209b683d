package com.evrovan.tmoversea.utils;

import java.text.SimpleDateFormat;

/**
 * Gives each thread its own date formatter (year, month, day), because SimpleDateFormat is not
 * safe to share between threads.
 */
final class DateFormatFactoryA extends ThreadLocal<SimpleDateFormat> {
    @Override
    protected SimpleDateFormat initialValue() {
        return new SimpleDateFormat("yyyy-MM-dd");
    }
}
