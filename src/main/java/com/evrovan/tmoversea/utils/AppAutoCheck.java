package com.evrovan.tmoversea.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Build;
import android.widget.Toast;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.app.AppContextLike;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.upd.x1.utils.NativeUtils;

import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

/**
 * The checks the app runs on its own: at start (update, network, permissions, bound watch) and
 * for its https trust (the bundled store of the servers' certificates).
 */
public class AppAutoCheck {
    private static final String TAG = "AppAutoCheck";
    private static final int PERMISSION_REQUEST = 100;

    /**
     * Runs again the checks that need no screen (the update offer and the bound watch), after the
     * family or its watches changed and from time to time while the app is in front.
     */
    public static void check(Context context) {
        checkAppUpdate(context);
        checkDeviceBind(context);
    }

    /**
     * The same checks, run again once the user was removed from the family.
     */
    public static void start(Context context) {
        check(context);
    }

    /**
     * Forgets the recorded bound-watch state before the family's data is dropped or changed;
     * start records it again.
     */
    public static void stop(Context context) {
        AppPreferences.getInstance().setDeviceBound(false);
    }

    /**
     * The same, with the trigger (e.g. "appauto") reported as an automatic stats event.
     */
    public static void check(Context context, String tag) {
        StatsReporter.reportAuto("app", tag);
        check(context);
    }

    /**
     * Hands the server config to the update manager, which the me tab asks whether a newer
     * version is out.
     */
    public static void checkAppUpdate(Context context) {
        AppUpdateManager.getInstance().setConfigInfo(BindStatusUtil.getConfigInfo());
    }

    /**
     * Records whether the signed-in user's loaded info has a bound watch.
     */
    public static void checkDeviceBind(Context context) {
        AppPreferences.getInstance().setDeviceBound(AppGlobals.currentUserInfo.isBind == 1);
    }

    /**
     * Tells the user when there is no network; the app goes on with what it has cached.
     */
    public static void checkNetwork(Context context) {
        if (!NetworkUtils.isNetworkAvailable()) {
            Toast.makeText(context, R.string.auto_check_no_network, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Asks for the dangerous permissions the manifest requests that are not granted yet.
     */
    public static void checkPermission(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        PackageManager packageManager = activity.getPackageManager();
        List<String> missing = new ArrayList<String>();
        try {
            String[] requested = packageManager.getPackageInfo(activity.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (requested != null) {
                for (String permission : requested) {
                    PermissionInfo info;
                    try {
                        info = packageManager.getPermissionInfo(permission, 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        continue;
                    }
                    if ((info.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS
                            && activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        missing.add(permission);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.error(TAG, "permissions", e);
        }
        if (!missing.isEmpty()) {
            activity.requestPermissions(missing.toArray(new String[missing.size()]), PERMISSION_REQUEST);
        }
    }

    /**
     * The bundled store of the servers' certificates ("cacerts1029", unlocked with the password
     * from NativeUtils); null when it can't be read.
     */
    public static KeyStore getKeyStore() {
        try {
            KeyStore keyStore = KeyStore.getInstance("BKS");
            keyStore.load(AppContextLike.getContext().getAssets().open("cacerts1029"), NativeUtils.a().toCharArray());
            return keyStore;
        } catch (Exception e) {
            Logger2.error(TAG, "key store", e);
            return null;
        }
    }
}
