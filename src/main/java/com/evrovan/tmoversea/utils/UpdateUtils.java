package com.evrovan.tmoversea.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.activity.SetActivity;
import com.evrovan.tmoversea.bean.ConfigInfoBean;
import com.evrovan.tmoversea.bean.LoadImgBean;
import com.evrovan.tmoversea.paths.AppGlobals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * The app's own update. The apk of the newer version the server config names is downloaded
 * into the apk directory (versionCode + "_x1.apk"); then, unless the download was a silent one,
 * a dialog offers to install it. A required update's dialog has no cancel button and can't be
 * dismissed.
 */
public class UpdateUtils {
    private static final String TAG = "UpdateUtils";

    static ResultCallback updateCallback;
    static Dialog updateDialog;
    /** The address of the splash's loading image, which ImageDownloadTask fetches. */
    static String loadingImageUrl;
    private static Context context;
    private static boolean updateRequired;

    public static void init(Context ctx, ResultCallback callback) {
        context = ctx;
        updateCallback = callback;
    }

    public static void setUpdateRequired(boolean required) {
        updateRequired = required;
    }

    public static boolean isUpdateRequired() {
        return updateRequired;
    }

    public static void checkUpdate(Activity activity, ResultCallback callback) {
        init(activity, callback);
        start(false);
    }

    /** The config whose release is offered: the settings' own check's answer, else the one the start kept. */
    private static ConfigInfoBean config() {
        return context instanceof SetActivity ? ((SetActivity) context).versionInfo : BindStatusUtil.getConfigInfo();
    }

    /**
     * Gets the apk of the config's version, then offers it unless silent.
     */
    public static void start(boolean silent) {
        ConfigInfoBean config = config();
        if (config != null) {
            download(config.androidV.url, config.androidV.versionCode, silent);
        }
    }

    public static void download(final String url, String versionCode, final boolean silent) {
        final File apk = new File(AppGlobals.apkDir, versionCode + "_x1.apk");
        if (apk.exists()) {
            if (!silent) {
                postDialog();
            }
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    save(url, apk);
                    if (!silent) {
                        postDialog();
                    }
                } catch (IOException e) {
                    Logger2.error(TAG, "download " + url, e);
                    if (!silent) {
                        postFailure();
                    }
                }
            }
        }, "UpdateDownload").start();
    }

    /** Written beside the apk first, so a broken download never passes for the apk. */
    private static void save(String url, File apk) throws IOException {
        FileUtils.ensureDir(AppGlobals.apkDir);
        File part = new File(apk.getPath() + ".part");
        InputStream in = new URL(url).openStream();
        FileOutputStream out = new FileOutputStream(part);
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
        if (!part.renameTo(apk)) {
            throw new IOException("can't keep " + apk);
        }
    }

    /** Shown from the main thread's queue, after the caller has said whether it is required. */
    private static void postDialog() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                showDialog();
            }
        });
    }

    /** Without an apk there is nothing to offer: the caller goes on as after the dialog. */
    private static void postFailure() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (updateCallback != null) {
                    updateCallback.onResult(false);
                }
            }
        });
    }

    private static void showDialog() {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        ConfigInfoBean config = config();
        updateDialog = new Dialog(context);
        updateDialog.setTitle(R.string.update_title);
        updateDialog.setContentView(R.layout.dialog_app_update);
        ((TextView) updateDialog.findViewById(R.id.update_version)).setText(
                context.getString(R.string.update_version, config.androidV.version));
        ((TextView) updateDialog.findViewById(R.id.update_feature)).setText(config.androidV.feature);
        updateDialog.findViewById(R.id.update_install).setOnClickListener(new AppUpdateInstallListener(config));
        View cancel = updateDialog.findViewById(R.id.update_cancel);
        if (updateRequired) {
            cancel.setVisibility(View.GONE);
        } else {
            cancel.setOnClickListener(new AppUpdateCancelListener());
        }
        updateDialog.setCancelable(!updateRequired);
        updateDialog.show();
    }

    /** Fetches the splash ad's image in the background, into the loading directory. */
    public static void downloadLoadingImage(LoadImgBean loading) {
        loadingImageUrl = loading.getUrl();
        new Thread(new ImageDownloadTask(loading), "LoadingImage").start();
    }

    /**
     * Hands the apk to the system's installer, through the app's file provider.
     */
    public static void installApk(File apk) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
