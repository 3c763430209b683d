package com.evrovan.tmoversea.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.tmoversea.R;

/**
 * The cloud album's page while it has no photos: with the watch's cloud backup on it says the
 * photos the watch takes will appear here, with it off that the backup is off.
 */
public class CloudAlbumEmptyFragment extends BaseFragment {
    static final String KEY_CLOUD_ON = "cloud_on";

    public static CloudAlbumEmptyFragment newInstance(boolean cloudOn) {
        CloudAlbumEmptyFragment fragment = new CloudAlbumEmptyFragment();
        Bundle arguments = new Bundle();
        arguments.putBoolean(KEY_CLOUD_ON, cloudOn);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cloud_album_empty, container, false);
        boolean cloudOn = getArguments() != null && getArguments().getBoolean(KEY_CLOUD_ON);
        ((ImageView) view.findViewById(R.id.empty_image)).setImageResource(
                cloudOn ? R.drawable.cloud_album_empty_on : R.drawable.cloud_album_empty_off);
        ((TextView) view.findViewById(R.id.empty_hint)).setText(
                cloudOn ? R.string.cloud_album_empty_on : R.string.cloud_album_empty_off);
        return view;
    }
}
