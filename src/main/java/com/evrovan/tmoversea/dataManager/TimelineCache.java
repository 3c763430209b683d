/*
 * Stores feed data on the device with Java object serialization. The timeline list and the banner
 * image list each go to a fixed .dat file whose path is built from the private "timeline"
 * directory path. The load methods read the files back and fall back to an empty list on any
 * error. The class also parses family members from JSON with Gson and stores the current user id
 * in AppPreferences. Save, load and clear must build the same path string, since nothing else
 * links them.
 */
package com.evrovan.tmoversea.dataManager;

import android.content.Context;

import com.google.gson.Gson;
import com.evrovan.tmoversea.app.AppContextLike;
import com.evrovan.tmoversea.bean.MemberBean;
import com.evrovan.tmoversea.bean.social.FeedItemBean;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.utils.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TimelineCache {

  private static AppPreferences preferences = AppPreferences.getInstance();

  public static void setCurrentUser(String uid) {
    preferences.setFamilyValue(uid);
  }

  /**
   * Expects {"family":{"members":[...]}}; returns null when family or members is missing, when
   * members is empty text, or when the JSON is invalid.
   */
  public static List<MemberBean> parseFamilyMembers(String familyJson) {
    try {
      JSONObject jsonObject = new JSONObject(familyJson);
      boolean hasFamily = jsonObject.has("family");
      if (hasFamily) {
        JSONObject object = jsonObject.getJSONObject("family");
        boolean hasMembers = object.has("members");
        if (hasMembers) {
          String membersJson = object.getString("members");
          if (!StringUtil.isEmpty(membersJson)) {
            return new Gson().fromJson(membersJson, new MemberListTypeToken().getType());
          }
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Writes the whole list and replaces the earlier file contents. Every element must be
   * serializable, and any exception is ignored, so callers learn nothing of a failed write.
   */
  public static void saveTimeline(Context context, List<FeedItemBean> arrayList) {
    ObjectOutputStream outputStream = null;
    FileOutputStream output = null;
    try {

      String filePath = context.getDir("timeline", Context.MODE_PRIVATE)+"timeline"+".dat";
      File file = new File(filePath);
      // Makes sure the parent directory exists before the file is opened.
      if (!file.getParentFile().exists()) {
        file.getParentFile().mkdirs();
      }
      if (!file.exists()) {
        file.createNewFile();
      }

      output = new FileOutputStream(file.toString());
      outputStream = new ObjectOutputStream(output);
      outputStream.writeObject(arrayList);
    } catch (Exception e) {
    } finally {
      // The object stream is closed before the file stream it wraps.
      if (outputStream != null) {
        try {
          outputStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      if (output != null) {
        try {
          output.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Returns an empty list when the file is missing or unreadable, or when it holds anything other
   * than an ArrayList. A list saved as another List type therefore comes back empty.
   */
  public static ArrayList<FeedItemBean> loadTimeline() {
    ArrayList<FeedItemBean> arrayList = new ArrayList<FeedItemBean>();
    try {
      // Same path as saveTimeline, but built from the application context instead of the caller's
      // context.
      String inFilePath = AppContextLike.getContext().getDir("timeline",Context.MODE_PRIVATE)+"timeline"+".dat";
      FileInputStream fi = new FileInputStream(inFilePath);
      ObjectInputStream oi = new ObjectInputStream(fi);
      arrayList = (ArrayList<FeedItemBean>)oi.readObject();
    } catch (Exception e) {
      return arrayList;
    }
    return arrayList;
  }

  /**
   * Deletes only the timeline file, if present; the banner file is kept.
   */
  public static void clearTimeline() {
    String inFilePath = AppContextLike.getContext().getDir("timeline",Context.MODE_PRIVATE)+"timeline"+".dat";
    File f = new File(inFilePath);
    if (f.exists()) {
      f.delete();
    }
  }

  /**
   * Same scheme as saveTimeline, writing the banner image list to banner.dat in the same
   * directory.
   */
  public static void saveBanner(Context context, List<FeedItemBean.Imgs> arrayList) {
    ObjectOutputStream outputStream = null;
    FileOutputStream output = null;
    try {

      String filePath = context.getDir("timeline", Context.MODE_PRIVATE)+"banner"+".dat";
      File file = new File(filePath);
      if (!file.getParentFile().exists()) {
        file.getParentFile().mkdirs();
      }
      if (!file.exists()) {
        file.createNewFile();
      }

      output = new FileOutputStream(file.toString());
      outputStream = new ObjectOutputStream(output);
      outputStream.writeObject(arrayList);
    } catch (Exception e) {
    } finally {
      if (outputStream != null) {
        try {
          outputStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      if (output != null) {
        try {
          output.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Reads banner.dat back with the same empty-list fallback as loadTimeline.
   */
  public static ArrayList<FeedItemBean.Imgs> loadBanner() {
    ArrayList<FeedItemBean.Imgs> arrayList = new ArrayList<FeedItemBean.Imgs>();
    try {
      String inFilePath = AppContextLike.getContext().getDir("timeline",Context.MODE_PRIVATE)+"banner"+".dat";
      FileInputStream fi = new FileInputStream(inFilePath);
      ObjectInputStream oi = new ObjectInputStream(fi);
      arrayList = (ArrayList<FeedItemBean.Imgs>)oi.readObject();
    } catch (Exception e) {
      return arrayList;
    }
    return arrayList;
  }
}
