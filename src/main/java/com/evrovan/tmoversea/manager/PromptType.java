package com.evrovan.tmoversea.manager;

/**
 * The features DialogManager.showPrompt tells about when the watch answers that it does not
 * support them (server code 2136).
 */
public enum PromptType {
    cloud_image,
    scene_holiday_off,
    sms_upload_switch,
    scene_not_support,
    contact_filter_closed,
    filter_strange_message
}
