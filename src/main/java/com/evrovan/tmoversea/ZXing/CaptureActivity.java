package com.evrovan.tmoversea.ZXing;

import android.content.Intent;
import android.graphics.Point;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.ZXing.camera.CameraManager;
import com.evrovan.tmoversea.ZXing.view.ResultPointForwarder;
import com.evrovan.tmoversea.ZXing.view.ViewfinderView;
import com.evrovan.tmoversea.activity.BaseActivity;
import com.evrovan.tmoversea.activity.InputInvitationCodeActivity;
import com.evrovan.tmoversea.activity.SelectBabysActivity;
import com.evrovan.tmoversea.activity.SendApplyActivity;
import com.evrovan.tmoversea.bean.BindRequestBean;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.http.HttpClient;
import com.evrovan.tmoversea.http.RequestParams;
import com.evrovan.tmoversea.paths.ApiUrls;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.utils.Logger2;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * The QR scanner: the camera's preview under the viewfinder; each preview frame is decoded until
 * a code is read. An invitation link (…?InvitationCode=…) opens the invitation code screen with
 * its code; any other code is a watch's code: the server tells whether the watch is bound
 * (DEVICE_BIND_STATE); a free watch goes on to pick or add the child (SelectBabysActivity), a
 * bound one to applying to its family (SendApplyActivity).
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback,
        View.OnClickListener {
    static final String TAG = CaptureActivity.class.getSimpleName();

    private CameraManager cameraManager;
    private ViewfinderView viewfinderView;
    private boolean hasSurface;
    private boolean decoded;
    private final MultiFormatReader reader = new MultiFormatReader();
    private final HttpClient httpClient = new HttpClient();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        setLeftButton(R.drawable.return_black, this);
        setTitleText(getString(R.string.scan_title));
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ResultPointForwarder(viewfinderView));
        reader.setHints(hints);
    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraManager = new CameraManager(getApplication());
        viewfinderView.setCameraManager(cameraManager);
        SurfaceHolder holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
        if (hasSurface) {
            initCamera(holder);
        } else {
            holder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        cameraManager.stopPreview();
        cameraManager.closeDriver();
        super.onPause();
    }

    private void initCamera(SurfaceHolder holder) {
        try {
            cameraManager.openDriver(holder);
            cameraManager.startPreview();
            cameraManager.requestPreviewFrame(this);
        } catch (IOException | RuntimeException e) {
            Logger2.error(TAG, e.getMessage(), e);
            Toast.makeText(this, R.string.camera_unavailable, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    /** Decodes the frame; a frame without a code is passed over and the next one tried. */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Point size = cameraManager.getPreviewSize();
        if (decoded || data == null || size == null) {
            return;
        }
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
                    cameraManager.buildLuminanceSource(data, size.x, size.y))));
            decoded = true;
            cameraManager.stopPreview();
            handleDecode(result.getText());
        } catch (ReaderException e) {
            // no code in this frame
        } finally {
            reader.reset();
        }
    }

    void handleDecode(String text) {
        String invitationCode = text.contains("InvitationCode=") ? Uri.parse(text).getQueryParameter("InvitationCode") : null;
        if (invitationCode != null) {
            Intent intent = new Intent(this, InputInvitationCodeActivity.class);
            intent.putExtra("InvitationCode", invitationCode);
            startActivity(intent);
            finish();
            return;
        }
        RequestParams params = new RequestParams();
        params.put("timo_code", text);
        params.put("token", AppPreferences.getInstance().getToken());
        httpClient.get(ApiUrls.DEVICE_BIND_STATE, params, new BindStateCallback(text));
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    /** The scanned watch's bind state, as BindRequestBean reads it. */
    private final class BindStateCallback extends HttpCallback {
        final String timoCode;

        BindStateCallback(String timoCode) {
            super(CaptureActivity.this, ApiUrls.DEVICE_BIND_STATE, false);
            this.timoCode = timoCode;
        }

        @Override
        public void onSuccess(JSONObject response) {
            try {
                if (!checkResponse(response, CaptureActivity.this)) {
                    finish();
                    return;
                }
                BindRequestBean bind = new Gson().fromJson(response.getJSONObject("data").toString(), BindRequestBean.class);
                Intent intent = new Intent();
                intent.putExtra("timo_code", timoCode);
                intent.putExtra("watch_user_id", bind.binded_user_id);
                intent.putExtra("product_version", bind.product_version);
                intent.putExtra("baby_name", bind.baby_name);
                intent.putExtra("baby_photo", bind.baby_photo);
                if (bind.binded == 0) {
                    intent.setClass(CaptureActivity.this, SelectBabysActivity.class);
                } else if (bind.need_apply == 1) {
                    intent.putExtra("family_id", bind.family_id);
                    intent.setClass(CaptureActivity.this, SendApplyActivity.class);
                } else {
                    Toast.makeText(CaptureActivity.this, R.string.watch_already_in_family, Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                startActivity(intent);
                finish();
            } catch (JSONException e) {
                Logger2.error(TAG, e.getMessage(), e);
                finish();
            }
        }

        @Override
        public void onError(Throwable error) {
            Toast.makeText(CaptureActivity.this, R.string.error_network, Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
