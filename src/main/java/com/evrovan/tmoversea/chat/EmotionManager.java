package com.evrovan.tmoversea.chat;

import android.content.Context;

import com.google.gson.Gson;
import com.evrovan.tmoversea.bean.EmotionBean;
import com.evrovan.tmoversea.bean.EmotionPackageBean;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.utils.AppUtils;

/**
 * The chat's emoticon package as the server last gave it (PACKAGE_INFO_URL), kept as JSON in the
 * app's preferences under "EmotionPackage". Until one has come it is an empty package of version
 * 0, which the package query sends without a version.
 */
public class EmotionManager {

    private static EmotionManager instance = null;

    private Gson gson = new Gson();

    public static synchronized EmotionManager getInstance() {
        if (instance == null) {
            instance = new EmotionManager();
        }
        return instance;
    }

    public EmotionPackageBean getEmotionPackage(Context context) {
        String json = AppPreferences.getInstance().getString2("EmotionPackage");
        if (AppUtils.isBlank(json)) {
            return new EmotionPackageBean();
        }
        return gson.fromJson(json, EmotionPackageBean.class);
    }

    /**
     * The stored package's emoticon with this id, or null when the package has none such.
     */
    public EmotionBean getEmotionInfo(String id) {
        EmotionPackageBean emotionPackage = getEmotionPackage(null);
        if (emotionPackage.emoticons != null) {
            for (EmotionBean emotion : emotionPackage.emoticons) {
                if (emotion.id != null && emotion.id.equals(id)) {
                    return emotion;
                }
            }
        }
        return null;
    }
}
