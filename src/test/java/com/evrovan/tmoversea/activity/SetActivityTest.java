package com.evrovan.tmoversea.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.ChatMsgBean;
import com.evrovan.tmoversea.bean.ConfigInfoBean;
import com.evrovan.tmoversea.bean.FeedBackBean;
import com.evrovan.tmoversea.database.CacheDatabase;
import com.evrovan.tmoversea.database.DbTestSupport;
import com.evrovan.tmoversea.database.FeedBackDao;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.utils.BindStatusUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;

/**
 * Settings: confirming "clear the cache" empties the logged-in user's stored customer-service
 * chat, cached chat messages, files and in-memory lists, and leaves another user's chat alone.
 */
@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

    private static FeedBackBean feedBack(String id, String userId) {
        FeedBackBean bean = new FeedBackBean();
        bean.setId(id);
        bean.setUserid(userId);
        bean.setContent("hello");
        return bean;
    }

    @Test
    public void clearCacheConfirmEmptiesTheUsersStores() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DbTestSupport.freshDatabase(CacheDatabase.class, FeedBackDao.class);
        context.getSharedPreferences("com.evrovan.tmoversea", Context.MODE_PRIVATE)
                .edit().putString("userid", "42").commit();
        ConfigInfoBean config = new ConfigInfoBean();
        config.androidV.versionCode = "7";
        BindStatusUtil.saveConfigInfo(context, config);
        FeedBackDao.getInstance(context).insert(feedBack("f1", "42"));
        FeedBackDao.getInstance(context).insert(feedBack("f2", "43"));
        ChatMsgBean msg = SessionActivityTest.message("m1", "7", "42", 1, 1000L, true, "hi");
        CacheDatabase.getInstance().saveChatMessage(msg);
        AppGlobals.chatMessages.add(msg);
        AppGlobals.feedBackList.add(feedBack("f1", "42"));
        AppGlobals.feedBackCache.add(feedBack("f1", "42"));
        File userDir = new File(AppGlobals.rootDir + "42");
        userDir.mkdirs();
        File cached = new File(userDir, "photo.jpg");
        assertTrue(cached.createNewFile());

        SetActivity activity = Robolectric.buildActivity(SetActivity.class).setup().get();
        activity.findViewById(R.id.setting_clear_cache).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm_dialog_ok).performClick();

        assertTrue(FeedBackDao.getInstance(context).getFeedBacks("42").isEmpty());
        assertEquals(1, FeedBackDao.getInstance(context).getFeedBacks("43").size());
        assertTrue(CacheDatabase.getInstance().getMessages("7", 1, "42").isEmpty());
        assertFalse(cached.exists());
        assertTrue(AppGlobals.chatMessages.isEmpty());
        assertTrue(AppGlobals.feedBackList.isEmpty());
        assertTrue(AppGlobals.feedBackCache.isEmpty());
        assertFalse(dialog.isShowing());
        // the progress shows for a second
        assertEquals(View.VISIBLE, activity.findViewById(R.id.setting_clear_progress).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.GONE, activity.findViewById(R.id.setting_clear_progress).getVisibility());
    }
}
