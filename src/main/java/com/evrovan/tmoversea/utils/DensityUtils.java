package com.evrovan.tmoversea.utils;

import android.content.Context;

import com.evrovan.tmoversea.app.AppContextLike;

/**
 * dp to pixels, with the app's context or a given one.
 */
public class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(float dp) {
        return dpToPx(AppContextLike.getContext(), dp);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int toPx(int dp) {
        return dpToPx(dp);
    }
}
