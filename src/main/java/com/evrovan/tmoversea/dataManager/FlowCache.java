/*
 * Keeps lists of FlowBean on disk with Java serialization, one file per type key. saveFlows writes
 * a list, loadFlows reads it back and deleteFlows removes the file. Exceptions while saving or
 * loading are swallowed, so loadFlows returns an empty list rather than null or a thrown error.
 */
package com.evrovan.tmoversea.dataManager;

import android.content.Context;

import com.evrovan.tmoversea.app.AppContextLike;
import com.evrovan.tmoversea.bean.FlowBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class FlowCache {
    /**
     * 存储动态数据
     *
     * @param type 缓存key
     */
    public static void saveFlows(Context context, String type, List<FlowBean<?>> data) {
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        FileInputStream fis = null;
        ObjectInputStream ois = null;

        try {
            // getDir returns the private "flow" directory, and the key is appended without a
            // separator. For type "home", the file is the directory path followed by
            // "home_flow.dat", so it sits beside that directory, not inside it. loadFlows and
            // deleteFlows build the same path.
            File file = new File(context.getDir("flow", Context.MODE_PRIVATE)
                    + type + "_flow.dat");
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }

            if (!file.exists()) {
                file.createNewFile();
            }
            fos = new FileOutputStream(file.toString());
            oos = new ObjectOutputStream(fos);

            // The list and every FlowBean in it must be serializable; otherwise the exception is
            // swallowed, and the file may be left empty or partial.
            oos.writeObject(data);

        } catch (Exception e) {
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 读取动态数据
     *
     * @param type 缓存key
     */
    public static ArrayList<FlowBean<?>> loadFlows(String type) {
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        ArrayList<FlowBean<?>> data = new ArrayList<>();
        try {
            // Uses the app-wide context from AppContextLike, not a passed-in one, to rebuild the
            // path that saveFlows used.
            String path = AppContextLike.getContext().getDir("flow", Context.MODE_PRIVATE)
                    + type + "_flow.dat";
            fis = new FileInputStream(path);
            ois = new ObjectInputStream(fis);
            data = (ArrayList<FlowBean<?>>) ois.readObject();
        } catch (Exception e) {
            data = new ArrayList<>();
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return data;
    }

    public static void deleteFlows(String type) {
        String path = AppContextLike.getContext().getDir("flow", Context.MODE_PRIVATE)
                + type + "_flow.dat";
        File file = new File(path);
        if (file.exists()) {
            // The result of delete is ignored, so a failed delete goes unnoticed.
            file.delete();
        }
    }
}
