/*
 * Stand-in (stubs/): the chat app's request to share a message into a chat (WXSceneSession) or
 * onto the timeline (WXSceneTimeline), with the members the code sets.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {
    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public String transaction;
        public WXMediaMessage message;
        public int scene;
    }
}
