/*
 * Stand-in (stubs/): the base of the requests the app hands to the chat app's open API.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
