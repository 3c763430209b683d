package com.evrovan.tmoversea.manager;

import android.content.Context;

import com.evrovan.tmoversea.bean.UserInfo;

/**
 * The member (watch) the story pages act for, kept for the app's run.
 */
public class MemberManager {
    private static MemberManager instance;
    private UserInfo.Member currentMember;

    private MemberManager() {
    }

    public static synchronized MemberManager getInstance(Context context) {
        if (instance == null) {
            instance = new MemberManager();
        }
        return instance;
    }

    public void setCurrentMember(UserInfo.Member member) {
        currentMember = member;
    }
}
