package com.evrovan.tmoversea.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.gallery.GalleryImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * A video full screen (job 63) as the cloud album opens it: the player plays the file, and a
 * delete confirmed from its menu goes back to the album as a deleted item.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    @Test
    public void aVideoOfTheAlbumPlaysAndADeleteGoesBackToTheAlbum() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        FileOutputStream out = new FileOutputStream(video);
        out.write(new byte[64]);
        out.close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
                .putExtra("Path", video.getPath()).putExtra("pageFrom", 1).putExtra("videoItemId", "v9");
        final VideoActivity player = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();

        assertTrue(FeedTestSupport.waitFor(() -> video.getPath().equals(shadowOf(player.videoView).getVideoPath())));
        player.findViewById(R.id.root_layout).performLongClick();
        FeedTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), player.getString(R.string.delete_video));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();

        assertTrue(player.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
        List<GalleryImage> deleted = (List<GalleryImage>) shadowOf(player).getResultIntent().getSerializableExtra("deleteItems");
        assertEquals(video.getPath(), deleted.get(0).path);
        assertEquals("v9", deleted.get(0).id);
    }
}
