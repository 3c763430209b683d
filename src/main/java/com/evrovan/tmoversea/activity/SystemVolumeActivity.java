/*
 * Lets the user set the device's music-stream volume with a seek bar. onCreate sets up the header,
 * finds the bar, reads the stream's maximum and current volume from AudioManager, then sizes the
 * bar to that range. It attaches a VolumeChangeListener built with this activity, whose bar and
 * audio manager are public.
 */
package com.evrovan.tmoversea.activity;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import com.evrovan.tmoversea.R;

public class SystemVolumeActivity extends BaseActivity implements View.OnClickListener {
    public SeekBar volumeSeekBar;
    private int maxVolume;
    int currentVolume;
    public AudioManager audioManager;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_volume);
        setLeftButton(R.drawable.ico_return, this);
        setTitleText(getString(R.string.system_volume));
        initViews();
        initAudio();
        bindSeekBar();
    }

    private void initViews() {
        volumeSeekBar = (SeekBar) findViewById(R.id.volume_seek_bar);
    }

    private void initAudio() {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    private void bindSeekBar() {
        // Max is set before progress so the thumb is placed within the stream's range; for
        // example, max 15 and volume 7 put it just under half.
        volumeSeekBar.setMax(maxVolume);
        volumeSeekBar.setProgress(currentVolume);
        volumeSeekBar.setOnSeekBarChangeListener(new VolumeChangeListener(this));
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            default:
                break;
        }
    }
}
