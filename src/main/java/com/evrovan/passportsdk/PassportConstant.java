package com.evrovan.passportsdk;

/**
 * Error and result codes the passport SDK hands to IResponseUIListener. The negative codes stay
 * apart from the literal -3, -4, -5, -10 and -11 of PassportHttpRequest and from the server's
 * positive status codes.
 */
public class PassportConstant {
    public static final int ERR_CODE_NO_NETWORK = -2;
    /** The same code PassportHttpRequest writes as -4 for the same "result format" error. */
    public static final int ERR_CODE_RESULT_FORMAT = -4;

    public static final int ERR_CODE_USER_SHARE_SUCC = 0;
    public static final int ERR_CODE_USER_SHARE_CANCEL = -20;
    public static final int ERR_CODE_USER_SHARE_FAIL = -21;
    public static final int ERR_CODE_NOT_INSTALL = -22;
    public static final int ERR_CODE_QQ_PARAM_ERR = -23;
    public static final int ERR_CODE_FACEBOOK_PARAM_ERR = -24;
    /** The user left a login or registration page without finishing it. */
    public static final int ERR_CODE_USER_CANCEL = -30;
}
