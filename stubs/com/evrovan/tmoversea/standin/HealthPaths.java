package com.evrovan.tmoversea.standin;

import com.evrovan.tmoversea.paths.ApiUrls;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the backend stand-in (BackendServer): the sport and health paths. For each watch (by its
 * child's user_id) it keeps the height and weight, the step target, the steps the watch reported
 * (addSteps: the watch reports them elsewhere), the medals (addMedal) and the friends
 * (addFriend). The profiles (STEP_REFRESH_URL, TARGET_STEP_URL) are those of the account's
 * families' watches. A step history has the 24 hours up to now (STEP_HISTORY_URL) or from the
 * time posted (STEP_BY_TIME_URL), newest first, with the sums, the days on target this week and
 * month, and two rankings by the steps of those hours: among every watch known here and, when
 * it has friends, among the watch and its friends (type 1 first place, 2 a lower place, 3 no
 * steps). BODY_INFO_URL keeps body data (a zero is none) and answers the report worked out
 * from the BMI.
 */
public class HealthPaths {
    static final int MIN_STEP = 1000;
    static final int MAX_STEP = 20000;
    static final int DEFAULT_TARGET = 10000;
    static final long HOUR = 3600000L;

    /** What is kept for one watch. */
    static class Member {
        final String userId;
        String name = "";
        float height;
        float weight;
        int target = DEFAULT_TARGET;
        /** Reported steps: hour start (ms) to steps in that hour. */
        final Map<Long, Integer> steps = new HashMap<Long, Integer>();
        final JSONArray medals = new JSONArray();
        final Set<String> friends = new HashSet<String>();

        Member(String userId) {
            this.userId = userId;
        }

        int stepsBetween(long from, long to) {
            int sum = 0;
            for (Map.Entry<Long, Integer> e : steps.entrySet()) {
                if (e.getKey() >= from && e.getKey() < to) {
                    sum += e.getValue();
                }
            }
            return sum;
        }
    }

    private final Map<String, Member> members = new HashMap<String, Member>();

    void register(final BackendServer backend) {
        backend.on(ApiUrls.STEP_REFRESH_URL, call -> profiles(call.account()));

        backend.on(ApiUrls.STEP_HISTORY_URL, call -> {
            call.account();
            return history(call.param("user_id"), System.currentTimeMillis());
        });

        backend.on(ApiUrls.STEP_BY_TIME_URL, call -> {
            call.account();
            long start = Long.parseLong(call.param("time"));
            return history(call.param("user_id"), start + 23 * HOUR);
        });

        backend.on(ApiUrls.BODY_INFO_URL, call -> {
            call.account();
            synchronized (this) {
                Member member = member(call.param("user_id"));
                float height = Float.parseFloat(call.param("height"));
                float weight = Float.parseFloat(call.param("weight"));
                if (height > 0 && weight > 0) {
                    member.height = height;
                    member.weight = weight;
                }
                return report(member);
            }
        });

        backend.on(ApiUrls.TARGET_STEP_URL, call -> {
            Accounts.Account account = call.account();
            String userId = call.params.containsKey("user_id") ? call.param("user_id") : account.userId;
            synchronized (this) {
                Member member = member(userId);
                member.target = Integer.parseInt(call.param("target_step"));
                float height = Float.parseFloat(call.param("height"));
                float weight = Float.parseFloat(call.param("weight"));
                if (height > 0 && weight > 0) {
                    member.height = height;
                    member.weight = weight;
                }
            }
            return profiles(account);
        });

        backend.on(ApiUrls.MEDALS_URL, call -> {
            call.account();
            synchronized (this) {
                return member(call.param("user_id")).medals;
            }
        });
    }

    /** Steps the watch reported for the hour the stamp falls in. */
    public synchronized void addSteps(String userId, long stamp, int steps) {
        Member member = member(userId);
        long hour = stamp - stamp % HOUR;
        Integer before = member.steps.get(hour);
        member.steps.put(hour, (before == null ? 0 : before) + steps);
    }

    /** The body data of the watch's child, as entered on another phone of the family. */
    public synchronized void setBody(String userId, float height, float weight) {
        Member member = member(userId);
        member.height = height;
        member.weight = weight;
    }

    /** A medal of the watch's wall: id, name, icon, desc, got (1 earned), stamp. */
    public synchronized void addMedal(String userId, JSONObject medal) {
        member(userId).medals.put(medal);
    }

    /** Makes the two watches friends, each in the other's friends ranking. */
    public synchronized void addFriend(String userId, String friendId) {
        member(userId).friends.add(friendId);
        member(friendId).friends.add(userId);
    }

    private Member member(String userId) {
        Member member = members.get(userId);
        if (member == null) {
            member = new Member(userId);
            members.put(userId, member);
        }
        return member;
    }

    /** The profiles of the watches in the account's families. */
    private synchronized JSONArray profiles(Accounts.Account account) throws JSONException {
        JSONArray list = new JSONArray();
        JSONArray families = account.info.getJSONArray("families");
        long now = System.currentTimeMillis();
        for (int i = 0; i < families.length(); i++) {
            JSONArray people = families.getJSONObject(i).getJSONArray("members");
            for (int j = 0; j < people.length(); j++) {
                JSONObject person = people.getJSONObject(j);
                if (person.getInt("role_type") != 1) {
                    continue;
                }
                Member member = member(person.getString("user_id"));
                member.name = person.optString("name");
                boolean measured = member.height > 0 && member.weight > 0;
                list.put(new JSONObject().put("user_id", member.userId)
                        .put("need_profile", measured ? 0 : 1)
                        .put("height", member.height).put("weight", member.weight)
                        .put("bmi_status", measured ? bmiText(bmi(member)) : "")
                        .put("current_step", member.stepsBetween(dayStart(now), now + 1))
                        .put("target_step", member.target)
                        .put("dynamic", new JSONArray()));
            }
        }
        return list;
    }

    /** The step record of the 24 hours up to the given time (the hour it falls in the last). */
    private synchronized JSONObject history(String userId, long time) throws JSONException {
        Member member = member(userId);
        long lastHour = time - time % HOUR;
        JSONArray hours = new JSONArray();
        for (int i = 0; i < 24; i++) {
            long hour = lastHour - i * HOUR;
            hours.put(new JSONObject().put("stamp", hour).put("step", member.stepsBetween(hour, hour + HOUR)));
        }
        long from = lastHour - 23 * HOUR;
        int step = member.stepsBetween(from, lastHour + HOUR);
        // A stride of 0.415 of the height; the energy of a step 0.0005 kcal per kg.
        float km = step * member.height * 0.415f / 100000f;
        Calendar week = calendar(time);
        week.set(Calendar.DAY_OF_WEEK, week.getFirstDayOfWeek());
        Calendar month = calendar(time);
        month.set(Calendar.DAY_OF_MONTH, 1);
        JSONObject record = new JSONObject().put("step", step).put("target", member.target)
                .put("miles", km).put("calorie", Math.round(step * member.weight * 0.0005f))
                .put("week_reach", daysOnTarget(member, week.getTimeInMillis(), time))
                .put("month_reach", daysOnTarget(member, month.getTimeInMillis(), time))
                .put("history", hours)
                .put("rank", rank(member, new ArrayList<String>(members.keySet()), from, lastHour + HOUR, time));
        if (!member.friends.isEmpty()) {
            record.put("friend_rank", rank(member, withFriends(member), from, lastHour + HOUR, time));
        }
        return record;
    }

    private List<String> withFriends(Member member) {
        List<String> ids = new ArrayList<String>(member.friends);
        ids.add(member.userId);
        return ids;
    }

    /** The members ranked by their steps between from and to, most first. */
    private JSONObject rank(Member member, List<String> ids, final long from, final long to, long time)
            throws JSONException {
        List<Member> ranked = new ArrayList<Member>();
        for (String id : ids) {
            ranked.add(member(id));
        }
        Collections.sort(ranked, (a, b) -> b.stepsBetween(from, to) - a.stepsBetween(from, to));
        JSONArray order = new JSONArray();
        for (Member m : ranked) {
            order.put(new JSONObject().put("user_id", m.userId).put("name", m.name).put("avatar", "")
                    .put("step", m.stepsBetween(from, to)));
        }
        int step = member.stepsBetween(from, to);
        int place = ranked.indexOf(member) + 1;
        int type = step == 0 ? 3 : place == 1 ? 1 : 2;
        return new JSONObject().put("type", type).put("content", "No. " + place + " of " + ranked.size())
                .put("step", step).put("stamp", time).put("order", order);
    }

    private int daysOnTarget(Member member, long from, long to) {
        int days = 0;
        for (long day = dayStart(from); day <= to; day += 24 * HOUR) {
            if (member.stepsBetween(day, day + 24 * HOUR) >= member.target) {
                days++;
            }
        }
        return days;
    }

    /**
     * The report on the body data: texts and a suggested daily step count from the BMI; without
     * body data only the usual target is suggested.
     */
    private JSONObject report(Member member) throws JSONException {
        JSONObject report = new JSONObject().put("user_id", member.userId);
        int suggest = DEFAULT_TARGET;
        if (member.height > 0 && member.weight > 0) {
            float bmi = bmi(member);
            suggest = bmi < 18.5f ? 8000 : bmi < 24f ? DEFAULT_TARGET : 12000;
            report.put("weight_desc", "Weight " + member.weight + " kg")
                    .put("bmi_desc", "BMI " + Math.round(bmi * 10) / 10f + ": " + bmiText(bmi));
        }
        return report.put("suggestion", "Walk " + suggest + " steps a day")
                .put("min_step", MIN_STEP).put("max_step", MAX_STEP)
                .put("target_step", member.target).put("suggest_step", suggest);
    }

    private static float bmi(Member member) {
        float metres = member.height / 100f;
        return member.weight / (metres * metres);
    }

    private static String bmiText(float bmi) {
        return bmi < 18.5f ? "underweight" : bmi < 24f ? "normal" : "overweight";
    }

    private static Calendar calendar(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    private static long dayStart(long time) {
        return calendar(time).getTimeInMillis();
    }
}
