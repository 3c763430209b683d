/*
 * Caches one news row's views. NewsColumnAdapter creates it when inflating a row, stores it as the
 * row's tag, and rebinds its views on every getView.
 */
package com.evrovan.tmoversea.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class NewsColumnViewHolder {
    TextView titleText;
    TextView dateText;

    LinearLayout audioPanel;
    ImageView playButton;
    TextView elapsedText;
    TextView durationText;
    SeekBar seekBar;

    ImageView newsImage;
    final NewsColumnAdapter adapter;

    public NewsColumnViewHolder(NewsColumnAdapter adapter) {
        this.adapter = adapter;
    }
}
