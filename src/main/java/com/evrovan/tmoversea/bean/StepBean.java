package com.evrovan.tmoversea.bean;

import java.io.Serializable;

/**
 * The answer to saving a step target: the target now in force and the member's profile.
 */
public class StepBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public int target;
    public ProfileBean profile;
}
