package com.evrovan.tmoversea.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.social.FeedItemBean;
import com.evrovan.tmoversea.database.DbTestSupport;
import com.evrovan.tmoversea.database.TimelineDao;
import com.evrovan.tmoversea.health.HealthSupport;
import com.evrovan.tmoversea.social.SocialSupport;
import com.evrovan.tmoversea.standin.BackendServer;
import com.evrovan.tmoversea.utils.SyncTaskManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Posting photos (job 59) as the feed's "add" sheet leads there: the gallery picker lists the
 * phone's folders and pictures, the chosen ones open the publish screen, and the post is stored,
 * its pictures uploaded and the post published to the backend stand-in by the sync queue; a picture
 * swapped for another from the publish screen is the one posted.
 */
@RunWith(RobolectricTestRunner.class)
public class PostingFlowTest {
    private SocialSupport social;
    private BackendServer backend;
    private Context context;

    /** The phone's media store: the pictures given to it, as the gallery reads them. */
    public static class Gallery extends ContentProvider {
        static final ArrayList<Object[]> rows = new ArrayList<Object[]>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        social = new SocialSupport();
        backend = social.health.backend;
        context = RuntimeEnvironment.getApplication();
        DbTestSupport.freshDatabase(TimelineDao.class);
        Gallery.rows.clear();
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Gallery());
    }

    @After
    public void tearDown() throws Exception {
        SyncTaskManager.getInstance().stop();
        social.stop();
    }

    /** From the launcher's login to the publish screen, with the first item of the picker's first folder. */
    private PublishActivity publishFirstChosen(int choice, Class<? extends Activity> pickerType) throws Exception {
        HomeActivity home = social.loginAndOpenHome();
        ((TabHost) home.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(1).performClick();
        home.findViewById(R.id.feed_publish_icon).performClick();
        FeedTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), home.getString(choice));
        Activity picker = HealthSupport.openNext(home, pickerType);
        shadowOf(Looper.getMainLooper()).idle();
        ((AbsListView) picker.findViewById(R.id.photo_fold_list)).performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ((AbsListView) picker.findViewById(R.id.photo_grid)).performItemClick(null, 0, 0);
        picker.findViewById(R.id.right_text).performClick();
        return HealthSupport.openNext(picker, PublishActivity.class);
    }

    private String photo(String dir, String name, long added) throws Exception {
        File folder = new File(context.getCacheDir(), dir);
        folder.mkdirs();
        File file = new File(folder, name);
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Gallery.rows.add(new Object[]{String.valueOf(added), file.getPath(), added, 40, 30});
        return file.getPath();
    }

    @Test
    public void aPhotoChosenInTheGalleryIsPostedWithItsWords() throws Exception {
        photo("Camera", "b.png", 200);
        String chosen = photo("Camera", "a.png", 100);
        final PhotoChooseActivity picker = Robolectric.buildActivity(PhotoChooseActivity.class).setup().get();
        assertTrue(FeedTestSupport.waitFor(() -> picker.findViewById(R.id.photo_fold_list) != null));
        AbsListView folders = (AbsListView) picker.findViewById(R.id.photo_fold_list);
        View row = folders.getAdapter().getView(0, null, folders);
        assertEquals("Camera", ((TextView) row.findViewById(R.id.photo_fold_name)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.photo_fold_count)).getText().toString());
        folders.performItemClick(row, 0, 0);
        assertTrue(FeedTestSupport.waitFor(() -> picker.findViewById(R.id.photo_grid) != null));
        AbsListView grid = (AbsListView) picker.findViewById(R.id.photo_grid);
        grid.performItemClick(null, 1, 1);
        picker.findViewById(R.id.right_text).performClick();

        Intent publishIntent = shadowOf(picker).getNextStartedActivity();
        assertEquals(PublishActivity.class.getName(), publishIntent.getComponent().getClassName());
        assertEquals(chosen, publishIntent.getStringArrayListExtra("uri").get(0));

        final long[] published = new long[1];
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                published[0] = intent.getLongExtra("feed_id", 0);
            }
        }, new IntentFilter("com.evrovan.x1.feed.action.success"));
        SyncTaskManager.getInstance().start();
        SyncTaskManager.getInstance().activate();
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class, publishIntent).setup().get();
        ((EditText) publish.findViewById(R.id.edit_content)).setText("first steps");
        publish.findViewById(R.id.tv_title).performClick();

        Intent home = shadowOf(publish).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("first steps", ((FeedItemBean) home.getSerializableExtra("feed")).getDesc());
        assertTrue(FeedTestSupport.waitFor(() -> published[0] != 0));
        assertEquals("first steps", backend.feeds.feed(published[0]).getString("desc"));
        assertEquals(1, backend.uploads.uploads.size());
    }

    @Test
    public void afterALoginAPhotoSwappedFromThePublishScreenIsTheOnePosted() throws Exception {
        photo("Camera", "a.png", 200);
        String swapped = photo("Camera", "b.png", 100);
        PublishActivity publish = publishFirstChosen(R.string.publish_choose_photo, PhotoChooseActivity.class);

        // the grid's add cell opens the picker with the chosen photo; it is dropped for the other one
        GridView grid = publish.findViewById(R.id.image_grid);
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.publish_image).performClick();
        Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
        PhotoChooseActivity again = Robolectric.buildActivity(PhotoChooseActivity.class, pick).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((AbsListView) again.findViewById(R.id.photo_fold_list)).performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        AbsListView photos = (AbsListView) again.findViewById(R.id.photo_grid);
        photos.performItemClick(null, 0, 0);
        photos.performItemClick(null, 1, 1);
        again.findViewById(R.id.right_text).performClick();
        shadowOf(publish).receiveResult(pick, shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
        publish.findViewById(R.id.tv_title).performClick();

        FeedItemBean posted = (FeedItemBean) shadowOf(publish).getNextStartedActivity().getSerializableExtra("feed");
        assertEquals(1, posted.getImgList().size());
        assertEquals(swapped, posted.getImgList().get(0).localPath);
    }

    @Test
    public void afterALoginAVideoChosenInTheGalleryIsPostedWithItsCover() throws Exception {
        File video = new File(context.getCacheDir(), "walk.mp4");
        FileOutputStream out = new FileOutputStream(video);
        out.write(new byte[2048]);
        out.close();
        // a video the phone can read: 2 s of 40x30 frames
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "40");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "30");
        for (long time : new long[] {0, 1000000}) {
            ShadowMediaMetadataRetriever.addFrame(video.getPath(), time, Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        }
        Gallery.rows.add(new Object[]{"7", video.getPath(), 7L, 0, 0});
        PublishActivity publish = publishFirstChosen(R.string.publish_choose_video, VideoChooseActivity.class);
        HealthSupport.await(() -> ((ImageView) publish.findViewById(R.id.videoCover)).getDrawable() != null);
        ((EditText) publish.findViewById(R.id.edit_content)).setText("a walk");
        publish.findViewById(R.id.tv_title).performClick();
        HealthSupport.await(() -> backend.feeds.feed(1001) != null);
        JSONObject post = backend.feeds.feed(1001);
        assertEquals("a walk", post.getString("desc"));
        assertEquals(3, post.getInt("feed_type"));
        assertEquals("/upload/feed/file", backend.uploads.uploads.get(0).getString("path"));
        assertTrue(new JSONArray(post.getString("imgs")).getJSONObject(0).getString("video_url").length() > 0);
    }
}
