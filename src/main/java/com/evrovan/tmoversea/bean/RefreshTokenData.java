package com.evrovan.tmoversea.bean;

import java.io.Serializable;

/**
 * The answer to a token refresh: the new token.
 */
public class RefreshTokenData implements Serializable {
    private static final long serialVersionUID = 1L;

    public String token;
}
