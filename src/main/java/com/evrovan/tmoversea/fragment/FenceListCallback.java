/*
 * Handles the fence-list HTTP response for the map fragment. A reply with code 200 and a data
 * object has its data.fences string parsed by Gson into FenceBeans. On a narrow screen each
 * fence's snapshot is swapped for its narrow variant. The list then replaces everything in
 * FenceDatabase and is drawn by drawFences. Responses that arrive after the fragment is detached
 * are dropped, and JSON errors are only printed.
 */
package com.evrovan.tmoversea.fragment;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

import com.evrovan.tmoversea.bean.FenceBean;
import com.evrovan.tmoversea.database.FenceDatabase;
import com.evrovan.tmoversea.http.HttpCallback;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class FenceListCallback extends HttpCallback {

    final FlowMapFragment flowMapFragment;

    FenceListCallback(FlowMapFragment flowMapFragment, Context context, String url, boolean showWaiting) {
        super(context, url, showWaiting);
        this.flowMapFragment = flowMapFragment;
    }

    @Override
    public void onSuccess(JSONObject obj) {
        // Once the fragment is detached, getActivity() returns null, so without this guard the
        // screen-size lookup below would throw.
        if (!flowMapFragment.isAdded()) {
            return;
        }
        if (obj != null) {
            try {
                if (obj.getInt("code") == 200) {
                    if (obj.has("data")) {
                        JSONObject data = obj.getJSONObject("data");
                        // An anonymous-style TypeToken subclass is needed because List<FenceBean>
                        // loses its element type at runtime; the subclass keeps it for Gson.
                        Type listType = new FenceListTypeToken(this).getType();
                        List<FenceBean> fenceBeanList = flowMapFragment.gson.fromJson(data.getString("fences"), listType);
                        //小屏幕使用小图
                        WindowManager wm = flowMapFragment.getActivity().getWindowManager();
                        Point screenSize = new Point();
                        wm.getDefaultDisplay().getSize(screenSize);
                        int screenWidth = screenSize.x;
                        // Width is in pixels from Display.getSize. A 480-pixel-wide screen takes
                        // the narrow snapshot, and a 720-pixel one keeps the normal one. The swap
                        // happens before saving, so the database stores the chosen image.
                        if (fenceBeanList != null && screenWidth <= 500) {
                            for (FenceBean fence: fenceBeanList) {
                                fence.setSnapshot(fence.getNarrow_snapshot());
                            }
                        }
                        // Clearing first makes the stored fences exactly the set in this response,
                        // with no leftovers from an earlier list.
                        FenceDatabase.getInstance().clearAll();
                        FenceDatabase.getInstance().saveAll(fenceBeanList);
                        flowMapFragment.drawFences(fenceBeanList);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(Throwable error) {
        super.onFailure(error);
    }

}
