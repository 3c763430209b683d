package com.evrovan.tmoversea.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.FeedBackBean;
import com.evrovan.tmoversea.dataManager.ChatDataManager;
import com.evrovan.tmoversea.database.CacheDatabase;
import com.evrovan.tmoversea.database.ChatSessionDao;
import com.evrovan.tmoversea.database.DbTestSupport;
import com.evrovan.tmoversea.database.FeedBackDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The feedback chat shows its greeting and the stored history; its info screen lists the user and
 * the feedback team, and clearing the history there empties the store and the chat.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    @Before
    public void setUp() throws Exception {
        DbTestSupport.freshDatabase(FeedBackDao.class, CacheDatabase.class, ChatSessionDao.class, ChatDataManager.class);
        RuntimeEnvironment.getApplication().getSharedPreferences("com.evrovan.tmoversea", Context.MODE_PRIVATE)
                .edit().putString("userid", "42").commit();
        for (String id : new String[]{"f1", "f2"}) {
            FeedBackBean bean = new FeedBackBean();
            bean.setId(id);
            bean.setUserid("42");
            bean.setChat_type("feedback");
            bean.setContent_type("text");
            bean.setContent("the map is slow " + id);
            bean.setServicestamp(System.currentTimeMillis());
            FeedBackDao.getInstance(RuntimeEnvironment.getApplication()).insert(bean);
        }
    }

    @Test
    public void clearingTheHistoryFromTheInfoScreenEmptiesTheChat() {
        FeedBackActivity chat = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ListView list = (ListView) chat.findViewById(R.id.refresh_list);
        // the greeting and the two stored items
        assertEquals(3, chat.adapter.getCount());

        chat.findViewById(R.id.center_tv).performClick();
        Intent opened = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(FeedBackDetailActivity.class.getName(), opened.getComponent().getClassName());

        FeedBackDetailActivity info = Robolectric.buildActivity(FeedBackDetailActivity.class, opened).setup().get();
        assertEquals(2, ((GridView) info.findViewById(R.id.gv_nb)).getAdapter().getCount());
        info.findViewById(R.id.clear_notfi).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getWindow().findViewById(R.id.ok_btn).performClick();
        info.findViewById(R.id.back).performClick();
        assertTrue(info.isFinishing());
        assertTrue(FeedBackDao.getInstance(info).getFeedBacks("42").isEmpty());

        shadowOf(chat).receiveResult(opened, Activity.RESULT_OK, shadowOf(info).getResultIntent());
        assertEquals(0, chat.adapter.getCount());
        assertEquals(0, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }
}
