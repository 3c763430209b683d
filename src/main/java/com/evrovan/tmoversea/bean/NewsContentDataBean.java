package com.evrovan.tmoversea.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One news article's detail; url_info describes the article (gid its id, surl its share address).
 */
public class NewsContentDataBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private UrlInfo url_info;
    private List<ImageInfo> images;
    private List<SimilarUrlInfo> similar;

    public UrlInfo getUrl_info() {
        return url_info;
    }

    public List<ImageInfo> getImages() {
        return images;
    }

    public List<SimilarUrlInfo> getSimilar() {
        return similar;
    }

    public static class UrlInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        private long gid;
        private String title;
        private String content;
        private String url;
        private String surl;

        public long getGid() {
            return gid;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }

        public String getSurl() {
            return surl;
        }
    }

    /**
     * An image of the article, with its caption in content.
     */
    public static class ImageInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        private String url;
        private String content;

        public String getUrl() {
            return url;
        }

        public String getContent() {
            return content;
        }
    }

    /**
     * A related article listed under the detail.
     */
    public static class SimilarUrlInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        private long gid;
        private String type;
        private String title;

        public long getGid() {
            return gid;
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }
    }
}
