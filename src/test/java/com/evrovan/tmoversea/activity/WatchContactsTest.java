package com.evrovan.tmoversea.activity;

import static com.evrovan.tmoversea.activity.BindFlowSupport.await;
import static com.evrovan.tmoversea.activity.BindFlowSupport.awaitNextStarted;
import static com.evrovan.tmoversea.activity.BindFlowSupport.login;
import static com.evrovan.tmoversea.activity.BindFlowSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.ContactBean;
import com.evrovan.tmoversea.bean.PortraitPackageBean;
import com.evrovan.tmoversea.dataManager.BaseDataManager;
import com.evrovan.tmoversea.database.ContactDao;
import com.evrovan.tmoversea.database.DbTestSupport;
import com.evrovan.tmoversea.fragment.FragmentPage;
import com.evrovan.tmoversea.health.HealthSupport;
import com.evrovan.tmoversea.paths.DeviceModel;
import com.evrovan.tmoversea.watchpage.WatchPageSupport;
import com.evrovan.tmoversea.standin.Accounts;
import com.evrovan.tmoversea.standin.BackendServer;
import com.evrovan.tmoversea.standin.BindPaths;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.views.draglistviews.DragListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * Jobs 50 and 51: a T2 watch's contacts, from the more-functions page's contact list: listing,
 * adding with a role and ring, editing, deleting, and sorting them, the server stand-in keeping
 * the watch's list.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchContactsTest {
    private static final String WATCH = "7001";

    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        DbTestSupport.freshDatabase(ContactDao.class);
        // the preferences keep the context of the first test that used them; each test gets its own
        Field instance = AppPreferences.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, new AppPreferences());
        BaseDataManager.preferences = AppPreferences.getInstance();
        BaseActivity.userPrefs = BaseActivity.userSettings = AppPreferences.getInstance();
        backend = BackendServer.start();
        backend.pointAppHere();
        login(backend, "13800000301", "Tom");
        backend.contacts.addContact(WATCH, contact(4001, "Dad", "13911110001", 1, 1));
        backend.contacts.addContact(WATCH, contact(4002, "Mom", "13911110002", 2, 2));
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private static JSONObject contact(long id, String role, String phone, long ring, int idx) throws Exception {
        return new JSONObject().put("user_id", id).put("role_name", role).put("phone", phone)
                .put("ring", ring).put("idx", idx).put("ext", new JSONArray());
    }

    /** From the launcher through the login, the home's watch row and the watch page's Contacts. */
    private static Activity contactsOfTheWatch(BackendServer server, String mobile) throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("com.evrovan.tmoversea", 0).edit().remove("token").commit();
        Activity home = HealthSupport.open(HealthSupport.loginFromTheLauncher(server, mobile));
        home.findViewById(R.id.timo_watch_row).performClick();
        Activity watchPage = HealthSupport.open(HealthSupport.next(home));
        GridView grid = watchPage.findViewById(R.id.more_function_grid_view);
        int contacts = WatchPageSupport.texts(grid).indexOf("Contacts");
        grid.performItemClick(grid.getAdapter().getView(contacts, null, grid), contacts, contacts);
        return HealthSupport.open(HealthSupport.next(watchPage));
    }

    /**
     * Job 50 from the launcher for an OverSea watch: the home's watch row, the watch page's
     * Contacts open the watch's contact list; a contact opens its editor, whose role button opens
     * the portrait page, and the picked role is the contact's.
     */
    @Test
    public void anOverSeaWatchsContactGetsTheRolePickedOnThePortraitPage() throws Exception {
        HealthSupport start = new HealthSupport();
        try {
            BaseDataManager.preferences = AppPreferences.getInstance();
            start.watch.child.put("product_version", DeviceModel.OverSea.getCode());
            start.watch.device.put("product_version", DeviceModel.OverSea.getCode());
            start.backend.contacts.addContact(start.watch.userId, contact(4101, "Dad", "13911110001", 1, 1));
            start.account.info.put("profile_completed", 1);
            Activity page = contactsOfTheWatch(start.backend, "13800000001");
            ListView list = page.findViewById(R.id.page_contacts_list);
            await(() -> list.getAdapter().getCount() == 1);
            assertEquals("Dad  13911110001", list.getAdapter().getItem(0));

            list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
            PhoneEditM1ContactsActivity editor = openStarted(page, PhoneEditM1ContactsActivity.class);
            assertEquals("13911110001", ((TextView) editor.findViewById(R.id.et_number)).getText().toString());
            editor.findViewById(R.id.btn_pick_role).performClick();
            Activity portraits = openStarted(editor, BasePageFragActivity.class);
            ListView roles = portraits.findViewById(R.id.page_portrait_list);
            await(() -> roles.getAdapter().getCount() == 4);
            roles.performItemClick(roles.getAdapter().getView(3, null, roles), 3, 3);
            returnResult(editor, portraits);
            assertEquals("Grandma", ((TextView) editor.findViewById(R.id.tv_name)).getText().toString());
        } finally {
            start.stop();
        }
    }

    /**
     * Job 50 from the launcher for a T2 watch: the home's watch row, the watch page's Contacts,
     * a contact, its role list's custom row opens the custom role page; the name typed there is
     * the contact's role, and saving the contact with an unusual number asks first: Cancel keeps
     * the editor, OK sends it to the server.
     */
    @Test
    public void aT2WatchsContactTakesTheCustomRoleTypedOnItsPage() throws Exception {
        Accounts.Account parent = backend.accounts.byMobile("13800000301");
        parent.info.put("profile_completed", 1);
        BindPaths.Watch watch = backend.bind.addWatch("T2-0301", "Lily", DeviceModel.T2.getCode());
        backend.bind.found(watch, parent, "mom");
        backend.contacts.addContact(watch.userId, contact(4201, "Dad", "13911110001", 1, 1));
        backend.contacts.addCustomRole(31, "Coach");
        Activity page = contactsOfTheWatch(backend, "13800000301");
        PhoneContactsListActivity list = open(PhoneContactsListActivity.class, awaitNextStarted(page));
        await(() -> list.contactList.size() == 1);

        rows(list).getChildAt(0).performClick();
        PhoneT2AddorEditContactActivity editor = openStarted(list, PhoneT2AddorEditContactActivity.class);
        editor.findViewById(R.id.contact_role_layout).performClick();
        PhoneT2RoleActivity roles = openStarted(editor, PhoneT2RoleActivity.class);
        ListView ringList = roles.findViewById(R.id.listview);
        View footer = ringList.getAdapter().getView(ringList.getAdapter().getCount() - 1, null, ringList);
        View custom = footer.findViewById(R.id.select_ring_custom_layout);
        await(() -> custom.getVisibility() == View.VISIBLE);
        custom.performClick();
        Activity customPage = openStarted(roles, BasePageFragActivity.class);
        ((EditText) customPage.findViewById(R.id.page_role_custom_t2_name)).setText("Coach Ann");
        customPage.findViewById(R.id.page_role_custom_t2_save).performClick();
        returnResult(roles, customPage);
        returnResult(editor, roles);
        assertEquals("Coach Ann", ((TextView) editor.findViewById(R.id.contact_role)).getText().toString());

        ((EditText) editor.findViewById(R.id.contact_phone_input)).setText("12ab");
        editor.findViewById(R.id.contact_info_save).performClick();
        assertTrue(FeedTestSupport.clickInDialog("Cancel"));
        HealthSupport.awaitAnswers();
        assertFalse(editor.isFinishing());
        editor.findViewById(R.id.contact_info_save).performClick();
        assertTrue(FeedTestSupport.clickInDialog("OK"));
        await(editor::isFinishing);
        JSONObject saved = backend.contacts.contacts(watch.userId).getJSONObject(0);
        assertEquals("Coach Ann", saved.getString("role_name"));
        assertEquals("12ab", saved.getString("phone"));
    }

    /**
     * Job 50 from the launcher for an M2 watch: the home's watch row, the watch page's Contacts
     * open the watch's contact list; a contact's editor opens the custom role page for its role
     * button; the name typed there is the contact's role, and saving the number another contact
     * has asks first: Edit keeps the editor, Save sends it to the server, in the contact's place;
     * back on the list, the edited contact shows.
     */
    @Test
    public void anM2WatchsContactTakesTheRoleTypedOnTheCustomRolePage() throws Exception {
        Accounts.Account parent = backend.accounts.byMobile("13800000301");
        parent.info.put("profile_completed", 1);
        BindPaths.Watch watch = backend.bind.addWatch("M2-0301", "Lily", DeviceModel.M2.getCode());
        backend.bind.found(watch, parent, "mom");
        backend.contacts.addContact(watch.userId, contact(4301, "Dad", "13911110001", 1, 1));
        backend.contacts.addContact(watch.userId, contact(4302, "Mom", "13911110001", 2, 2));
        Activity page = contactsOfTheWatch(backend, "13800000301");
        ListView list = page.findViewById(R.id.page_contacts_list);
        await(() -> list.getAdapter().getCount() == 2);

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        PhoneEditM1ContactsActivity editor = openStarted(page, PhoneEditM1ContactsActivity.class);
        editor.findViewById(R.id.btn_pick_role).performClick();
        Activity customPage = openStarted(editor, BasePageFragActivity.class);
        EditText name = customPage.findViewById(R.id.page_role_custom_name);
        assertEquals("Dad", name.getText().toString());
        name.setText("Coach Ann");
        customPage.findViewById(R.id.page_role_custom_save).performClick();
        returnResult(editor, customPage);
        assertEquals("Coach Ann", ((TextView) editor.findViewById(R.id.tv_name)).getText().toString());

        editor.findViewById(R.id.btn_save).performClick();
        assertTrue(FeedTestSupport.clickInDialog("Edit"));
        HealthSupport.awaitAnswers();
        assertFalse(editor.isFinishing());
        editor.findViewById(R.id.btn_save).performClick();
        assertTrue(FeedTestSupport.clickInDialog("Save"));
        await(editor::isFinishing);
        JSONObject saved = backend.contacts.contacts(watch.userId).getJSONObject(0);
        assertEquals("CoachAnn", saved.getString("name"));
        assertEquals("13911110001", saved.getString("phone"));
        assertEquals(1, saved.getInt("idx"));
        // back on the list, the edited contact shows
        returnResult(page, editor);
        assertEquals("Coach Ann  13911110001", list.getAdapter().getItem(0));
    }

    /** The list as the more-functions dialog opens it: the T2 list page for the watch. */
    private PhoneContactsListActivity openList() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("user_id", WATCH);
        FragmentPage.contactT2List.startForResult(home, bundle, 0);
        BasePageFragActivity page = open(BasePageFragActivity.class, awaitNextStarted(home));
        final PhoneContactsListActivity list = open(PhoneContactsListActivity.class, awaitNextStarted(page));
        assertTrue(page.isFinishing());
        await(() -> list.contactList.size() == backend.contacts.contacts(WATCH).length());
        return list;
    }

    private static LinearLayout rows(Activity list) {
        return list.findViewById(R.id.contacts_rows);
    }

    private static String rowText(Activity list, int row, int id) {
        return ((TextView) rows(list).getChildAt(row).findViewById(id)).getText().toString();
    }

    /** The screen the activity started for a result, built with that intent. */
    private static <T extends Activity> T openStarted(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).peekNextStartedActivityForResult().intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /** Hands the finished screen's result back to the screen that started it. */
    private static void returnResult(Activity from, Activity finished) {
        Intent started = shadowOf(from).getNextStartedActivityForResult().intent;
        assertTrue(finished.isFinishing());
        shadowOf(from).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    private static void menu(PhoneContactsListActivity list, int item) {
        list.findViewById(R.id.right_button).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(item).performClick();
    }

    private JSONObject serverContact(int index) throws Exception {
        return backend.contacts.contacts(WATCH).getJSONObject(index);
    }

    @Test
    public void listsTheWatchContactsInTheirOrder() throws Exception {
        PhoneContactsListActivity list = openList();

        assertEquals(2, rows(list).getChildCount());
        assertEquals("Dad", rowText(list, 0, R.id.contact_name));
        assertEquals("13911110002", rowText(list, 1, R.id.contact_phone));
        assertEquals(2, ContactDao.getInstance().getContacts(WATCH).size());
        assertEquals(View.GONE, list.findViewById(R.id.contacts_empty).getVisibility());
    }

    @Test
    public void addsAContactWithTheRolePickedForIt() throws Exception {
        PhoneContactsListActivity list = openList();
        menu(list, R.id.menu_add_contact);
        final PhoneT2AddorEditContactActivity editor = openStarted(list, PhoneT2AddorEditContactActivity.class);
        ((EditText) editor.findViewById(R.id.contact_phone_input)).setText("13922220003");
        assertFalse(editor.findViewById(R.id.contact_info_save).isEnabled());

        editor.findViewById(R.id.contact_role_layout).performClick();
        final PhoneT2RoleActivity roles = openStarted(editor, PhoneT2RoleActivity.class);
        await(() -> roles.allRings.size() == 4);
        ListView ringList = roles.findViewById(R.id.listview);
        ringList.performItemClick(null, 2, 2);
        roles.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        returnResult(editor, roles);
        assertEquals("Grandpa", ((TextView) editor.findViewById(R.id.contact_role)).getText().toString());

        editor.findViewById(R.id.contact_info_save).performClick();
        await(editor::isFinishing);
        assertEquals(3, backend.contacts.contacts(WATCH).length());
        assertEquals("13922220003", serverContact(2).getString("phone"));
        assertEquals(3, serverContact(2).getLong("ring"));
        assertEquals(3, serverContact(2).getInt("idx"));

        returnResult(list, editor);
        assertEquals(3, rows(list).getChildCount());
        assertEquals("Grandpa", rowText(list, 2, R.id.contact_name));
    }

    @Test
    public void editsAContactsNumber() throws Exception {
        PhoneContactsListActivity list = openList();
        rows(list).getChildAt(1).performClick();
        final PhoneT2AddorEditContactActivity editor = openStarted(list, PhoneT2AddorEditContactActivity.class);
        EditText phone = editor.findViewById(R.id.contact_phone_input);
        assertEquals("13911110002", phone.getText().toString());

        phone.setText("139 1111 0009");
        editor.findViewById(R.id.contact_info_save).performClick();
        await(editor::isFinishing);

        assertEquals(2, backend.contacts.contacts(WATCH).length());
        assertEquals("13911110009", serverContact(1).getString("phone"));
        assertEquals("Mom", serverContact(1).getString("role_name"));
        returnResult(list, editor);
        assertEquals("13911110009", rowText(list, 1, R.id.contact_phone));
    }

    @Test
    public void deletesAContactFromTheWatch() throws Exception {
        final PhoneContactsListActivity list = openList();
        rows(list).getChildAt(0).findViewById(R.id.contact_delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getWindow().findViewById(R.id.ok).performClick();

        await(() -> backend.contacts.contacts(WATCH).length() == 1);
        await(() -> rows(list).getChildAt(0).getVisibility() == View.GONE);
        assertEquals("Mom", serverContact(0).getString("role_name"));
        assertEquals(1, ContactDao.getInstance().getContacts(WATCH).size());
        assertEquals(View.VISIBLE, rows(list).getChildAt(1).getVisibility());
    }

    @Test
    public void sortsTheContactsByDraggingARow() throws Exception {
        backend.contacts.addContact(WATCH, contact(4003, "Grandma", "13911110003", 4, 3));
        PhoneContactsListActivity list = openList();
        menu(list, R.id.menu_sort_contacts);
        final PhoneContantsT2SortActivity sort = openStarted(list, PhoneContantsT2SortActivity.class);
        DragListView rows = sort.findViewById(R.id.sort_list);
        shadowOf(Looper.getMainLooper()).idle();
        View first = rows.getChildAt(0);
        View last = rows.getChildAt(2);
        drag(rows, first.getTop() + first.getHeight() / 2, last.getTop() + last.getHeight() / 2);

        sort.findViewById(R.id.right_text).performClick();
        await(sort::isFinishing);

        JSONArray server = backend.contacts.contacts(WATCH);
        assertEquals("Mom", server.getJSONObject(0).getString("role_name"));
        assertEquals("Grandma", server.getJSONObject(1).getString("role_name"));
        assertEquals("Dad", server.getJSONObject(2).getString("role_name"));
        assertEquals(3, server.getJSONObject(2).getInt("idx"));
        ContactBean last3 = ContactDao.getInstance().getContacts(WATCH).get(2);
        assertEquals(4001, last3.user_id);
    }

    private static void drag(View view, float fromY, float toY) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 10, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, toY, 0));
    }

    /** The editor for a new contact, opened from the list's menu, with the number typed in. */
    private PhoneT2AddorEditContactActivity newContact(PhoneContactsListActivity list, String phone, long ring) throws Exception {
        menu(list, R.id.menu_add_contact);
        PhoneT2AddorEditContactActivity editor = openStarted(list, PhoneT2AddorEditContactActivity.class);
        ((EditText) editor.findViewById(R.id.contact_phone_input)).setText(phone);
        editor.findViewById(R.id.contact_role_layout).performClick();
        Intent toRoles = shadowOf(editor).getNextStartedActivityForResult().intent;
        Intent picked = new Intent();
        com.evrovan.tmoversea.bean.RingBean ringBean = new com.evrovan.tmoversea.bean.RingBean();
        ringBean.id = ring;
        ringBean.role_name = "Grandpa";
        picked.putExtra("RingBean", ringBean);
        shadowOf(editor).receiveResult(toRoles, Activity.RESULT_OK, picked);
        return editor;
    }

    @Test
    public void refusesANumberAnotherContactHas() throws Exception {
        PhoneContactsListActivity list = openList();
        PhoneT2AddorEditContactActivity editor = newContact(list, "13911110001", 3);

        editor.findViewById(R.id.contact_info_save).performClick();

        assertEquals("13911110001: this number is already used.", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        assertEquals(2, backend.contacts.contacts(WATCH).length());
    }

    @Test
    public void asksBeforeSavingAnUnusualNumber() throws Exception {
        PhoneContactsListActivity list = openList();
        final PhoneT2AddorEditContactActivity editor = newContact(list, "0101234", 3);

        editor.findViewById(R.id.contact_info_save).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(editor.getString(R.string.phone_is_invalid_message),
                ((TextView) dialog.getWindow().findViewById(R.id.tv_message)).getText().toString());
        assertEquals(2, backend.contacts.contacts(WATCH).length());

        dialog.getWindow().findViewById(R.id.ok_btn).performClick();
        await(editor::isFinishing);
        assertEquals("0101234", serverContact(2).getString("phone"));
    }

    @Test
    public void keepsTheEditorOpenWhenTheServerRefuses() throws Exception {
        PhoneContactsListActivity list = openList();
        PhoneT2AddorEditContactActivity editor = newContact(list, "13922220003", 3);
        backend.accounts.expire(AppPreferences.getInstance().getToken());

        editor.findViewById(R.id.contact_info_save).performClick();

        await(() -> ShadowToast.showedToast(editor.getString(R.string.common_disconnect_tip)));
        assertFalse(editor.isFinishing());
        assertEquals(2, ContactDao.getInstance().getContacts(WATCH).size());
    }

    @Test
    public void offersTheOtherRolesAndTheFamilysOwnRoles() throws Exception {
        backend.contacts.addCustomRole(31, "Coach");
        PhoneContactsListActivity list = openList();
        rows(list).getChildAt(0).performClick();
        PhoneT2AddorEditContactActivity editor = openStarted(list, PhoneT2AddorEditContactActivity.class);
        editor.findViewById(R.id.contact_role_layout).performClick();
        final PhoneT2RoleActivity roles = openStarted(editor, PhoneT2RoleActivity.class);
        final ListView ringList = roles.findViewById(R.id.listview);
        final View footer = ringList.getAdapter().getView(ringList.getAdapter().getCount() - 1, null, ringList);
        await(() -> footer.findViewById(R.id.select_ring_custom_layout).getVisibility() == View.VISIBLE);

        footer.findViewById(R.id.contact_role_indicator).performClick();
        assertEquals(3, ringList.getAdapter().getCount());
        ringList.performItemClick(null, 1, 1);

        returnResult(editor, roles);
        assertEquals("Aunt", ((TextView) editor.findViewById(R.id.contact_role)).getText().toString());
    }

    /** The M1 editor as the call-filter page opens it for a number, with the role picked. */
    private static PhoneAddM1ContactsActivity m1Editor(String watch, String phone, String role) {
        PhoneAddM1ContactsActivity editor = open(PhoneAddM1ContactsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhoneAddM1ContactsActivity.class)
                        .putExtra("timoId", watch).putExtra("defaultPhoneNumber", phone));
        editor.findViewById(R.id.btn_pick_role).performClick();
        Intent toPortraits = shadowOf(editor).getNextStartedActivityForResult().intent;
        PortraitPackageBean.Portraits portrait = new PortraitPackageBean.Portraits();
        portrait.tag = role;
        portrait.id = "p7";
        portrait.url = "";
        shadowOf(editor).receiveResult(toPortraits, Activity.RESULT_OK, new Intent().putExtra("Portraits", portrait));
        return editor;
    }

    @Test
    public void addsAnM1ContactThroughTheServer() throws Exception {
        final PhoneAddM1ContactsActivity editor = m1Editor("7002", "13933330001", "Coach");

        editor.findViewById(R.id.btn_save).performClick();
        await(editor::isFinishing);

        JSONObject added = backend.contacts.contacts("7002").getJSONObject(0);
        assertEquals("13933330001", added.getString("phone"));
        assertEquals("Coach", added.getString("name"));
        ContactBean stored = ContactDao.getInstance().getOtherDeviceContacts("7002").get(0);
        assertEquals(added.getLong("user_id"), stored.user_id);
    }

    @Test
    public void refusesAnM1ContactHoldingOneNumberTwice() throws Exception {
        PhoneAddM1ContactsActivity editor = m1Editor("7002", "13933330001", "Coach");
        editor.findViewById(R.id.add_ext_container).performClick();
        // the note before an extra number, counted when confirmed
        AlertDialog note = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        note.getWindow().findViewById(R.id.tv_dialog_alarm_delete_confirm).performClick();
        assertEquals(1, AppPreferences.getInstance().getPromptCount());
        LinearLayout extRows = editor.findViewById(R.id.ext_container);
        ((EditText) extRows.getChildAt(0).findViewById(R.id.ext_number)).setText("139 3333 0001");

        editor.findViewById(R.id.btn_save).performClick();

        assertEquals(editor.getString(R.string.jchange), ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        assertEquals(0, backend.contacts.contacts("7002").length());
    }

    @Test
    public void theNumberScreenShowsWhyANumberIsRefused() throws Exception {
        ContactBean other = new ContactBean();
        other.user_id = 4101;
        other.phone = "13944440001";
        ContactDao.getInstance().saveContact("7003", other);
        ContactBean parent = new ContactBean();
        parent.user_id = 4102;
        parent.phone = "13944440002";
        PhoneNumberM1ContactsActivity numbers = open(PhoneNumberM1ContactsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhoneNumberM1ContactsActivity.class)
                        .putExtra("timoId", "7003").putExtra("OpValue", PhoneOpType.add.getValue())
                        .putExtra("checked_index", 0).putExtra("ContactBean", parent));
        EditText number = numbers.findViewById(R.id.contact_phonenumber);
        TextView reason = numbers.findViewById(R.id.error_msg);

        number.setText("139-4444-0001");
        numbers.findViewById(R.id.btn_bind_phone_number).performClick();
        assertEquals("13944440001" + numbers.getString(R.string.phone_duplicate_error), reason.getText().toString());
        assertEquals(View.VISIBLE, reason.getVisibility());
        assertFalse(numbers.isFinishing());

        number.setText("13944440003");
        numbers.findViewById(R.id.btn_bind_phone_number).performClick();
        assertTrue(numbers.isFinishing());
        ContactBean result = shadowOf(numbers).getResultIntent().getParcelableExtra("ContactBean");
        assertEquals(Arrays.asList("13944440003"), result.ext);
    }
}
