/*
 * Holds the watch's settings as integer fields. Each is public, and most also have a getter and
 * setter; strange_sms_filter and accept_carrier_sms have no accessors and are reached only through
 * their fields. Both routes read and write the same field, so a value set one way is seen the
 * other way.
 */
package com.evrovan.tmoversea.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping a field changes it and makes earlier serialized forms unreadable.
 */
public class WatchSettingBean implements Serializable {
    /**
     * Every field defaults to 0 until set, so an unset setting cannot be told apart from one
     * explicitly set to 0.
     */
    public int alarm;
    public int auto_switch;
    public int scene;
    public int fence;
    public int morning;
    public int story;
    public int game_play_count;
    public int strange_sms_filter;
    public int contact_filter_closed;
    public int auto_answer_call;
    public int sms_upload_switch;
    public int wifi_status;
    public int sos_switch;
    public int cloud_image_sync;
    public int data_roaming;
    public int headline_switch;
    public int accept_carrier_sms;

    public int getAlarm() {
        return alarm;
    }

    public void setAlarm(int alarm) {
        this.alarm = alarm;
    }

    public int getAuto_switch() {
        return auto_switch;
    }

    public void setAuto_switch(int auto_switch) {
        this.auto_switch = auto_switch;
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public int getFence() {
        return fence;
    }

    public void setFence(int fence) {
        this.fence = fence;
    }

    public int getMorning() {
        return morning;
    }

    public void setMorning(int morning) {
        this.morning = morning;
    }

    public int getStory() {
        return story;
    }

    public void setStory(int story) {
        this.story = story;
    }

    public int getGame_play_count() {
        return game_play_count;
    }

    public void setGame_play_count(int game_play_count) {
        this.game_play_count = game_play_count;
    }

    public int getContact_filter_closed() {
        return contact_filter_closed;
    }

    public void setContact_filter_closed(int contact_filter_closed) {
        this.contact_filter_closed = contact_filter_closed;
    }

    public int getAuto_answer_call() {
        return auto_answer_call;
    }

    public void setAuto_answer_call(int auto_answer_call) {
        this.auto_answer_call = auto_answer_call;
    }

    public int getSms_upload_switch() {
        return sms_upload_switch;
    }

    public void setSms_upload_switch(int sms_upload_switch) {
        this.sms_upload_switch = sms_upload_switch;
    }

    public int getWifi_status() {
        return wifi_status;
    }

    public void setWifi_status(int wifi_status) {
        this.wifi_status = wifi_status;
    }

    public void setSos_switch(int sos_switch) {
        this.sos_switch = sos_switch;
    }

    public int getSos_switch() {
        return sos_switch;
    }

    public int getCloud_image_sync() {
        return cloud_image_sync;
    }

    public void setCloud_image_sync(int cloud_image_sync) {
        this.cloud_image_sync = cloud_image_sync;
    }

    public int getHeadline_switch() {
        return headline_switch;
    }

    public void setHeadline_switch(int headline_switch) {
        this.headline_switch = headline_switch;
    }

    public void setData_roaming(int data_roaming) {
        this.data_roaming = data_roaming;
    }

    public int getData_roaming() {
        return data_roaming;
    }
}
