package com.evrovan.tmoversea.bean;

import java.io.Serializable;

public class MedalBean implements Serializable {
    private static final long serialVersionUID = 1L;
}
