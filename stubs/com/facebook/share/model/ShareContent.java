// Stand-in for the Facebook share SDK (a share service that can't be had here): the content
// types FacebookShareManager builds, with only the members it calls.
package com.facebook.share.model;

/**
 * Content a share dialog shares; P is the content type, E its builder.
 */
public abstract class ShareContent<P extends ShareContent<P, E>, E> {
}
