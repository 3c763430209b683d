package com.evrovan.tmoversea.dataManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evrovan.tmoversea.bean.ContactBean;
import com.evrovan.tmoversea.database.ContactDao;
import com.evrovan.tmoversea.database.DbTestSupport;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The contact callbacks keep the local contact tables in step with the server's answers.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactCallbacksTest {

    private Context context;
    private final int[] successes = new int[1];
    private final ResultCallback listener = new ResultCallback() {
        @Override
        public void onSuccess(Object... results) {
            successes[0]++;
        }

        @Override
        public void onFailure(Object... errorInfo) {
        }
    };

    @Before
    public void setUp() throws Exception {
        DbTestSupport.freshDatabase(ContactDao.class);
        context = RuntimeEnvironment.getApplication();
    }

    private static ContactBean contact(long id, String phone) {
        ContactBean bean = new ContactBean();
        bean.user_id = id;
        bean.phone = phone;
        bean.name = "name " + id;
        return bean;
    }

    @Test
    public void addedContactIsStoredUnderTheIdTheServerGave() throws Exception {
        new AddContactCallback(context, "add", false, contact(0, "111"), "7", listener)
                .onSuccess(new JSONObject("{\"code\":200,\"data\":{\"id\":55}}"));

        List<ContactBean> stored = ContactDao.getInstance().getOtherDeviceContacts("7");
        assertEquals(1, stored.size());
        assertEquals(55, stored.get(0).user_id);
        assertEquals(1, successes[0]);
    }

    @Test
    public void anUpdateTheServerRefusesIsNotSavedLocally() throws Exception {
        ContactDao.getInstance().saveContact("7", contact(5, "111"));
        new UpdateContactCallback(context, "update", false, "7", contact(5, "222"), listener)
                .onSuccess(new JSONObject("{\"code\":500,\"message\":\"busy\"}"));

        assertEquals("111", ContactDao.getInstance().getOtherDeviceContacts("7").get(0).phone);
        assertEquals(0, successes[0]);
        assertEquals("busy", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void acceptedBatchReplacesTheWatchListAndGivesNewContactsLocalIds() throws Exception {
        ContactDao.getInstance().insertContacts("7", Arrays.asList(contact(3, "333")));
        List<ContactBean> batch = new ArrayList<ContactBean>(
                Arrays.asList(contact(0, "111"), contact(9, "999")));
        new BatchContactsCallback(context, "batch", false, "7", batch, listener)
                .onSuccess(new JSONObject("{\"code\":200}"));

        List<ContactBean> stored = ContactDao.getInstance().getContacts("7");
        assertEquals(2, stored.size());
        for (ContactBean contact : stored) {
            assertTrue(contact.user_id > 0 && contact.user_id != 3);
        }
        assertEquals(1, successes[0]);
    }

    @Test
    public void deviceContactGoesOnlyWhenTheServerConfirms() throws Exception {
        ContactDao.getInstance().saveContact("7", contact(5, "111"));
        DeleteDeviceCallback callback = new DeleteDeviceCallback(context, "report", false, "5");

        callback.onResponse(new JSONObject("{\"code\":500}"));
        assertEquals(1, ContactDao.getInstance().getOtherDeviceContacts("7").size());
        assertEquals(context.getString(com.evrovan.tmoversea.R.string.app_data_error),
                ShadowToast.getTextOfLatestToast());

        callback.onResponse(new JSONObject("{\"code\":200}"));
        assertEquals(0, ContactDao.getInstance().getOtherDeviceContacts("7").size());
    }
}
