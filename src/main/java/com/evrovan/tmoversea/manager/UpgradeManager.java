package com.evrovan.tmoversea.manager;

import android.content.Context;

import com.evrovan.tmoversea.bean.UserInfo;

/**
 * The app's one firmware upgrade manager: it keeps the watch (member) whose firmware screen the
 * user opened last, the one an upgrade is started for.
 */
public class UpgradeManager {
    private static UpgradeManager instance;

    private final Context context;
    private UserInfo.Member member;

    private UpgradeManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized UpgradeManager getInstance(Context context) {
        if (instance == null) {
            instance = new UpgradeManager(context);
        }
        return instance;
    }

    public void setMember(UserInfo.Member member) {
        this.member = member;
    }
}
