package com.evrovan.tmoversea.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.evrovan.tmoversea.bean.FeedBackBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedBackDaoTest {

    private FeedBackDao dao;

    @Before
    public void setUp() throws Exception {
        DbTestSupport.freshDatabase(FeedBackDao.class);
        dao = FeedBackDao.getInstance(RuntimeEnvironment.getApplication());
    }

    private static FeedBackBean item(String id, String user, long stamp) {
        FeedBackBean bean = new FeedBackBean();
        bean.setId(id);
        bean.setUserid(user);
        bean.setServicestamp(stamp);
        bean.setContent("content " + id);
        bean.setContent_type("text");
        bean.setComMeg(false);
        return bean;
    }

    @Test
    public void feedbackOfAUserReadsBackOldestFirst() {
        FeedBackBean reply = item("r", "42", 200);
        reply.setComMeg(true);
        reply.getAlert_content().http_url = "http://link";
        dao.insert(reply);
        dao.insert(item("s", "42", 100));
        dao.insert(item("o", "43", 150));

        List<FeedBackBean> list = dao.getFeedBacks("42");
        assertEquals(2, list.size());
        assertEquals("s", list.get(0).getId());
        assertFalse(list.get(0).getIsComMeg());
        assertEquals("content s", list.get(0).getContent());
        assertEquals("http://link", list.get(1).getAlert_content().http_url);
    }

    @Test
    public void uploadAndAckUpdateTheStoredItem() {
        dao.insert(item("v", "42", 100));
        dao.updateImageUrl("v", null, "/sdcard/v.png");
        dao.updateImageUrl("v", "http://img/v_s", "http://img/v_l");
        dao.updateSendStatus("v", "http://voice/v.amr", 1, 900);
        dao.updateSendFlag("v", null, 2, 0L);

        FeedBackBean read = dao.getFeedBacks("42").get(0);
        assertEquals("http://img/v_s", read.getSmall_url());
        assertEquals("http://img/v_l", read.getLarge_url());
        assertEquals("http://voice/v.amr", read.getAudio_url());
        assertEquals(900, read.getServicestamp());
        assertEquals(2, read.getSendflag());
    }

    @Test
    public void markReadResendAndDeleteTouchOnlyThatUser() {
        dao.insert(item("s", "42", 100));
        dao.insert(item("o", "43", 100));
        FeedBackBean acked = item("s", "42", 100);
        acked.setSendflag(1);
        dao.insert(acked);

        dao.markRead("42");
        assertEquals(1, dao.getFeedBacks("42").size());
        assertEquals(1, dao.getFeedBacks("42").get(0).getReadflag());
        assertEquals(1, dao.getFeedBacks("42").get(0).getSendflag());
        assertEquals(0, dao.getFeedBacks("43").get(0).getReadflag());

        dao.deleteByUser("42");
        assertEquals(0, dao.getFeedBacks("42").size());
        assertEquals(1, dao.getFeedBacks("43").size());
    }
}
