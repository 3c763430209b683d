package com.evrovan.tmoversea.cut;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.activity.BaseActivity;
import com.evrovan.tmoversea.activity.PublishActivity;
import com.evrovan.tmoversea.gallery.GalleryDataHelper;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.utils.DateUtils;
import com.evrovan.tmoversea.utils.FileUtils;

import java.util.ArrayList;

/**
 * Cuts the video of the "Path" extra before it is posted: two bars set where the kept part starts
 * and ends, a tap on the video plays that part, and the title's button writes it into the video
 * folder and opens the publish screen with it (a video post).
 */
public class VideoCutActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    VideoView videoView;
    CutControlView controlView;
    int startPosition;
    int endPosition;
    private String videoPath;
    private boolean prepared;
    private TextView rangeText;
    private SeekBar startBar;
    private SeekBar endBar;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_cut);
        videoPath = getIntent().getStringExtra("Path");
        videoView = (VideoView) findViewById(R.id.cut_video_view);
        controlView = (CutControlView) findViewById(R.id.cut_play_mark);
        rangeText = (TextView) findViewById(R.id.cut_range);
        startBar = (SeekBar) findViewById(R.id.cut_start_bar);
        endBar = (SeekBar) findViewById(R.id.cut_end_bar);
        int length = GalleryDataHelper.getInstance().getVideoDuration(videoPath) * 1000;
        endPosition = length;
        startBar.setMax(length);
        endBar.setMax(length);
        endBar.setProgress(length);
        startBar.setOnSeekBarChangeListener(this);
        endBar.setOnSeekBarChangeListener(this);
        videoView.setOnClickListener(this);
        setLeftButton(R.drawable.nav_back, this);
        setRightText(R.string.video_cut_next, this);
        showRange();
        handler.post(new SeekAfterPrepareTask(this));
        handler.post(new DeferredPlaybackTask(this, true, 0));
    }

    final void preparePlayback() {
        if (!prepared) {
            videoView.setVideoPath(videoPath);
            prepared = true;
        }
    }

    /** While playing, stops at the end of the kept part; the mark shows again once it stops. */
    final void updatePlayProgress(boolean playing) {
        if (playing) {
            if (videoView.getCurrentPosition() >= endPosition) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        videoView.pause();
                    }
                });
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } else {
            handler.post(new DeferredPlaybackTask(this, true, 0));
        }
    }

    private void showRange() {
        rangeText.setText(DateUtils.formatMinuteSecond(startPosition) + " - " + DateUtils.formatMinuteSecond(endPosition));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser) {
            return;
        }
        if (seekBar == startBar) {
            startPosition = Math.min(progress, endPosition);
        } else {
            endPosition = Math.max(progress, startPosition);
        }
        showRange();
        videoView.seekTo(seekBar == startBar ? startPosition : endPosition);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        seekBar.setProgress(seekBar == startBar ? startPosition : endPosition);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.cut_video_view:
                preparePlayback();
                videoView.seekTo(startPosition);
                videoView.start();
                controlView.update(false, 0);
                new Thread(new PlayProgressTask(this)).start();
                break;
            case R.id.right_text:
                FileUtils.ensureDir(AppGlobals.videoDir);
                final String cutPath = AppGlobals.videoDir + System.currentTimeMillis() + "_cut.mp4";
                VideoCompressor.cut(this, videoPath, cutPath, startPosition, endPosition,
                        new VideoCompressor.VideoCompressorListener() {
                            @Override
                            public void onCompressSuccess() {
                                ArrayList<String> paths = new ArrayList<String>();
                                paths.add(cutPath);
                                PublishActivity.start(VideoCutActivity.this, paths, 3);
                                finish();
                            }

                            @Override
                            public void onCompressFail() {
                                Toast.makeText(VideoCutActivity.this, R.string.video_cut_failed, Toast.LENGTH_SHORT).show();
                            }
                        });
                break;
        }
    }
}
