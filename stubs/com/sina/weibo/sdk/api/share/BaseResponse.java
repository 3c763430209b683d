/*
 * Stand-in (stubs/): the answer the microblog app sends back after a share; errCode 0 is success.
 */
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;
}
