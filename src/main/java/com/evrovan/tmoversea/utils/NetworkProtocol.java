package com.evrovan.tmoversea.utils;

/**
 * Transport kinds; code that switches on them depends on the declared order.
 */
public enum NetworkProtocol {
    HTTP,
    TCP,
    HTTPS
}
