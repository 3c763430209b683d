package com.evrovan.tmoversea.utils;

import android.content.Context;

import com.evrovan.tmoversea.app.AppContextLike;
import com.evrovan.tmoversea.bean.ConfigInfoBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps the app's small caches as serialized files: the server config among them. The config
 * saved by the last answer is read back at the next start, before the new answer comes.
 */
public class BindStatusUtil {
    private static final String TAG = "BindStatusUtil";
    private static final String CONFIG_FILE = "config_info.dat";

    private static ConfigInfoBean configInfo;

    public static void saveConfigInfo(Context context, ConfigInfoBean config) {
        configInfo = config;
        saveToFile(config, new File(context.getDir("config", Context.MODE_PRIVATE), CONFIG_FILE).getPath());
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

    /**
     * The config saved on disk, or null when none was saved yet.
     */
    public static ConfigInfoBean getCachedConfig() {
        Context context = AppContextLike.getContext();
        return (ConfigInfoBean) readFromFile(new File(context.getDir("config", Context.MODE_PRIVATE), CONFIG_FILE).getPath());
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
