/*
 * Holds one news item, with its type stored as an enum. Each enum constant maps to an int code:
 * audio is 1 and picture is 2.
 */
package com.evrovan.tmoversea.bean;

public class NewsColumnItemBean {

    public enum NewsType {
        NewTypeAudio(1), NewTypePic(2);
        private int value;

        NewsType(int value) {
            this.value = value;
        }

        /**
         * getValue gives the int code, for example NewTypePic returns 2.
         */
        public int getValue() {
            return value;
        }
    }

    public NewsType type;
    public int columnID;
    public int newsId;
    public String newsTitle;
    public String newsImageUrl;
    public String newAudioUrl;
    public int newsAuidoDuration;
    public long stamp;

}
