package com.evrovan.tmoversea.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evrovan.tmoversea.bean.ContactBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactDaoTest {

    private ContactDao dao;

    @Before
    public void setUp() throws Exception {
        DbTestSupport.freshDatabase(ContactDao.class);
        dao = ContactDao.getInstance();
    }

    private static ContactBean contact(long id, String phone, int idx) {
        ContactBean bean = new ContactBean();
        bean.user_id = id;
        bean.phone = phone;
        bean.role_name = "role " + id;
        bean.name = "name " + id;
        bean.idx = idx;
        bean.order = idx;
        bean.ring = 100 + id;
        return bean;
    }

    @Test
    public void watchContactsReadBackPerWatchInIdxOrder() {
        ContactBean mum = contact(1, "111", 2);
        mum.ext.add("611");
        mum.amr_url = "http://ring/1.amr";
        mum.synced = 1;
        dao.insertContacts("7", Arrays.asList(mum, contact(2, "222", 1)));
        dao.insertContacts("8", Arrays.asList(contact(3, "333", 1)));

        List<ContactBean> list = dao.getContacts("7");
        assertEquals(2, list.size());
        assertEquals(2, list.get(0).user_id);
        ContactBean read = list.get(1);
        assertEquals("111", read.phone);
        assertEquals("role 1", read.role_name);
        assertEquals(Arrays.asList("611"), read.ext);
        assertEquals(101, read.ring);
        assertEquals("http://ring/1.amr", read.amr_url);
        assertEquals(1, read.synced);
        assertEquals(2, ContactDao.getContactCount(list));
        assertEquals(0, ContactDao.getContactCount(null));

        dao.clearContacts("7");
        assertEquals(0, dao.getContacts("7").size());
        assertEquals(1, dao.getContacts("8").size());
    }

    @Test
    public void aNumberIsTakenWhenAnotherContactOfTheWatchHasIt() {
        ContactBean mum = contact(1, "111", 1);
        mum.ext.add("611");
        dao.insertContacts("7", Arrays.asList(mum, contact(2, "222", 2)));
        dao.insertContacts("8", Arrays.asList(contact(3, "333", 1)));

        assertTrue(dao.isPhoneExists("111", "7", 0));
        assertTrue(dao.isDuplicate("611", "7", 0));
        assertFalse(dao.isPhoneExists("111", "7", 101));   // mum being edited
        assertTrue(dao.isPhoneExists("222", "7", 101));
        assertFalse(dao.isDuplicate("333", "7", 0));       // other watch
    }

    @Test
    public void sortedWatchContactsAreWrittenBack() {
        dao.insertContacts("7", Arrays.asList(contact(1, "111", 1), contact(2, "222", 2),
                contact(3, "333", 3)));
        // another watch keeps contacts under the same ids
        dao.insertContacts("8", Arrays.asList(contact(1, "444", 1), contact(2, "666", 2),
                contact(3, "777", 3)));
        ContactBean edited = contact(2, "999", 2);
        List<ContactBean> sorted = Arrays.asList(contact(1, "111", 1), edited, contact(3, "333", 3));

        dao.save(sorted, "7");
        dao.saveOrder(sorted, "3,1,2", "7");
        List<ContactBean> list = dao.getContacts("7");
        assertEquals(3, list.get(0).user_id);
        assertEquals(1, list.get(1).user_id);
        assertEquals("999", list.get(2).phone);
        assertEquals(3, edited.idx);

        ContactBean again = contact(1, "555", 2);
        dao.saveContact(again, "7");
        assertEquals("555", dao.getContacts("7").get(1).phone);
        List<ContactBean> other = dao.getContacts("8");
        assertEquals(1, other.get(0).user_id);
        assertEquals("444", other.get(0).phone);
        assertEquals("666", other.get(1).phone);
    }

    @Test
    public void otherDeviceContactsAreSavedUpdatedAndDeleted() {
        ContactBean dad = contact(1, "111", 1);
        dad.auto_answer = 1;
        dao.saveContacts("7", Arrays.asList(dad, contact(2, "222", 2)));
        dao.saveContact("8", contact(1, "111", 1));
        dao.insertContacts("7", Arrays.asList(contact(1, "111", 1)));

        ContactBean renamed = contact(1, "123", 1);
        renamed.name = "daddy";
        dao.updateContact(renamed, "7");

        List<ContactBean> list = dao.getOtherDeviceContacts("7");
        assertEquals(2, list.size());
        assertEquals("daddy", list.get(0).name);
        assertEquals("123", list.get(0).phone);
        assertEquals(1, list.get(0).auto_answer);
        assertEquals("name 1", dao.getOtherDeviceContacts("8").get(0).name);

        dao.deleteContact("1");
        assertEquals(1, dao.getOtherDeviceContacts("7").size());
        assertEquals(0, dao.getOtherDeviceContacts("8").size());
        assertEquals(0, dao.getContacts("7").size());

        dao.clearAll();
        assertEquals(0, dao.getOtherDeviceContacts("7").size());
    }
}
