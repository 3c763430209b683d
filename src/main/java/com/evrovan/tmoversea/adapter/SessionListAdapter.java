package com.evrovan.tmoversea.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.app.AppContextLike;
import com.evrovan.tmoversea.bean.ChatContactBean;
import com.evrovan.tmoversea.bean.SessionBean;
import com.evrovan.tmoversea.bean.UserInfo;
import com.evrovan.tmoversea.dataManager.ChatDataManager;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.paths.ChatType;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.MemberDeviceUtils;
import com.evrovan.tmoversea.views.avatar.CircularImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 会话列表适配器
 */
public class SessionListAdapter extends BaseAdapter {
    /**
     * Keyed by position plus "icon" or "bitmap", filled by the loader threads and read by
     * AvatarHandler.
     */
    Context context;
    Map<String, Object> avatarCache = Collections.synchronizedMap(new HashMap<String, Object>());
    BitmapDrawable defaultAvatar;

    private List<SessionBean> sessions;
    private LayoutInflater inflater;
    private List<String> idList = new ArrayList<String>();
    private HashMap<String, Integer> statusMap = new HashMap<>();
    private AppPreferences userManager;
    /**
     * Created on the thread that builds the adapter, so avatar results are applied on that
     * thread's looper.
     */
    Handler iconHandler = new AvatarHandler(this);

    public SessionListAdapter(Context context, List<SessionBean> sessions) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        userManager = AppPreferences.getInstance();
        this.sessions = sessions;
        bitmaps = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return sessions.size();
    }

    @Override
    public Object getItem(int position) {
        return sessions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * State 2 only replaces an entry that is already present and not 1. A message that has
     * succeeded stays successful, and a failure with no earlier entry is ignored. Other states
     * always overwrite. Every call refreshes the list.
     */
    public void setStatus(String message_id, int state) {
        if (state == 2) {
            if (statusMap.containsKey(message_id) && statusMap.get(message_id) != 1) {
                statusMap.put(message_id, state);
            }

        } else {
            statusMap.put(message_id, state);
        }

        notifyDataSetChanged();

    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SessionViewHolder holder;
        SessionBean sessionBean = sessions.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_chatsession, null);
            holder = new SessionViewHolder(this);
            holder.avatar = (CircularImageView) convertView.findViewById(R.id.iv_avatar);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_detail);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_datetime);
            holder.countView = (TextView) convertView.findViewById(R.id.badge_tv_unread_msgnum);
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.status_iv_unread_msgnum);
            convertView.setTag(holder);
        } else {
            holder = (SessionViewHolder) convertView.getTag();
        }
        StringBuffer sb = new StringBuffer();
        String roleName = null;
        String memberName = null;
        UserInfo.Member monitor = MemberDeviceUtils.findMember(sessionBean.fromid);
        if (monitor != null) {
            roleName = monitor.role_name;
            memberName = monitor.name;
        }

        // bitmaps is cleared on every row bind but is never filled in this class.
        bitmaps.clear();
        CircularImageView icon = holder.avatar;
        // 设置头像
        if (sessionBean.type == ChatType.FAMILYCHAT.getCode()) {
            // Each bind starts a new thread. Results are keyed by position, so a recycled row view
            // can receive another position's late result.
            new SingleAvatarLoader(this, sessionBean, position, icon).start();
            // 群聊，判断是否是自己的消息或是否是通知，做消息内容处理
            if (!AppUtils.isBlank(sessionBean.fromid) && !sessionBean.fromid.equals(userManager.getUserId())
                    && sessionBean.chattype != 3 && monitor != null) {
                if (monitor.role_type == 2) {
                    sb.append(!AppUtils.isBlank(roleName) ? roleName : memberName).append(":");
                } else {
                    sb.append(memberName).append(":");
                }
            }
        } else if (sessionBean.type == ChatType.SINGLECHAT.getCode()) {

            new SingleChatAvatarLoader(this, sessionBean, position, icon).start();
        } else if (sessionBean.type == ChatType.CUSTOMGROUPCHAT.getCode()) {
            // 自定义群聊，绘制头像
            List<ChatContactBean> list = ChatDataManager.getInstance().getChatContacts(context, userManager.getUserId());
            if (list != null && list.size() > 0) {
                // Every matching contact starts a loader; a chat with no members keeps whatever
                // avatar the recycled view showed before.
                for (ChatContactBean chatContactBean : list) {
                    if (chatContactBean.chat_id.equals(sessionBean.chat_id)) {
                        if (chatContactBean.member != null && chatContactBean.member.size() > 0) {
                            List<ChatContactBean.Member> memberList = chatContactBean.member;

                            new GroupAvatarLoader(this, memberList, position, icon).start();
                        }
                    }
                }
            }
        }
        else if (sessionBean.type == AppGlobals.maxUnreadCount) {
            new DefaultAvatarLoader(this, position, icon).start();
        }

        // Runs after the sender prefix is built, so the prefix only shows when there is content.
        if (!AppUtils.isBlank(sessionBean.content)) {
            sb.append(sessionBean.content);
            holder.contentView.setText(sb.toString());
            holder.contentView.setVisibility(View.VISIBLE);
        } else {
            holder.contentView.setVisibility(View.GONE);
        }

        // Image and SOS messages replace the text, prefix included.
        if (sessionBean.chattype == 2) {
            holder.contentView.setText(AppContextLike.getContext().getString(R.string.image_text_message));
        } else if (sessionBean.chattype == 10) {
            holder.contentView.setText("[SOS]");
        }

        // Hidden by default because views are recycled; only your own messages with a chat_data_id
        // get a status icon.
        holder.statusIcon.setVisibility(View.GONE);
        if (!AppUtils.isBlank(sessionBean.fromid) && sessionBean.fromid.equals(userManager.getUserId())
                && !AppUtils.isBlank(sessionBean.chat_data_id)) {
            // A status recorded in statusMap takes precedence over the bean's sendstate.
            if (statusMap.containsKey(sessionBean.chat_data_id)) {
                if (statusMap.get(sessionBean.chat_data_id) == 0) {// 上传中
                    holder.statusIcon.setVisibility(View.VISIBLE);
                    holder.statusIcon.setImageResource(R.drawable.chat_uploading_icon);
                } else if (statusMap.get(sessionBean.chat_data_id) == 2) {// 发送失败
                    holder.statusIcon.setVisibility(View.VISIBLE);
                    holder.statusIcon.setImageResource(R.drawable.chat_invalid_icon);
                } else if (statusMap.get(sessionBean.chat_data_id) == 1) { // 发送成功
                    holder.statusIcon.setVisibility(View.GONE);
                }
            } else {// 刚刚发送或发送失败
                if (sessionBean.sendstate == 0) {
                    holder.statusIcon.setVisibility(View.VISIBLE);
                    holder.statusIcon.setImageResource(R.drawable.chat_uploading_icon);

                    // 需要实时判断是否刚刚发送的消息
                    if (System.currentTimeMillis() - sessionBean.stamp < AppGlobals.cacheExpireMillis - 1000
                            && System.currentTimeMillis() - sessionBean.stamp > 0) {
                        holder.statusIcon.setImageResource(R.drawable.chat_uploading_icon);
                    } else {
                        holder.statusIcon.setImageResource(R.drawable.chat_invalid_icon);
                    }
                } else {
                    holder.statusIcon.setVisibility(View.GONE);
                }
            }
        }

        // 设置名字
        if (sessionBean.role_type == 1 || sessionBean.role_type == 0) {
            holder.nameView.setText(sessionBean.name);
        } else if (sessionBean.role_type == 2) {
            holder.nameView.setText(AppUtils.isBlank(sessionBean.role_name) ? sessionBean.name : sessionBean.role_name);
        }

        // 设置时间
        if (sessionBean.stamp != 0) {
            holder.timeView.setText(AppUtils.formatRelativeTime(sessionBean.stamp));
        } else {
            holder.timeView.setText("");
        }

        // 有未读数量的，显示未读数量
        if (sessionBean.unreadnum > 0) {
            holder.countView.setVisibility(View.VISIBLE);
            holder.countView.setText(sessionBean.unreadnum + "");
        } else {
            holder.countView.setVisibility(View.GONE);
        }

        return convertView;
    }

    private ArrayList<Bitmap> bitmaps;

}
