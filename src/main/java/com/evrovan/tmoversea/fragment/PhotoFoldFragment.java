package com.evrovan.tmoversea.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.gallery.GalleryImage;
import com.evrovan.tmoversea.gallery.PhotoFolder;
import com.evrovan.tmoversea.gallery.MediaLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker's folder list: each gallery folder with its cover (its newest item), name and count.
 * A tap hands the folder's position to the host activity, a PhotoSelectListener.
 */
public class PhotoFoldFragment extends Fragment {
    List<PhotoFolder> folders = new ArrayList<PhotoFolder>();
    boolean video;

    public static PhotoFoldFragment newInstance(List<PhotoFolder> folders, boolean video) {
        PhotoFoldFragment fragment = new PhotoFoldFragment();
        if (folders != null) {
            fragment.folders = folders;
        }
        fragment.video = video;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = (ListView) inflater.inflate(R.layout.fragment_photo_fold, container, false);
        listView.setAdapter(new FolderAdapter(inflater));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((PhotoSelectListener) getActivity()).onFolderSelected(position);
            }
        });
        return listView;
    }

    class FolderAdapter extends ArrayAdapter<PhotoFolder> {

        FolderAdapter(LayoutInflater inflater) {
            super(inflater.getContext(), R.layout.item_photo_fold, folders);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_photo_fold, parent, false);
            }
            PhotoFolder folder = getItem(position);
            ((TextView) convertView.findViewById(R.id.photo_fold_name)).setText(folder.name);
            ((TextView) convertView.findViewById(R.id.photo_fold_count)).setText(String.valueOf(folder.images.size()));
            ImageView cover = (ImageView) convertView.findViewById(R.id.photo_fold_cover);
            if (!folder.images.isEmpty()) {
                GalleryImage first = folder.images.get(0);
                if (video) {
                    MediaLoader.getInstance().loadVideoThumbnail(first.path, cover, 0, cover.getLayoutParams().width, true, getActivity(), null);
                } else {
                    ImageLoader.getInstance().displayImage("file://" + first.path, cover);
                }
            }
            return convertView;
        }
    }
}
