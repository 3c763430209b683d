package com.evrovan.tmoversea.dataManager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.app.AppContextLike;
import com.evrovan.tmoversea.bean.ChatContactBean;
import com.evrovan.tmoversea.bean.ChatMsgBean;
import com.evrovan.tmoversea.bean.FeedBackBean;
import com.evrovan.tmoversea.bean.SessionBean;
import com.evrovan.tmoversea.bean.UserInfo;
import com.evrovan.tmoversea.database.BaseDbHelper;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.paths.ChatType;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.MemberDeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat sessions of each logged-in user, kept in the chat_session table of the app database:
 * one row per chat (family, single, custom group, feedback) with its last message. The chat
 * contacts are the stored chats with their member ids; a session's unread count is the number of
 * its cached messages in chat_msg not yet seen.
 */
public class ChatDataManager extends BaseDbHelper {

    private static ChatDataManager instance = null;

    private ChatDataManager() {
        database.execSQL("create table if not exists chat_session (loginuserid text,"
                + " chat_id text, type integer, name text, photo text, role_name text,"
                + " role_type integer, content text, chattype integer, fromid text,"
                + " chat_data_id text, sendstate integer, stamp integer, members text,"
                + " authorized integer, primary key (loginuserid, chat_id, type))");
    }

    public static synchronized ChatDataManager getInstance() {
        if (instance == null) {
            instance = new ChatDataManager();
        }
        return instance;
    }

    /**
     * Makes the message the last one of its chat unless the chat holds a newer one: a family or
     * group chat is the chat the message went to, a single chat is the other member. A blank
     * member list keeps the stored one.
     */
    public void saveSession(ChatMsgBean msg, String members) {
        String userId = AppUtils.isBlank(msg.getLoginuserid())
                ? AppPreferences.getInstance().getUserId() : msg.getLoginuserid();
        String chatId = msg.getChatStyle() == ChatType.SINGLECHAT.getCode() && msg.isComMeg()
                ? msg.getUserid() : msg.getToId();
        ContentValues values = new ContentValues();
        // a voice shows its length, a picture or an emoticon the adapter's picture type (2) and text
        boolean picture = msg.getChattype() == 111 || msg.getChattype() == 1111;
        values.put("content", msg.getChattype() == 1 ? msg.getLength() + "s" : picture
                ? AppContextLike.getContext().getString(R.string.image_text_message) : msg.getContent());
        values.put("chattype", picture ? 2 : msg.getChattype());
        values.put("fromid", msg.getUserid());
        values.put("chat_data_id", msg.getId());
        values.put("sendstate", msg.isComMeg() ? 1 : msg.getChatsendflag());
        values.put("stamp", msg.getServicestamp());
        if (!AppUtils.isBlank(members)) {
            values.put("members", members);
        }
        String[] key = {userId, chatId, String.valueOf(msg.getChatStyle()),
                String.valueOf(msg.getServicestamp())};
        if (database.update("chat_session", values,
                "loginuserid = ? and chat_id = ? and type = ? and stamp <= ?", key) == 0) {
            values.put("loginuserid", userId);
            values.put("chat_id", chatId);
            values.put("type", msg.getChatStyle());
            UserInfo.Member member = MemberDeviceUtils.findMember(chatId);
            if (member != null) {
                values.put("name", member.name);
                values.put("photo", member.photo);
                values.put("role_name", member.role_name);
                values.put("role_type", member.role_type);
            } else if (msg.getChatStyle() == ChatType.FAMILYCHAT.getCode()) {
                values.put("name", AppContextLike.getContext().getString(R.string.chat_family_title));
            }
            values.put("authorized", 1);
            database.insertWithOnConflict("chat_session", null, values,
                    SQLiteDatabase.CONFLICT_IGNORE);
        }
    }

    /**
     * The feedback chat's session takes the feedback as its last message.
     */
    public void addFeedBack(FeedBackBean feedBack) {
        ContentValues values = new ContentValues();
        values.put("loginuserid", feedBack.getUserid());
        values.put("chat_id", "feedback");
        values.put("type", AppGlobals.maxUnreadCount);
        values.put("name", feedBack.getChat_type());
        values.put("content", feedBack.getContent());
        values.put("chattype", "image".equals(feedBack.getContent_type()) ? 2 : 1);
        values.put("fromid", feedBack.getUserid());
        values.put("chat_data_id", feedBack.getId());
        values.put("sendstate", 0);
        values.put("stamp", feedBack.getServicestamp());
        values.put("authorized", 1);
        database.insertWithOnConflict("chat_session", null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The user's sessions, newest first, each with its unread count.
     */
    public List<SessionBean> query(Context context, String userId) {
        List<SessionBean> sessions = new ArrayList<SessionBean>();
        Cursor cursor = database.rawQuery("select s.chat_id, s.type, s.name, s.photo,"
                + " s.role_name, s.role_type, s.content, s.chattype, s.fromid, s.chat_data_id,"
                + " s.sendstate, s.stamp, s.members, s.authorized, (select count(*) from chat_msg m"
                + " where m.loginuserid = s.loginuserid and m.chatstyle = s.type and m.unread = 1"
                + " and (m.toid = s.chat_id or m.userid = s.chat_id)) from chat_session s"
                + " where s.loginuserid = ? order by s.stamp desc", new String[]{userId});
        while (cursor.moveToNext()) {
            SessionBean session = new SessionBean();
            session.chat_id = cursor.getString(0);
            session.type = cursor.getInt(1);
            session.name = cursor.getString(2);
            session.photo = cursor.getString(3);
            session.role_name = cursor.getString(4);
            session.role_type = cursor.getInt(5);
            session.content = cursor.getString(6);
            session.chattype = cursor.getInt(7);
            session.fromid = cursor.getString(8);
            session.chat_data_id = cursor.getString(9);
            session.sendstate = cursor.getInt(10);
            session.stamp = cursor.getLong(11);
            session.members = cursor.getString(12);
            session.authorized = cursor.getInt(13);
            session.unreadnum = cursor.getInt(14);
            sessions.add(session);
        }
        cursor.close();
        return sessions;
    }

    /**
     * Sets the send state of the session whose last message has this id.
     */
    public void updateStatus(String chatDataId, int sendState) {
        ContentValues values = new ContentValues();
        values.put("sendstate", sendState);
        database.update("chat_session", values, "chat_data_id = ?", new String[]{chatDataId});
    }

    /**
     * The user's chats with their members; the feedback chat is not one of them.
     */
    public List<ChatContactBean> getChatContacts(Context context, String userId) {
        List<ChatContactBean> contacts = new ArrayList<ChatContactBean>();
        for (SessionBean session : query(context, userId)) {
            if (session.type == AppGlobals.maxUnreadCount) {
                continue;
            }
            ChatContactBean contact = new ChatContactBean();
            contact.chat_id = session.chat_id;
            contact.name = session.name;
            contact.photo = session.photo;
            contact.role_name = session.role_name;
            contact.role_type = session.role_type;
            contact.chattype = session.type;
            contact.authorized = session.authorized;
            contact.member = new ArrayList<ChatContactBean.Member>();
            String members = AppUtils.isBlank(session.members) && session.type == ChatType.FAMILYCHAT.getCode()
                    ? familyMemberIds(userId) : session.members;
            if (!AppUtils.isBlank(members)) {
                for (String memberId : members.split(",")) {
                    ChatContactBean.Member member = new ChatContactBean.Member();
                    member.userid = memberId;
                    UserInfo.Member known = MemberDeviceUtils.findMember(memberId);
                    if (known != null) {
                        member.name = known.name;
                        member.photo = known.photo;
                        member.role_type = known.role_type;
                        member.role_name = known.role_name;
                    }
                    contact.member.add(member);
                }
            }
            contacts.add(contact);
        }
        return contacts;
    }

    /**
     * The family chat stores no members: they are the family's as the user info keeps them (the
     * watch and the other parents), the user aside; their ids joined with commas.
     */
    private static String familyMemberIds(String userId) {
        StringBuilder ids = new StringBuilder();
        if (MemberDeviceUtils.hasMembers()) {
            for (UserInfo.Member known : AppGlobals.currentUserInfo.members) {
                if (!known.user_id.equals(userId)) {
                    ids.append(ids.length() == 0 ? "" : ",").append(known.user_id);
                }
            }
        }
        return ids.toString();
    }

    public List<ChatContactBean> getContacts(Context context, String userId) {
        return getChatContacts(context, userId);
    }

    /**
     * The member of the logged-in user's chat groupId with this user id, or null.
     */
    public ChatContactBean.Member findContact(Context context, String userId, String groupId) {
        for (ChatContactBean contact : getChatContacts(context,
                AppPreferences.getInstance().getUserId())) {
            if (contact.chat_id.equals(groupId)) {
                for (ChatContactBean.Member member : contact.member) {
                    if (member.userid.equals(userId)) {
                        return member;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Drops the custom group's session, for every logged-in user.
     */
    public void removeGroup(String groupId) {
        database.delete("chat_session", "chat_id = ? and type = ?",
                new String[]{groupId, String.valueOf(ChatType.CUSTOMGROUPCHAT.getCode())});
    }
}
