/*
 * List adapter for choosing members, where each row shows an avatar, a name and a checkbox image.
 * Selection state lives on each Member's isCheck, and in two parallel lists of selected members
 * and user ids that toggleSelection keeps in step. Each change reports the new count to the
 * SelectionListener. Existing group members show a null checkbox and a disabled row, so they
 * cannot be toggled.
 */
package com.evrovan.tmoversea.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.ChatContactBean;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.ImageUtils;
import com.evrovan.tmoversea.utils.Logger2;

import java.util.ArrayList;
import java.util.List;

public class MemberAdapter extends BaseAdapter {
    private List<ChatContactBean.Member> members;

    private LayoutInflater inflater;
    private ImageLoader imageLoader;

    /**
     * Kept in the same order as selectedUserIds; both change only in toggleSelection.
     */
    private List<ChatContactBean.Member> selectedMembers = new ArrayList<>();

    private List<String> selectedUserIds = new ArrayList<>();

    private int checkedPosition;

    private SelectionListener selectionListener;

    public MemberAdapter(Context context, List<ChatContactBean.Member> members,
                         SelectionListener selectionListener) {
        this.inflater = LayoutInflater.from(context);
        this.members = members;
        this.checkedPosition = -1;
        this.imageLoader = ImageLoader.getInstance();

        this.selectionListener = selectionListener;
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the Member.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Selection lists and isCheck flags are left as they are when the member list is replaced.
     */
    public void setMembers(List<ChatContactBean.Member> members) {
        this.members = members;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ChatContactBean.Member member = members.get(position);
        MemberViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_member, parent, false);
            holder = new MemberViewHolder();
            holder.container =
                    (LinearLayout) convertView.findViewById(R.id.container);
            holder.nameView = (TextView) convertView.findViewById(R.id.title);
            holder.checkBox = (ImageView) convertView
                    .findViewById(R.id.checkbox);
            holder.hiddenIcon = (ImageView) convertView
                    .findViewById(R.id.iv_hidden_icon);
            // Fixed once per inflated row; later binds do not change these visibilities.
            holder.hiddenIcon.setVisibility(View.GONE);
            holder.avatar = (ImageView) convertView.findViewById(R.id.icon);
            holder.avatar.setVisibility(View.VISIBLE);
            convertView.setTag(holder);
        } else {
            holder = (MemberViewHolder) convertView.getTag();
        }
        // Prefers role_name and falls back to name when role_name is blank.
        String name = AppUtils.isBlank(member.role_name) ? member.name : member.role_name;
        holder.nameView.setText(name);
        holder.checkBox.setImageResource(R.drawable.ic_checkbox_normal);

        // The checkbox image follows isCheck, so selections survive row recycling.
        if (member.isCheck) {
            holder.checkBox.setImageResource(R.drawable.ic_checkbox_selected);
        } else {
            holder.checkBox.setImageResource(R.drawable.ic_checkbox_normal);
        }
        Logger2.error("adapter", "member.name=========" + member.role_name + ", member.ifgroupmember====" + member.ifGroupMember);
        // A disabled container delivers no clicks, so a listener left over from a recycled row
        // cannot fire for this member.
        if (member.ifGroupMember) {
            holder.checkBox.setImageResource(R.drawable.ic_checkbox_null);
            holder.container.setEnabled(false);
        } else {
            final ImageView checkBox = holder.checkBox;
            holder.container.setEnabled(true);
            // Captures this row's checkbox and member, so the click updates the image directly
            // without a full redraw.
            holder.container.setOnClickListener(new MemberCheckClickListener(this,
                    checkBox, member));
        }

        // The member's role_type is passed through as the avatar kind.
        ImageUtils.loadAvatar(member.photo, holder.avatar, member.role_type);
        return convertView;
    }

    /**
     * Flips isCheck, then adds to or removes from both lists, updates the image and reports the
     * new size. For example, selecting A then B reports onSelected(2), and deselecting A then
     * reports onDeselected(1).
     */
    final void toggleSelection(final ImageView checkBox, final ChatContactBean.Member member) {
        member.isCheck = !member.isCheck;

        if (member.isCheck) {
            selectedUserIds.add(member.userid);
            selectedMembers.add(member);
            checkBox.setImageResource(R.drawable.ic_checkbox_selected);
            selectionListener.onSelected(selectedUserIds.size());
        } else {
            // remove(Object) drops the first equal entry.
            selectedUserIds.remove(member.userid);
            selectedMembers.remove(member);
            checkBox.setImageResource(R.drawable.ic_checkbox_normal);
            selectionListener.onDeselected(selectedUserIds.size());
        }
    }

    public List<String> getSelectedUserIds() {
        // Returns the live list, so later toggles show through it.
        return selectedUserIds;
    }

}
