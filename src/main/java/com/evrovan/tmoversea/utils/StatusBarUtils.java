/*
 * Sizes a placeholder view to the status bar height so that content below it is not covered by the
 * bar. getStatusBarHeight reads the top of the window's visible frame; when that is 0, it looks up
 * the platform's status_bar_height dimension by reflection.
 */
package com.evrovan.tmoversea.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.evrovan.tmoversea.R;

import java.lang.reflect.Field;

public class StatusBarUtils {
    private static String tag = "StatusBarUtils";

    public static void setStatusBarPadding(Activity activity, View targetView) {
        //4.4及以上显示状态栏占位视图并设置其高度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Needs a view with id id_top_status in the activity's layout; on releases before
            // KitKat it is left as it is.
            View statusBarView = activity.findViewById(R.id.id_top_status);
            statusBarView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
            params.height = getStatusBarHeight(activity);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            statusBarView.setLayoutParams(params);
        }
    }

    public static int getStatusBarHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // Once the window is laid out, the visible frame's top equals the status bar height;
        // before layout it can be 0.
        int statusBarHeight = frame.top;
        if (statusBarHeight == 0) {
            try {
                // Reads the resource id from the internal R$dimen class and resolves it to pixels.
                // Any failure is logged, and 0 is returned.
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = Integer.parseInt(field.get(obj).toString());
                statusBarHeight = activity.getResources().getDimensionPixelSize(x);
            } catch (Exception e1) {
                Logger2.error(tag, e1.getMessage(), e1);
            }
        }
        return statusBarHeight;
    }

}
