package com.evrovan.tmoversea.database;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;

import com.evrovan.tmoversea.bean.ChatFavorM1Bean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CollectionDaoTest {

    private CollectionDao dao;

    @Before
    public void setUp() throws Exception {
        DbTestSupport.freshDatabase(CollectionDao.class);
        dao = CollectionDao.getInstance();
    }

    private static void logIn(String userId) {
        RuntimeEnvironment.getApplication()
                .getSharedPreferences("com.evrovan.tmoversea", Context.MODE_PRIVATE)
                .edit().putString("userid", userId).commit();
    }

    private static ChatFavorM1Bean favor(String chatid, String id) {
        ChatFavorM1Bean bean = new ChatFavorM1Bean();
        bean.chatid = chatid;
        bean.id = id;
        bean.type = 1;
        bean.voiceLength = 12;
        bean.favorUrl = "/sdcard/voice.amr";
        return bean;
    }

    private String rows() {
        Cursor cursor = dao.database.rawQuery(
                "select user_id, chatid, id, voiceLength from collection order by user_id, id",
                null);
        StringBuilder rows = new StringBuilder();
        while (cursor.moveToNext()) {
            rows.append(cursor.getString(0)).append('/').append(cursor.getString(1)).append('/')
                    .append(cursor.getString(2)).append('/').append(cursor.getInt(3)).append(' ');
        }
        cursor.close();
        return rows.toString().trim();
    }

    @Test
    public void favouritesBelongToTheLoggedInUserAndGoOneByOneOrPerUser() {
        logIn("42");
        dao.insert(favor("c1", "1"));
        dao.insert(favor("c1", "2"));
        dao.insert(favor("c1", "2"));
        logIn("43");
        dao.insert(favor("c9", "1"));
        assertEquals("42/c1/1/12 42/c1/2/12 43/c9/1/12", rows());

        dao.delete("c1", "2");
        assertEquals("42/c1/1/12 43/c9/1/12", rows());

        dao.clearByUser("42");
        assertEquals("43/c9/1/12", rows());
    }

    /** The favourites screen reads pages of ten, newest first, of the logged-in user only. */
    @Test
    public void favouritesPageNewestFirstForTheirUser() {
        logIn("42");
        for (int i = 1; i <= 12; i++) {
            ChatFavorM1Bean bean = favor("c1", "" + i);
            bean.createdAt = 1000L * i;
            dao.insert(bean);
        }
        logIn("43");
        ChatFavorM1Bean other = favor("c9", "99");
        other.createdAt = 99000L;
        dao.insert(other);

        java.util.List<ChatFavorM1Bean> first = dao.query("42", 0, 10);
        assertEquals(10, first.size());
        assertEquals("12", first.get(0).id);
        assertEquals("3", first.get(9).id);
        assertEquals(12, first.get(0).voiceLength);
        java.util.List<ChatFavorM1Bean> second = dao.query("42", 1, 10);
        assertEquals(2, second.size());
        assertEquals("1", second.get(1).id);
        assertEquals(0, dao.query("42", 2, 10).size());
    }
}
