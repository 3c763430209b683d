/*
 * Stand-in (stubs/): a microblog post of a text and, when given, a picture.
 */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
