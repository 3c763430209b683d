package com.evrovan.tmoversea.standin;

import com.evrovan.tmoversea.paths.ApiUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the backend stand-in (BackendServer): a watch's contacts and the roles (rings) a contact
 * can take. ROLE_LIST answers {"rings": [...]} ({id, level, role_name, photo, portrait_id,
 * amr_url}: level 1 the main roles, level 2 the other roles, level 3 the roles a family made,
 * added with addCustomRole). BABY_CONTACTS answers the watch's list as {"babys": [{user_id,
 * contacts}]}, CONTACT_INFO as {contacts, auto_answer_contacts}. CONTACT_BATCH replaces the list
 * with the posted "contacts" array; CONTACT_ADD adds the posted "contact" and answers its new id;
 * CONTACT_UPDATE and CONTACT_DELETE change the one with "contact_id" (an unknown one is
 * NO_SUCH_CONTACT); CONTACT_SORT gives the contacts of the comma-separated "order" the places
 * 1..n (an unknown id there is BAD_ORDER). A contact's place is both its idx and its order.
 */
public class ContactPaths {
    static final int NO_SUCH_CONTACT = 1802;
    static final int BAD_ORDER = 1803;

    private static final String[] MAIN_ROLES = {"Dad", "Mom", "Grandpa", "Grandma"};
    private static final String[] OTHER_ROLES = {"Uncle", "Aunt", "Teacher"};

    private final List<JSONObject> rings = new ArrayList<JSONObject>();
    private final Map<String, JSONArray> contacts = new HashMap<String, JSONArray>();
    private long nextId = 5000;

    ContactPaths() {
        try {
            for (int i = 0; i < MAIN_ROLES.length; i++) {
                addRing(1 + i, 1, MAIN_ROLES[i]);
            }
            for (int i = 0; i < OTHER_ROLES.length; i++) {
                addRing(11 + i, 2, OTHER_ROLES[i]);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    void register(BackendServer backend) {
        backend.on(ApiUrls.ROLE_LIST, call -> {
            call.account();
            synchronized (this) {
                return new JSONObject().put("rings", new JSONArray(rings));
            }
        });

        backend.on(ApiUrls.BABY_CONTACTS, call -> {
            call.account();
            String watchId = call.param("user_id");
            JSONObject baby = new JSONObject().put("user_id", watchId).put("contacts", contacts(watchId));
            return new JSONObject().put("babys", new JSONArray().put(baby).toString());
        });

        backend.on(ApiUrls.CONTACT_INFO, call -> {
            call.account();
            JSONArray list = contacts(call.param("user_id"));
            JSONArray autoAnswer = new JSONArray();
            for (int i = 0; i < list.length(); i++) {
                JSONObject contact = list.getJSONObject(i);
                if (contact.optInt("auto_answer") == 1) {
                    autoAnswer.put(new JSONObject().put("contact_type", contact.optInt("contact_type", 1))
                            .put("user_id", contact.getLong("user_id")));
                }
            }
            return new JSONObject().put("contacts", list).put("auto_answer_contacts", autoAnswer);
        });

        backend.on(ApiUrls.CONTACT_BATCH, call -> {
            call.account();
            JSONArray posted = new JSONArray(call.param("contacts"));
            synchronized (this) {
                contacts.put(call.param("user_id"), posted);
            }
            return null;
        });

        backend.on(ApiUrls.CONTACT_ADD, call -> {
            call.account();
            JSONObject contact = new JSONObject(call.param("contact"));
            synchronized (this) {
                contact.put("user_id", nextId++);
                list(call.param("user_id")).put(contact);
                return new JSONObject().put("id", contact.getLong("user_id"));
            }
        });

        backend.on(ApiUrls.CONTACT_UPDATE, call -> {
            call.account();
            JSONObject contact = new JSONObject(call.param("contact"));
            synchronized (this) {
                JSONArray list = list(call.param("user_id"));
                list.put(indexOf(list, call.param("contact_id")), contact);
            }
            return null;
        });

        backend.on(ApiUrls.CONTACT_DELETE, call -> {
            call.account();
            synchronized (this) {
                JSONArray list = list(call.param("user_id"));
                list.remove(indexOf(list, call.param("contact_id")));
            }
            return null;
        });

        backend.on(ApiUrls.CONTACT_SORT, call -> {
            call.account();
            String[] order = call.param("order").split(",");
            synchronized (this) {
                JSONArray list = list(call.param("user_id"));
                JSONArray sorted = new JSONArray();
                for (int i = 0; i < order.length; i++) {
                    int index;
                    try {
                        index = indexOf(list, order[i].trim());
                    } catch (BackendServer.Failure unknown) {
                        throw new BackendServer.Failure(BAD_ORDER, "the order names an unknown contact");
                    }
                    sorted.put(list.getJSONObject(index).put("idx", i + 1).put("order", i + 1));
                }
                contacts.put(call.param("user_id"), sorted);
            }
            return null;
        });
    }

    private void addRing(long id, int level, String roleName) throws JSONException {
        rings.add(new JSONObject().put("id", id).put("level", level).put("role_name", roleName)
                .put("photo", "").put("portrait_id", 0).put("amr_url", ""));
    }

    private JSONArray list(String watchId) {
        JSONArray list = contacts.get(watchId);
        if (list == null) {
            list = new JSONArray();
            contacts.put(watchId, list);
        }
        return list;
    }

    private static int indexOf(JSONArray list, String contactId) throws JSONException, BackendServer.Failure {
        for (int i = 0; i < list.length(); i++) {
            if (contactId.equals(String.valueOf(list.getJSONObject(i).optLong("user_id")))) {
                return i;
            }
        }
        throw new BackendServer.Failure(NO_SUCH_CONTACT, "no such contact");
    }

    /** A copy of the watch's contacts as the server keeps them. */
    public synchronized JSONArray contacts(String watchId) throws JSONException {
        return new JSONArray(list(watchId).toString());
    }

    /** A contact on the watch's list, as the family set it elsewhere; its idx is also its order. */
    public synchronized void addContact(String watchId, JSONObject contact) throws JSONException {
        list(watchId).put(contact.put("order", contact.optInt("idx")));
    }

    /** A role the family made for its contacts (level 3), with its ring id. */
    public synchronized void addCustomRole(long id, String roleName) throws JSONException {
        addRing(id, 3, roleName);
    }
}
