package com.evrovan.tmoversea.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evrovan.tmoversea.bean.ChatMsgBean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * The send queues' rules: which chat packet an ack names and which unsent chat packets and image
 * messages are sent again. A chat packet is framed as AppUtils.buildPacketWithData writes it: a
 * 3-byte length, media type, packet type 122, 2 bytes of JSON length, the JSON, then data.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatResendRulesTest {

    private static byte[] chatPacket(String id, long stamp) throws Exception {
        byte[] json = new JSONObject().put("id", id).put("chat_type", 1).put("stamp", stamp)
                .toString().getBytes("UTF-8");
        byte[] voice = {9, 9, 9};
        int length = 2 + 2 + json.length + voice.length;
        ByteArrayOutputStream packet = new ByteArrayOutputStream();
        packet.write(new byte[]{(byte) (length >> 16), (byte) (length >> 8), (byte) length, 4, 0x7A});
        packet.write(new byte[]{(byte) (json.length >> 8), (byte) json.length});
        packet.write(json);
        packet.write(voice);
        return packet.toByteArray();
    }

    @Test
    public void ackIdsAndRecentChatPackets() throws Exception {
        long now = System.currentTimeMillis();
        assertEquals("7_1", ChatMsgChecker.getPacketId(chatPacket("7_1", now)));
        assertTrue(ChatMsgChecker.shouldResend(chatPacket("7_1", now - 60 * 1000)));
        assertFalse(ChatMsgChecker.shouldResend(chatPacket("7_2", now - 6 * 60 * 1000)));
        // a bare header holds no id and is not resent
        assertEquals("", ChatMsgChecker.getPacketId(new byte[]{0, 0, 2, 4, 1}));
        assertFalse(ChatMsgChecker.shouldResend(new byte[]{0, 0, 2, 4, 1}));
    }

    @Test
    public void waitingImageMessages() throws Exception {
        File picture = File.createTempFile("chat", ".jpg");
        ChatMsgBean message = new ChatMsgBean();
        message.setId("7_2");
        message.setUrl(picture.getPath());
        message.setInsertstamp(System.currentTimeMillis());
        assertTrue(ChatMsgChecker.isValid(message));
        assertTrue(ChatMsgChecker.shouldResendMessage(message));

        message.setInsertstamp(System.currentTimeMillis() - 6 * 60 * 1000);
        assertFalse(ChatMsgChecker.shouldResendMessage(message));
        picture.delete();
        assertFalse(ChatMsgChecker.isValid(message));
    }
}
