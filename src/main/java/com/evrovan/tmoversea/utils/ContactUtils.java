/*
 * Writes a phone contact into the Android contacts provider, reusing an existing entry when one
 * can be found. saveContact first looks for a phone row whose label equals countryEN, then for a
 * contact matching the number through the phones filter URI. It then either updates that contact
 * or inserts a new raw contact with name, phone and optional photo rows. Updates go through
 * updateContact, which renames the contact, rewrites one phone row through updatePhoneNumber and
 * replaces the photo. Every lookup returns a contact id as long, with 0 meaning no match.
 */
package com.evrovan.tmoversea.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import com.evrovan.tmoversea.app.AppContextLike;

import java.io.ByteArrayOutputStream;

public class ContactUtils {
    /*
     * 处理联系人信息
     */
    public static void saveContact(String number, String name, Bitmap photo,
                                   String countryEN){
        // 0 means not found, so the label lookup takes priority and the number filter is only
        // tried when it returned nothing.
        long contactId = 0;
        if(!TextUtils.isEmpty(countryEN) ){
            contactId = findContactIdByPhone(countryEN);
        }
        if(contactId == 0){
            contactId = lookupContactIdByNumber(number);
        }
        // A found contact with a non-blank name gets a full update of name, number and photo. A
        // blank name only replaces the photo, and a blank name with a null photo changes nothing.
        if(contactId > 0){
            if(!AppUtils.isBlank(name)){
                updateContact(contactId, name, number, photo, countryEN);
            }else if(null != photo){
                updateContactPhoto(contactId, photo);
            }
        }else{
            insertContact(number, name, photo, countryEN);
        }

        // The flag is set after every call, whether a contact was inserted, updated or left
        // unchanged.
        AppPreferences.getInstance().setSystemContact(true);
    }

    /**
     * Phone.LABEL is the data3 column that insertContact and updatePhoneNumber fill with
     * countryEN. The MIME type clause limits the match to phone rows, and the first row's
     * contact_id is returned, or 0.
     */
    public static long findContactIdByPhone(String countryEN){
        String[] projection = { ContactsContract.Data.CONTACT_ID};
        Cursor cursor = AppContextLike.getContext().getContentResolver().query(ContactsContract.Data.CONTENT_URI, projection,
                ContactsContract.CommonDataKinds.Phone.LABEL + " = ? AND "+ ContactsContract.Data.MIMETYPE + "=" + "'"+ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE+"'",
                new String[] { countryEN }, null);
        long contactId = 0;
        if (cursor.moveToFirst()) {
            contactId = cursor.getLong(0);
        }
        cursor.close();
        return contactId;
    }

    public static long lookupContactIdByNumber(String number) {
        long contactId = 0;
        // The provider matches the number against stored phone numbers; only the first match's
        // contact_id is used.
        Uri uri = Uri.parse("content://com.android.contacts/data/phones/filter/" + number);
        Cursor cursor = AppContextLike.getContext().getContentResolver().query(uri, new String[] { "contact_id" },
                null, null, null);
        if (cursor.moveToFirst()) {
            contactId = cursor.getLong(0);
        }
        cursor.close();

        return contactId;
    }

    /*
     * 插入新的联系人
     */
    public static void insertContact(String number, String name,Bitmap photo,
                                     String countryEN) {
        Uri uri = Uri.parse("content://com.android.contacts/raw_contacts");
        ContentResolver resolver = AppContextLike.getContext().getContentResolver();

        ContentValues values = new ContentValues();

        // Inserting empty values creates a bare raw contact. The id parsed from its URI is a raw
        // contact id, and each data row below links to it through raw_contact_id.
        Uri newContactUri = resolver.insert(uri, values);
        long contact_id = ContentUris.parseId(newContactUri);
        Logger2.debug("contact_id", "insert contact_id====" + contact_id);

        uri = Uri.parse("content://com.android.contacts/data");

        // In a structured-name row data1 is the display name and data2 the given name, so both
        // receive the full name.
        values.put("raw_contact_id", contact_id);
        values.put("mimetype", "vnd.android.cursor.item/name");
        values.put("data2", name);
        values.put("data1", name);

        resolver.insert(uri, values);
        // values is reused, so it must be cleared; otherwise the name columns would be written
        // into the phone row too.
        values.clear();

        values.put("raw_contact_id", contact_id);
        values.put("mimetype", "vnd.android.cursor.item/phone_v2");
        values.put("data2", "2"); // 手机
        values.put("data1", number);
        // data3 is the phone label column, so countryEN is what findContactIdByPhone later matches
        // on.
        values.put("data3", countryEN);
        resolver.insert(uri, values);
        values.clear();

        if (null != photo) {

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Quality is ignored for PNG, which is lossless.
            photo.compress(Bitmap.CompressFormat.PNG, 100, baos);

            byte[] data = baos.toByteArray();

            values.put("raw_contact_id", contact_id);
            values.put("mimetype", ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
            // is_super_primary makes this photo the default for the aggregated contact.
            values.put("is_super_primary", 1);
            values.put("data15", data);
            resolver.insert( uri, values);
        }
    }

    public static void updatePhoneNumber(String contactId, String number,
                                         String countryEN) {
        // 要修改的Uri
        Uri mUri = Uri.parse("content://com.android.contacts/data");
        ContentResolver resolver = AppContextLike.getContext().getContentResolver();
        // 要修改的项
        ContentValues values = new ContentValues();
        values.put("data1", number);
        values.put("data3", countryEN);
        // Changes one phone row: the one with this label or number, else the first one.
        Cursor cursor = resolver.query(mUri, new String[] { "_id", "data1", "data3" },
                "mimetype=? and contact_id =? ", new String[] {
                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, contactId + "" }, null);
        // dataId keeps the first phone row's id as a fallback. A later row wins when its label
        // equals countryEN or when PhoneNumberUtils.compare treats its number as equal. For rows A
        // (other label and number) and B (label equal to countryEN) the loop ends with B; if
        // neither matches, A is rewritten.
        long dataId = 0;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                if (dataId == 0) {
                    dataId = cursor.getLong(0);
                }
                if ((!TextUtils.isEmpty(countryEN) && countryEN.equals(cursor.getString(2)))
                        || PhoneNumberUtils.compare(number, cursor.getString(1))) {
                    dataId = cursor.getLong(0);
                    break;
                }
            }
            cursor.close();
        }
        // A contact with no phone rows gets no update, and no new phone row is inserted here.
        if (dataId > 0) {
            resolver.update(mUri, values, "_id=?", new String[] { Long.toString(dataId) });
        }
    }

    /*
     *
     * 修改联系人
     */
    public static void updateContact(long contactId,
                                     String name, String number,Bitmap photo,
                                     String countryEN) {


        Logger2.debug("contact_id", "update contact_id====" + contactId);

        // 要修改的Uri
        Uri mUri = Uri.parse("content://com.android.contacts/data");
        ContentResolver resolver = AppContextLike.getContext().getContentResolver();

        // 要修改的项
        ContentValues values = new ContentValues();
        // Only data1 of the name rows is replaced. The match is by contact_id, so the name row of
        // every raw contact under this contact changes.
        values.put("data1", name);

        // 根据contactId和内容类型修改联系人的姓名
        resolver.update(mUri, values, "contact_id=? and mimetype=?",
                new String[] { Long.toString(contactId), ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE });

        // An empty number leaves the phone rows untouched.
        if(!TextUtils.isEmpty(number)){
            updatePhoneNumber(String.valueOf(contactId), number,countryEN);
        }

        if(null != photo){
            updateContactPhoto(contactId, photo);
        }

    }

    // 更改联系人头像
    public static void updateContactPhoto(long contactId ,Bitmap photo){
        // 将Bitmap对象转换为字节数组输出流
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, baos);

        byte[] data = baos.toByteArray();

        ContentValues values = new ContentValues();
        // 这个属性就是一个二进制数据，将上面保存下来的byte[]保存起来即可
        values.put(ContactsContract.Contacts.Photo.PHOTO, data);
        // Only existing photo rows are updated; a contact without one is left unchanged.
        String where = ContactsContract.Data.CONTACT_ID + "=? and " + ContactsContract.Data.MIMETYPE + "=?";
        String[] selectionArgs = {
                Long.toString(contactId),
                ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE
        };
        AppContextLike.getContext().getContentResolver().update(ContactsContract.Data.CONTENT_URI, values, where, selectionArgs);
    }
}
