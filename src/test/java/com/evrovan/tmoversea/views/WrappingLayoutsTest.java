package com.evrovan.tmoversea.views;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WrappingLayoutsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static void layOut(ViewGroup group, int width) {
        group.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        group.layout(0, 0, width, group.getMeasuredHeight());
    }

    @Test
    public void likersRowStartsANewLineWhenTheNextAvatarDoesNotFit() {
        AutoWrapLinearlayout row = new AutoWrapLinearlayout(context);
        for (int i = 0; i < 3; i++) {
            row.addView(new View(context), new ViewGroup.LayoutParams(100, 50));
        }
        layOut(row, 250);
        // Two avatars fit in 250 px; the third goes below the first.
        assertEquals(0, row.getChildAt(1).getTop());
        assertEquals(0, row.getChildAt(2).getLeft());
        assertEquals(row.getChildAt(0).getBottom() + 4, row.getChildAt(2).getTop());
        assertEquals(row.getChildAt(2).getBottom(), row.getMeasuredHeight());
    }

    @Test
    public void feedPicturesKeepTheSinglePictureShapeAndGridSeveral() {
        ImageGridLayout grid = new ImageGridLayout(context);
        grid.setImageSize(300, 150);
        grid.addView(new View(context));
        layOut(grid, 300);
        assertEquals(200, grid.getChildAt(0).getWidth());
        assertEquals(100, grid.getChildAt(0).getHeight());

        grid.removeAllViews();
        for (int i = 0; i < 4; i++) {
            grid.addView(new View(context));
        }
        layOut(grid, 308);
        // Four pictures make two rows of two square cells, a third of the width each.
        View last = grid.getChildAt(3);
        assertEquals(100, last.getWidth());
        assertEquals(100, last.getHeight());
        assertEquals(104, last.getLeft());
        assertEquals(104, last.getTop());
        assertEquals(204, grid.getMeasuredHeight());
    }
}
