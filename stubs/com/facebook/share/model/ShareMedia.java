// Stand-in for the Facebook share SDK (a share service that can't be had here).
package com.facebook.share.model;

/**
 * One photo or video of a media share.
 */
public abstract class ShareMedia {
}
