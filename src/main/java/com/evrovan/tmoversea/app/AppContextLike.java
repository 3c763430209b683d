package com.evrovan.tmoversea.app;

import android.content.Context;

/**
 * Holds the application context for code that has none at hand. The Application sets it first
 * thing in onCreate, before any activity class loads, since some classes read it in static fields;
 * a test sets it the same way with init.
 */
public class AppContextLike {

    private static final AppContextLike instance = new AppContextLike();
    private static Context context;

    private AppContextLike() {
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static AppContextLike getInstance() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }
}
