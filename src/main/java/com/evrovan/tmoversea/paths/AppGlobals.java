/*
 * Process-wide static state: storage directories under external storage, the current user and
 * request beans, chat and feedback lists, settings flags and numeric constants. Static fields
 * initialise in textual order, so rootDir is built before the static block, and photoDir after it,
 * which is why photoDir can copy tangmaoDir. The static block decodes two bitmaps through
 * AppContextLike.getContext(), so the class must first be touched once that context is available.
 * The fields are public and mutable with no locking, except that the two Vectors synchronise each
 * single call.
 */
package com.evrovan.tmoversea.paths;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.app.AppContextLike;
import com.evrovan.tmoversea.b.NetworkConfig;
import com.evrovan.tmoversea.bean.AllUserInfo;
import com.evrovan.tmoversea.bean.BindTimoConfirmBean;
import com.evrovan.tmoversea.bean.ChatMsgBean;
import com.evrovan.tmoversea.bean.FeedBackBean;
import com.evrovan.tmoversea.bean.RemoveOrApplyRequestBean;
import com.evrovan.tmoversea.utils.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class AppGlobals {

    /**
     * Sits under "TmOverSea", outside the rootDir tree.
     */
    public static final String logDirectory = Environment.getExternalStorageDirectory() + File.separator + "TmOverSea" + File.separator + "log";

    /**
     * One instance created at class load and shared by every reader of this field.
     */
    public static AllUserInfo currentUserInfo = new AllUserInfo();

    public static boolean isNetworkConnected = false;

    public static boolean isPaused = false;

    public static BindTimoConfirmBean bindTimoConfirm = new BindTimoConfirmBean();

    public static RemoveOrApplyRequestBean removeOrApplyRequest = new RemoveOrApplyRequestBean();

    /**
     * Each Vector call is synchronised on its own; iterating while another thread adds still needs
     * a lock on the Vector.
     */
    public static Vector<ChatMsgBean> chatMessages = new Vector();

    public static Vector<FeedBackBean> feedBackList = new Vector();

    public static boolean isFirstRun = true;

    /** Whether the chat screen offers the push settings tip (until the user closes it). */
    public static boolean pushTipsEnabled = true;

    /**
     * A plain ArrayList, so unlike feedBackList its calls are not synchronised.
     */
    public static ArrayList<FeedBackBean> feedBackCache = new ArrayList();

    /**
     * Never set here, so it stays null until assigned elsewhere; pathList is the same.
     */
    public static String currentPath;

    public static List<String> pathList;

    public static float scaleFactor;

    public static String mapStylePath;

    public static String mapCachePath;

    /**
     * Ends with a separator, so child paths are built by direct concatenation; the middle segment
     * is AppUtils.digest2 of "TangMao".
     */
    public static String rootDir = Environment.getExternalStorageDirectory().toString() + File.separator +
            "TangMao" + File.separator + AppUtils.digest2("TangMao") + File.separator;

    public static String soundDir;

    public static final String tangmaoDir;

    public static final String loadingDir;

    public static final String videoDir;

    public static final String apkDir;

    public static final String soundPathSegment;

    public static final String videoPathSegment;

    public static String tempDir;

    public static String amrIniSuffix;

    public static String audioDir;

    public static String dataDir;

    /** Preference key of the home tab to open first, with the tab values voice and cameraVideo. */
    public static final String chooseBottomBar = "choose_bottom_bar";
    public static final int voice = 1;
    public static final int cameraVideo = 2;

    public static String alarmKey;

    public static boolean isMuted;

    public static boolean isNotifyEnabled;

    public static String messageKey;

    /**
     * Final and assigned only in the static block; iconBitmap2 is the same.
     */
    public static final Bitmap iconBitmap1;

    public static final Bitmap iconBitmap2;

    public static int iconBitmap1Width;

    public static int iconBitmap1Height;

    public static int iconBitmap2Width;

    public static int iconBitmap2Height;

    public static int maxVideoWidth;

    public static double scaleRatio;

    public static int requestTimeout;

    public static int retryCount;

    public static int maxUnreadCount;

    public static int sampleSizeA;

    public static int sampleSizeB;

    public static int sampleSizeC;

    public static int sampleSizeD;

    public static int sampleSizeE;

    public static int sampleSizeF;

    public static int sampleSizeG;

    public static int sampleSizeH;

    public static int cacheExpireMillis;

    public static String defaultVersion;

    public static boolean isOnline;

    public static boolean isSoundOn;

    public static boolean isVibrationOn;

    public static boolean isLocked;

    public static byte mediaType;

    public static byte sourceType;

    public static int defaultFlags;

    public static int pageSize;

    public static long oneDayMillis;

    public static String connectFailMessage;

    public static String connectRefusedMessage;

    public static String firmwareVersionKey;

    public static Bitmap cachedBitmap;

    public static boolean isUploading;

    public static int maxProgress;

    public static boolean isSyncing;

    public static boolean isConnecting;

    public static int currentIndex;

    public static int defaultIndex;

    static {
        // tempDir, audioDir and dataDir all alias rootDir itself.
        tempDir = rootDir;
        mapStylePath = rootDir + "map" + File.separator + "main_style.sym_sh";
        mapCachePath = rootDir + "map" + File.separator + "cache";
        // soundPathSegment below uses the same digest2("SOUND") value wrapped in slashes, so it
        // matches the segment this directory adds under rootDir.
        soundDir = rootDir + AppUtils.digest2("SOUND") + File.separator;
        tangmaoDir = rootDir + "tangmao" + File.separator;
        loadingDir = rootDir + "loading" + File.separator;
        // Lives in the public DCIM folder rather than under rootDir.
        videoDir = Environment.getExternalStorageDirectory().toString() + File.separator +
                Environment.DIRECTORY_DCIM + File.separator + "TMVideo" + File.separator;
        apkDir = rootDir + "apk" + File.separator;
        soundPathSegment = "/" + AppUtils.digest2("SOUND") + "/";
        videoPathSegment = AppUtils.digest2("VIDEO") + "/";
        amrIniSuffix = ".amr.ini";
        audioDir = rootDir;
        dataDir = rootDir;
        alarmKey = "alarm";
        isMuted = false;
        isNotifyEnabled = true;
        messageKey = "message";
        // Runs at class load and needs AppContextLike.getContext() to already return a context.
        iconBitmap1 = BitmapFactory.decodeResource(AppContextLike.getContext().getResources(), R.mipmap.toy_map);
        iconBitmap2 = BitmapFactory.decodeResource(AppContextLike.getContext().getResources(), R.mipmap.home_map);
        // The widths and heights are read once here and are not updated if the bitmaps change.
        iconBitmap1Width = iconBitmap1.getWidth();
        iconBitmap1Height = iconBitmap1.getHeight();
        iconBitmap2Width = iconBitmap2.getWidth();
        iconBitmap2Height = iconBitmap2.getHeight();
        maxVideoWidth = 1920;
        // 1920 / 18.75 = 102.4.
        scaleRatio = (double) maxVideoWidth / 18.75;
        // 120000 ms is 2 minutes; cacheExpireMillis below is 300000 ms, or 5 minutes.
        requestTimeout = 120000;
        retryCount = 9;
        maxUnreadCount = 999;
        sampleSizeA = 135;
        sampleSizeB = 50;
        sampleSizeC = 155;
        sampleSizeD = 55;
        sampleSizeE = 173;
        sampleSizeF = 50;
        sampleSizeG = 231;
        sampleSizeH = 97;
        cacheExpireMillis = 300000;
        defaultVersion = "0";
        isOnline = false;
        isSoundOn = true;
        isVibrationOn = true;
        isLocked = false;
        mediaType = 4;
        sourceType = 2;
        // Copies NetworkConfig.apiVersion at class load; a later change to that field is not seen
        // here.
        defaultFlags = NetworkConfig.apiVersion;
        pageSize = 10;
        // 86,400,000 is computed in int arithmetic and stays below the int limit before being
        // widened to long.
        oneDayMillis = 24 * 60 * 60 * 1000;
        connectFailMessage = "connect fail";
        connectRefusedMessage = "connect refused";
        firmwareVersionKey = "_FirmwareVersion";
        cachedBitmap = null;
        isUploading = false;
        maxProgress = 100;
        isSyncing = false;
        isConnecting = false;
        currentIndex = 0;
        defaultIndex = 9;
    }

    /** Where the camera writes a photo taken: "<photoDir><cameraTime>.jpg", as tangmaoDir for the publish screen. */
    public static final String photoDir = tangmaoDir;
}
