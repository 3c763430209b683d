package com.evrovan.tmoversea.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the news list.
 */
public class NewsListDataBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * One row of the news list. type is "", "top" or "hot" for an article ("three" style shows
     * three images), "video" or "tuji" (an album); publish_time is in seconds.
     */
    public static class NewsListInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        private long gid;
        private String type;
        private String style;
        private String title;
        private String source;
        private String url;
        private String surl;
        private long publish_time;
        private List<ImageInfo> images;
        private String video_url;
        private String video_time;
        private long video_size;

        public long getGid() {
            return gid;
        }

        public String getType() {
            return type;
        }

        public String getStyle() {
            return style;
        }

        public String getTitle() {
            return title;
        }

        public String getSource() {
            return source;
        }

        public String getUrl() {
            return url;
        }

        public String getSurl() {
            return surl;
        }

        /**
         * The publish time as the list shows it, relative to now (e.g. "5 minutes ago").
         */
        public String publishTime() {
            return android.text.format.DateUtils.getRelativeTimeSpanString(publish_time * 1000L).toString();
        }

        public List<ImageInfo> getImages() {
            return images;
        }

        public String getVideo_url() {
            return video_url;
        }

        public String getVideo_time() {
            return video_time;
        }

        public long getVideo_size() {
            return video_size;
        }
    }

    /**
     * A list image: url, or name when no url is given.
     */
    public static class ImageInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        private String url;
        private String name;

        public String getUrl() {
            return url;
        }

        public String getName() {
            return name;
        }
    }
}
