// Stand-in for the map service's SupportMapFragment (the map SDK can't be had here): its view is
// a plain empty frame where the map would be drawn; the fragment owns one GoogleMap, hands it to
// getMapAsync's callbacks once its view exists (on the main thread, as the real one), and passes
// a tap on the frame to the map as a tap at that point.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();
    private GoogleMap map;

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        map = new GoogleMap(view);
        view.setOnTouchListener(new TapListener(map));
        handler.post(this::deliver);
        return view;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        waiting.add(callback);
        if (map != null) {
            handler.post(this::deliver);
        }
    }

    private void deliver() {
        if (map == null) {
            return;
        }
        List<OnMapReadyCallback> callbacks = new ArrayList<>(waiting);
        waiting.clear();
        for (OnMapReadyCallback callback : callbacks) {
            callback.onMapReady(map);
        }
    }

    private static final class TapListener implements View.OnTouchListener {
        private final GoogleMap map;

        TapListener(GoogleMap map) {
            this.map = map;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                map.tap((int) event.getX(), (int) event.getY());
                view.performClick();
            }
            return true;
        }
    }
}
