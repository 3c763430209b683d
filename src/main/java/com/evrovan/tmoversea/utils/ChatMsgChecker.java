package com.evrovan.tmoversea.utils;

import android.text.TextUtils;

import com.evrovan.tmoversea.bean.ChatMsgBean;

import org.json.JSONObject;

import java.io.File;

/**
 * Rules for the TCP send queues: which chat packet an ack names, and which unsent chat packets
 * and image messages are still worth sending again after a reconnect.
 */
public class ChatMsgChecker {
    /**
     * A chat packet or image message older than this is no longer resent; the chat screen shows it
     * as not sent.
     */
    static final long RESEND_WINDOW = 5 * 60 * 1000;

    /**
     * The id of a chat packet (type 122) as written by AppUtils.buildPacketWithData: 3 length
     * bytes, media type, packet type, 2 bytes of JSON length, then the JSON. "" when unreadable.
     */
    public static String getPacketId(byte[] packet) {
        JSONObject json = readJson(packet);
        return json == null ? "" : json.optString("id");
    }

    /**
     * A chat packet is resent while its stamp is inside the resend window.
     */
    public static boolean shouldResend(byte[] packet) {
        JSONObject json = readJson(packet);
        return json != null && isRecent(json.optLong("stamp"));
    }

    /**
     * An image message waiting for its upload is retried while it is inside the resend window.
     */
    public static boolean shouldResendMessage(ChatMsgBean message) {
        return message != null && isRecent(message.getInsertstamp());
    }

    /**
     * An image message can be uploaded only when it has an id and its picture file is still there.
     */
    public static boolean isValid(ChatMsgBean message) {
        return message != null && !TextUtils.isEmpty(message.getId()) && !TextUtils.isEmpty(message.getUrl())
                && new File(message.getUrl()).isFile();
    }

    private static boolean isRecent(long stamp) {
        long age = System.currentTimeMillis() - stamp;
        return age >= 0 && age < RESEND_WINDOW;
    }

    private static JSONObject readJson(byte[] packet) {
        if (packet == null || packet.length < 7) {
            return null;
        }
        int length = (packet[5] & 0xff) << 8 | (packet[6] & 0xff);
        if (packet.length < 7 + length) {
            return null;
        }
        try {
            return new JSONObject(new String(packet, 7, length, "UTF-8"));
        } catch (Exception e) {
            return null;
        }
    }
}
