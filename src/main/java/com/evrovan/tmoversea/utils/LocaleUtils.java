package com.evrovan.tmoversea.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.evrovan.tmoversea.app.AppContextLike;

import java.util.Locale;

/**
 * The language the user picked in the app ("zh-Hans" or "en"), kept in the app's preferences and
 * applied over the system language; with none picked the system language stays.
 */
public class LocaleUtils {

    private static final String PREFS_NAME = "com.evrovan.tmoversea";
    private static final String KEY_LANGUAGE = "language";

    private static SharedPreferences settings() {
        return AppContextLike.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The saved language code, or "" when the user never picked one. */
    public static String getSavedName() {
        return settings().getString(KEY_LANGUAGE, "");
    }

    /** Applies the saved language to the app's resources, if one was saved. */
    public static void applyDefaultLocale() {
        String saved = getSavedName();
        if (saved.length() > 0) {
            apply(AppContextLike.getContext(), localeOf(saved));
        }
    }

    public static void setLanguage(Context context, Locale locale, String languageCode) {
        settings().edit().putString(KEY_LANGUAGE, languageCode).commit();
        apply(context, locale);
        apply(AppContextLike.getContext(), locale);
    }

    static Locale localeOf(String languageCode) {
        return "zh-Hans".equals(languageCode) ? Locale.SIMPLIFIED_CHINESE : Locale.ENGLISH;
    }

    private static void apply(Context context, Locale locale) {
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
