package com.evrovan.tmoversea.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evrovan.tmoversea.bean.ChatMsgBean;
import com.evrovan.tmoversea.bean.RemoveOrApplyRequestBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApplyBindDaoTest {

    private ApplyBindDao dao;

    @Before
    public void setUp() throws Exception {
        DbTestSupport.freshDatabase(ApplyBindDao.class, CacheDatabase.class);
        dao = ApplyBindDao.getInstance();
    }

    private static RemoveOrApplyRequestBean request(String id, String user, String family,
                                                    long stamp) {
        RemoveOrApplyRequestBean bean = new RemoveOrApplyRequestBean();
        bean.applybind_id = id;
        bean.user_id = user;
        bean.family_id = family;
        bean.from_user_name = "grandma " + id;
        bean.role_name = "grandma";
        bean.content = "wants to join";
        bean.notice_type = "applyBind";
        bean.stamp = stamp;
        return bean;
    }

    @Test
    public void storedRequestKeepsItsStampAndANewerCopyReplacesIt() {
        assertEquals(0, dao.getApplyStamp("a1"));
        dao.insert(request("a1", "42", "f1", 1000));
        assertEquals(1000, dao.getApplyStamp("a1"));

        RemoveOrApplyRequestBean newer = request("a1", "42", "f1", 2000);
        newer.content = "asks again";
        dao.insert(newer);

        List<RemoveOrApplyRequestBean> list = dao.getApplyList("42", "f1");
        assertEquals(1, list.size());
        assertEquals(2000, dao.getApplyStamp("a1"));
        assertEquals("asks again", list.get(0).getContent());
        assertEquals("grandma a1", list.get(0).getFrom_user_name());
    }

    @Test
    public void handledRequestsLeaveThePendingListsOfTheirFamilyOnly() {
        dao.insert(request("a1", "42", "f1", 1000));
        dao.insert(request("a2", "42", "f1", 3000));
        dao.insert(request("a3", "42", "f2", 2000));
        dao.insert(request("a4", "43", "f1", 2000));

        List<RemoveOrApplyRequestBean> pending = dao.queryRequests("42", "f1");
        assertEquals(2, pending.size());
        assertEquals("a2", pending.get(0).getApplybind_id());

        dao.updateState("a1", 2, "accepted by dad");
        dao.markHandled("a2");

        pending = dao.getApplyBindList("42", "f1");
        assertEquals(1, pending.size());
        assertEquals(2, pending.get(0).getAgree());
        assertEquals("accepted by dad", pending.get(0).getContent());
        assertEquals(2, dao.getApplyList("42", "f1").size());
        assertEquals(1, dao.queryRequests("42", "f2").size());
        assertEquals(1, dao.queryRequests("43", "f1").size());
    }

    @Test
    public void leavingAFamilyDropsItsRequestsAndChat() {
        dao.insert(request("a1", "42", "f1", 1000));
        dao.insert(request("a2", "42", "f2", 1000));
        ChatMsgBean familyChat = CacheDatabaseTest.message("m1", "42", "42", "g1", 2, 100, false);
        familyChat.setFamilyid("f1");
        dao.saveMessage(familyChat);
        ChatMsgBean otherFamily = CacheDatabaseTest.message("m2", "42", "42", "g2", 2, 100, false);
        otherFamily.setFamilyid("f2");
        dao.saveMessage(otherFamily);

        dao.deleteFamily("42", "f1");
        dao.deleteMembers("42", "f1");

        assertEquals(0, dao.getApplyList("42", "f1").size());
        assertEquals(0, CacheDatabase.getInstance().getMessages("g1", 2, "42").size());
        assertEquals(1, CacheDatabase.getInstance().getMessages("g2", 2, "42").size());

        dao.deleteApply("42", "f2");
        assertEquals(0, dao.getApplyList("42", "f2").size());
    }

    @Test
    public void updateMessageWritesReadFlagAndKeepsSendFlagOnMinusOne() {
        ChatMsgBean voice = CacheDatabaseTest.message("v", "42", "7", "42", 1, 100, true);
        voice.setChatsendflag(1);
        dao.saveMessage(voice);

        dao.updateMessage(voice, -1, true);
        ChatMsgBean read = CacheDatabase.getInstance().getMessages("7", 1, "42").get(0);
        assertTrue(read.isReadflag());
        assertEquals(1, read.getChatsendflag());

        dao.updateMessage(voice, 0, false);
        read = CacheDatabase.getInstance().getMessages("7", 1, "42").get(0);
        assertFalse(read.isReadflag());
        assertEquals(0, read.getChatsendflag());
    }
}
