/*
 * Stand-in (stubs/): a message for the chat app: title, description, thumbnail bytes and the
 * object shared (a picture or a web page).
 */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /** What a message can carry. */
    public interface IMediaObject {
    }
}
