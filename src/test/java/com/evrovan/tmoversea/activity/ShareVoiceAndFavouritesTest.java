package com.evrovan.tmoversea.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.ChatMsgBean;
import com.evrovan.tmoversea.dataManager.ChatDataManager;
import com.evrovan.tmoversea.database.ApplyBindDao;
import com.evrovan.tmoversea.database.CacheDatabase;
import com.evrovan.tmoversea.database.ChatSessionDao;
import com.evrovan.tmoversea.database.CollectionDao;
import com.evrovan.tmoversea.database.DbTestSupport;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.utils.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * A voice the user sent is shared from the chat: its menu's share starts select mode with it
 * checked, the chat's share button previews it, and the preview keeps it in the favourites, which
 * list it and delete it from their menu.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareVoiceAndFavouritesTest {

    static final String ME = "42";
    static final String FAMILY = "100";

    ChatMsgBean voice;

    @Before
    public void setUp() throws Exception {
        ChatViewActivityTest.signedIn(ME);
        File amr = new File(RuntimeEnvironment.getApplication().getFilesDir(), "42_1000.amr");
        FileOutputStream out = new FileOutputStream(amr);
        out.write(new byte[]{'#', '!', 'A', 'M', 'R', '\n'});
        out.close();
        // a voice this user sent earlier, acknowledged (flag 1, the server's address kept)
        voice = new ChatMsgBean();
        voice.setId(ME + "_1000");
        voice.setUserid(ME);
        voice.setLoginuserid(ME);
        voice.setName("Mum");
        voice.setToId(FAMILY);
        voice.setChatStyle(1);
        voice.setChattype(1);
        voice.setLength(4);
        voice.setContent(amr.getPath());
        voice.setUrl("http://127.0.0.1/voice/1000.amr");
        voice.setMsgType(false);
        voice.setChatsendflag(1);
        voice.setReadflag(true);
        voice.setServicestamp(System.currentTimeMillis() - 60000);
        CacheDatabase.getInstance().saveChatMessage(voice);
        ChatDataManager.getInstance().saveSession(voice, "");
    }

    @After
    public void tearDown() {
        ChatViewActivityTest.closeScreens();
    }

    @Test
    public void sentVoiceIsSharedAndKeptInTheFavourites() throws Exception {
        SessionActivity sessions = ChatViewActivityTest.launch(SessionActivity.class, null);
        ListView list = (ListView) sessions.findViewById(R.id.session_list);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ChatViewActivity chat = ChatViewActivityTest.launch(ChatViewActivity.class,
                shadowOf(sessions).getNextStartedActivity());

        View row = ChatViewActivityTest.row(chat, 0);
        row.findViewById(R.id.bubble_voice_length).performLongClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        menu.getWindow().findViewById(R.id.picker_2).performClick();
        assertEquals(1, chat.messageAdapter.getCheckedMessages().size());

        chat.findViewById(R.id.right_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(2131624908).performClick();
        Intent preview = shadowOf(chat).getNextStartedActivity();
        assertEquals(ShareVoicePreviewActivity.class.getName(), preview.getComponent().getClassName());

        ShareVoicePreviewActivity share = ChatViewActivityTest.launch(ShareVoicePreviewActivity.class, preview);
        ListView voices = (ListView) share.findViewById(R.id.share_voice_list);
        assertEquals(1, voices.getCount());
        assertEquals("Mum 4s", voices.getAdapter().getItem(0));
        share.findViewById(R.id.share_voice_keep).performClick();

        MyCollectionDatasActivity favourites = ChatViewActivityTest.launch(MyCollectionDatasActivity.class, null);
        ListView kept = favourites.listView;
        assertEquals(1, favourites.favorList.size());
        shadowOf(Looper.getMainLooper()).idle();
        View favourite = kept.getChildAt(kept.getHeaderViewsCount());
        assertEquals("4s", ((TextView) favourite.findViewById(R.id.my_collection_content)).getText().toString());
        assertEquals("Mum", ((TextView) favourite.findViewById(R.id.my_collection_user_nick)).getText().toString());

        favourite.findViewById(R.id.my_collection_item).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.picker_3).performClick();
        assertTrue(favourites.favorList.isEmpty());
        assertEquals(View.VISIBLE, favourites.emptyView.getVisibility());
        assertTrue(CollectionDao.getInstance().query(ME, 0, 10).isEmpty());
    }
}
