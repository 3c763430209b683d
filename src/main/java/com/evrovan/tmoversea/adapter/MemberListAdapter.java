/*
 * Feeds a list view with one row per member followed by a final "add" row: getCount reports one
 * more than the member list, and getView branches on whether the position is the last. Rows reuse
 * recycled views through a holder stored as the view's tag, and member photos, stored as JSON, are
 * resolved to a sized URL and handed to the shared image loader.
 */
package com.evrovan.tmoversea.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.app.AppContextLike;
import com.evrovan.tmoversea.bean.UserInfo;
import com.evrovan.tmoversea.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private List<UserInfo.Member> members = new ArrayList<>();
    LinearLayout.LayoutParams itemParams;


    public MemberListAdapter(Context context, ArrayList<UserInfo.Member> members) {
        // A null list becomes an empty one, so getCount is at least 1 and only the add row shows;
        // otherwise the caller's list object is kept, not copied.
        if  (members == null) {
            this.members = new ArrayList<>();
        } else {
            this.members = members;
        }
        this.context = context;
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        itemParams.gravity= Gravity.CENTER;
    }

    @Override
    public int getCount() {
        // Two members give a count of 3, with position 2 as the add row.
        return members.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserInfo.Member member;
        // The last position gets a blank Member only to fill the variable; the add-row branch
        // never reads it.
        if (position == getCount() - 1) {
            member = new UserInfo.Member();
        } else {
            member = members.get(position);
        }
        MemberListViewHolder holder;
        // Fresh rows are inflated without a parent and tagged with their holder, which later calls
        // read back instead of searching the view tree.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_contact_avatar_simple, null);
            holder = new MemberListViewHolder(this, (ImageView) convertView.findViewById(R.id.iv_avatar), (TextView) convertView.findViewById(R.id.tv_contact_name));
            convertView.setTag(holder);
        } else {
            holder = (MemberListViewHolder) convertView.getTag();
        }

        // The last item is the "add" entry
        if (position == getCount() - 1) {
            holder.avatarView.setImageResource(R.drawable.add_head_example);
            holder.nameView.setText(AppContextLike.getContext().getString(R.string.add_monitor));
        } else {
            if (!AppUtils.isBlank(member.photo)) {
                displayAvatar(member.photo, holder.avatarView);
            } else {
                holder.avatarView.setImageResource(R.drawable.default_head_oval);
            }
            holder.nameView.setText(member.name);
        }
        return convertView;
    }

    public void displayAvatar(String photo, ImageView avatarView) {

        try {
            // photo must be JSON text keyed by size: the 200x200 URL wins, then 100x100, else an
            // empty URL is passed on. Text that is not JSON only prints a stack trace, leaving the
            // view as it was.
            JSONObject json = new JSONObject(photo);
            String photo_url = "";
            if (json.has("200x200")) {
                photo_url = json.getString("200x200");
            } else if (json.has("100x100")) {
                photo_url = json.getString("100x100");
            }

            imageLoader.displayImage(photo_url, avatarView);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
