package com.evrovan.tmoversea.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evrovan.tmoversea.adsorb.MapMode;
import com.evrovan.tmoversea.bean.PositionBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The member list laid over the location map. It lists every member's position (name, place,
 * time) or, after a tap on the map, only the positions under the tap; tapping a member asks the
 * map to follow them. The map side rebuilds its own overlays through the OverlayCallback.
 */
public class MapOverlayView implements AdapterView.OnItemClickListener {

    /** The map side that owns the overlays drawn over the map. */
    public interface OverlayCallback {
        /** Rebuilds the overlays; false when the map is not ready for them yet. */
        public boolean onRefreshOverlays();
    }

    private final ViewGroup panel;
    private final ListView listView;
    private final PositionAdapter adapter = new PositionAdapter();
    private final List<PositionBean> allPositions = new ArrayList<PositionBean>();
    private List<PositionBean> detailPositions;
    private PositionBean myPosition;
    private OnMapActionListener mapActionListener;
    private OverlayCallback overlayCallback;
    private boolean paused;
    private ZoomLevel zoomLevel = ZoomLevel.normal;
    private float zoom;

    public MapOverlayView(ViewGroup panel, ListView listView) {
        this.panel = panel;
        this.listView = listView;
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    public void setOnMapActionListener(OnMapActionListener listener) {
        mapActionListener = listener;
    }

    public void setOverlayListener(OverlayCallback callback) {
        overlayCallback = callback;
    }

    /** Asks the map side to rebuild its overlays; true once they are built. */
    public boolean refreshOverlays() {
        return overlayCallback != null && overlayCallback.onRefreshOverlays();
    }

    /** Lists every member's latest position, in the given order. */
    public void refreshPositionList(List<PositionBean> positions) {
        allPositions.clear();
        allPositions.addAll(positions);
        showList();
    }

    public void updatePositions(List<PositionBean> positions) {
        refreshPositionList(positions);
    }

    /** The user's own position heads the list. */
    public void onMyPositionChanged(PositionBean position) {
        myPosition = position;
        showList();
    }

    /** Lists only these positions (the members under a tap on the map). */
    public void showPositions(List<PositionBean> positions) {
        detailPositions = new ArrayList<PositionBean>(positions);
        panel.setVisibility(View.VISIBLE);
        showList();
    }

    /** Back from the positions under a tap to every member. */
    public void hideDetail() {
        detailPositions = null;
        showList();
    }

    public void setPanelVisibility(int visibility) {
        panel.setVisibility(visibility);
    }

    /** Marks the member in the list and asks the map to follow them. */
    public void selectUser(String userId) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (userId.equals(adapter.getItem(i).user_id)) {
                listView.setItemChecked(i, true);
                listView.setSelection(i);
                break;
            }
        }
        if (mapActionListener != null) {
            mapActionListener.onMapModeChanged(MapMode.FOLLOW, userId);
        }
    }

    public void setZoomLevel(ZoomLevel zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    /** While paused (the screen is hidden) the list is not redrawn; resume shows the latest. */
    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        showList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mapActionListener != null) {
            mapActionListener.onMapModeChanged(MapMode.FOLLOW, adapter.getItem(position).user_id);
        }
    }

    private void showList() {
        if (paused) {
            return;
        }
        List<PositionBean> shown = new ArrayList<PositionBean>();
        if (detailPositions != null) {
            shown.addAll(detailPositions);
        } else {
            if (myPosition != null) {
                shown.add(myPosition);
            }
            for (PositionBean position : allPositions) {
                if (myPosition == null || !position.user_id.equals(myPosition.user_id)) {
                    shown.add(position);
                }
            }
        }
        adapter.positions = shown;
        adapter.notifyDataSetChanged();
    }

    /** Two lines a member: the name, then the place (or address) and the time of the position. */
    private static class PositionAdapter extends BaseAdapter {

        List<PositionBean> positions = new ArrayList<PositionBean>();

        @Override
        public int getCount() {
            return positions.size();
        }

        @Override
        public PositionBean getItem(int position) {
            return positions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            if (row == null) {
                row = View.inflate(parent.getContext(), android.R.layout.simple_list_item_2, null);
            }
            PositionBean bean = positions.get(position);
            String place = bean.location != null && bean.location.length() > 0 ? bean.location : bean.addressInfo;
            String time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(bean.stamp));
            ((TextView) row.findViewById(android.R.id.text1)).setText(bean.username);
            ((TextView) row.findViewById(android.R.id.text2)).setText(place == null ? time : place + " " + time);
            return row;
        }
    }
}
