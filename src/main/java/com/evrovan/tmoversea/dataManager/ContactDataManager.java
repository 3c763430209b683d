package com.evrovan.tmoversea.dataManager;

import android.content.Context;

import com.evrovan.tmoversea.bean.ContactBean;
import com.evrovan.tmoversea.database.ContactDao;
import com.evrovan.tmoversea.http.RequestParams;
import com.evrovan.tmoversea.paths.ApiUrls;
import com.evrovan.tmoversea.utils.AppUtils;

import java.util.Comparator;
import java.util.List;

/**
 * Requests for a watch's contacts and roles. Each builds its parameters and hands the reply to a
 * dedicated callback, which stores the result in ContactDao and reports back through the given
 * listener. An instance reads and removes the contacts stored on this phone.
 */
public class ContactDataManager extends BaseDataManager {

    public static final String logTag = "ContactDataManager";

    /**
     * Orders contacts by their place (idx) on the watch.
     */
    public static final Comparator<ContactBean> contactComparator = new ContactIdxComparator();

    /**
     * 加载角色列表（预置角色和自建角色）
     */
    public static void getCustomRoles(String timoId, ResultCallback listener) {
        RequestParams params = new RequestParams();
        params.put("app_version", "" + AppUtils.getAppVersionCode(context));
        params.put("token", preferences.getToken());
        params.put("user_id", timoId);
        httpClient.send(ApiUrls.ROLE_LIST, params, new RingListCallback(context, ApiUrls.ROLE_LIST, false, listener));
    }

    /**
     * 加载手表联系人（每个宝贝的联系人）
     */
    public static void loadBabyContacts(String timoId, ResultCallback listener) {
        RequestParams params = new RequestParams();
        params.put("token", preferences.getToken());
        params.put("user_id", timoId);
        httpClient.send(ApiUrls.BABY_CONTACTS, params, new BabyContactsCallback(context, ApiUrls.BABY_CONTACTS, false, timoId, listener));
    }

    /**
     * 加载联系人详情，回调收到该手表的联系人列表
     */
    public static void requestContactDetail(Context context, String timoId, long contactId, ResultCallback listener) {
        RequestParams params = new RequestParams();
        params.put("token", preferences.getToken());
        params.put("user_id", timoId);
        params.put("contact_id", String.valueOf(contactId));
        httpClient.send(ApiUrls.CONTACT_INFO, params, new TimoContactInfoCallback(context, ApiUrls.CONTACT_INFO, true, timoId, listener));
    }

    /**
     * 同步手表联系人：整表上传
     */
    public static void syncContacts(String timoId, List<ContactBean> contacts, ResultCallback listener) {
        sendContacts(timoId, contacts, listener);
    }

    public static void uploadContacts(String timoId, List<ContactBean> contacts, ResultCallback listener) {
        sendContacts(timoId, contacts, listener);
    }

    public static void saveContacts(String timoId, List<ContactBean> contacts, ResultCallback listener) {
        sendContacts(timoId, contacts, listener);
    }

    /**
     * The whole list goes up as one JSON array; once the server accepts it, it replaces the stored
     * list of the watch.
     */
    private static void sendContacts(String timoId, List<ContactBean> contacts, ResultCallback listener) {
        RequestParams params = new RequestParams();
        params.put("contacts", gson.toJson(contacts));
        params.put("stamp", String.valueOf(System.currentTimeMillis()));
        params.put("token", preferences.getToken());
        params.put("user_id", timoId);
        secureHttpClient.post(context, ApiUrls.CONTACT_BATCH, params, new BatchContactsCallback(context, ApiUrls.CONTACT_BATCH, true, timoId, contacts, listener));
    }

    /**
     * 保存单个联系人：没有id的新建，有id的更新
     */
    public static void submitContact(Context context, String timoId, ContactBean contact, ResultCallback listener) {
        RequestParams params = contactParams(timoId, contact);
        if (contact.user_id <= 0) {
            secureHttpClient.post(context, ApiUrls.CONTACT_ADD, params, new AddContactCallback(context, ApiUrls.CONTACT_ADD, true, contact, timoId, listener));
        } else {
            syncContact(context, timoId, contact, listener);
        }
    }

    /**
     * 更新单个联系人
     */
    public static void syncContact(Context context, String timoId, ContactBean contact, ResultCallback listener) {
        RequestParams params = contactParams(timoId, contact);
        params.put("contact_id", String.valueOf(contact.user_id));
        secureHttpClient.post(context, ApiUrls.CONTACT_UPDATE, params, new UpdateContactCallback(context, ApiUrls.CONTACT_UPDATE, true, timoId, contact, listener));
    }

    /**
     * 删除单个联系人
     */
    public static void deleteContact(Context context, String timoId, ContactBean contact, ResultCallback listener) {
        RequestParams params = new RequestParams();
        params.put("contact_id", String.valueOf(contact.user_id));
        params.put("stamp", String.valueOf(System.currentTimeMillis()));
        params.put("token", preferences.getToken());
        params.put("user_id", timoId);
        secureHttpClient.post(context, ApiUrls.CONTACT_DELETE, params, new DeleteContactCallback(context, ApiUrls.CONTACT_DELETE, true, listener));
    }

    private static RequestParams contactParams(String timoId, ContactBean contact) {
        RequestParams params = new RequestParams();
        params.put("contact", gson.toJson(contact));
        params.put("stamp", String.valueOf(System.currentTimeMillis()));
        params.put("token", preferences.getToken());
        params.put("user_id", timoId);
        return params;
    }

    /**
     * 本地保存的手表联系人，按idx排序
     */
    public List<ContactBean> loadContacts(String timoId) {
        return ContactDao.getInstance().getContacts(timoId);
    }

    /**
     * Removes the contact from the phone's store once the watch no longer has it.
     */
    public void delete(ContactBean contact) {
        ContactDao.getInstance().deleteContact(String.valueOf(contact.user_id));
    }
}
