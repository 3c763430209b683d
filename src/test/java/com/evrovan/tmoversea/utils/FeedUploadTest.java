package com.evrovan.tmoversea.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.evrovan.tmoversea.bean.social.FeedItemBean;
import com.evrovan.tmoversea.database.DbTestSupport;
import com.evrovan.tmoversea.database.TimelineDao;
import com.evrovan.tmoversea.standin.Accounts;
import com.evrovan.tmoversea.standin.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;

/**
 * Job 59's uploads: a post's picture goes up through ImageUploadTask and dataManager.FileUploader
 * to the stand-in (UPLOAD_IMAGE_URL), and its addresses come back into the picture; job 65's
 * cover, queued on the sync queue, goes up and is then set as the family's (UPLOAD_FAMILY_IMAGE_URL).
 */
@RunWith(RobolectricTestRunner.class)
public class FeedUploadTest {
    private BackendServer backend;
    private Context context;

    @Before
    public void startBackend() throws Exception {
        // no posts an earlier test left pending, which the task manager's start would send too
        DbTestSupport.freshDatabase(TimelineDao.class);
        backend = BackendServer.start();
        backend.pointAppHere();
        context = RuntimeEnvironment.getApplication();
        Accounts.Account account = backend.accounts.add("13800000059", "secret");
        context.getSharedPreferences("com.evrovan.tmoversea", Context.MODE_PRIVATE).edit()
                .putString("token", backend.accounts.newToken(account)).putString("userid", account.userId).commit();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private FeedItemBean.Imgs picture(String name) throws Exception {
        File file = new File(context.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        FeedItemBean.Imgs imgs = new FeedItemBean.Imgs();
        imgs.localPath = file.getPath();
        return imgs;
    }

    @Test
    public void aPictureGoesUpWholeAndKeepsTheAddressesTheServerGaveEncoded() throws Exception {
        FeedItemBean.Imgs imgs = picture("up.png");
        ImageUploadTask task = new ImageUploadTask();
        task.imgs = imgs;

        int result = task.execute();

        assertEquals(2, result);
        assertEquals(1, imgs.send_status);
        String url = backend.uploads.uploads.get(0).getString("url");
        assertEquals(url + "_small.jpg", URLDecoder.decode(imgs.photos.small, "UTF-8"));
        assertEquals(url + ".jpg", URLDecoder.decode(imgs.photos.original, "UTF-8"));
        assertTrue(backend.uploads.uploads.get(0).getLong("size") > new File(imgs.localPath).length());
    }

    @Test
    public void aCoverPictureQueuedGoesUpAndThenBecomesTheFamilysCover() throws Exception {
        final FeedItemBean.Imgs[] cover = new FeedItemBean.Imgs[1];
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                cover[0] = (FeedItemBean.Imgs) intent.getSerializableExtra("banner_image");
            }
        }, new IntentFilter("com.evrovan.x1.feed.action.banner.success"));
        ImageUploadTask task = new ImageUploadTask();
        task.imgs = picture("cover.png");
        SyncTaskManager.getInstance().start();
        SyncTaskManager.getInstance().activate();

        SyncTaskManager.getInstance().addTask(task);

        long end = System.currentTimeMillis() + 10000;
        while (cover[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        SyncTaskManager.getInstance().stop();
        String url = backend.uploads.uploads.get(0).getString("url");
        assertEquals(url + "_large.jpg", URLDecoder.decode(cover[0].photos.large, "UTF-8"));
        assertEquals(1, backend.uploads.uploads.size());
    }

    @Test
    public void aPictureNoLongerOnThePhoneIsNotSentAndTheTaskTriesAgainLater() throws Exception {
        FeedItemBean.Imgs imgs = picture("gone.png");
        new File(imgs.localPath).delete();
        ImageUploadTask task = new ImageUploadTask();
        task.imgs = imgs;

        assertEquals(3, task.execute());
        assertEquals(0, backend.uploads.uploads.size());
        assertNull(imgs.photos.small);
    }
}
