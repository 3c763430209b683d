package com.evrovan.tmoversea.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import com.evrovan.tmoversea.bean.social.FeedItemBean;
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
 * to the stand-in (UPLOAD_IMAGE_URL), and its addresses come back into the picture.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedUploadTest {
    private BackendServer backend;
    private Context context;

    @Before
    public void startBackend() throws Exception {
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
