package com.evrovan.tmoversea.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.gallery.GalleryImage;
import com.facebook.drawee.view.SimpleDraweeView;

/** The cells of the cloud album's grid: a photo's thumbnail, a play mark on a video, a check. */
class CloudAlbumPhotoAdapter extends BaseAdapter {
    final CloudAlbumGridFragment fragment;

    CloudAlbumPhotoAdapter(CloudAlbumGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return fragment.photos.size();
    }

    @Override
    public Object getItem(int position) {
        return fragment.photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cloud_album_photo, parent, false);
        }
        GalleryImage photo = fragment.photos.get(position);
        ((SimpleDraweeView) convertView.findViewById(R.id.image_view)).setImageURI(photo.tinyUrl);
        convertView.findViewById(R.id.video_play).setVisibility(photo.type == 1 ? View.VISIBLE : View.GONE);
        ImageView check = (ImageView) convertView.findViewById(R.id.check_icon);
        check.setVisibility(fragment.selectMode ? View.VISIBLE : View.GONE);
        check.setImageResource(photo.selected ? R.drawable.checkbox_checked : R.drawable.checkbox_unchecked);
        return convertView;
    }
}
