package com.evrovan.tmoversea.dataManager;

import android.os.Message;

import com.evrovan.tmoversea.bean.ChatMsgBean;
import com.evrovan.tmoversea.tcp.TCPService;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.FileUtils;
import com.evrovan.tmoversea.utils.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a chat message that is already stored (and shown) once more, as the chat screen first
 * sent it: a chat packet (type 122) to the TCP connection, voice with its file after the JSON.
 */
public class ChatMessageSender {

    private static final String TAG = ChatMessageSender.class.getSimpleName();

    private ChatMessageSender() {
    }

    /**
     * The session gets the message (with the chat's members, when given) and the callback the
     * message once it is handed to the connection. It fails, with the message, when there is no
     * connection, a voice file cannot be read or a picture was never uploaded.
     */
    public static void resend(ChatMsgBean msg, String members, ResultCallback callback) {
        try {
            JSONObject content = new JSONObject();
            byte[] voiceBytes = null;
            if (msg.getChattype() == 1) {
                voiceBytes = FileUtils.readBytes(msg.getContent());
                if (voiceBytes == null) {
                    callback.onFailure(msg);
                    return;
                }
                content.put("voice_length", msg.getLength());
            } else if (msg.getChattype() == 111) {
                if (AppUtils.isBlank(msg.getImage_id())) {
                    callback.onFailure(msg);
                    return;
                }
                content.put("image_id", msg.getImage_id());
            } else if (msg.getChattype() == 1111) {
                content.put("id", msg.getEmotion_id());
            } else {
                content.put("text", msg.getContent());
            }
            if (TCPService.tcpSendHandler == null) {
                callback.onFailure(msg);
                return;
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", msg.getId());
            jsonObject.put("chat_type", msg.getChatStyle());
            jsonObject.put("content_type", msg.getChattypeForServer());
            jsonObject.put("from_user_id", Long.valueOf(msg.getUserid()));
            jsonObject.put("to_id", Long.valueOf(msg.getToId()));
            jsonObject.put("stamp", System.currentTimeMillis());
            jsonObject.put("content", content);
            Message message = TCPService.tcpSendHandler.obtainMessage();
            message.what = 1;
            message.arg1 = 122;
            message.obj = AppUtils.buildPacketWithData(122, jsonObject, voiceBytes);
            TCPService.tcpSendHandler.sendMessage(message);
            ChatDataManager.getInstance().saveSession(msg, members == null ? "" : members);
            callback.onSuccess(msg);
        } catch (JSONException | CloneNotSupportedException | NumberFormatException e) {
            Logger2.error(TAG, "resend " + msg.getId() + " failed: " + e);
            callback.onFailure(msg);
        }
    }
}
