package com.evrovan.tmoversea.views;

import android.content.Context;
import android.util.AttributeSet;

import com.evrovan.tmoversea.views.avatar.CircularImageView;

/**
 * The small round avatar of the feed screens; it is the circular avatar view.
 */
public class CircleImageView extends CircularImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
