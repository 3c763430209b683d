/*
 * Reads a code and a device id from the launching intent, stores the code in
 * AppGlobals.currentPath, shows the device id in a label and draws the code as a 300 by 300
 * black-and-white QR image. onCreate sets the size fields before calling createQrCode, which
 * depends on them. The title bar's close button ends the screen.
 */
package com.evrovan.tmoversea.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.paths.AppGlobals;

import java.util.Hashtable;

public class QrCodeActivity extends BaseActivity implements View.OnClickListener{

	private ImageView qrImageView;
	private TextView deviceIdText;
	private String timoCode;
	private String deviceId;
	private int qrWidth;
	private int qrHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrcode);
		Intent intent = getIntent();
		if (intent != null) {
			timoCode = intent.getStringExtra("timocode");
			AppGlobals.currentPath = timoCode;
			deviceId = intent.getStringExtra("deviceid");
		}
		// Both sizes must be set before createQrCode runs, because they fix the encode size, the
		// pixel array length and the bitmap size.
		qrWidth = 300;
		qrHeight = 300;
		qrImageView = (ImageView) findViewById(R.id.iv_qr_img);
		deviceIdText = (TextView) findViewById(R.id.tv_deviceid);
		deviceIdText.setText(getString(R.string.device_num) + " " + deviceId);
		setLeftButton(R.drawable.return_black, this);
		setTitleText(getString(R.string.qr_title));
		createQrCode(timoCode);
	}

	public void createQrCode(String data){
        try {
            // A null or empty payload returns before encoding, so the image view keeps whatever
            // the layout gave it.
            if (data == null || "".equals(data) || data.length() < 1) {
                return;
            }
            Hashtable<EncodeHintType,String> hints = new Hashtable<EncodeHintType,String>();
            // The UTF-8 hint makes the encoder write any non-ASCII payload characters as UTF-8
            // bytes.
            hints.put(EncodeHintType.CHARACTER_SET,"utf-8");
            QRCodeWriter writer = new QRCodeWriter();
            BitMatrix matrix = writer.encode(data, BarcodeFormat.QR_CODE ,qrWidth,qrHeight,hints);
            // Pixels are stored row by row, one int per sample: x = 5, y = 2 lands at index 2 *
            // 300 + 5 = 605.
            int[] pixels = new int[qrWidth * qrHeight];
            for (int y = 0; y < qrHeight; y++) {
                for (int x = 0; x < qrWidth; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * qrWidth + x] = Color.BLACK;
                    }else{
                        pixels[y * qrWidth + x] = Color.WHITE;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(qrWidth,qrHeight, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, qrWidth, 0, 0, qrWidth, qrHeight);
            qrImageView.setImageBitmap(bitmap);
        } catch (WriterException e) {
            // An encode failure is only logged, and the image view is left unchanged.
            e.printStackTrace();
        }
    }

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.action_close:
			finish();
			break;
		}
	}

}
