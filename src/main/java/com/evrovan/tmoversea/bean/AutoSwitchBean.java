/*
 * Plain holder of three public int values, with no methods or serialization.
 */
package com.evrovan.tmoversea.bean;

public class AutoSwitchBean {
    public int open;

    public int on;

    public int off;
}
