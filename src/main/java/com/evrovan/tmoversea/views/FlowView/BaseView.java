package com.evrovan.tmoversea.views.FlowView;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovan.tmoversea.bean.FlowBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A row of the flow list: the day above the first row of each day, the time, the item's text,
 * and below it what the item's type adds (subclasses put it in the row and fill it in bindData).
 * One row object serves many items of its type, so bind sets everything anew.
 */
public abstract class BaseView extends LinearLayout {

    private final View dividerView;
    private final TextView dateView;
    private final TextView timeView;
    private final TextView contentView;
    protected FlowBean<?> item;

    public BaseView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int padding = dp(10);
        setPadding(padding, padding, padding, padding);
        dividerView = new View(context);
        dividerView.setBackgroundColor(Color.LTGRAY);
        addView(dividerView, new LayoutParams(LayoutParams.MATCH_PARENT, dp(1)));
        dateView = new TextView(context);
        dateView.setTextColor(Color.GRAY);
        addView(dateView);
        timeView = new TextView(context);
        timeView.setTextColor(Color.GRAY);
        addView(timeView);
        contentView = new TextView(context);
        contentView.setTextColor(Color.BLACK);
        addView(contentView);
    }

    /**
     * needTopDiv shows the day above the row; dateChanged also draws the line that parts it from
     * the day before.
     */
    public void bind(FlowBean<?> item, boolean needTopDiv, boolean dateChanged) {
        this.item = item;
        Date date = new Date(item.stamp);
        dividerView.setVisibility(dateChanged ? VISIBLE : GONE);
        dateView.setVisibility(needTopDiv ? VISIBLE : GONE);
        dateView.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date));
        timeView.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date));
        contentView.setText(item.content);
        bindData(item.data);
    }

    /** Fills the type's own part of the row; data is the item's parsed payload, or null. */
    protected abstract void bindData(Object data);

    protected final int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    /** A grey line of text added to the row, for the type's details. */
    protected final TextView addDetailText() {
        TextView detail = new TextView(getContext());
        detail.setTextColor(Color.DKGRAY);
        addView(detail);
        return detail;
    }

    /** A picture added to the row, for the type's image. */
    protected final ImageView addImage() {
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, dp(160)));
        return image;
    }

    /**
     * Loads url into the picture, as tall as the width and the picture's proportions w:h ask
     * (a fixed height when they are unknown); no url hides it.
     */
    protected final void showImage(ImageView image, String url, int w, int h) {
        if (url == null || url.length() == 0) {
            image.setVisibility(GONE);
            return;
        }
        image.setVisibility(VISIBLE);
        int width = getResources().getDisplayMetrics().widthPixels - getPaddingLeft() - getPaddingRight();
        image.getLayoutParams().height = w > 0 && h > 0 ? width * h / w : dp(160);
        ImageLoader.getInstance().displayImage(url, image);
    }
}
