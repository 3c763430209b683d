package com.evrovan.tmoversea.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.AlbumBean;
import com.evrovan.tmoversea.bean.DownloadAlbumBean;
import com.evrovan.tmoversea.bean.TrackBean;
import com.evrovan.tmoversea.download.DownloadManager;
import com.evrovan.tmoversea.music.StorySupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Job 72: an album's stories picked on the download screen are queued (paused off Wi-Fi); the
 * downloads page lists the album, asks before resuming off Wi-Fi, and clears everything after its
 * question.
 */
@RunWith(RobolectricTestRunner.class)
public class StoryDownloadTest {
    private StorySupport story;
    private final AlbumBean album = new AlbumBean();
    private final ArrayList<TrackBean> tracks = new ArrayList<TrackBean>();

    @Before
    public void setUp() throws Exception {
        story = new StorySupport();
        DownloadManager.release();
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        album.id = 9;
        album.title = "Night tales";
        for (int i = 1; i <= 3; i++) {
            TrackBean track = new TrackBean();
            track.id = 900 + i;
            track.title = "Tale " + i;
            track.play_url_64 = "http://127.0.0.1:1/tale" + i + ".mp3";
            track.play_size_32 = 1000;
            tracks.add(track);
        }
    }

    @After
    public void tearDown() {
        DownloadManager.getInstance().clearAll();
        DownloadManager.release();
        story.stop();
    }

    @Test
    public void pickedStoriesAreQueuedAndListedOnTheDownloadsPage() throws Exception {
        TrackDownloadActivity picker = StorySupport.open(TrackDownloadActivity.class, new Intent()
                .putExtra("page", 2).putExtra("total", 3).putExtra("AlbumBean", album)
                .putExtra("track", (Serializable) tracks).putExtra("sort", "desc"));
        picker.findViewById(R.id.select_all_icon).performClick();
        picker.findViewById(R.id.download).performClick();

        assertTrue(picker.isFinishing());
        List<DownloadAlbumBean> queued = DownloadManager.getInstance().getDownloadAlbums();
        assertEquals(1, queued.size());
        assertEquals(3, queued.get(0).downloadTotal);
        assertEquals(259, queued.get(0).status);

        DownloadActivity page = StorySupport.open(DownloadActivity.class, new Intent());
        ListView list = (ListView) page.findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getCount());
        ToggleButton toggle = (ToggleButton) page.findViewById(R.id.toggle_btn);
        assertEquals(View.VISIBLE, toggle.getVisibility());

        toggle.performClick();
        assertFalse(toggle.isChecked());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(259, DownloadManager.getInstance().getDownloadAlbums().get(0).status);
    }

    @Test
    public void clearingTheDownloadsEmptiesThePage() throws Exception {
        DownloadManager.getInstance().addTracks(album, tracks);
        DownloadActivity page = StorySupport.open(DownloadActivity.class, new Intent());

        page.findViewById(R.id.btn_right).performClick();
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        question.getWindow().findViewById(R.id.ok_btn).performClick();

        assertEquals(0, DownloadManager.getInstance().getDownloadAlbums().size());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_empty).getVisibility());
    }
}
