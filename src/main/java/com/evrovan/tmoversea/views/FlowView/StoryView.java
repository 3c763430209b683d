package com.evrovan.tmoversea.views.FlowView;

import android.content.Context;
import android.view.View;

import com.evrovan.tmoversea.bean.FlowBean;
import com.evrovan.tmoversea.bean.TrackBean;
import com.evrovan.tmoversea.music.MusicLauncher;
import com.evrovan.tmoversea.music.MusicPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * A flow row of a story the watch played: the play button plays the story on the story player
 * (as a one-story list) or pauses it when it is the one playing.
 */
public class StoryView extends SoundView {
    private final MusicPlayer storyPlayer;
    private FlowBean.Story story;

    public StoryView(Context context, MusicPlayer storyPlayer) {
        super(context);
        this.storyPlayer = storyPlayer;
    }

    @Override
    protected void bindData(Object data) {
        story = (FlowBean.Story) data;
        showSound(story != null, story == null ? null : story.cover, story == null ? null : story.name,
                story == null ? 0 : story.len, story != null && isPlayingThis());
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
            showPlaying(false);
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
        showPlaying(true);
    }
}
