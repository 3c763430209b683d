package com.evrovan.tmoversea.utils;

import java.text.SimpleDateFormat;

/**
 * Gives each thread its own date and time formatter, because SimpleDateFormat is not safe to
 * share between threads.
 */
final class DateFormatFactoryC extends ThreadLocal<SimpleDateFormat> {
    @Override
    protected SimpleDateFormat initialValue() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }
}
