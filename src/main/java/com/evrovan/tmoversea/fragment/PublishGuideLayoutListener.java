package com.evrovan.tmoversea.fragment;

import android.graphics.Color;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.tmoversea.R;

/**
 * Once the publish button is laid out, shows the one-time tip above it: a note that a tap closes,
 * kept as seen in the preferences.
 */
class PublishGuideLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SocialFragment fragment;

    PublishGuideLayoutListener(SocialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        fragment.publishButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (fragment.userSession.isShowGuide2() || fragment.getActivity() == null) {
            return;
        }
        fragment.userSession.setShowGuide2(true);
        final TextView tip = new TextView(fragment.getActivity());
        tip.setId(R.id.feed_publish_guide);
        tip.setText(R.string.feed_publish_guide);
        tip.setTextColor(Color.WHITE);
        tip.setBackgroundResource(R.drawable.feed_publish_guide_bg);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.topMargin = Math.max(0, fragment.publishButton.getTop() - fragment.publishButton.getHeight());
        tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.rootLayout.removeView(tip);
            }
        });
        fragment.rootLayout.addView(tip, params);
    }
}
