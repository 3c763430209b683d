/*
 * Empty serializable base type holding only a protected version constant.
 */
package com.evrovan.tmoversea.bean;

import java.io.Serializable;

public class BasePageDataBean implements Serializable {
    protected static final long serialVersionUID = 1L;
}
