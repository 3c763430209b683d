package com.evrovan.tmoversea.bean;

import java.io.Serializable;

/**
 * One phone-bill query for a watch and its answer: queryType the kind of query (4 a bill notice),
 * type the record's state (0 answered, 3 timed out), content the answer text, stamp in
 * milliseconds; overtime is carried over from the request into its timeout record.
 */
public class QueryChargeBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String userId;
    public String babyId;
    public int type;
    public int queryType;
    public String content;
    public long stamp;
    public int overtime;
}
