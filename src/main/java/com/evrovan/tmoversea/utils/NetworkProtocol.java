package com.evrovan.tmoversea.utils;

/**
 * The connection a log line or file report is about.
 */
public enum NetworkProtocol {
    HTTP,
    TCP
}
