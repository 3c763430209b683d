package com.evrovan.tmoversea.utils;

import android.content.Context;

import com.evrovan.tmoversea.app.AppContextLike;
import com.evrovan.tmoversea.bean.AlarmInfoBean;
import com.evrovan.tmoversea.bean.BindStatusBean;
import com.evrovan.tmoversea.bean.ConfigInfoBean;
import com.evrovan.tmoversea.bean.DeviceBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps the app's small caches as serialized files, one per kind and key (user id, token or
 * family id): the server config, the bind statuses of the QQ and phone message forwarding (the
 * user's own and the peer's), the watch's alarms and the firmware versions. The config saved by
 * the last answer is read back at the next start, before the new answer comes.
 */
public class BindStatusUtil {
    private static final String TAG = "BindStatusUtil";
    private static final String CONFIG_FILE = "config_info";

    private static ConfigInfoBean configInfo;

    public static void saveConfigInfo(Context context, ConfigInfoBean config) {
        configInfo = config;
        saveToFile(config, cacheFile(context, CONFIG_FILE, ""));
    }

    /**
     * The config of this run, or the cached one until an answer has come.
     */
    public static ConfigInfoBean getConfigInfo() {
        if (configInfo == null) {
            configInfo = getCachedConfig();
        }
        return configInfo;
    }

    public static ConfigInfoBean getConfig() {
        return getConfigInfo();
    }

    /**
     * The config saved on disk, or null when none was saved yet.
     */
    public static ConfigInfoBean getCachedConfig() {
        return (ConfigInfoBean) readFromFile(cacheFile(AppContextLike.getContext(), CONFIG_FILE, ""));
    }

    /**
     * Drops what this class holds in memory, so the next reads come from the files (of the user
     * now signed in).
     */
    public static void refresh(Context context, String token, String userId) {
        configInfo = null;
    }

    public static void saveBindStatus(Context context, BindStatusBean status, String key) {
        saveToFile(status, cacheFile(context, "bind_status", key));
    }

    public static BindStatusBean getBindStatus(String key) {
        return (BindStatusBean) readFromFile(cacheFile(AppContextLike.getContext(), "bind_status", key));
    }

    public static BindStatusBean getSelfBindStatus(String key) {
        return getBindStatus(key);
    }

    public static void clearBindStatus(String key) {
        new File(cacheFile(AppContextLike.getContext(), "bind_status", key)).delete();
    }

    /** The bind info a save answered, kept as the user's bind status. */
    public static void handleSaved(Context context, BindStatusBean status, String userId) {
        saveBindStatus(context, status, userId);
    }

    /** The bind info an update answered replaces the user's kept bind status. */
    public static void handleUpdated(Context context, BindStatusBean status, String userId) {
        saveBindStatus(context, status, userId);
    }

    public static void savePeerBindStatus(Context context, BindStatusBean status, String key) {
        saveToFile(status, cacheFile(context, "peer_bind_status", key));
    }

    public static BindStatusBean getPeerBindStatus(String key) {
        return (BindStatusBean) readFromFile(cacheFile(AppContextLike.getContext(), "peer_bind_status", key));
    }

    public static void saveQqStatus(Context context, BindStatusBean status, String key) {
        saveToFile(status, cacheFile(context, "qq_bind_status", key));
    }

    public static BindStatusBean getQqBindStatus(String key) {
        return (BindStatusBean) readFromFile(cacheFile(AppContextLike.getContext(), "qq_bind_status", key));
    }

    public static void savePhoneStatus(Context context, BindStatusBean status, String key) {
        saveToFile(status, cacheFile(context, "phone_bind_status", key));
    }

    public static BindStatusBean getPhoneBindStatus(String key) {
        return (BindStatusBean) readFromFile(cacheFile(AppContextLike.getContext(), "phone_bind_status", key));
    }

    public static void saveAlarms(Context context, ArrayList<AlarmInfoBean> alarms, String familyId) {
        saveToFile(alarms, cacheFile(context, "alarms", familyId));
    }

    /**
     * The family's saved alarms; an empty list when none were saved.
     */
    @SuppressWarnings("unchecked")
    public static List<AlarmInfoBean> loadAlarms(Context context, String familyId) {
        Object alarms = readFromFile(cacheFile(context, "alarms", familyId));
        return alarms == null ? new ArrayList<AlarmInfoBean>() : (List<AlarmInfoBean>) alarms;
    }

    public static void saveFirmwareMap(Context context, HashMap<String, ArrayList<DeviceBean.FirmWareVersion>> map, String token) {
        saveToFile(map, cacheFile(context, "firmware", token));
    }

    /**
     * The firmware versions per watch user id; an empty map when none were saved.
     */
    @SuppressWarnings("unchecked")
    public static HashMap<String, ArrayList<DeviceBean.FirmWareVersion>> getFirmwareMap(Context context, String token) {
        Object map = readFromFile(cacheFile(context, "firmware", token));
        return map == null ? new HashMap<String, ArrayList<DeviceBean.FirmWareVersion>>()
                : (HashMap<String, ArrayList<DeviceBean.FirmWareVersion>>) map;
    }

    public static HashMap<String, ArrayList<DeviceBean.FirmWareVersion>> getFirmwareVersions(Context context, String token) {
        return getFirmwareMap(context, token);
    }

    public static HashMap<String, ArrayList<DeviceBean.FirmWareVersion>> getFirmwareVersionMap(Context context, String token) {
        return getFirmwareMap(context, token);
    }

    private static String cacheFile(Context context, String kind, String key) {
        return new File(context.getDir("bindstatus", Context.MODE_PRIVATE), kind + "_" + key + ".dat").getPath();
    }

    public static void saveToFile(Object object, String path) {
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(new FileOutputStream(path));
            oos.writeObject(object);
        } catch (IOException e) {
            Logger2.error(TAG, "save " + path, e);
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    static Object readFromFile(String path) {
        if (!new File(path).exists()) {
            return null;
        }
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(new FileInputStream(path));
            return ois.readObject();
        } catch (IOException | ClassNotFoundException e) {
            Logger2.error(TAG, "read " + path, e);
            return null;
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
