/*
 * Uploads a single file as a multipart/form-data POST and returns the server's JSON reply; it also
 * queues feedback packets on the TCP send handler. uploadImage wraps uploadImageMultipart, which
 * probes the image size, puts it in the query string through buildUrl, streams the file while
 * reporting progress, then reads the reply with readAllBytes. uploadFile is a static upload with
 * no size probe and no listener. A reply holding an r field is decoded with TextEncoder before
 * parsing.
 */
package com.evrovan.tmoversea.utils;

import android.graphics.BitmapFactory;
import android.os.Message;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.app.AppContextLike;
import com.evrovan.tmoversea.bean.FeedBackBean;
import com.evrovan.tmoversea.tcp.TCPService;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Multipart POST helper. The instance methods need setListener first for the upload's progress,
 * which is reported without a null check; errors reach a listener only when one is set.
 */
public class FileUploader {
    /**
     * The listener is per instance, so progress goes to whoever set it on this uploader; the
     * static methods never use it.
     */
    private UploadListener listener;

    /**
     * Returns the JSON reply, or null when filePath is null, when the upload fails or when the
     * status is not HTTP 200. Failures use error code 2 with the select_img_not_exist string.
     */
    public JSONObject uploadImage(String filePath, String targetURL, String exceptionId, String paramKey) {
        if (null == filePath) {
            notifyError(2, StringUtils.getString3(R.string.select_img_not_exist));
            return null;
        }
        JSONObject res = null;
        try {
            res = uploadImageMultipart(filePath, targetURL, exceptionId, paramKey);
        } catch (Exception e) {
            notifyError(2, StringUtils.getString3(R.string.select_img_not_exist));
            e.printStackTrace();
        }

        return res;
    }

    public JSONObject uploadImageMultipart(String filePath, String targetURL, String exceptionId, String paramKey) {
        File file = new File(filePath);
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile only reads the image header into outWidth and
        // outHeight and returns no bitmap, so the pixels are never loaded.
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, opt);
        int width = opt.outWidth;
        int height = opt.outHeight;
        JSONObject result = null;
        // A fresh random UUID is the multipart boundary. The same string must appear in the
        // Content-Type header, the opening delimiter and the closing delimiter, or the server
        // cannot split the body.
        String reserved = UUID.randomUUID().toString();
        try {
            // Width and height travel as query parameters, so a 1080x1920 image gives width=1080
            // and height=1920. buildUrl adds its two package keys to this same map.
            Map<String, String> map = new TreeMap<String, String>();
            map.put("width", width + "");
            map.put("height", height + "");
            targetURL = buildUrl(targetURL, map);
            URL url = new URL(targetURL);


            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Connect and read each give up after 10 seconds, and the IOException lands in the
            // error handler below.
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(10000);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Charset", "utf-8");
            connection.setRequestProperty("connection", "keep-alive");
            // 设置Post类型上传文件
            connection.setRequestProperty("Content-Type",
                    "multipart/form-data;boundary=" + reserved);

            if (file != null) {
                OutputStream os = connection.getOutputStream();
                DataOutputStream ds = new DataOutputStream(os);
                StringBuffer stringBuffer = new StringBuffer();
                // The part header is the delimiter line, a Content-Disposition line naming the
                // form field paramKey and the file's own name, a Content-Type line, then the blank
                // line that separates headers from the raw bytes.
                stringBuffer.append("--").append(reserved)
                        .append("\r\n")
                        .append("Content-Disposition: form-data; name=\""
                                + paramKey
                                + "\"; filename=\""
                                + file.getName() + "\"\r\n")
                        .append("Content-Type: application/x-www-form-urlencoded; charset=utf-8")
                        .append("\r\n").append("\r\n");
                ds.write(stringBuffer.toString().getBytes());
                InputStream is = new FileInputStream(file);

                // onTotalSize runs before any file bytes are sent, so the total is known before
                // the first onProgress.
                listener.onTotalSize((int) file.length());

                byte[] buffer = new byte[1024];
                int pos = 0;
                int length = 0;
                Logger2.error("upload", "上传文件总大小====" + file.length());
                // Copies the file in chunks of up to 1024 bytes and reports the running total
                // after each one. A 2500-byte file read in full chunks yields onProgress(1024),
                // then 2048, then 2500.
                while ((length = is.read(buffer)) != -1) {
                    ds.write(buffer, 0, length);
                    pos += length;

                    listener.onProgress(pos);

                    Logger2.error("upload", "上传进度===" + pos);
                }
                is.close();
                // The CRLF ends the file bytes, and the delimiter with a trailing -- closes the
                // body.
                ds.write("\r\n".getBytes());
                byte[] end = ("--" + reserved + "--\r\n").getBytes();
                ds.write(end);
                ds.flush();

                int resultCode = connection.getResponseCode();
                // Any status other than 200 leaves result null and calls no listener method.
                if (resultCode == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = connection.getInputStream();
                    byte[] bytes = readAllBytes(inputStream);
                    String s = new String(bytes, "utf-8");
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // A reply with an r field is an encoded payload: its string goes through
                        // TextEncoder.decodeString and the output is parsed as the returned JSON.
                        // Any other object is returned as received, and a JSONException only
                        // prints and leaves result null.
                        if (null != jsonObject && jsonObject.has("r")) {
                            String r = jsonObject.getString("r");
                            String decodeResult = TextEncoder.decodeString(r);
                            result = new JSONObject(decodeResult);
                        } else if (null != jsonObject) {
                            result = jsonObject;
                        } else {
                            result = null;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (MalformedURLException mal) {
            notifyError(2, StringUtils.getString3(R.string.select_img_not_exist));
            mal.printStackTrace();
        } catch (IOException e) {
            notifyError(2, StringUtils.getString3(R.string.select_img_not_exist));
            e.printStackTrace();
        } catch (Exception e) {
            notifyError(2, StringUtils.getString3(R.string.select_img_not_exist));
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Static form of the upload for any file: no width or height parameters, no listener calls,
     * and failures are only printed. A null return is the caller's only sign of an error.
     */
    public static JSONObject uploadFile(File file, String targetURL, String exceptionId, String paramKey) {
        JSONObject result = null;
        String reserved = UUID.randomUUID().toString();
        try {
            targetURL = buildUrl(targetURL, null);
            URL url = new URL(targetURL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(10000);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Charset", "utf-8");
            connection.setRequestProperty("connection", "keep-alive");
            // 设置Post类型上传文件
            connection.setRequestProperty("Content-Type",
                    "multipart/form-data;boundary=" + reserved);

            // With a null file nothing is sent and the method returns null.
            if (file != null) {
                DataOutputStream ds = new DataOutputStream(
                        connection.getOutputStream());
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("--").append(reserved)
                        .append("\r\n")
                        .append("Content-Disposition: form-data; name=\""
                                + paramKey
                                + "\"; filename=\""
                                + file.getName() + "\"\r\n")
                        .append("Content-Type: application/x-www-form-urlencoded; charset=utf-8")
                        .append("\r\n").append("\r\n");
                ds.write(stringBuffer.toString().getBytes());
                InputStream is = new FileInputStream(file);
                byte[] buffer = new byte[1024];
                int length = 0;
                int pos = 0;
                Logger2.error("upload", "上传文件总大小====" + file.length());
                while ((length = is.read(buffer)) != -1) {
                    ds.write(buffer, 0, length);
                    pos += length;
                    Logger2.error("upload", "上传进度===" + pos);
                }
                is.close();
                ds.write("\r\n".getBytes());
                byte[] end = ("--" + reserved + "--\r\n").getBytes();
                ds.write(end);
                ds.flush();

                int resultCode = connection.getResponseCode();
                if (resultCode == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = connection.getInputStream();
                    byte[] bytes = readAllBytes(inputStream);
                    String s = new String(bytes, "utf-8");
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        if (null != jsonObject && jsonObject.has("r")) {
                            String r = jsonObject.getString("r");
                            String decodeResult = TextEncoder.decodeString(r);
                            result = new JSONObject(decodeResult);
                        } else if (null != jsonObject) {
                            result = jsonObject;
                        } else {
                            result = null;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (MalformedURLException mal) {
            mal.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Adds app_package_id and app_package_name only when the map lacks them, creating a map when
     * given null. The caller's map is changed in place. Appends the output of
     * AppUtils.buildSignedParams after a question mark.
     */
    private static String buildUrl(String url, Map<String, String> params) {
        if (params == null)
            params = new HashMap<String, String>();
        if (!params.containsKey("app_package_id"))
            params.put("app_package_id", "3");
        if (!params.containsKey("app_package_name"))
            params.put("app_package_name", AppContextLike.getContext().getPackageName());
        return url + "?" + AppUtils.buildSignedParams("", params, "");
    }


    /**
     * Reads at most 100 bytes per call into the 200-byte buffer until read returns 0 or -1, so a
     * 250-byte body arrives as 100, 100 and 50. The caller keeps ownership of the stream, which is
     * not closed here.
     */
    public static final byte[] readAllBytes(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buff = new byte[200];
        int b = 0;
        while ((b = in.read(buff, 0, 100)) > 0) {
            bo.write(buff, 0, b);
        }
        return bo.toByteArray();
    }

    /**
     * Builds a feedback JSON object and posts it to TCPService.tcpSendHandler as a packet from
     * AppUtils.buildPacket with 35, without waiting for delivery. flag must be non-null.
     */
    public static void sendFeedback(String flag, FeedBackBean bean) {
        Message sendReq = TCPService.tcpSendHandler.obtainMessage();
        JSONObject jsonDeviceInfo = new JSONObject();
        try {
            jsonDeviceInfo.put("id", bean.getId());
            jsonDeviceInfo.put("chat_type", "feedback");
            jsonDeviceInfo.put("content_type", bean.getContent_type());
            // Only image and text add content. image sends the small and large URLs nested as a
            // JSON string under img_url, and text sends content. Any other flag sends just id,
            // chat_type and content_type.
            if (flag.equals("image")) {
                JSONObject img_url = new JSONObject();
                img_url.put("small", bean.getSmall_url());
                img_url.put("large", bean.getLarge_url());
                jsonDeviceInfo.put("img_url", img_url.toString());
            } else if (flag.equals("text")) {
                jsonDeviceInfo.put("content", bean.getContent());
            }
        } catch (JSONException e) {
            // A JSONException from put is rethrown unchecked, so no message is sent.
            throw new RuntimeException(e);
        }
        sendReq.what = 1;
        sendReq.arg1 = 35;
        sendReq.obj = AppUtils.buildPacket(35, jsonDeviceInfo);
        TCPService.tcpSendHandler.sendMessage(sendReq);

    }

    /**
     * Each caller passes code 2 with the select_img_not_exist string, whatever the actual failure.
     */
    private void notifyError(int errorCode, String message) {
        if (listener != null) {
            listener.onError(errorCode, message);
        }
    }

    public void setListener(UploadListener listener) {
        this.listener = listener;
    }
}
