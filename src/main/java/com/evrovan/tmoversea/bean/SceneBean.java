package com.evrovan.tmoversea.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A watch's scene setting, kept as JSON per device: whether the scene is on (scenestate 1), the
 * watch's mode (watch_mode 1 leaves the scene off), its two daily periods in minutes since
 * midnight (scenestart-sceneend, scenestart2-sceneend2), the days it holds on (scenedays, Monday
 * first, "1" on) and whether public holidays skip it (holidays_exclude 1; -1 or 0 where the watch
 * has no holiday switch). Further periods (setting) are edited one at a time on the scene's
 * detail page, which marks the scene modified (1) when it changes them.
 */
public class SceneBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public int scenestate = 1;
    public int watch_mode;
    public int scenestart = 8 * 60;
    public int sceneend = 11 * 60 + 30;
    public int scenestart2 = 14 * 60;
    public int sceneend2 = 16 * 60 + 30;
    public String scenedays = "1111100";
    public int holidays_exclude = -1;
    public List<Period> setting;
    public int modified;

    public int getHolidays_exclude() {
        return holidays_exclude;
    }

    public void setHolidays_exclude(int holidays_exclude) {
        this.holidays_exclude = holidays_exclude;
    }

    public void setModified(int modified) {
        this.modified = modified;
    }

    /** One further period, in minutes since midnight. */
    public static class Period implements Serializable {
        private static final long serialVersionUID = 1L;
        public int start;
        public int end;
    }
}
