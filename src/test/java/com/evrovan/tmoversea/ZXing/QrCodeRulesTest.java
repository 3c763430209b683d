package com.evrovan.tmoversea.ZXing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.ZXing.view.ResultPointForwarder;
import com.evrovan.tmoversea.ZXing.view.ViewfinderView;
import com.evrovan.tmoversea.activity.QrCodeActivity;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.utils.QrCodeUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

/** The QR pieces the bind flow rests on: the codes drawn read back, the viewfinder's points. */
@RunWith(RobolectricTestRunner.class)
public class QrCodeRulesTest {

    private static String read(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    @Test
    public void theWatchsQrScreenDrawsItsCodeReadablyAndPublishesIt() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QrCodeActivity.class)
                .putExtra("timocode", "TM20269999").putExtra("deviceid", "D-42");
        QrCodeActivity screen = Robolectric.buildActivity(QrCodeActivity.class, intent).setup().get();

        Bitmap drawn = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.iv_qr_img)).getDrawable()).getBitmap();
        assertEquals("TM20269999", read(drawn));
        assertEquals("TM20269999", AppGlobals.currentPath);
        assertEquals(screen.getString(R.string.device_num) + " D-42",
                ((TextView) screen.findViewById(R.id.tv_deviceid)).getText().toString());
    }

    @Test
    public void theWatchPagesQrCodeReadsBackAndNoCodeDrawsNothing() throws Exception {
        assertEquals("TM20268888", read(QrCodeUtils.createQrCode("TM20268888", 240, 240)));
        assertNull(QrCodeUtils.createQrCode("", 240, 240));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void theViewfinderKeepsTheNewestTenPointsOnceItHasMoreThanTwenty() throws Exception {
        ViewfinderView viewfinder = new ViewfinderView(RuntimeEnvironment.getApplication(), null);
        ResultPointForwarder forwarder = new ResultPointForwarder(viewfinder);
        for (int i = 0; i < 21; i++) {
            forwarder.foundPossibleResultPoint(new ResultPoint(i, i));
        }
        Field field = ViewfinderView.class.getDeclaredField("possiblePoints");
        field.setAccessible(true);
        List<ResultPoint> points = (List<ResultPoint>) field.get(viewfinder);
        assertEquals(10, points.size());
        assertEquals(11f, points.get(0).getX(), 0f);
        assertEquals(20f, points.get(9).getX(), 0f);
    }
}
