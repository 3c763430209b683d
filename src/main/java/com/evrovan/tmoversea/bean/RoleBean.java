package com.evrovan.tmoversea.bean;

import java.io.Serializable;

/**
 * A family role a parent can take (its name and picture) and the level it belongs to.
 */
public class RoleBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public int level;
    public String role_name;
    public String photo;
}
