/*
 * Static helpers for an Android app that share state through AppGlobals, ApiUrls and the
 * AppPreferences singleton. They cover storage, version and device-id queries, signed request
 * parameters and length-framed byte packets, date, duration and size text, soft-keyboard hiding,
 * per-user info saved as serialized files, a voice chain that turns PCM into WAV and then AMR, and
 * copying server endpoints into ApiUrls. Some calls must run in order: buildRequestPacket gets the
 * udid, interleaves it with the token and stamp, then frames the JSON with buildPacket.
 * convertVoice runs the PCM-to-WAV step before the AMR step and deletes the intermediate files
 * only when both succeed.
 */
package com.evrovan.tmoversea.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.evrovan.passportsdk.ILoginManager;
import com.evrovan.passportsdk.LoginManagerFactory;
import com.evrovan.passportsdk.entity.UserEntity;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.app.AppContextLike;
import com.evrovan.tmoversea.audio.PcmToWavConverter;
import com.evrovan.tmoversea.bean.AllUserInfo;
import com.evrovan.tmoversea.bean.ConfigInfoBean;
import com.evrovan.tmoversea.bean.DeviceBean;
import com.evrovan.tmoversea.bean.FirmwareVersionBean;
import com.evrovan.tmoversea.bean.PortraitPackageBean;
import com.evrovan.tmoversea.bean.RingBean;
import com.evrovan.tmoversea.bean.RoleBean;
import com.evrovan.tmoversea.http.RequestParams;
import com.evrovan.tmoversea.d.AppLogger;
import com.evrovan.tmoversea.paths.ApiUrls;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.upd.x1.media.AmrEncoder;
import com.evrovan.upd.x1.utils.NativeUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Pattern;

import org.apache.commons.lang.ArrayUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lint checks for SimpleDateFormat without a locale and for default-locale formatting are turned
 * off for the whole class, because many methods build formatters with the device's default locale.
 */
@SuppressLint({ "SimpleDateFormat", "DefaultLocale" })
public class AppUtils {
    // Log tag used by saveLog, convertPcmToWav, transcode logging and logDebug.
    private static String tag = "X1_Utils";
    private static final Pattern pattern = Pattern.compile("");
    private static final ThreadLocal<SimpleDateFormat> dateFormat = new DateFormatFactoryA();
    // Per-thread formatter read by getNowString; ThreadLocal gives each thread its own
    // SimpleDateFormat because one instance must not be shared across threads.
    private static final ThreadLocal<SimpleDateFormat> timeFormat = new TimeFormatHolder();
    private static final ThreadLocal<SimpleDateFormat> dateTimeFormat = new DateFormatFactoryC();

    // Only the MEDIA_MOUNTED state counts as mounted; a read-only mount reports false here.
    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    // Free bytes on external storage, or 0 when storage is not mounted or StatFs rejects the path;
    // saveLog treats 0 as no room to write.
    public static long getAvailableStorageSize() {

        long availsize = 0;

        if (isExternalStorageMounted()) {
            try {
                File sdfile = Environment.getExternalStorageDirectory();
                StatFs sstats = new StatFs(sdfile.getPath());
                // Casting to long before multiplying avoids int overflow: 4,096-byte blocks times
                // 1,000,000 free blocks is 4,096,000,000, above the int maximum of 2,147,483,647.
                availsize = ((long) sstats.getBlockSize()) * sstats.getAvailableBlocks();
            } catch (IllegalArgumentException e) {
            }
        }
        return availsize;
    }

    /** Whether the logged-in user has a watch bound (isBind 0 means none). */
    public static boolean isDeviceBinded() {
        // currentUserInfo is the object loadUserInfo installs after reading a saved file, so this
        // reflects the last loaded or assigned user.
        return AppGlobals.currentUserInfo.isBind != 0;
    }

    public static boolean isBlank(String str) {
        // Blank means null, whitespace only, or exactly the text "null"; the match is
        // case-sensitive and untrimmed, so "NULL" and " null " are not blank.
        return (str == null) || (str.trim().length() == 0) || "null".equals(str);
    }

    public static String getNowString() {
        Date date = Calendar.getInstance().getTime();
        // Formats the current moment with this thread's own copy of the shared time formatter.
        return timeFormat.get().format(date);
    }

    public static String padTwoDigits(int val) {
        // Values below 10 get a leading zero: 7 gives "07", 10 gives "10"; getDateTimeKey uses
        // this for hour and minute fields.
        return val >= 10 ? String.valueOf(val) : "0" + String.valueOf(val);
    }

    public static String digest2(String content) {
        return hexDigest(content, "");
    }

    // Digests the UTF-8 bytes of content with the named MessageDigest algorithm and returns
    // lowercase hex. If the algorithm or encoding lookup fails, the stack trace is printed and the
    // digest stays an empty array, so the result is an empty string.
    private static String hexDigest(String content, String method) {
        byte messageDigest[] = new byte[0];
        try {
            messageDigest = MessageDigest.getInstance(method).digest(content.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Two hex characters per digest byte.
        StringBuilder hexString = new StringBuilder(messageDigest.length * 2);
        for (byte b : messageDigest) {
            // Masking with 0xff turns a signed byte such as -1 into 255 ("ff");
            // Integer.toHexString drops leading zeros, so bytes below 0x10 get an explicit "0",
            // e.g. 0x0a becomes "0a", not "a".
            if ((b & 0xff) < 0x10) {
                hexString.append("0");
            }
            hexString.append(Integer.toHexString(b & 0xff));
        }
        return hexString.toString();

    }

    // Fills token, app_version, stamp and device only when the caller has not supplied them, so
    // caller values win, then writes the source type under a fixed key and hands url and map to
    // NativeUtils.a, returning its result. The caller's map is modified in place; a null map is
    // replaced by a new TreeMap, which keeps keys sorted.
    public static String buildSignedParams(String url, Map<String, String> params, String add) {
        if (params == null) {
            params = new TreeMap<String, String>();
        }

        if (!params.containsKey("token")) {
            params.put("token", AppPreferences.getInstance().getToken());
        }

        if (!params.containsKey("app_version")) {
            params.put("app_version", "" + AppUtils.getAppVersionCodeValue());
        }

        if (!params.containsKey("stamp")) {
            params.put("stamp", String.valueOf(System.currentTimeMillis()));
        }

        if (!params.containsKey("device")) {
            params.put("device", "android");
        }

        // Unlike the four defaults above, this entry is written unconditionally and replaces any
        // caller value under that key; the source type is cast to int before becoming text.
        params.put("", "" + (int) AppGlobals.sourceType);

        String req = NativeUtils.a(url, params);
        return req;
    }

    // Copies the request parameters into a TreeMap so keys come out in ascending order, joins them
    // as key=value pairs with "&", and passes that string to NativeUtils.a. Example: {stamp=5,
    // device=android} becomes "device=android&stamp=5" whatever order the caller added them.
    public static String getSignature(final RequestParams data) {
        Map<String, String> parameters = new TreeMap<String, String>();
        for (Map.Entry<String, String> entry : data.getParams().entrySet()) {
            parameters.put(entry.getKey(), entry.getValue());
        }

        StringBuffer sb = new StringBuffer();
        for (Iterator<String> iter = parameters.keySet().iterator(); iter.hasNext(); ) {
            String k = (String) iter.next();
            sb.append((String) parameters.get(k));
        }

        StringBuilder sb2 = new StringBuilder();
        for (Iterator<Map.Entry<String, String>> it = parameters.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, String> entry = it.next();
            // The separator goes only between pairs, so the joined string has no leading or
            // trailing "&".
            if (sb2.length() > 0) {
                sb2.append("&");
            }
            sb2.append(entry.getKey());
            sb2.append("=");
            sb2.append(entry.getValue());
        }

        String sig = NativeUtils.a(sb2.toString());
        return sig;
    }

    // Picks a unit band from the thresholds 1024^3, 1024^2 and 1024, divides into that unit, and
    // in the MB and KB bands chooses one of two patterns depending on whether the scaled size
    // exceeds 100. Example: 5,242,880 falls in the MB band as 5.0, which is not above 100, so the
    // second pattern is used.
    public static String formatFileSize(float fileS) {// 转换文件大小
        String fileSizeString = "";
        if (fileS >= 1024 * 1024 * 1024) {
            float size = fileS/(1024*1024*1024);
           
            fileSizeString = String.format("", size);
        } else if (fileS >= (1024 * 1024)) {
            float size = fileS / (1024 * 1024);
         
            fileSizeString = String.format((size > 100 ? ""
                    : ""), size);
        } else if (fileS >= 1024) {
            float size = fileS / 1024;
     
            fileSizeString = String.format((size > 100 ? ""
                    : ""), size);
        } else if (fileS > 0) {
            // Positive sizes under 1024 are truncated to int before formatting, so 512.7 becomes
            // 512; zero and negative sizes fall to the next branch.
            fileSizeString = String.format("", (int) fileS);
        } else {
            fileSizeString = String.format("", fileS);
        }
        return fileSizeString;
    }

    // Accepts every input; the argument is not read.
    public static boolean isValid(String deviceId) {
        return true;

    }

    // Returns the id cached under "udid" in preferences. On the first call it reads the telephony
    // device id and uses it as is, unless it is blank or all zeros, in which case the current time
    // plus a random UUID is hashed with digest2. The result is stored, so later calls return the
    // same value until the preference is cleared.
    public static String getUdid() {
        TelephonyManager TelephonyMgr = null;
        String deviceId = "0";
        String udid = "";
        if (!isBlank(AppPreferences.getInstance().getString2("udid"))) {
            udid = AppPreferences.getInstance().getString2("udid");
        } else {
            TelephonyMgr = (TelephonyManager) AppContextLike.getContext().getSystemService(Context.TELEPHONY_SERVICE);

            deviceId = TelephonyMgr.getDeviceId();
            final String EMPTY_UDID = "[0]*";
            boolean isEmpty = false;
            if (deviceId != null) {
                // The pattern must match the whole id, so "000000000000000" counts as empty while
                // "0001" does not.
                isEmpty = Pattern.compile(EMPTY_UDID).matcher(deviceId).matches();
            }
            if (isBlank(deviceId) || isEmpty) {
                deviceId = System.currentTimeMillis() + UUID.randomUUID().toString();
                udid = digest2(deviceId);

            } else {
                udid = deviceId;
            }

            AppPreferences.getInstance().putString("udid", udid);
        }

        return udid;
    }

    // Builds a UUID from hash codes of the telephony device id, SIM serial and ANDROID_ID.
    // Concatenating with "" turns a null value into the text "null", so hashCode is called on a
    // real string. The ANDROID_ID hash fills the high 64 bits and the combined device and serial
    // hash fills the low 64 bits.
    public static String getDeviceUuid() {
        TelephonyManager tm = (TelephonyManager) AppContextLike.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        final String tmDevice, tmSerial, androidId;

        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();

        androidId = "" + Settings.Secure.getString(AppContextLike.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        long androidIdLong = (long) androidId.hashCode();
        // The device hash is shifted into the upper 32 bits; the serial hash is an int
        // sign-extended to long before the OR, so a negative serial hash sets all upper 32 bits,
        // e.g. -1 yields 0xFFFFFFFFFFFFFFFF whatever the device hash.
        long mostSigBits = ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode();
        UUID deviceUuid = new UUID(androidIdLong, mostSigBits);
        String uniqueId = deviceUuid.toString();
        if (uniqueId == null) {
            uniqueId = "";
        }
        return uniqueId;
    }

    // Builds the JSON payload with udid, token, device, version, stamp, an optional numeric
    // user_id and app_version, adds the interleaved value from interleaveAndEncrypt under a fixed
    // key, then frames it with buildPacket using type 64. A stored user id that is not numeric
    // throws NumberFormatException out of this method, since only JSONException is caught.
    public static byte[] buildRequestPacket(Context ctx) {
        JSONObject obj = new JSONObject();

        AppPreferences pref = AppPreferences.getInstance();

        try {
            String buffer = getUdid();
            // One stamp string goes both into the JSON and into interleaveAndEncrypt, so both
            // carry the identical value.
            String stamp = "" + System.currentTimeMillis();
            obj.put("udid", buffer);
            obj.put("token", pref.getToken());
            obj.put("device", "android");
            obj.put("version", "1.0");
            obj.put("stamp", stamp);
            if (!isBlank(pref.getUserId())) {
                obj.put("user_id", Long.parseLong(pref.getUserId()));
            }

            obj.put("app_version", "" + AppUtils.getAppVersionCode(ctx));

            // getUdid is called once above and its value is reused here, so the udid in the JSON
            // and the one interleaved are the same.
            String awUdid = interleaveAndEncrypt(buffer, pref.getToken(), stamp);

            obj.put("", awUdid);

        } catch (JSONException e) {
            // JSONException is wrapped unchecked, so callers see a RuntimeException instead of a
            // checked exception.
            throw new RuntimeException(e);
        }
        return buildPacket(64, obj);
    }

    // Returns null for a null path or when decoding fails; catching Error as well means an
    // OutOfMemoryError while decoding also yields null instead of ending the thread.
    public static Bitmap decodeBitmapFile(String filePath) {
        Bitmap bitmap = null;
        if (filePath != null && bitmap == null) {
            try {
                bitmap = BitmapFactory.decodeFile(filePath);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    // Appends the path-version suffix stored for the current version code in parentheses, e.g.
    // versionName "2.1" with suffix "p3" gives "2.1(p3)"; an empty or missing suffix leaves the
    // plain name, and any exception yields null.
    public static String getVersionNameWithSuffix(Context context) {
        String version = null;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            String suffix = AppPreferences.getInstance().getPathVersion(getAppVersionCode(context));
            if (suffix != null && !"".equals(suffix)) {
                version += "(" + suffix + ")";
            }
        } catch (Exception e) {
            e.printStackTrace();
            version = null;
        }
        return version;
    }

    public static String getAppVersionName() {
        String version = null;
        try {
            Context context = AppContextLike.getContext();
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    public static int getAppVersion(Context context) {
        // Same result as getAppVersionCode, including -1 on failure.
        return getAppVersionCode(context);
    }

    // Returns -1 when the package lookup throws.
    public static int getAppVersionCode(Context context) {
        int versionCode = -1;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    // Same lookup as getAppVersionCode but through the application context from AppContextLike, so
    // it needs no caller context; -1 on failure.
    public static int getAppVersionCodeValue() {
        int versionCode = -1;
        try {
            Context context = AppContextLike.getContext();
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 组建发送端package
     */
    public static byte[] buildPacketHeader(int len) {
        byte header[] = new byte[5];
        header[0] = 0;
        header[1] = 0;
        header[2] = 2;
        header[3] = AppGlobals.mediaType;
        header[4] = (byte) len;
        return header;
    }

    /**
     * 组建通讯package
     */
    public static byte[] buildPacket(int type, JSONObject obj) {
        byte contentBytes[] = obj.toString().getBytes();
        if (AppGlobals.isLocked) // 加密
        {
            contentBytes = NativeCodec.encodeBytes(obj.toString().getBytes());
        }

        byte req[] = buildPacketHeader(type);
        // Bytes 0 to 2 hold body length plus 2 as a 24-bit big-endian value, counting header bytes
        // 3 and 4 plus the body. Example: a 100-byte body gives 102, stored as 0x00, 0x00, 0x66;
        // lengths above 16,777,215 lose their high bits.
        req[0] = (byte) ((contentBytes.length + 2) >> 16);
        req[1] = (byte) ((contentBytes.length + 2) >> 8);
        req[2] = (byte) (contentBytes.length + 2);

        req = concatBytes(req, contentBytes);

        return req;
    }

    // Body is a 2-byte big-endian JSON length, the JSON bytes, then the raw data; when locked, the
    // whole body including the length prefix and data is passed through NativeCodec.encodeBytes
    // before the header is added. A null data array is sent as no data.
    public static byte[] buildPacketWithData(int type, JSONObject obj, byte[] data) throws CloneNotSupportedException {
        byte contentBytes[] = obj.toString().getBytes();
        byte packetLen[] = new byte[2];
        // Two bytes carry the JSON length: 300 bytes gives 0x01, 0x2C; JSON longer than 65,535
        // bytes loses its high bits here.
        packetLen[0] = (byte) ((contentBytes.length >> 8) & 0xff); // JSON length, high byte
        packetLen[1] = (byte) (contentBytes.length & 0xff); // JSON length, low byte

        if (data == null) {
            data = new byte[0];
        }

        byte contentPacket[] = new byte[packetLen.length + contentBytes.length + data.length];
        contentPacket = ArrayUtils.addAll(packetLen, ArrayUtils.addAll(contentBytes, data));
        if (AppGlobals.isLocked) // 加密
        {
            contentPacket = NativeCodec.encodeBytes(contentPacket);
        }

        byte req[] = buildPacketHeader(type);
        // Same 24-bit big-endian length as buildPacket, measured after encoding so it matches the
        // bytes actually sent.
        req[0] = (byte) ((contentPacket.length + 2) >> 16);
        req[1] = (byte) ((contentPacket.length + 2) >> 8);
        req[2] = (byte) (contentPacket.length + 2);
        req = concatBytes(req, contentPacket);

        return req;
    }

    // Treats a null array as empty; when both inputs are empty or null the result is null rather
    // than a zero-length array.
    private static byte[] concatBytes(byte a[], byte b[]) {
        byte res[] = null;
        int len1 = (a != null) ? a.length : 0;
        int len2 = (b != null) ? b.length : 0;
        if (len1 + len2 > 0) {
            res = new byte[len1 + len2];
        }
        if (len1 > 0) {
            System.arraycopy(a, 0, res, 0, len1);
        }
        if (len2 > 0) {
            System.arraycopy(b, 0, res, len1, len2);
        }
        return res;
    }

    // Round-robin merge: at each index i it appends the i-th character of pushId, then token, then
    // timestamp, skipping any string already used up, and passes the result to NativeUtils.a.
    // Example: "ab", "XYZ", "12" merge to "aX1bY2Z". A null argument throws NullPointerException
    // at the length calls.
    public static String interleaveAndEncrypt(String pushId, String token,
                                              String timestamp) {
        int pushIdC = pushId.length();
        int tokenC = token.length();
        int timeStamp = timestamp.length();
        char[] pushIdChar = pushId.toCharArray();
        char[] tokenChar = token.toCharArray();
        char[] stampChar = timestamp.toCharArray();

        int max = Math.max(Math.max(pushIdC, tokenC), timeStamp);
        String newstr = "";
        for (int i = 0; i < max; i++) {
            if (i < pushIdC) {
                newstr += String.valueOf(pushIdChar[i]);
            }
            if (i < tokenC) {
                newstr += String.valueOf(tokenChar[i]);
            }
            if (i < timeStamp) {
                newstr += String.valueOf(stampChar[i]);
            }
        }
        newstr = NativeUtils.a(newstr);
        return newstr;
    }

    public static int dp2px(Context context, float scale) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 is
        // 27.5, plus 0.5 gives 28.
        return (int) (scale * density + 0.5f);
    }

    public static String encryptString(String content) {
        // encryptString and encryptStringLegacy make the same call with the same mode argument, so
        // they return identical results for the same input.
        return NativeUtils.a(content, 1);
    }

    public static String encryptStringLegacy(String content) {
        return NativeUtils.a(content, 1);
    }

    public static String decryptString(String content) {
        // Uses NativeUtils.b with the same mode argument 1 that the two methods above pass to
        // NativeUtils.a.
        return NativeUtils.b(content, 1);
    }

    //根据ssid内容生成二维码
    public static Bitmap createQrCode(String ssid) {
        Bitmap bm = null;
        try {
            if (ssid != null && !"".equals(ssid) && ssid.length() >= 1) {
                Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
                // 设置字符集编码类型
                hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
                BitMatrix bitMatrix = new QRCodeWriter().encode(ssid,
                        BarcodeFormat.QR_CODE, 300, 300, hst);
                int[] pixels = new int[300 * 300];
                for (int y = 0; y < 300; y++) {
                    for (int x = 0; x < 300; x++) {
                        if (bitMatrix.get(x, y)) {
                            // Row-major index y * 300 + x, matching the stride of 300 passed to
                            // setPixels below.
                            pixels[y * 300 + x] = 0xff000000;
                        } else {
                            pixels[y * 300 + x] = 0xffffffff;
                        }
                    }
                }
                bm = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
                bm.setPixels(pixels, 0, 300, 0, 0, 300, 300);


            } else {
                return null;
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bm;
    }

    // Serializes the user info to a per-user file. The file name is appended straight onto the
    // directory path string with no separator; loadUserInfo and deleteUserInfo build the path the
    // same way, so the three stay in agreement.
    public static void saveUserInfo(Context ctx, AllUserInfo allUserInfo, String userId) {
        ObjectOutputStream oos = null;
        FileOutputStream fos = null;
        try {
            String userinfoPath = userId + "_uidata.dat";
            String fullPath = ctx.getDir("userinfo", 0) + userinfoPath;
            File f = new File(fullPath);
            if (!f.getParentFile().exists()) {
                f.getParentFile().mkdirs();
            }
            if (!f.exists()) {
                f.createNewFile();
            }
            fos = new FileOutputStream(f.toString());
            oos = new ObjectOutputStream(fos);
            oos.writeObject(allUserInfo);

        } catch (Exception ex) {
            // Any failure while creating or writing the file is swallowed; the caller gets no sign
            // that nothing was saved.
            return;
        } finally {

            // The object stream is closed first, which flushes its buffered bytes into the file
            // stream, and the file stream is then closed separately.
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    // Returns true and replaces AppGlobals.currentUserInfo only when a non-null object is read; a
    // blank user id, missing file, unreadable data or a class mismatch returns false and leaves
    // the global as it was.
    public static boolean loadUserInfo(Context ctx, String userId) {
        boolean result = false;
        if (!AppUtils.isBlank(userId)) {
            try {
                String userinfoPath = userId + "_uidata.dat";
                String fullPath = ctx.getDir("userinfo", 0) + userinfoPath;
                FileInputStream fis = new FileInputStream(fullPath);
                ObjectInputStream ois = new ObjectInputStream(fis);
                AllUserInfo allUserInfo = (AllUserInfo) ois.readObject();
                if (allUserInfo != null) {
                    AppGlobals.currentUserInfo = allUserInfo;
                    result = true;
                }
            } catch (Exception e) {

            }
        }
        return result;
    }

    // Builds the same path as saveUserInfo through the application context and deletes the file
    // only if it exists; a missing file is not an error.
    public static void deleteUserInfo(String userId) {
        String userinfoPath = userId + "_uidata.dat";
        String fullPath = AppContextLike.getContext().getDir("userinfo", 0) + userinfoPath;
        File userinfofile = new File(fullPath);
        if (userinfofile.exists()) {
            userinfofile.delete();
        }
    }

    // Creates the file if needed and writes the bitmap as PNG; PNG is lossless, so the quality
    // value 100 has no effect on the output.
    public static void saveBitmap(String filename, Bitmap bitmap)
            throws IOException {
        File file = new File(filename);
        file.createNewFile();
        FileOutputStream fileOutputStream = null;

        try {
            fileOutputStream = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        bitmap.compress(Bitmap.CompressFormat.PNG, 100,
                fileOutputStream);
        try {
            fileOutputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // The two ratio arguments act as target pixel sizes, since each is divided by the source size
    // to get the scale: a 200-pixel-wide source with widthRatio 100 scales by 0.5 and comes out
    // 100 pixels wide. The final true turns on filtering while scaling.
    public static Bitmap scaleBitmap(Bitmap src, double widthRatio, double heightRatio) {
        int width = src.getWidth();
        int height = src.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale((float) widthRatio / width, (float) heightRatio / height);
        return Bitmap.createBitmap(src, 0, 0, width, height, matrix, true);
    }

    // Reads the login provider name stored under "providerType" and maps it to one of two
    // ProviderType constants. A login manager is created in every case, but logout is called only
    // when the name matched one of them.
    public static void logout(Context ctx) {
        UserEntity entity = new UserEntity();
        entity.setClientId("YOUR_CLIENT_ID");
        entity.setClientSecret("");
        LoginManagerFactory.ProviderType type = null;
        String providerType = AppPreferences.getInstance().getString2("providerType");
        LoginManagerFactory mgrFactory = LoginManagerFactory.getInstance(ctx);
        if (providerType.equals("FACEBOOK"))
            type = LoginManagerFactory.ProviderType.FACEBOOK;
        else if (providerType.equals("WEIBO"))
            type = LoginManagerFactory.ProviderType.WEIBO;
        ILoginManager plainMgr = mgrFactory.createLoginManager(ctx, entity, type);
        if (type != null)
            plainMgr.logout();
    }

    // Hides the soft keyboard for the view's window when isTouchOutsideEditText reports a touch
    // outside it, and returns whether it did.
    public static boolean hideSoftInputIfTouchedOutside(View view, MotionEvent ev, Context ctx) {
        boolean result = false;
        if (AppUtils.isTouchOutsideEditText(view, ev)) {
            result = true;
            AppUtils.hideSoftInput(view.getWindowToken(), ctx);
        }
        return result;
    }

    // Only an EditText can report an outside touch; null and other views give false. The bounds
    // come from the view's position in its window, and the comparisons are strict, so a touch
    // exactly on an edge counts as outside.
    public static boolean isTouchOutsideEditText(View view, MotionEvent ev) {
        boolean result = false;
        if (view != null && view instanceof EditText) {
            int location[] = {0, 0};
            view.getLocationInWindow(location);
            int left = location[0], top = location[1], bottom = top + view.getHeight(), right = left + view.getWidth();
            if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom) {
            } else {
                result = true;
            }
        }
        return result;
    }

    // HIDE_NOT_ALWAYS hides the keyboard unless it was opened with SHOW_FORCED; a null token does
    // nothing.
    public static void hideSoftInput(IBinder windowToken, Context ctx) {
        if (windowToken != null) {
            InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    // Null-safe variant that reads the token from the view itself; a null view, null context or a
    // view not attached to a window does nothing.
    public static void hideSoftInputForView(View view, Context ctx) {
        if (view != null && ctx != null) {
            IBinder bindToken = view.getWindowToken();
            if (bindToken != null) {
                InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(bindToken, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    // Chooses a label from whole elapsed days, truncated: 0 means under 24 hours, where
    // compareDays decides between a "yesterday" prefix and no prefix. 1 means 24 to 48 hours,
    // shown as a weekday when compareDays puts it before yesterday, else as yesterday. 2 to 5 days
    // gives a weekday, 6 to 364 days switches pattern by year, and 365 or more gives the full
    // date. Example: at 09:00, a message from 22:00 the previous evening is 11 hours old, so d is
    // 0 and compareDays returns 0, giving the yesterday form.
    public static String formatRelativeTime(final long timestamp) {
        long now = System.currentTimeMillis();
        Calendar c = Calendar.getInstance();
        Date date = new Date(timestamp);
        Date nowDate = new Date(now);
        c.setTime(date);
        // Integer division truncates toward zero, so a timestamp less than a day in the future
        // also gives 0, and one further ahead gives a negative value that falls through to the
        // last branch.
        long d = (now - timestamp) / 1000 / 60 / 60 / 24;
        String res = "";
        if (d == 0) {
            int dCompare = compareDays(date, nowDate);
            if (dCompare == 0) {
                res = formatDateWithPrefix("", date,
                        StringUtils.getString3(R.string.yesterday));
            } else {
                res = formatDateWithPrefix("", date, "");
            }
        } else if (d == 1) {
            int dCompare = compareDays(date, nowDate);
            if (dCompare == 1) {
                res = formatWeekdayDate(c, date);
            } else {
                res = formatDateWithPrefix("", date,
                        StringUtils.getString3(R.string.yesterday));
            }
        } else if (d > 1 && d < 6) {
            res = formatWeekdayDate(c, date);
        } else if (d >= 6 && d < 365) {
            // Compares calendar years, not elapsed time, so a date 10 days back but in the
            // previous year still takes the year-bearing pattern.
            c.setTime(date);
            int dateYear = c.get(Calendar.YEAR);
            c.setTime(nowDate);
            int nowYear = c.get(Calendar.YEAR);
            if (dateYear == nowYear) {
                res = formatDateWithPrefix("", date, "");
            } else {
                res = formatDateWithPrefix("yyyy-MM-dd HH:mm", date, "");
            }
        } else {
            res = formatDateWithPrefix("yyyy-MM-dd HH:mm", date, "");
        }
        return res;

    }

    // Builds a fresh formatter on every call, so it is safe across threads; the prefix is joined
    // directly with no separator.
    public static String formatDateWithPrefix(String pattern, Date date, String prefix) {
        SimpleDateFormat df = new SimpleDateFormat(pattern);
        String res = prefix + df.format(date);
        return res;
    }

    // Calendar.DAY_OF_WEEK runs 1 for Sunday to 7 for Saturday, matching the cases in
    // getWeekdayName. The calendar passed in is moved to the given date as a side effect.
    public static String formatWeekdayDate(Calendar calendar, Date date) {
        SimpleDateFormat df = new SimpleDateFormat("");
        calendar.setTime(date);
        int weekday = calendar.get(Calendar.DAY_OF_WEEK);
        weekday = weekday == 0 ? 7 : weekday;
        String danaoweek = getWeekdayName(weekday);
        String res = danaoweek + " " + df.format(date);
        return res;
    }

    // Buckets the age of a timestamp: a future time shows the time pattern; under 10 s, 10 to 20 s
    // and 20 to 30 s pass 10, 20 and 30 to the seconds-ago text; 30 to 60 s shows one minute;
    // under an hour shows the minute count; under a day shows the time; older shows the date.
    // Example: 15,000 ms ago reports 20 seconds.
    public static String formatChatTime(final long timestamp) {
        String timeStr = "";
        long now = System.currentTimeMillis();
        long timediff = now - timestamp;
        Calendar c = Calendar.getInstance();
        Date date = new Date(timestamp);
        c.setTime(date);
        long dur = (now - timestamp) / 1000 / 60;
        // dur is in whole minutes, so dur % 60 is the minute count within the current hour; for
        // any age under an hour that is simply the minutes elapsed, e.g. 25 minutes gives 25.
        long second = dur % 60;
        long day = dur / 60 / 24;
        SimpleDateFormat timeFormat = new SimpleDateFormat("");
        SimpleDateFormat dateFormat = new SimpleDateFormat("");
        if (timediff < 0) {
            timeStr = timeFormat.format(date);
        } else if (timediff >= 0 && timediff < 10000L) {
            timeStr = String.format(StringUtils.getString3(R.string.time_Seconds_ago), 10);
        } else if (timediff >= 10000L && timediff < 20000L) {
            timeStr = String.format(StringUtils.getString3(R.string.time_Seconds_ago), 20);
        } else if (timediff >= 20000L && timediff < 30000L) {
            timeStr = String.format(StringUtils.getString3(R.string.time_Seconds_ago), 30);
        } else if (timediff >= 30000L && timediff < 60000L) {
            timeStr = String.format(StringUtils.getString3(R.string.time_min_ago), 1);
        } else if (timediff >= 60000L && timediff < 3600000L) {
            timeStr = String.format(StringUtils.getString3(R.string.time_mins_ago), second);
        } else if (timediff >= 3600000L && timediff < 86400000L) {
            timeStr = timeFormat.format(date);
        } else if (timediff >= 86400000L) {
            timeStr = dateFormat.format(date);
        }
        return timeStr;
    }

    // Measures whole days from the timestamp back from today's midnight, since the format and
    // parse pair drops the time of day. A timestamp earlier today gives a small negative
    // difference that truncates to 0, and compareDays then returns -1, so only the time is shown.
    // One in the 24 hours before midnight gives the yesterday form. Example: 3 days and 5 hours
    // before midnight gives day 3 and the text "4" plus the days-ago string.
    public static String formatDayTime(final long timestamp)
            throws ParseException {
        String timeStr = "";
        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date nowDate = timeFormat.parse(timeFormat
                .format(System.currentTimeMillis()));
        Calendar c = Calendar.getInstance();
        Date date = new Date(timestamp);
        c.setTime(date);
        long day = (nowDate.getTime() - timestamp) / 1000 / 60 / 60 / 24;
        if (day == 0) {
            int dCompare = compareDays(date, nowDate);
            if (dCompare == 0) {
                timeFormat = new SimpleDateFormat("");
                timeStr = StringUtils.getString3(R.string.yesterday) + " "
                        + timeFormat.format(date);
            } else {
                timeFormat = new SimpleDateFormat("");
                timeStr = timeFormat.format(date);
            }
        } else if (day == 1) {
            int dCompare = compareDays(date, nowDate);
            if (dCompare == 1) {
                timeStr = (day + 1) + StringUtils.getString3(R.string.no_days_ago);
            } else {
                timeStr = formatDateWithPrefix("", date,
                        StringUtils.getString3(R.string.yesterday));
            }
        } else if (day > 1 && day <= 14) {
            timeStr = (day + 1) + StringUtils.getString3(R.string.no_days_ago);
        } else if (day > 14) {
            timeStr = new SimpleDateFormat("yyyy-MM-dd").format(date);
        } else if (day < 0) {
            timeStr = StringUtils.getString3(R.string.app_server_time_error);
        }
        return timeStr;
    }

    // Returns 0 when date falls in the 24 hours up to and including the midnight that starts now's
    // day, -1 when it is at or after that midnight, and 1 when it is earlier still. Example: one
    // millisecond before midnight returns 0; exactly midnight returns -1. A null now means the
    // current date.
    public static int compareDays(Date date, Date now) {
        if (now == null)
            now = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String zerotime = df.format(now);
        Date zeroDate = null;
        try {
            zeroDate = df.parse(zerotime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (zeroDate.getTime() - date.getTime() > 0
                && zeroDate.getTime() - date.getTime() <= 24 * 60 * 60 * 1000) {
            return 0;// 等于昨天
        } else if (zeroDate.getTime() - date.getTime() <= 0) {
            return -1;// 等于今天
        } else {
            return 1;
        }
    }

    // Maps 1 to 7 onto Sunday through Saturday as Calendar numbers them; any other value returns
    // null.
    public static String getWeekdayName(int no) {
        String name = null;
        switch (no) {
            case 1:
                name = StringUtils.getString3(R.string.sunday);
                break;
            case 2:
                name = StringUtils.getString3(R.string.monday);
                break;
            case 3:
                name = StringUtils.getString3(R.string.tuesday);
                break;
            case 4:
                name = StringUtils.getString3(R.string.wednesday);
                break;
            case 5:
                name = StringUtils.getString3(R.string.thursday);
                break;
            case 6:
                name = StringUtils.getString3(R.string.friday);
                break;
            case 7:
                name = StringUtils.getString3(R.string.saturday);
                break;
        }
        return name;
    }

    public static void cancelAllNotifications(Context context) {
        ((NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE)).cancelAll();
    }

    // Space (32) becomes 12288, and every other char below 127, control chars included, is shifted
    // up by 65248; 'A' (65) becomes 65313. Chars 127 and above are left unchanged.
    public static String toFullWidth(String input) {
        char c[] = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 32) {
                c[i] = (char) 12288;
                continue;
            }
            if (c[i] < 127)
                c[i] = (char) (c[i] + 65248);
        }
        return new String(c);
    }

    // Matches running services by fully qualified class name. Since Android 8.0,
    // getRunningServices reports only the caller's own services, so this suits checking the app's
    // own services.
    public static boolean isServiceRunning(Class<?> cls) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) AppContextLike
                .getContext().getSystemService(
                        Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager
                .getRunningServices(Integer.MAX_VALUE);
        if (serviceList.size() <= 0) {
            return isRunning;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(
                    cls.getName()) == true) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    // Compares the class name with the top activity of the most recent task. Since Android 5.0,
    // getRunningTasks returns only the caller's own tasks. A null context returns false before any
    // lookup.
    public static boolean isActivityOnTop(Context contexta, Class clas) {
        // 检查Activity是否在栈顶
        boolean isTop = false;
        if (contexta == null || isBlank(clas.getName())) {
            return isTop;
        }
        ActivityManager am = (ActivityManager) contexta.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        if (taskInfo != null && taskInfo.size() > 0) {
            ComponentName cn = taskInfo.get(0).topActivity;
            if (clas.getName().equals(cn.getClassName())) {
                isTop = true;
            }
        }
        return isTop;
    }

    // Same bands as formatFileSize for a long size; casting to float before dividing keeps the
    // fraction, so 1,536 bytes gives 1.5 in the KB band.
    public static String formatStorageSize(long fileS) {
        String fileSizeString = "";
        if (fileS >= 1024 * 1024 * 1024) {
            float size = (float) fileS / (float) (1024 * 1024 * 1024);

            fileSizeString = String.format("", size);
        } else if (fileS >= (1024 * 1024)) {
            float size = (float) fileS / (float) (1024 * 1024);
            fileSizeString = String.format((size > 100 ? ""
                    : ""), size);
        } else if (fileS >= 1024) {
            float size = (float) fileS / 1024;
            fileSizeString = String.format((size > 100 ? ""
                    : ""), size);
        } else {
            fileSizeString = String.format("", fileS);
        }
        return fileSizeString;
    }

    // Writes through AppLogger only when getAvailableStorageSize reports free external space;
    // otherwise it logs an error with the class tag instead.
    public static void saveLog(String log) {
        if (getAvailableStorageSize() > 0) {
            AppLogger.log(log);
        } else {
            Log.e(tag, "");
        }
    }

    public static String formatDateTime(long timestamp) {
        Date now = new Date(timestamp);
        // New formatter per call, using the device's default time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateFormat.format(now);
    }

    // Converts soundDir + userId + "_" + name + ".pcm" into the matching ".wav". It runs only when
    // the PCM file exists and is non-empty, and reports true when convert returns without
    // throwing; exceptions are logged and give false.
    private static boolean convertPcmToWav(String voice_name) {
        boolean success = false;
        PcmToWavConverter pcmToWavConvert = new PcmToWavConverter();
        try {
            String inFileName = AppGlobals.soundDir + AppPreferences.getInstance().getUserId() + "_" + voice_name + ".pcm";
            String outFileName = AppGlobals.soundDir + AppPreferences.getInstance().getUserId() + "_" + voice_name + ".wav";
            File f = new File(inFileName);
            if (f.exists() && f.length() > 0) {
                pcmToWavConvert.convert(inFileName, outFileName);
                success = true;
            } else {
                Logger2.info("" + inFileName);
                Logger2.error(tag, "" + f.exists() + " # " + f.length());
            }
        } catch (Exception e) {
            Logger2.error("SoundMeter", "pcm failed to convert into wav File:"
                    + e.getMessage());
        }
        return success;
    }

    // Encodes the WAV from convertPcmToWav into an AMR file with the suffix in
    // AppGlobals.amrIniSuffix. An existing AMR file is deleted first; when there is none, soundDir
    // is created if needed. The file is then created empty for the encoder to fill. Only
    // FileNotFoundException and IOException turn into false; other exceptions propagate.
    private static boolean transcodeAudio(String voice_name) {
        AmrEncoder amRecorder = new AmrEncoder();
        String waveFile = AppGlobals.soundDir + AppPreferences.getInstance().getUserId() + "_" + voice_name + ".wav";
        String amrFile = AppGlobals.soundDir + AppPreferences.getInstance().getUserId() + "_" + voice_name + AppGlobals.amrIniSuffix;

        File waveFileOb = new File(waveFile);
        File amrFileOb = new File(amrFile);
        try {
            if (amrFileOb.exists()) {
                amrFileOb.delete();
            } else {
                FileUtils.ensureDir(AppGlobals.soundDir);
            }
            amrFileOb.createNewFile();
            amRecorder.encode(waveFileOb, amrFileOb);
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }


    // Clears the in-memory chat and feedback caches, then asks BindStatusUtil to refresh using the
    // stored token and user id, so those must be current when this is called.
    public static void clearCaches(Context mContext) {

        AppGlobals.chatMessages.clear();

        // 意见反馈信息
        AppGlobals.feedBackCache.clear();
        AppGlobals.feedBackList.clear();

        BindStatusUtil.refresh(mContext,
                AppPreferences.getInstance().getToken(), AppPreferences
                        .getInstance().getUserId());
    }

    public static boolean convertVoice(String voice_name) {
        // The && short-circuits: the AMR step runs only after the WAV file was produced, and a
        // failure at either step keeps the PCM and WAV files.
        boolean success = convertPcmToWav(voice_name) && transcodeAudio(voice_name);

        if (success) {

            String inFileName = AppGlobals.soundDir + AppPreferences.getInstance().getUserId() + "_" + voice_name + ".pcm";
            String waveFile = AppGlobals.soundDir + AppPreferences.getInstance().getUserId() + "_" + voice_name + ".wav";
            File f = new File(inFileName);
            // Both intermediates are removed only after a full success, leaving just the AMR file
            // for the voice.
            if (f.exists()) {
                f.delete();
            }
            File f2 = new File(waveFile);
            if (f2.exists()) {
                f2.delete();
            }
            Logger2.error("delete", "转码成功delete pcm & wav");
        }
        return success;
    }

    // Copies each non-blank server config field into ApiUrls. It then lets reserve TCP and HTTPS
    // endpoints saved in preferences override them when their stamp is under one day old, and
    // finally calls ApiUrls.rebuildUrls. A port that is not numeric throws NumberFormatException,
    // which stops the method before rebuildUrls runs.
    public static void applyServerConfig() {
        ConfigInfoBean configServer = BindStatusUtil.getConfigInfo();
        if (configServer != null) {
            if (!isBlank(configServer.getHttp_port())) {
                // The HTTP port is applied before the HTTP ip because httpBaseUrl below is built
                // from httpPortStr; a config with only an ip reuses whatever port string ApiUrls
                // already holds.
                ApiUrls.httpPortStr = configServer.getHttp_port();
                ApiUrls.httpPort = Integer.parseInt(configServer.getHttp_port());
            }
            if (!isBlank(configServer.getHttp_ip())) {
                ApiUrls.httpIp = configServer.getHttp_ip();
                ApiUrls.httpBaseUrl = "http://" + configServer.getHttp_ip() + ":" + ApiUrls.httpPortStr;
            }
            if (!isBlank(configServer.getTcp_ip())) {
                ApiUrls.tcpIp = configServer.getTcp_ip();
            }
            if (!isBlank(configServer.getTcp_port())) {
                ApiUrls.tcpPort = Integer.parseInt(configServer.getTcp_port());
            }

            if (!isBlank(configServer.getFailover_https_ip())) {
                ApiUrls.failoverHttpsIp = configServer.getFailover_https_ip();
            }
            if (!isBlank(configServer.getFailover_https_port())) {
                ApiUrls.failoverHttpsPort = configServer.getFailover_https_port();
            }
            if (!isBlank(configServer.getHttps_port())) {
                // As with HTTP, the HTTPS port is set first so httpsBaseUrl picks up the new port
                // when the ip is also present.
                ApiUrls.httpsPort = Integer.valueOf(configServer.getHttps_port());
            }
            if (!isBlank(configServer.getHttps_ip())) {
                ApiUrls.httpsIp = configServer.getHttps_ip();
                ApiUrls.httpsBaseUrl = "https://" + configServer.getHttps_ip() + ":" + ApiUrls.httpsPort;
            }
        }


        AppPreferences ap = AppPreferences.getInstance();
        if (ap.getLong2("reserve_tcp_stamp") > 0) {
            // The age must be strictly between 0 and one day: a stamp in the future gives a
            // negative DIFF and is ignored, as is one older than AppGlobals.oneDayMillis.
            final long DIFF = System.currentTimeMillis() - ap.getLong2("reserve_tcp_stamp");
            if (DIFF > 0 && DIFF < AppGlobals.oneDayMillis) {
                if (!isBlank(ap.getString2("reserve_tcp_ip")) && !isBlank(ap.getString2("reserve_tcp_port"))) {
                    ApiUrls.tcpIp = ap.getString2("reserve_tcp_ip");
                    ApiUrls.tcpPort = Integer.parseInt(ap.getString2("reserve_tcp_port"));
                }
            }
        }

        if (ap.getLong2("reserve_https_stamp") > 0) {
            final long DIFF = System.currentTimeMillis() - ap.getLong2("reserve_https_stamp");
            if (DIFF > 0 && DIFF < AppGlobals.oneDayMillis) {
                if (!isBlank(ap.getString2("reserve_https_port")) && !isBlank(ap.getString2("reserve_https_ip"))) {
                    // The reserve HTTPS entry rewrites the port and httpsBaseUrl but leaves
                    // ApiUrls.httpsIp as it was.
                    ApiUrls.httpsPort = Integer.parseInt(ap.getString2("reserve_https_port"));
                    ApiUrls.httpsBaseUrl = "https://" + ap.getString2("reserve_https_ip") + ":" + ApiUrls.httpsPort;
                }
            }
        }

        ApiUrls.rebuildUrls();

    }

    // Joins labelled Build fields into one multi-line string and appends the udid; calling it may
    // generate and store a udid through getUdid on first use.
    public static String getDeviceInfo() {
        String info = "";

        info += "BOARD: " + Build.BOARD;
        info += "\nBOOTLOADER: " + Build.BOOTLOADER;
        info += "\nBRAND: " + Build.BRAND;
        info += "" + Build.CPU_ABI;
        info += "" + Build.CPU_ABI2;
        info += "\nDISPLAY: " + Build.DISPLAY;
        info += "\nHARDWARE: " + Build.HARDWARE;
        info += "\nHOST: " + Build.HOST;
        info += "" + Build.ID;
        info += "\nMANUFACTURER: " + Build.MANUFACTURER;
        info += "\nMODEL: " + Build.MODEL;
        info += "\nPRODUCT: " + Build.PRODUCT;
        info += "\nRADIO: " + Build.RADIO;
        info += "\nRADITAGSO: " + Build.TAGS;
        info += "\nTIME: " + Build.TIME;
        info += "\nTYPE: " + Build.TYPE;
        info += "\nUSER: " + Build.USER;
        info += "\nVERSION.RELEASE: " + Build.VERSION.RELEASE;
        info += "\nVERSION.CODENAME: " + Build.VERSION.CODENAME;
        info += "\nVERSION.SDK: " + Build.VERSION.SDK;
        info += "\nVERSION.SDK_INT: " + Build.VERSION.SDK_INT;
        info += "\nUDID:" + getUdid();


        return info;
    }

    // 媒体音量是否过低
    public static boolean isVolumeLow() {
        AudioManager audioManager = (AudioManager) AppContextLike.getContext().getSystemService(Context.AUDIO_SERVICE);
        int vol = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        vol =
                audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        return vol <= 3;
    }

    // new Handler() binds to the calling thread's Looper, so this must run on a thread that has
    // one, normally the main thread. At volume 3 or below the view is shown and HideViewRunnable
    // is posted with it to run 3,000 ms later; otherwise the view is set to GONE.
    public static void showLowVolumeHint(LinearLayout vw) {
        Handler h = new Handler();
        AudioManager audioManager = (AudioManager) AppContextLike.getContext().getSystemService(Context.AUDIO_SERVICE);
        int vol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (vol <= 3) {
            vw.setVisibility(View.VISIBLE);
            h.postDelayed(new HideViewRunnable(vw), 3000);
        } else {
            vw.setVisibility(View.GONE);
        }
    }


    // Formats today's date with the pattern and parses the text as an int; Integer.parseInt throws
    // if the formatted text is not a plain number.
    public static int getTodayDateInt() {
        Date date = new Date();
        SimpleDateFormat ft = new SimpleDateFormat("");
        int todayDate = Integer.parseInt(ft.format(date));
        return todayDate;
    }

    // Turns minutes since midnight into an HHmm suffix, e.g. 450 becomes "07" + "30" = "0730",
    // appends it to tomorrow's date text and parses the whole as an int. Tomorrow is used whatever
    // the current time is.
    public static int getDateTimeKey(int dailyTime) {
        // 时间转成key
        StringBuilder row = new StringBuilder();
        row.append(AppUtils.padTwoDigits(dailyTime / 60));
        row.append(AppUtils.padTwoDigits(dailyTime % 60));

        // 当前时间
        Date d = new Date();

        // GregorianCalendar表示为当前时间
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(d);
        // 下一天
        calendar.add(Calendar.DATE, 1);
        Date day = calendar.getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("");
        String time = formatter.format(day);

        return Integer.parseInt(time + row);
    }


    /**
     * 提醒铃声分级：按等级过滤铃声
     */
    public static List<RingBean> filterRingsByLevel(List<RingBean> ringsOriginList, int level) {
        List<RingBean> newRingList = new ArrayList<RingBean>();
        if (ringsOriginList != null && ringsOriginList.size() > 0) {
            for (int j = 0; j < ringsOriginList.size(); j++) {
                // 只保留对应级别的铃声
                if (ringsOriginList.get(j).level == level) {
                    newRingList.add(ringsOriginList.get(j));
                }
            }
        }
        return newRingList;
    }

    /**
     * 提醒铃声分级：按等级过滤角色包
     */
    public static List<RoleBean> filterRolesByLevel(List<RoleBean> rolesOriginList, int level) {
        List<RoleBean> newRoleList = new ArrayList<RoleBean>();
        if (rolesOriginList != null && rolesOriginList.size() > 0) {
            for (int j = 0; j < rolesOriginList.size(); j++) {
                // 只保留对应级别的角色
                if (rolesOriginList.get(j).level == level) {
                    newRoleList.add(rolesOriginList.get(j));
                }
            }
        }
        return newRoleList;
    }

    /**
     * 提醒铃声分级：按等级过滤头像包
     */
    public static List<PortraitPackageBean.Portraits> filterPortraitsByLevel(List<PortraitPackageBean.Portraits> portraitsOriginList, int level) {
        List<PortraitPackageBean.Portraits> newPortraitsList = new ArrayList<PortraitPackageBean.Portraits>();
        if (portraitsOriginList != null && portraitsOriginList.size() > 0) {
            if (portraitsOriginList != null && portraitsOriginList.size() > 0) {
                for (int j = 0; j < portraitsOriginList.size(); j++) {
                    // 只保留对应级别的头像
                    if (portraitsOriginList.get(j).level == level) {
                        newPortraitsList.add(portraitsOriginList.get(j));
                    }
                }
            }
        }
        return newPortraitsList;
    }
    // Modifies and returns the same list: duplicates are dropped through a HashSet, so the
    // surviving order follows hash iteration, not the original order. Example: ["a", "b", "a"]
    // keeps two entries. A null list throws NullPointerException.
    public static List<String> removeDuplicates(List<String> songList){
        Set<String> singSet = new HashSet<String>(songList);
        songList.clear();
        songList.addAll(singSet);

        return songList;
    }

    // Returns false when PackageManager throws NameNotFoundException. On Android 11 and later,
    // package visibility rules can hide installed packages that the app has not declared it
    // queries.
    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean installed = false;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            installed = (info != null);
        } catch (PackageManager.NameNotFoundException e) {

        }
        return installed;
    }
    private static String extractQuery(String url) {
        String query = null;
        url = url.trim().toLowerCase();
        String[] querys = url.split("[?]");
        if (url.length() > 1 && querys.length > 1 && querys[1] != null) {
            query = querys[1];
        }
        return query;
    }

    // Splits the query on "&" and then "=". "k=v=w" keeps only "v", a bare "k" maps to "", empty
    // items from "&&" are skipped, and a repeated key keeps its last value. Nothing is
    // URL-decoded. Example: "x?a=1&b&&a=2" gives {a=2, b=""}.
    public static HashMap<String, String> parseQueryParams(String url) {
        HashMap<String, String> urlmap = new HashMap<String, String>();
        String query = extractQuery(url);
        if (query != null) {
            String[] querys = query.split("[&]");
            for (String queryItem : querys) {
                String[] itemquery = queryItem.split("[=]");
                if (itemquery.length > 1) {
                    urlmap.put(itemquery[0], itemquery[1]);
                } else {
                    if (!"".equals(itemquery[0])) {
                        urlmap.put(itemquery[0], "");
                    }
                }
            }
        }
        return urlmap;
    }

    // Adds app_version, stamp and device defaults as buildSignedParams does, though without a
    // token, and writes the source type unconditionally. The signature is computed before it is
    // added to the parameters, so it covers them as they stand at that point; the query string is
    // then appended after "?".
    public static String buildSignedUrl(String url, RequestParams params) {
        if (!params.getParams().containsKey("app_version")) {
            params.put("app_version", "" + AppUtils.getAppVersionCodeValue());
        }

        if (!params.getParams().containsKey("stamp")) {
            params.put("stamp", String.valueOf(System.currentTimeMillis()));
        }

        if (!params.getParams().containsKey("device")) {
            params.put("device", "android");
        }

        params.put("", "" + (int) AppGlobals.sourceType);
        String sign = AppUtils.getSignature(params);
        params.put("", sign);
        return url + "?" + params.toQueryString();
    }

    // Splits seconds into minutes and seconds, each zero-padded to two digits: 125 gives
    // "02'05''". Minutes are not capped at 59, so 3,700 gives "61'40''".
    public static String formatDuration(int duration) {
        final int SECOND = 1;
        final int MINUTE = 60;
        int second = SECOND * (duration % MINUTE);
        int minute = duration / MINUTE;
        String formatDur = (minute >= 10 ? minute : ("0" + minute))
                + "'"
                + (second >= 10 ? second : ("0" + second))
                + "''";
        return formatDur;
    }

    // Same bands and patterns as formatStorageSize for a long size; sizes under 1024 take the last
    // pattern with the raw long value.
    public static String formatDataSize(long fileS){
        String fileSizeString = "";
        if (fileS >= 1024 * 1024 * 1024) {
            float size = (float)fileS/(float)(1024 * 1024 * 1024);
            fileSizeString = String.format("", size);
        }else if (fileS >= (1024 * 1024)) {
            float size = (float)fileS/(float)(1024 * 1024);
            fileSizeString = String.format((size > 100 ? ""
                            : ""), size);
        } else if (fileS >= 1024) {
            float size = (float)fileS / 1024;
            fileSizeString = String.format((size > 100 ? ""
                    : ""), size);
        } else {
            fileSizeString = String.format("", fileS);
        }
        return fileSizeString;
    }

    // True only when a process named exactly like the package reports IMPORTANCE_FOREGROUND; a
    // null process list from getRunningAppProcesses gives false.
    public static boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessList = activityManager.getRunningAppProcesses();
        if (appProcessList != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcessList) {
                if (appProcess.processName.equals(context.getPackageName())
                        && (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)) {
                    return true;
                }
            }
        }
        return false;
    }

    // Looks up the device, parses the firmware update JSON saved for it, and builds a flag key
    // from the device id joined directly to the new version, e.g. "dev42" and "3.1" give
    // "dev423.1". It returns true while that flag is unset. Without a known device or saved update
    // it returns false.
    public static boolean shouldShowFirmwareTip(String deviceKey) {
        boolean isUpdate = false;
        DeviceBean deviceBean = MemberDeviceUtils.findDevice(deviceKey);
        if (deviceBean != null) {
            String newJson = AppPreferences.getInstance().getUpdateVersion(deviceKey);
            if (!isBlank(newJson)) {
                FirmwareVersionBean fvb = new Gson().fromJson(newJson, new FirmwareVersionToken().getType());
                String deviceVersion = deviceBean.getDeviceId() + fvb.getVersion();
                boolean hasTipShown = AppPreferences.getInstance().getBooleanOrDefault(deviceVersion, false);
                boolean hasTipFirmwareNew = StringUtils.isNotBlank(AppPreferences.getInstance().getUpdateVersion(deviceKey));
                isUpdate = !hasTipShown && hasTipFirmwareNew;
            }
        }
        return isUpdate;
    }

    // Sets the same flag key that shouldShowFirmwareTip reads, so the tip stays hidden for this
    // device and version until a different version string produces a new key.
    public static void markFirmwareTipShown(String deviceKey) {
        DeviceBean db = MemberDeviceUtils.findDevice(deviceKey);
        if (db != null) {
            String deviceJson = AppPreferences.getInstance().getUpdateVersion(deviceKey);
            if (!isBlank(deviceJson)) {
                FirmwareVersionBean fvb = new Gson().fromJson(deviceJson, new FirmwareVersionTokenAlt().getType());
                String deviceVersion = db.getDeviceId() + fvb.getVersion();
                AppPreferences.getInstance().putBoolean(deviceVersion, true);
            }
        }
    }

    public static boolean isHandSet(){
        // Reads the "is_hand_set" preference, defaulting to false when it was never written;
        // setHandSet writes the same key.
        return AppPreferences.getInstance().getBooleanOrDefault(
                "is_hand_set",
                false);
    }
    public static void setHandSet(boolean handSet){
        AppPreferences.getInstance().putBoolean("is_hand_set",handSet);
    }
    /**
     * 防止下标超范围的崩溃
     */
    public static boolean hasIndex(ArrayList<?> list,int index){
        // True for a non-null list whose size exceeds the index: a list of size 3 accepts 2 and
        // rejects 3.
        return list != null && list.size() > index;
    }


    // region watch page (branch watchpage)

    /**
     * The firmware history of each watch in a 200 answer's "data": for each watch's user id, its
     * versions newest first. Any other code gives an empty map.
     */
    public static HashMap<String, ArrayList<DeviceBean.FirmWareVersion>> getFirmwareArray(JSONObject json) throws JSONException {
        HashMap<String, ArrayList<DeviceBean.FirmWareVersion>> map = new HashMap<String, ArrayList<DeviceBean.FirmWareVersion>>();
        // getInt throws JSONException when "code" is missing or not numeric, so callers must
        // handle it even for a non-200 answer.
        if (json.getInt("code") != 200) {
            return map;
        }
        JSONObject data = json.getJSONObject("data");
        // Each key under "data" is a user id; getJSONArray throws if its value is not an array.
        for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
            String userId = keys.next();
            ArrayList<DeviceBean.FirmWareVersion> versions = new Gson().fromJson(data.getJSONArray(userId).toString(),
                    new com.google.gson.reflect.TypeToken<ArrayList<DeviceBean.FirmWareVersion>>() { }.getType());
            map.put(userId, versions);
        }
        return map;
    }

    /**
     * The yyMMddHHmm key (as AlarmUtil.currentDateTimeKey) of the next time the clock shows this
     * time of day, in minutes since midnight: today while it is still ahead, else tomorrow.
     */
    public static long getNextDate(int time) {
        Calendar now = Calendar.getInstance();
        Calendar next = (Calendar) now.clone();
        // Calendar.HOUR_OF_DAY takes 0 to 23, so 450 minutes sets 07:30; seconds and milliseconds
        // are zeroed for an exact minute.
        next.set(Calendar.HOUR_OF_DAY, time / 60);
        next.set(Calendar.MINUTE, time % 60);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        // A time equal to or earlier than now moves to tomorrow: at 08:00, 450 (07:30) becomes
        // tomorrow 07:30. Calendar.add handles month and year rollover.
        if (!next.after(now)) {
            next.add(Calendar.DATE, 1);
        }
        // The result is a long because a ten-digit key such as 2512312359 exceeds the int maximum
        // of 2,147,483,647.
        return Long.parseLong(new SimpleDateFormat("yyMMddHHmm").format(next.getTime()));
    }

    // endregion
    /**
     * The message for a failed request: a network error for an I/O failure (no connection, a
     * timeout), else the request failed.
     */
    public static int getResIdByException(Throwable error) {
        return error instanceof java.io.IOException ? R.string.network_error
                : R.string.http_request_failed;
    }

    // contacts
    public static void logDebug(String msg) {
        // Debug-level log under the class tag.
        Log.d(tag, msg);
    }
}
