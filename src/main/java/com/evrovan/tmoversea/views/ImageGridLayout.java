package com.evrovan.tmoversea.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * The pictures of a feed item. One picture keeps its own proportions (given by setImageSize) and
 * is at most two thirds of the width wide; several pictures fill a grid of square cells, three to
 * a row (two to a row for four pictures).
 */
public class ImageGridLayout extends ViewGroup {

    // Gap between cells, in dp.
    private static final int SPACING_DP = 4;

    private double imageWidth;
    private double imageHeight;

    public ImageGridLayout(Context context) {
        super(context);
    }

    public ImageGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The size of the single picture, used for its proportions. */
    public void setImageSize(double width, double height) {
        imageWidth = width;
        imageHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int contentWidth = width - getPaddingLeft() - getPaddingRight();
        int count = getChildCount();
        int height = 0;
        if (count == 1) {
            int singleWidth = contentWidth * 2 / 3;
            int singleHeight = singleWidth;
            if (imageWidth > 0 && imageHeight > 0) {
                singleHeight = (int) (singleWidth * imageHeight / imageWidth);
            }
            getChildAt(0).measure(MeasureSpec.makeMeasureSpec(singleWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(singleHeight, MeasureSpec.EXACTLY));
            height = singleHeight;
        } else if (count > 1) {
            int columns = columns();
            int cell = cellSize(contentWidth);
            int rows = (count + columns - 1) / columns;
            for (int i = 0; i < count; i++) {
                getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY));
            }
            height = rows * cell + (rows - 1) * spacing();
        }
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int columns = getChildCount() == 1 ? 1 : columns();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = getPaddingLeft() + (i % columns) * (child.getMeasuredWidth() + spacing());
            int top = getPaddingTop() + (i / columns) * (child.getMeasuredHeight() + spacing());
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    private int columns() {
        return getChildCount() == 4 ? 2 : 3;
    }

    private int cellSize(int contentWidth) {
        // Cells are a third of the width also when two sit in a row.
        return (contentWidth - 2 * spacing()) / 3;
    }

    private int spacing() {
        return (int) (SPACING_DP * getResources().getDisplayMetrics().density);
    }
}
