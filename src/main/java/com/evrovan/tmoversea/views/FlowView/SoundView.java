package com.evrovan.tmoversea.views.FlowView;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.utils.AppUtils;

/**
 * A flow row with a sound: cover, name and length, and a play/pause button whose taps arrive in
 * onClick.
 */
public abstract class SoundView extends BaseView implements View.OnClickListener {
    private final ImageView coverImage;
    private final TextView nameText;
    private final TextView playButton;

    protected SoundView(Context context) {
        super(context);
        coverImage = addImage();
        nameText = addDetailText();
        playButton = addDetailText();
        playButton.setOnClickListener(this);
    }

    /** Shows the sound, or hides the row's sound part when there is none (cover null too). */
    protected final void showSound(boolean present, String cover, String name, int len, boolean playing) {
        if (!present) {
            coverImage.setVisibility(GONE);
            nameText.setText("");
            playButton.setVisibility(GONE);
            return;
        }
        showImage(coverImage, cover, 0, 0);
        nameText.setText(name + "  " + AppUtils.formatDuration(len));
        playButton.setVisibility(VISIBLE);
        showPlaying(playing);
    }

    protected final void showPlaying(boolean playing) {
        playButton.setText(playing ? R.string.flow_sound_pause : R.string.flow_sound_play);
    }
}
