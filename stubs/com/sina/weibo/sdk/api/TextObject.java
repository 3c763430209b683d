/*
 * Stand-in (stubs/): the text of a microblog post.
 */
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
