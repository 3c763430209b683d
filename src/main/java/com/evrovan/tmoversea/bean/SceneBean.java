package com.evrovan.tmoversea.bean;

import java.io.Serializable;

/**
 * A watch's scene setting, kept as JSON per device.
 */
public class SceneBean implements Serializable {
    private static final long serialVersionUID = 1L;
}
