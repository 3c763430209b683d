package com.evrovan.tmoversea.views.avatar;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CircularImageViewTest {

    private static Bitmap solid(int color) {
        Bitmap bitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    private static Bitmap render(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 100);
        Bitmap out = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(out));
        return out;
    }

    @Test
    public void groupAvatarTilesTheMembersInsideACircle() {
        CircularImageView view = new CircularImageView(RuntimeEnvironment.getApplication());
        view.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
        ArrayList<Bitmap> members = new ArrayList<Bitmap>();
        members.add(solid(Color.RED));
        members.add(null);
        members.add(solid(Color.BLUE));
        view.setBitmaps(members);

        Bitmap out = render(view);
        // The missing member is skipped: red on the left, blue on the right, nothing outside the
        // circle.
        assertEquals(Color.RED, out.getPixel(20, 50));
        assertEquals(Color.BLUE, out.getPixel(80, 50));
        assertEquals(Color.TRANSPARENT, out.getPixel(3, 3));
        assertEquals(Color.TRANSPARENT, out.getPixel(96, 96));
    }
}
