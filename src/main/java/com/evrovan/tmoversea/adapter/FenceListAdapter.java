/*
 * List adapter that turns FenceBean records into rows showing an icon, a title, a set/not-set
 * status, a map snapshot and an action button. Rows whose name matches the localized home or
 * school strings get fixed titles and styles; any other fence is shown as a custom fence with a
 * delete button. An id of 0 marks a fence as not yet set, and this drives both the button label
 * and the status line. Snapshots load through the shared ImageLoader with defaultbg as the
 * fallback, and each button click goes to FenceClickListener.
 */
package com.evrovan.tmoversea.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.app.AppContextLike;
import com.evrovan.tmoversea.bean.FenceBean;
import com.evrovan.tmoversea.http.ApiClient;
import com.evrovan.udp.push.util.Utils;

import java.util.List;

public class FenceListAdapter extends BaseAdapter {

    /**
     * Package-private so FenceClickListener can start the edit activity from it.
     */
    Context context;
    private LayoutInflater inflater;
    private List<FenceBean> fences;
    private ApiClient callback;
    private ImageLoader imageLoader;
    /**
     * Decoded once. Its pixel size fills the thumbnail width and height placeholders in snapshot
     * URLs.
     */
    private Bitmap placeholderBitmap;

    public FenceListAdapter(Context context, List<FenceBean> fences) {
        this.inflater = LayoutInflater.from(context);
        this.fences = fences;
        this.context = context;
        this.callback = new FenceHttpCallback(this);
        this.imageLoader = ImageLoader.getInstance();
        this.placeholderBitmap = BitmapFactory.decodeResource(
                this.context.getResources(), R.drawable.defaultbg);
    }

    @Override
    public int getCount() {
        return fences.size();
    }

    public Object getItem(int position) {
        // Returns the position itself, not the FenceBean; callers must index the list themselves.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final FenceBean fence = fences.get(position);
        FenceViewHolder holder;
        // Inflate and look up the children only for new rows; recycled rows carry their holder in
        // the tag.
        if (convertView == null) {
            // Passing the parent with attach=false lets the row's layout params resolve against
            // the list without adding it twice.
            convertView = inflater.inflate(R.layout.list_item_fence, parent,
                    false);
            holder = new FenceViewHolder();
            holder.icon = (ImageView) convertView
                    .findViewById(R.id.icon);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.statusText = (TextView) convertView.findViewById(R.id.status_text);
            holder.snapshot = (ImageView)convertView.findViewById(R.id.snapshot);
            holder.actionButton = (Button) convertView
                    .findViewById(R.id.action_button);
            convertView.setTag(holder);
        } else {
            holder = (FenceViewHolder) convertView.getTag();
        }

        String name = fence.getName();
        // A null name matches neither home nor school and falls through to the null-safe
        // Utils.isEmpty check in the custom branch.
        if (AppContextLike.getContext().getString(R.string.fence_home).equals(name)) {
            holder.icon.setImageResource(R.drawable.fence_home_icon);
            holder.title.setText(AppContextLike.getContext().getString(
                    R.string.home));
            holder.actionButton.setBackgroundResource(R.drawable.blue_button);
            // Id 0 labels the button "set"; a saved fence gets "edit".
            if (fence.getId() == 0) {
                holder.actionButton.setText(AppContextLike.getContext().getString(
                        R.string.set));
            } else {
                holder.actionButton.setText(AppContextLike.getContext().getString(
                        R.string.edit));
            }
        } else if (AppContextLike.getContext().getString(R.string.fence_school).equals(name)) {
            holder.icon.setImageResource(R.drawable.fence_school_icon);
            holder.title.setText(AppContextLike.getContext().getString(
                    R.string.school));
            holder.actionButton.setBackgroundResource(R.drawable.purple_button);
            // Same id rule as home, using the school-specific set1 and edit1 strings.
            if (fence.getId() == 0) {
                holder.actionButton.setText(AppContextLike.getContext().getString(
                        R.string.set1));
            } else {
                holder.actionButton.setText(AppContextLike.getContext().getString(
                        R.string.edit1));
            }
        } else {
            // Custom fence: the title falls back from name to caption to address. If all three are
            // empty, the title is left unset, so a recycled row keeps its earlier text.
            holder.icon.setImageResource(R.drawable.fence_list_anchor);
            holder.actionButton.setBackgroundResource(R.drawable.red_button);

            if (!Utils.isEmpty(fence.getName())) {
                holder.title.setText(fence.getName());
            } else if (!Utils.isEmpty(fence.getCaption())) {
                holder.title.setText(fence.getCaption());
            } else if (!Utils.isEmpty(fence.getAddress())) {
                holder.title.setText(fence.getAddress());
            }
            holder.actionButton.setText(AppContextLike.getContext().getString(
                    R.string.delete));
        }

        // The status line depends only on the id, whatever kind of fence this is.
        if (fence.getId() == 0) {
            holder.statusText.setText(AppContextLike.getContext().getString(
                    R.string.not_setting));
            Drawable drawable = context.getResources().getDrawable(
                    R.drawable.notfence);
            // setCompoundDrawables draws using the drawable's own bounds, so they must be set
            // first or the icon has zero size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            holder.statusText.setCompoundDrawables(drawable, null, null, null);
            holder.statusText.setTextColor(context.getResources().getColor(R.color.fence_not_set));
        } else {
            holder.statusText.setText(AppContextLike.getContext().getString(
                    R.string.already_set));
            Drawable drawable = context.getResources().getDrawable(
                    R.drawable.fenceing);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            holder.statusText.setCompoundDrawables(drawable, null, null, null);
            holder.statusText.setTextColor(context.getResources().getColor(R.color.fence_is_set));
        }

        // The fence null check comes after fence has already been used above. With no snapshot,
        // the recycled image view is reset to the default background.
        if (fence != null && fence.getSnapshot() != null) {
            // Fill the size placeholders with the placeholder bitmap's pixel size. For example, a
            // 300x200 decode turns "#kthumbilewidth#x#kthumbileheight#" into "300x200".
            String snapshotUrl = fence.getSnapshot().replace("#kthumbilewidth#", String.valueOf(placeholderBitmap.getWidth())).replace("#kthumbileheight#", String.valueOf(placeholderBitmap.getHeight()));
            // Cached in memory and on disk; defaultbg is shown while loading, on failure and for
            // an empty URI.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisk(true).showImageForEmptyUri(R.drawable.defaultbg).showImageOnLoading(R.drawable.defaultbg).showImageOnFail(R.drawable.defaultbg)
                    .build();
            imageLoader.displayImage(snapshotUrl, holder.snapshot, options);
        } else {
            // Cancel any pending load tied to this recycled view, so a late result for a previous
            // fence cannot replace the reset image.
            imageLoader.cancelDisplayTask(holder.snapshot);
            holder.snapshot.setImageResource(R.drawable.defaultbg);
        }

        // A new listener on each bind, so a recycled button always opens the fence it now shows.
        holder.actionButton.setOnClickListener(new FenceClickListener(this, fence));

        return convertView;
    }

}
