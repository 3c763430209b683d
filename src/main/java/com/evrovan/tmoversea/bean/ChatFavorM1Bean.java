package com.evrovan.tmoversea.bean;

import java.io.Serializable;

/**
 * A saved (favourite) chat item. type 1 is a voice message with voiceLength seconds, type 3 an
 * image; favorUrl is the item's stored address. check and playing are list states, and
 * localUrlForVoice the downloaded voice file.
 */
public class ChatFavorM1Bean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public String chatid;
    public int type;
    public String fromId;
    public String fromName;
    public String fromHead;
    public long createdAt;
    public String favorUrl;
    public int voiceLength;
    public String localUrlForVoice;
    public boolean check;
    public boolean playing;

    public String getId() {
        return id;
    }

    public String getChatid() {
        return chatid;
    }

    public void setChatid(String chatid) {
        this.chatid = chatid;
    }

    public int getType() {
        return type;
    }

    public String getFromId() {
        return fromId;
    }

    public String getFromName() {
        return fromName;
    }

    public String getFromHead() {
        return fromHead;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public String getFavorUrl() {
        return favorUrl;
    }

    public int getVoiceLength() {
        return voiceLength;
    }

    public void setLocalUrlForVoice(String localUrlForVoice) {
        this.localUrlForVoice = localUrlForVoice;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
