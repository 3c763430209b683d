/*
 * Stand-in (stubs/): the library's plain controller: a cover image (i()) and a title (b(String));
 * a tap on it starts the player.
 */
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class TxVideoPlayerController extends ControllerBase implements View.OnClickListener {

    private final ImageView cover;
    private final TextView title;

    public TxVideoPlayerController(Context context) {
        super(context);
        cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        title = new TextView(context);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(this);
    }

    public void b(String text) {
        title.setText(text);
    }

    public ImageView i() {
        return cover;
    }

    @Override
    public void onClick(View v) {
        startPlaying();
    }

    @Override
    protected void onPlayStateChanged(int playState) {
        cover.setVisibility(playState == 3 ? GONE : VISIBLE);
    }

    @Override
    protected void onPlayModeChanged(int playMode) {
    }
}
