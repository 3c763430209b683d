/*
 * Stand-in (stubs/): the base of the requests the app hands to the microblog app; transaction
 * ties the answer to its request.
 */
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {
    public String transaction;
}
