package com.evrovan.tmoversea.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evrovan.tmoversea.bean.PositionBean;
import com.evrovan.tmoversea.bean.RecentBean;
import com.evrovan.tmoversea.bean.SMSBoxBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * The per-watch stores: SMS box, recent calls and last positions.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchRecordsTest {

    @Before
    public void setUp() throws Exception {
        DbTestSupport.freshDatabase(SmsBoxDao.class, RecentCallDbManager.class,
                PositionDatabase.class);
    }

    private static SMSBoxBean sms(String user, String baby, String content, long stamp) {
        SMSBoxBean bean = new SMSBoxBean();
        bean.user_id = user;
        bean.baby_id = baby;
        bean.phone = "10086";
        bean.content = content;
        bean.stamp = stamp;
        return bean;
    }

    @Test
    public void smsBoxListsOneWatchOfOneUserOldestFirst() {
        SmsBoxDao dao = SmsBoxDao.getInstance();
        dao.insert(sms("42", "7", "second", 200));
        dao.insert(sms("42", "7", "first", 100));
        dao.insert(sms("42", "8", "other watch", 150));
        dao.insert(sms("43", "7", "other user", 150));

        List<SMSBoxBean> list = dao.querySmsList("7", "42");
        assertEquals(2, list.size());
        assertEquals("first", list.get(0).content);
        assertEquals("second", list.get(1).content);
        assertEquals("10086", list.get(1).phone);
        assertEquals(200, list.get(1).stamp);
    }

    private static RecentBean recent(String phone, int in, long stamp) {
        RecentBean bean = new RecentBean();
        bean.phone = phone;
        bean.in = in;
        bean.stamp = stamp;
        return bean;
    }

    @Test
    public void recentCallsOfAWatchNewestFirstUntilCleared() {
        RecentCallDbManager dao = RecentCallDbManager.getInstance();
        dao.saveRecents("7", Arrays.asList(recent("111", 1, 100), recent("222", 3, 300)));
        dao.saveRecents("8", Arrays.asList(recent("333", 3, 200)));

        List<RecentBean> list = dao.getRecentCalls("7");
        assertEquals(2, list.size());
        assertEquals("222", list.get(0).getPhone());
        assertEquals(3, list.get(0).getIn());
        assertEquals(300, list.get(0).stamp);
        assertEquals("111", list.get(1).getPhone());

        dao.clearRecents();
        assertEquals(0, dao.getRecentCalls("7").size());
        assertEquals(0, dao.getRecentCalls("8").size());
    }

    private static PositionBean position(String user, String latitude, long stamp) {
        PositionBean bean = new PositionBean();
        bean.setUser_id(user);
        bean.setLoginuserid(user);
        bean.setLatitude(latitude);
        bean.setLongitude("116.3");
        bean.setStamp(stamp);
        bean.setUpdate("10:00");
        bean.setSpeed(1.5f);
        bean.setMode(1);
        bean.setRange(30);
        return bean;
    }

    @Test
    public void positionKeepsTheLastFixOfEachMember() {
        PositionDatabase dao = PositionDatabase.getInstance();
        assertNull(dao.getPosition("42"));
        assertFalse(dao.hasPosition("42"));
        assertFalse(dao.updatePosition("42", position("42", "39.0", 50)));

        assertTrue(dao.insertPosition(position("42", "39.9", 100)) > 0);
        assertTrue(dao.hasPosition("42"));
        dao.savePosition(position("42", "40.1", 200));
        dao.savePosition(position("43", "30.0", 150));

        PositionBean last = dao.getPosition("42");
        assertEquals("40.1", last.getLatitude());
        assertEquals("116.3", last.getLongitude());
        assertEquals(200, last.getStamp());
        assertEquals("10:00", last.getUpdate());
        assertEquals(1.5f, last.getSpeed(), 0);
        assertEquals(1, last.getMode());
        assertEquals(30, last.getRange());
        assertEquals("30.0", dao.getPosition("43").getLatitude());
    }
}
