package com.evrovan.tmoversea.adsorb;

import android.os.Handler;

import com.evrovan.tmoversea.bean.HomePosition;
import com.evrovan.tmoversea.bean.PositionBean;
import com.evrovan.tmoversea.bean.UserInfo.Member;
import com.evrovan.tmoversea.database.PositionDatabase;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.http.HttpClient;
import com.evrovan.tmoversea.http.RequestParams;
import com.evrovan.tmoversea.paths.ApiUrls;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.utils.MemberDeviceUtils;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the location map's positions: the stored position of each bound member is shown, and a
 * request asks the server for each one's latest; every answer is stored and the map updated
 * (unless the screen is paused).
 */
public class LocationTracker {
    final Handler handler;
    final LocationMapController controller;
    final HttpClient httpClient = new HttpClient();
    boolean paused;

    public LocationTracker(Handler handler, LocationMapController controller) {
        this.handler = handler;
        this.controller = controller;
    }

    /** The stored positions of the bound members go on the map. */
    public void init() {
        ArrayList<PositionBean> positions = new ArrayList<PositionBean>();
        for (Member member : MemberDeviceUtils.getBoundMembers()) {
            PositionBean position = PositionDatabase.getInstance().getPosition(member.user_id);
            if (position != null) {
                positions.add(position);
            }
        }
        controller.updateAllPositions(positions, true, false);
    }

    /** Asks for each bound member's latest position; reason says what asked (logged). */
    public void requestLocation(String reason, final boolean forceShow, final boolean canPlaySpeaker) {
        AdsorbLogger.log("mapabsorb:action=locate,reason=" + reason + ",logstamp=" + System.currentTimeMillis());
        for (final Member member : MemberDeviceUtils.getBoundMembers()) {
            RequestParams params = new RequestParams();
            params.put("user_id", member.user_id);
            params.put("token", AppPreferences.getInstance().getToken());
            httpClient.get(ApiUrls.homePositionUrl, params,
                    new HttpCallback(controller.getContext(), ApiUrls.homePositionUrl, false) {
                        @Override
                        public void onSuccess(JSONObject response) {
                            try {
                                if (response.getInt("code") == 200) {
                                    store(member.user_id, new Gson().fromJson(response.getString("data"), HomePosition.class));
                                    if (!paused) {
                                        init();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    static void store(String userId, HomePosition home) {
        PositionBean position = new PositionBean();
        position.user_id = userId;
        position.latitude = String.valueOf(home.lat);
        position.longitude = String.valueOf(home.lon);
        position.stamp = home.location_time;
        position.location = home.location;
        position.status = home.status;
        // the map writes the shown time from the stamp
        position.update = "";
        PositionDatabase.getInstance().savePosition(position);
    }

    public void resume() {
        paused = false;
    }

    public void pause() {
        paused = true;
    }
}
