/*
 * Static members shared by the data managers: one Gson instance, the application context, the
 * ApplyBindDao and AppPreferences singletons, and two HTTP clients. All are created when the class
 * is first initialized, so subclasses such as HotFixHttpManager use them directly.
 */
package com.evrovan.tmoversea.dataManager;

import android.content.Context;

import com.google.gson.Gson;
import com.evrovan.tmoversea.app.AppContextLike;
import com.evrovan.tmoversea.database.ApplyBindDao;
import com.evrovan.tmoversea.http.HttpClient;
import com.evrovan.tmoversea.utils.AppPreferences;

public class BaseDataManager {
    public static Gson gson = new Gson();

    public static Context context = AppContextLike.getContext();

    public static ApplyBindDao database = ApplyBindDao.getInstance();

    public static AppPreferences preferences = AppPreferences.getInstance();

    public static HttpClient httpClient = new HttpClient();

    public static HttpClient secureHttpClient = new NullErrorHandler();
}
