package com.evrovan.tmoversea.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.AbsListView;
import android.widget.EditText;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.database.TimelineDao;
import com.evrovan.tmoversea.gallery.GalleryImage;
import com.evrovan.tmoversea.standin.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * The rules the picking and publishing rest on: a single-choice pick (JumpType 3) hands back only
 * the last photo tapped, a photo dropped from the publish screen's choice (JumpType 1) stays
 * dropped when its folder opens again, and the publish screen keeps a text over 1000 characters
 * from being stored.
 */
@RunWith(RobolectricTestRunner.class)
public class PickAndPublishRulesTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = FeedTestSupport.startBackend();
        FeedTestSupport.signIn(backend, "13800000060", "Dad");
        PostingFlowTest.Gallery.rows.clear();
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new PostingFlowTest.Gallery());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static String photo(String name, long added) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        PostingFlowTest.Gallery.rows.add(new Object[]{String.valueOf(added), file.getPath(), added, 8, 8});
        return file.getPath();
    }

    @Test
    public void aSingleChoicePickHandsBackOnlyTheLastPhotoTapped() throws Exception {
        photo("one.png", 20);
        String second = photo("two.png", 10);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoChooseActivity.class).putExtra("JumpType", 3);
        final PhotoChooseActivity picker = Robolectric.buildActivity(PhotoChooseActivity.class, intent).setup().get();
        assertTrue(FeedTestSupport.waitFor(() -> picker.findViewById(R.id.photo_fold_list) != null));
        ((AbsListView) picker.findViewById(R.id.photo_fold_list)).performItemClick(null, 0, 0);
        assertTrue(FeedTestSupport.waitFor(() -> picker.findViewById(R.id.photo_grid) != null));
        AbsListView grid = (AbsListView) picker.findViewById(R.id.photo_grid);

        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        picker.findViewById(R.id.right_text).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(second, shadowOf(picker).getResultIntent().getStringExtra("ImageList"));
    }

    @Test
    public void aPhotoDroppedFromTheChoiceStaysDroppedWhenItsFolderOpensAgain() throws Exception {
        GalleryImage chosen = new GalleryImage();
        chosen.path = photo("one.png", 20);
        chosen.selected = true;
        String other = photo("two.png", 10);
        ArrayList<GalleryImage> choice = new ArrayList<GalleryImage>();
        choice.add(chosen);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoChooseActivity.class)
                .putExtra("JumpType", 1).putExtra("ImageList", choice);
        final PhotoChooseActivity picker = Robolectric.buildActivity(PhotoChooseActivity.class, intent).setup().get();
        assertTrue(FeedTestSupport.waitFor(() -> picker.findViewById(R.id.photo_fold_list) != null));
        ((AbsListView) picker.findViewById(R.id.photo_fold_list)).performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        ((AbsListView) picker.findViewById(R.id.photo_grid)).performItemClick(null, 0, 0);

        picker.findViewById(R.id.back).performClick();
        ShadowLooper.idleMainLooper();
        ((AbsListView) picker.findViewById(R.id.photo_fold_list)).performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        ((AbsListView) picker.findViewById(R.id.photo_grid)).performItemClick(null, 1, 1);
        picker.findViewById(R.id.right_text).performClick();

        ArrayList<GalleryImage> picked = (ArrayList<GalleryImage>) shadowOf(picker).getResultIntent()
                .getSerializableExtra("ImageList");
        assertEquals(1, picked.size());
        assertEquals(other, picked.get(0).path);
    }

    @Test
    public void aTextOverAThousandCharactersIsRefusedAndNothingIsStored() throws Exception {
        ArrayList<String> paths = new ArrayList<String>();
        paths.add(photo("long.png", 5));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishActivity.class)
                .putStringArrayListExtra("uri", paths).putExtra("Feed_Type", 1);
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class, intent).setup().get();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 1001; i++) {
            text.append('a');
        }
        ((EditText) publish.findViewById(R.id.edit_content)).setText(text);

        publish.findViewById(R.id.tv_title).performClick();

        assertEquals(publish.getString(R.string.error_content_too_short), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(publish).getNextStartedActivity());
        assertNull(TimelineDao.getInstance().queryFeeds(
                RuntimeEnvironment.getApplication().getSharedPreferences("com.evrovan.tmoversea", 0).getString("userid", "")));
    }
}
