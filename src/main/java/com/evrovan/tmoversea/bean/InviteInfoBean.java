package com.evrovan.tmoversea.bean;

import java.io.Serializable;

public class InviteInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;
}
