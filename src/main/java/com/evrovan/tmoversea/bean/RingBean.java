package com.evrovan.tmoversea.bean;

import java.io.Serializable;

/**
 * A contact ring (a role's voice) the watch plays for a caller: the role's name and picture, its
 * sound (amr_url) and the level of rings it belongs to.
 */
public class RingBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public long id;
    public int level;
    public String role_name;
    public String photo;
    public long portrait_id;
    public String amr_url;
}
