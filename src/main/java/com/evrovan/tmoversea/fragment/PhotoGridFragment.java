package com.evrovan.tmoversea.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.gallery.GalleryImage;
import com.evrovan.tmoversea.gallery.MediaLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker's grid of one folder. A tap asks the listener to take or drop the item (multiple
 * choice, or a single choice that replaces the last one); a checked item is one whose path the
 * listener holds. Items the screen was opened with (imageList) that are in this folder are taken
 * the first time a grid of that folder opens, so they stay chosen.
 */
public class PhotoGridFragment extends Fragment {
    List<GalleryImage> photos = new ArrayList<GalleryImage>();
    int position;
    PhotoSelectListener listener;
    ArrayList<GalleryImage> imageList;
    boolean video;
    boolean multiple;
    GridAdapter adapter;

    public static PhotoGridFragment newInstance(List<GalleryImage> photos, int position, PhotoSelectListener listener,
                                                ArrayList<GalleryImage> imageList, boolean video, boolean multiple) {
        PhotoGridFragment fragment = new PhotoGridFragment();
        if (photos != null) {
            fragment.photos = photos;
        }
        fragment.position = position;
        fragment.listener = listener;
        fragment.imageList = imageList;
        fragment.video = video;
        fragment.multiple = multiple;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        takeEarlierChoice();
        GridView gridView = (GridView) inflater.inflate(R.layout.fragment_photo_grid, container, false);
        adapter = new GridAdapter(inflater);
        gridView.setAdapter(adapter);
        gridView.setSelection(position);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = photos.get(position).path;
                boolean select = !listener.getSelectedPaths().contains(path);
                if (multiple) {
                    listener.selectPhoto(path, select);
                } else {
                    listener.selectSinglePhoto(path, select);
                }
                adapter.notifyDataSetChanged();
            }
        });
        return gridView;
    }

    private void takeEarlierChoice() {
        if (imageList == null) {
            return;
        }
        for (GalleryImage chosen : imageList) {
            if (!(chosen.selected || chosen.isSelected) || listener.getSelectedPaths().contains(chosen.path)) {
                continue;
            }
            for (GalleryImage photo : photos) {
                if (photo.path != null && photo.path.equals(chosen.path)) {
                    // Taken once: a later grid of the folder keeps the user's changes.
                    chosen.selected = false;
                    chosen.isSelected = false;
                    if (multiple) {
                        listener.selectPhoto(photo.path, true);
                    } else {
                        listener.selectSinglePhoto(photo.path, true);
                    }
                }
            }
        }
    }

    class GridAdapter extends ArrayAdapter<GalleryImage> {

        GridAdapter(LayoutInflater inflater) {
            super(inflater.getContext(), R.layout.item_photo_grid, photos);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_photo_grid, parent, false);
            }
            GalleryImage photo = getItem(position);
            ImageView thumb = (ImageView) convertView.findViewById(R.id.photo_grid_thumb);
            if (video) {
                MediaLoader.getInstance().loadVideoThumbnail(photo.path, thumb, 0, 0, true, getActivity(), null);
            } else {
                ImageLoader.getInstance().displayImage("file://" + photo.path, thumb);
            }
            convertView.findViewById(R.id.photo_grid_check).setSelected(listener.getSelectedPaths().contains(photo.path));
            return convertView;
        }
    }
}
