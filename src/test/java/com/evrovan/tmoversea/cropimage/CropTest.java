package com.evrovan.tmoversea.cropimage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CropTest {

    @Test
    public void pickedPictureGoesToTheCropScreenAndComesBackAsRequestTwo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Uri picture = Uri.parse("file:///sdcard/faceImage.jpg");
        CropHelper.startCrop(activity, picture);

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2, started.requestCode);
        assertEquals("com.evrovan.tmoversea.activity.CropImageActivity", started.intent.getComponent().getClassName());
        assertEquals(picture, started.intent.getParcelableExtra("uri"));
    }

    @Test
    public void squareFrameCutsTheMiddleOfThePicture() {
        FeedImageLayout layout = new FeedImageLayout(RuntimeEnvironment.getApplication());
        Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GREEN);
        layout.setBitmap(picture);
        layout.setCropMode(0);
        layout.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 200, 400);

        // The picture fills the width and sits in the middle; the 200x200 frame reaches past it,
        // so the cut is the whole picture height under the frame.
        Bitmap cut = layout.getCroppedBitmap(1);
        assertEquals(200, cut.getWidth());
        assertEquals(100, cut.getHeight());
    }
}
