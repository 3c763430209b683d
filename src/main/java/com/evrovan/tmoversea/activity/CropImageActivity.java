/*
 * Lets the user crop an image given as the "uri" extra and returns the result as a JPEG file.
 * onCreate reads the extra, binds the views, then reads the image's bounds, decodes a power-of-two
 * downsampled copy that fits within 1024x768 and hands it to the crop layout. Confirm asks the
 * layout for the cropped bitmap, passing along the decode factor, writes it into an app-private
 * directory and finishes with RESULT_OK and the file's URI under "data". Cancel just finishes. The
 * decoded bitmap is shared by the decode, crop and destroy steps and is recycled in onDestroy.
 */
package com.evrovan.tmoversea.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.cropimage.CropHelper;
import com.evrovan.tmoversea.cropimage.FeedImageLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Power-of-two decode factor. It starts at 1 and is only ever doubled, so it must be computed
     * once per instance before getCroppedBitmap receives it.
     */
    private int sampleSize = 1;
    private int imageHeight;
    private int imageWidth;
    private FeedImageLayout cropLayout;
    private ContentResolver contentResolver;
    private Bitmap bitmap;
    Uri imageUri;

    private TextView confirmButton;
    private TextView cancelButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);

        loadIntentData();
        initViews();
        setupCropImage();
    }

    @Override
    protected void onDestroy() {
        if (bitmap != null) {
            // Frees the pixel memory at once; clearing the field stops a later pass from touching
            // a recycled bitmap.
            bitmap.recycle();
            bitmap = null;
        }
        super.onDestroy();
    }

    private void loadIntentData() {
        Intent intent = getIntent();
        imageUri = intent.getParcelableExtra("uri");
        contentResolver = getContentResolver();
    }

    private void initViews() {
        setVisibility(View.GONE);

        cropLayout = (FeedImageLayout) findViewById(R.id.cropLayout);
        confirmButton = (TextView) findViewById(R.id.confirm_button);
        cancelButton = (TextView) findViewById(R.id.cancel_button);

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    private void setupCropImage() {
        // Must come first: the sampling loop in decodeSampledBitmap reads imageWidth and
        // imageHeight, which stay 0 until this runs.
        readImageSize();
        decodeSampledBitmap();
        cropLayout.setBitmap(bitmap);
        cropLayout.setCropMode(0);
    }

    private void saveFeedImage(Bitmap cropped) {
        String fileName = getDir("feed", MODE_PRIVATE) + "feed_name.jpg";
        File file = new File(fileName);
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        // An existing file is kept as it is; the FileOutputStream in compressToFile truncates it,
        // so each confirm overwrites the previous image.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        compressToFile(cropped, fileName);
        Uri uri = Uri.fromFile(file);
        // The caller gets a file URI; cancel finishes without setting a result, so the caller sees
        // the default canceled result.
        setResult(RESULT_OK, new Intent().putExtra("data", uri));
        finish();
    }

    private Bitmap decodeSampledBitmap() {
        InputStream input = null;
        try {
            // A fresh stream is needed because readImageSize consumed and closed its own while
            // reading the bounds.
            input = openImageStream(imageUri);
            // Halve the image until it fits within 1024x768
            while ((imageWidth / sampleSize) > 1024 || (imageHeight / sampleSize) > 768) {
                // For a 4000x3000 source: 1 gives 4000x3000, 2 gives 2000x1500 and 4 gives
                // 1000x750, which fits, so sampleSize ends at 4.
                sampleSize = sampleSize * 2;
            }


            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inSampleSize = sampleSize;
            bitmap = BitmapFactory.decodeStream(input, null, option);
            bitmap = CropHelper.prepareBitmap(bitmap);
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
            } catch (IOException e) {
                /* no-op */
            }
        }
        return bitmap;
    }

    private void readImageSize() {
        BitmapFactory.Options options;
        InputStream input = null;
        try {
            input = openImageStream(imageUri);
            options = new BitmapFactory.Options();
            // In this mode only outWidth and outHeight are filled in, and no pixel memory is
            // allocated.
            options.inJustDecodeBounds = true;
            bitmap = BitmapFactory.decodeStream(input, null, options); // Just get image size
            imageWidth = options.outWidth;
            imageHeight = options.outHeight;
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
            } catch (IOException e) {
                /* no-op */
            }
        }
    }

    private InputStream openImageStream(Uri uri) {
        InputStream inputStream = null;
        try {
            // file URIs are read straight from their path, and every other scheme goes through the
            // ContentResolver. A missing file yields null instead of an exception.
            if (uri.getScheme().equals("file")) {
                inputStream = new FileInputStream(uri.getPath());
            } else {
                inputStream = contentResolver.openInputStream(uri);
            }
        } catch (FileNotFoundException e) {
        }
        return inputStream;
    }

    private void compressToFile(Bitmap bmp, String file) {
        OutputStream outStream;
        try {
            File myFile = new File(file);
            outStream = new FileOutputStream(myFile);
            // Quality 100 gives the least JPEG loss and the largest file.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.flush();
            outStream.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm_button:
                // The same factor used when decoding is handed to the layout along with the crop
                // request.
                Bitmap cropped = cropLayout.getCroppedBitmap(sampleSize);
                saveFeedImage(cropped);
                break;
            case R.id.cancel_button:
                finish();
                break;
        }
    }
}
