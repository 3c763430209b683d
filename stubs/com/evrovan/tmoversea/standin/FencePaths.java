package com.evrovan.tmoversea.standin;

import com.evrovan.map.mobile.engine.utils.CoordinateConvertor;
import com.evrovan.tmoversea.paths.ApiUrls;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the backend stand-in (BackendServer): drawing fences and finding places for them.
 * ADD_FENCE, UPDATE_FENCE and DELETE_FENCE change the user's fences that HomePaths' fence list
 * answers (positions in Mercator metres, as the app sends them; a new fence gets the next id). The
 * place search runs over a small place list of its own, nearest to the asked point (Mercator)
 * first, in pages of PAGE_SIZE with their pageCount: NEARBY_POI by type (1 communities,
 * 2 schools), SEARCH_POI and POI_SEARCH by a keyword in the name or address, POI_TIPS the names
 * that hold the keyword, POI_DETAIL one place by its id.
 */
public class FencePaths {
    static final int NO_SUCH_FENCE = 404;
    static final int NO_SUCH_PLACE = 404;
    static final int PAGE_SIZE = 3;
    static final int MAX_TIPS = 10;

    /** A place: id, name, address, type (1 community, 2 school), latitude and longitude. */
    private static final Object[][] PLACES = {
            {"p1", "Willow Lane Primary School", "12 Willow Lane", 2, 39.9930, 116.3262},
            {"p2", "North Lake Middle School", "3 North Lake Road", 2, 39.9988, 116.3190},
            {"p3", "Sunrise Kindergarten", "40 Garden Street", 2, 39.9874, 116.3301},
            {"p4", "Maple Garden Community", "8 Maple Road", 1, 39.9915, 116.3240},
            {"p5", "Riverside Garden Community", "21 River Road", 1, 39.9952, 116.3285},
            {"p6", "Pine Court Residences", "5 Pine Court", 1, 39.9860, 116.3205},
            {"p7", "Lakeview Garden", "77 North Lake Road", 1, 40.0021, 116.3317},
    };

    private int lastFenceId;

    void register(final BackendServer backend) {
        backend.on(ApiUrls.ADD_FENCE, call -> {
            JSONArray list = backend.home.fencesOf(call.account());
            synchronized (backend.home) {
                JSONObject fence = new JSONObject().put("id", ++lastFenceId);
                list.put(fill(fence, call));
                return new JSONObject().put("id", fence.getInt("id"));
            }
        });
        backend.on(ApiUrls.UPDATE_FENCE, call -> {
            JSONArray list = backend.home.fencesOf(call.account());
            synchronized (backend.home) {
                JSONObject fence = list.getJSONObject(indexOf(list, call.param("id")));
                fill(fence, call);
                return new JSONObject().put("id", fence.getInt("id"));
            }
        });
        backend.on(ApiUrls.DELETE_FENCE, call -> {
            JSONArray list = backend.home.fencesOf(call.account());
            synchronized (backend.home) {
                list.remove(indexOf(list, call.param("id")));
                return null;
            }
        });

        backend.on(ApiUrls.NEARBY_POI, call -> {
            call.account();
            int type = Integer.parseInt(call.param("type"));
            List<Object[]> found = new ArrayList<Object[]>();
            for (Object[] place : PLACES) {
                if ((Integer) place[3] == type) {
                    found.add(place);
                }
            }
            return page(found, call);
        });
        BackendServer.Handler search = call -> {
            call.account();
            return page(matching(call.param("key"), true), call);
        };
        backend.on(ApiUrls.SEARCH_POI, search);
        backend.on(ApiUrls.POI_SEARCH, search);
        backend.on(ApiUrls.POI_TIPS, call -> {
            call.account();
            List<Object[]> found = nearestFirst(matching(call.param("key"), false), call);
            JSONArray tips = new JSONArray();
            for (Object[] place : found.subList(0, Math.min(MAX_TIPS, found.size()))) {
                tips.put(new JSONObject().put("id", place[0]).put("name", place[1]));
            }
            return new JSONObject().put("pois", tips);
        });
        backend.on(ApiUrls.POI_DETAIL, call -> {
            call.account();
            String id = call.param("poi_id");
            for (Object[] place : PLACES) {
                if (place[0].equals(id)) {
                    return new JSONObject().put("poi", poi(place));
                }
            }
            throw new BackendServer.Failure(NO_SUCH_PLACE, "no such place");
        });
    }

    private static JSONObject fill(JSONObject fence, BackendServer.Call call) throws BackendServer.Failure, JSONException {
        return fence.put("longitude", Double.parseDouble(call.param("longitude")))
                .put("latitude", Double.parseDouble(call.param("latitude")))
                .put("name", call.param("name")).put("address", call.params.get("address"))
                .put("range", call.param("range")).put("type", call.param("type"));
    }

    private static int indexOf(JSONArray fences, String id) throws BackendServer.Failure, JSONException {
        for (int i = 0; i < fences.length(); i++) {
            if (id.equals(String.valueOf(fences.getJSONObject(i).getInt("id")))) {
                return i;
            }
        }
        throw new BackendServer.Failure(NO_SUCH_FENCE, "no such fence");
    }

    /** The places whose name (or, with addresses, the address) holds the key, any case. */
    private static List<Object[]> matching(String key, boolean addresses) {
        String wanted = key.toLowerCase(Locale.ROOT);
        List<Object[]> found = new ArrayList<Object[]>();
        for (Object[] place : PLACES) {
            if (((String) place[1]).toLowerCase(Locale.ROOT).contains(wanted)
                    || addresses && ((String) place[2]).toLowerCase(Locale.ROOT).contains(wanted)) {
                found.add(place);
            }
        }
        return found;
    }

    private static List<Object[]> nearestFirst(List<Object[]> places, BackendServer.Call call) throws BackendServer.Failure {
        double[] at = CoordinateConvertor.Mer2LL(Double.parseDouble(call.param("longitude")),
                Double.parseDouble(call.param("latitude")));
        Collections.sort(places, Comparator.comparingDouble((Object[] place) ->
                CoordinateConvertor.DistanceLL(at[0], at[1], (Double) place[5], (Double) place[4])));
        return places;
    }

    /** The asked page ("page", from 0) of the places nearest first, with the number of pages. */
    private static JSONObject page(List<Object[]> places, BackendServer.Call call) throws BackendServer.Failure, JSONException {
        nearestFirst(places, call);
        int page = Integer.parseInt(call.param("page"));
        JSONArray pois = new JSONArray();
        for (int i = page * PAGE_SIZE; i < Math.min(places.size(), (page + 1) * PAGE_SIZE); i++) {
            pois.put(poi(places.get(i)));
        }
        return new JSONObject().put("pois", pois).put("pageCount", (places.size() + PAGE_SIZE - 1) / PAGE_SIZE);
    }

    /** A place as the app reads it: name, address and its position in Mercator metres, as text. */
    private static JSONObject poi(Object[] place) throws JSONException {
        double[] mercator = CoordinateConvertor.LL2Mer((Double) place[5], (Double) place[4]);
        return new JSONObject().put("id", place[0]).put("name", place[1]).put("address", place[2])
                .put("longitude", String.valueOf(mercator[0])).put("latitude", String.valueOf(mercator[1]));
    }
}
