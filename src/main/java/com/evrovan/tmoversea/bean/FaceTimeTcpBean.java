package com.evrovan.tmoversea.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The payload of a call notice (TCP common subtypes 28 and 29): type is "apply" for an incoming
 * call and "apply_resp" for the answer to our own; data describes the call.
 */
public class FaceTimeTcpBean extends BasePageDataBean {

    @SerializedName("type")
    private String type;

    @SerializedName("data")
    private FaceTimeBean data;

    public String getType() {
        return type;
    }

    public FaceTimeBean getData() {
        return data;
    }

    /**
     * One call: who calls (from_user_id, from_name, from_head_url), the call's signature, when
     * (stamp), and source "offline" when the call was placed while this phone was not connected.
     */
    public static class FaceTimeBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private long from_user_id;
        private String from_name;
        private String from_head_url;
        private String sig;
        private long stamp;
        private String source;

        public long getFrom_user_id() {
            return from_user_id;
        }

        public String getFrom_name() {
            return from_name;
        }

        public String getFrom_head_url() {
            return from_head_url;
        }

        public String getSig() {
            return sig;
        }

        public long getStamp() {
            return stamp;
        }

        public String getSource() {
            return source;
        }
    }
}
