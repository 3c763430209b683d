package com.evrovan.tmoversea.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.evrovan.tmoversea.views.SelectableRoundedImageView;

/**
 * A picture or video cover inside a chat bubble, shown with rounded corners.
 */
public class BubbleImageView extends SelectableRoundedImageView {

    public BubbleImageView(Context context) {
        super(context);
    }

    public BubbleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
