package com.evrovan.tmoversea.bean;

import java.io.Serializable;

/**
 * What the server answers a family permission set for an invitation: the family's invite code
 * and the link that opens the app with it ("?InvitationCode=").
 */
public class InviteInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String invite_code;
    public String invite_url;
}
