package com.evrovan.tmoversea.views.FlowView;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.FlowBean;
import com.evrovan.tmoversea.bean.TrackBean;
import com.evrovan.tmoversea.music.MusicLauncher;
import com.evrovan.tmoversea.music.MusicPlayer;
import com.evrovan.tmoversea.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A flow row of a story the watch played: cover, name and length, and a play button that plays
 * the story on the story player (as a one-story list) or pauses it when it is the one playing.
 */
public class StoryView extends BaseView implements View.OnClickListener {
    private final MusicPlayer storyPlayer;
    private final ImageView coverImage;
    private final TextView nameText;
    private final TextView playButton;
    private FlowBean.Story story;

    public StoryView(Context context, MusicPlayer storyPlayer) {
        super(context);
        this.storyPlayer = storyPlayer;
        coverImage = addImage();
        nameText = addDetailText();
        playButton = addDetailText();
        playButton.setOnClickListener(this);
    }

    @Override
    protected void bindData(Object data) {
        story = (FlowBean.Story) data;
        if (story == null) {
            coverImage.setVisibility(GONE);
            nameText.setText("");
            playButton.setVisibility(GONE);
            return;
        }
        showImage(coverImage, story.cover, 0, 0);
        nameText.setText(story.name + "  " + AppUtils.formatDuration(story.len));
        playButton.setVisibility(VISIBLE);
        playButton.setText(isPlayingThis() ? R.string.flow_sound_pause : R.string.flow_sound_play);
    }

    private boolean isPlayingThis() {
        return storyPlayer != null && storyPlayer.isPlaying()
                && storyPlayer.getCurrentTrackId() == story.story_id;
    }

    @Override
    public void onClick(View v) {
        if (storyPlayer == null || story == null) {
            return;
        }
        if (isPlayingThis()) {
            storyPlayer.pause();
            playButton.setText(R.string.flow_sound_play);
            return;
        }
        TrackBean track = new TrackBean();
        track.id = story.story_id;
        track.title = story.name;
        track.duration = story.len;
        track.play_url_32 = story.voice;
        track.cover_url_large = story.cover;
        List<TrackBean> tracks = new ArrayList<TrackBean>();
        tracks.add(track);
        MusicLauncher.play(getContext(), 0, 0, storyPlayer, tracks, null, false);
        playButton.setText(R.string.flow_sound_pause);
    }
}
