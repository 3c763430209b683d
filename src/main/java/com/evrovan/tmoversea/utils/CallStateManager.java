/*
 * Static store of call state shared across the app: flags, the current CallState, a list of
 * FaceTimeBean entries and a list of per-number timestamps. The timestamps are kept as "tel_stamp"
 * strings. setCallStamp keeps one entry per number and logs the whole list, and getCallStamp and
 * indexOfStamp look entries up by number.
 */
package com.evrovan.tmoversea.utils;

import com.evrovan.tmoversea.bean.FaceTimeTcpBean;

import java.util.ArrayList;

public class CallStateManager {
    private static final String TAG = CallStateManager.class.getSimpleName();

    private static final CallStateManager INSTANCE = new CallStateManager();

    public static long lastStamp = 0;
    public static boolean callFlag = false;
    public static boolean homeReceiverRegistered = false;
    public static ArrayList<FaceTimeTcpBean.FaceTimeBean> faceTimeBeans = new ArrayList<>();

    private static ArrayList<String> stampList = new ArrayList<>();

    public static boolean answerFlag = false;
    public static boolean hangUpFlag = false;

    public static CallState callState = CallState.Idle;

    private CallStateManager() {
    }

    /**
     * Returns the part after the first underscore of the last entry whose number part equals tel,
     * or 0 when none matches. With "123_456" stored, getCallStamp("123") is 456.
     */
    public static long getCallStamp(String tel) {
        long result = 0;
        if (stampList.size() != 0) {
            for (int i = 0; i < stampList.size(); i++) {
                String[] splits = stampList.get(i).split("_");
                if (splits[0].equals(tel)) {
                    result = Long.valueOf(splits[1]);
                }
            }
        }
        return result;
    }

    /**
     * Gives the index of the last matching entry, or -1 when the number is absent.
     */
    public static int indexOfStamp(String tel) {
        int result = -1;
        if (stampList.size() != 0) {
            for (int i = 0; i < stampList.size(); i++) {
                String[] splits = stampList.get(i).split("_");
                if (splits[0].equals(tel)) {
                    result = i;
                }
            }
        }
        return result;
    }


    public static void setCallStamp(String tel, long stamp) {
        int result = -1;
        // An existing entry is removed and the new one appended, so an updated number moves to the
        // end of the list.
        if ((result = indexOfStamp(tel)) != -1) {
            stampList.remove(result);
            stampList.add(tel + "_" + stamp);
        } else {
            stampList.add(tel + "_" + stamp);
        }
        logCallStamps();
    }

    public static void logCallStamps() {
        String logText = "";
        for (int i = 0; i < stampList.size(); i++) {
            logText = stampList.get(i);
            Logger2.debug(TAG + "_Video_Call", "tcpInCallStamps:" + logText);
        }
    }


}
