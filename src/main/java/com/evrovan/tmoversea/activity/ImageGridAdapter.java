package com.evrovan.tmoversea.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.paths.AppGlobals;

import java.util.ArrayList;
import java.util.List;

/**
 * The publish screen's pictures, then an add cell while fewer than AppGlobals.defaultIndex are
 * chosen; the add cell opens the photo picker with the current choice (JumpType 1, request 18).
 */
class ImageGridAdapter extends BaseAdapter {
    final Context context;
    final PublishActivity activity;
    List<String> imagePaths;

    ImageGridAdapter(Context context, PublishActivity activity, List<String> imagePaths) {
        this.context = context;
        this.activity = activity;
        this.imagePaths = imagePaths == null ? new ArrayList<String>() : imagePaths;
    }

    public void setImagePaths(List<String> imagePaths) {
        this.imagePaths = imagePaths;
    }

    @Override
    public int getCount() {
        return imagePaths.size() < AppGlobals.defaultIndex ? imagePaths.size() + 1 : imagePaths.size();
    }

    @Override
    public Object getItem(int position) {
        return position < imagePaths.size() ? imagePaths.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_publish_image, parent, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.publish_image);
        if (position < imagePaths.size()) {
            activity.imageLoader.displayImage("file://" + imagePaths.get(position), image);
            image.setOnClickListener(null);
        } else {
            activity.imageLoader.cancelDisplayTask(image);
            image.setImageResource(R.drawable.publish_add_image);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.syncSelectedImages();
                    Intent intent = new Intent(context, PhotoChooseActivity.class);
                    intent.putExtra("JumpType", 1);
                    intent.putExtra("ImageList", activity.selectedImages);
                    activity.startActivityForResult(intent, 18);
                }
            });
        }
        return convertView;
    }
}
