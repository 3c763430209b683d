package com.evrovan.tmoversea.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.provider.ContactsContract;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.app.AppContextLike;
import com.evrovan.tmoversea.bean.AllUserInfo;
import com.evrovan.tmoversea.bean.UserInfo;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.standin.BackendServer;
import com.evrovan.tmoversea.standin.TcpServerStandIn;
import com.evrovan.tmoversea.tcp.TCPService;
import com.evrovan.tmoversea.tcp.TcpConnectionStarter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A group notice that a watch's number changed (editPhone) opens this dialog for the watch the
 * family has; a watch no longer in the family closes it at once. Saving (the notice from TCP 31)
 * puts the new number in the phone's contact for the watch.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneChangeDialogActivityTest {

    private PhoneChangeDialogActivity open(String ext) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneChangeDialogActivity.class);
        intent.putExtra("ext", ext);
        return Robolectric.buildActivity(PhoneChangeDialogActivity.class, intent).setup().get();
    }

    /** The family has the watch 42, Tom. */
    private static void familyWithTom() {
        AppContextLike.init(RuntimeEnvironment.getApplication());
        AppGlobals.currentUserInfo = new AllUserInfo();
        AppGlobals.currentUserInfo.members = new ArrayList<>();
        UserInfo.Member watch = new UserInfo.Member();
        watch.user_id = "42";
        watch.name = "Tom";
        AppGlobals.currentUserInfo.members.add(watch);
    }

    @Test
    public void namesTheWatchAndItsNewNumber() {
        familyWithTom();

        PhoneChangeDialogActivity dialog = open("{\"new_phone\":\"13900000000\",\"baby_id\":42}");
        String text = ((TextView) dialog.findViewById(R.id.msg_text)).getText().toString();
        assertTrue(text, text.contains("Tom") && text.contains("13900000000"));

        assertTrue(open("{\"new_phone\":\"13900000000\",\"baby_id\":43}").isFinishing());
    }

    @Test
    public void savingKeepsOneContactWithTheWatchsNewestNumber() throws Exception {
        PhoneContacts contacts = Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        familyWithTom();

        // another parent changed the watch's number: the group notice comes over TCP
        Intent notice;
        BackendServer backend = BackendServer.start();
        backend.pointAppHere();
        TcpServerStandIn tcp = new TcpServerStandIn(backend);
        tcp.start();
        tcp.pointAppHere();
        ChatTestSupport.signIn(backend, "13800000041");
        TCPService service = Robolectric.buildService(TCPService.class).create().get();
        try {
            TcpConnectionStarter.connect(service);
            BindFlowSupport.await(() -> tcp.loggedInCount() == 1);
            tcp.send(31, new JSONObject().put("from_user_id", "7001").put("chattype", 2).put("notice_type", "editPhone")
                    .put("ext", "{\"new_phone\":\"13900000000\",\"baby_id\":42}"));
            Intent[] started = new Intent[1];
            BindFlowSupport.await(() -> started[0] != null || (started[0] = shadowOf(service).getNextStartedActivity()) != null);
            notice = started[0];
        } finally {
            TcpConnectionStarter.disconnect(service);
            service.onDestroy();
            tcp.stop();
            backend.stop();
        }
        PhoneChangeDialogActivity first = Robolectric.buildActivity(PhoneChangeDialogActivity.class, notice).setup().get();
        first.findViewById(R.id.change_phone_button).performClick();
        assertTrue(first.isFinishing());
        assertEquals(Arrays.asList("1 13900000000 42"), contacts.rows(PhoneContacts.PHONE));
        assertEquals(Arrays.asList("1 Tom null"), contacts.rows("vnd.android.cursor.item/name"));

        // the contact is found by the watch's id (its phone label) and gets the newer number
        open("{\"new_phone\":\"13900000001\",\"baby_id\":42}").findViewById(R.id.change_phone_button).performClick();
        assertEquals(Arrays.asList("1 13900000001 42"), contacts.rows(PhoneContacts.PHONE));

        // another number the contact has on the phone stays
        ContentValues other = new ContentValues();
        other.put("raw_contact_id", 1L);
        other.put("mimetype", PhoneContacts.PHONE);
        other.put("data1", "13700000000");
        contacts.insert(ContactsContract.Data.CONTENT_URI, other);
        open("{\"new_phone\":\"13900000002\",\"baby_id\":42}").findViewById(R.id.change_phone_button).performClick();
        assertEquals(Arrays.asList("1 13900000002 42", "1 13700000000 null"), contacts.rows(PhoneContacts.PHONE));
    }
}
