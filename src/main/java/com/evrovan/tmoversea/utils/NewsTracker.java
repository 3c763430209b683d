package com.evrovan.tmoversea.utils;

/**
 * News events for the stats endpoint: opening and leaving an item, starting and stopping its
 * video, and sharing it. Each is sent as a "news" page event through StatsReporter, its tag naming
 * the item ("gid:title:url") and, for a share, the channel and source.
 */
public class NewsTracker {
    static final String PAGE = "news";

    private static final NewsTracker INSTANCE = new NewsTracker();

    public static NewsTracker getInstance() {
        return INSTANCE;
    }

    public void inOrOutItem(String title, String url, String gid, boolean in) {
        StatsReporter.reportPageEvent(PAGE, in ? "in" : "out", item(title, url, gid));
    }

    public void starOrStopVideo(String title, String url, String gid, boolean start) {
        StatsReporter.reportPageEvent(PAGE, start ? "video_start" : "video_stop", item(title, url, gid));
    }

    public void share(String title, String url, String gid, ShareChannel channel, ShareSource source) {
        StatsReporter.reportPageEvent(PAGE, "share", item(title, url, gid) + ":" + channel + ":" + source);
    }

    private static String item(String title, String url, String gid) {
        return gid + ":" + title + ":" + url;
    }
}
