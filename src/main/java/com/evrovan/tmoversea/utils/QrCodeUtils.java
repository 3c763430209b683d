package com.evrovan.tmoversea.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.Toast;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.app.AppContextLike;
import com.evrovan.tmoversea.bean.DeviceBean;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

/**
 * The watch page's QR code: the watch's code drawn as a QR image (black modules on white, as the
 * watch's QR screen draws it), and its device number copied on a long press.
 */
public class QrCodeUtils {

    /** The code as a width x height QR image; null for no code or one that can't be encoded. */
    public static Bitmap createQrCode(String text, int width, int height) {
        if (text == null || text.length() == 0) {
            return null;
        }
        try {
            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            return null;
        }
    }

    /** Copies the watch's device number to the clipboard and says so. */
    public static void onDeviceIdLongClick(DeviceBean device) {
        if (device == null || device.deviceId == null) {
            return;
        }
        Context context = AppContextLike.getContext();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("deviceId", device.deviceId));
        Toast.makeText(context, R.string.device_id_copied, Toast.LENGTH_SHORT).show();
    }
}
