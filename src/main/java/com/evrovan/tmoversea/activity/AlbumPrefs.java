package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.bean.CloudAlbumBean;
import com.evrovan.tmoversea.bean.ScheduleStoryBean;
import com.evrovan.tmoversea.utils.AppPreferences;

import java.util.List;

/**
 * The signed-in user's id and family permission as the screens read them from the stored
 * preferences. A permission is a comma list of flags: "1" admin, "2" member ("1,2" an admin).
 */
public final class AlbumPrefs {

    private AlbumPrefs() {
    }

    public static String getUserId() {
        return AppPreferences.getInstance().getUserId();
    }

    /** The signed-in user's stored permission, e.g. "1,2" or "2". */
    public static String getCurrentPermission() {
        return AppPreferences.getInstance().getPermission();
    }

    /** The same stored permission, read for its flags. */
    public static String getPermissionFlags() {
        return getCurrentPermission();
    }

    /** The first flag of a permission ("1" for "1,2"), "" for a blank one. */
    public static String firstFlag(String flags) {
        return flags == null ? "" : flags.split(",")[0];
    }

    /** "1" when any flag of the permission is "1", else "-1". */
    public static String parsePermission(String permission) {
        return AppPreferences.getInstance().parseAnyFlag(permission == null ? "" : permission);
    }

    /** The name (without ".jpg") of the photo the camera was last asked to take: its camera time. */
    public static String getCaptureName() {
        return String.valueOf(AppPreferences.getInstance().getCameraTime());
    }

    // alarms (branch watchpage)

    public static String getFamilyId() {
        return AppPreferences.getInstance().getFamilyId();
    }

    public static String getToken() {
        return AppPreferences.getInstance().getToken();
    }

    /** Whether the alarm list is open (kept while the user is on it). */
    public static void setInAlarmPage(boolean inAlarmPage) {
        AppPreferences.getInstance().putBoolean("in_alarm_page", inAlarmPage);
    }

    /** The everyday stories guide's first step was shown (the flag setStepOneShown sets). */
    public static boolean isGuideShown() {
        return AppPreferences.getInstance().getBooleanOrDefault("ShowGuide1", false);
    }

    public static void setStepOneShown(boolean shown) {
        AppPreferences.getInstance().setShowGuide1(shown);
    }

    public static void setStepTwoShown(boolean shown) {
        AppPreferences.getInstance().setShowGuide2(shown);
    }

    public static void setStepThreeShown(boolean shown) {
        AppPreferences.getInstance().setShowGuide3(shown);
    }

    public static void setStepFourShown(boolean shown) {
        AppPreferences.getInstance().setShowGuide31(shown);
    }

    /** The timed stories stored for a member's watch, null when none was stored. */
    public static List<ScheduleStoryBean> getScheduleStories(String userId) {
        return AppPreferences.getInstance().getScheduleStories(userId);
    }

    // cloud album (branch album)

    /** The cloud album stored for a watch (its last fetch), null when none was stored. */
    public static CloudAlbumBean getAlbum(String babyId) {
        return AppPreferences.getInstance().getCloudAlbum(babyId);
    }

    /** How often the no-free-space dialog was shown for a watch. */
    public static int getFreeSpaceTipCount(String babyId) {
        return AppPreferences.getInstance().getCloudAlbumNoSpace(babyId);
    }

    public static void setFreeSpaceTipCount(String babyId, int count) {
        AppPreferences.getInstance().setCloudAlbumNoSpace(babyId, count);
    }
}
