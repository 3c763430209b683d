package com.evrovan.tmoversea.social;

import static com.evrovan.tmoversea.health.HealthSupport.await;
import static com.evrovan.tmoversea.health.HealthSupport.clickPush;
import static com.evrovan.tmoversea.health.HealthSupport.open;
import static com.evrovan.tmoversea.social.SocialSupport.openNext;
import static com.evrovan.tmoversea.social.SocialSupport.texts;
import static com.evrovan.tmoversea.social.SocialSupport.watch;
import static com.evrovan.tmoversea.watchpage.WatchPageSupport.openPage;
import static com.evrovan.tmoversea.watchpage.WatchPageSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.activity.BasePageFragActivity;
import com.evrovan.tmoversea.standin.FriendPaths;
import com.evrovan.tmoversea.utils.AppPreferences;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 57: the watch's friends. After a login, the watch page's grid opens the friends, whose
 * requests page accepts a request (the watch's friend red dot counts it until then); a request's
 * push opens it to refuse; a friend's page renames and deletes the friend; a friend is invited by
 * phone.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {
    private SocialSupport social;
    private FriendPaths friends;
    private JSONObject request;

    @Before
    public void setUp() throws Exception {
        social = new SocialSupport();
        friends = social.health.backend.friends;
        request = new JSONObject().put("user_id", 70001).put("name", "Leo").put("photo", "")
                .put("phone", "13700000001").put("gender", "0").put("request_id", 9);
        friends.addRequest(social.watchId, request);
    }

    @After
    public void tearDown() throws Exception {
        social.stop();
    }

    private BasePageFragActivity friendList() throws Exception {
        BasePageFragActivity list = openPage("friendList", watch(social.watchId));
        await(() -> texts(list).contains("Friend requests (1)"));
        return list;
    }

    @Test
    public void afterLoginTheWatchPagesFriendsAcceptARequest() throws Exception {
        Activity list = social.loginAndOpenWatchFunction("Friends");
        await(() -> texts(list).contains("Friend requests (1)"));
        assertEquals(View.VISIBLE, list.findViewById(R.id.friend_empty_text).getVisibility());
        list.findViewById(R.id.friend_requests_row).performClick();
        Activity requests = openNext(list);
        await(() -> texts(requests).contains("Leo"));
        ListView rows = requests.findViewById(R.id.friend_request_list);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals(1, AppPreferences.getInstance().getFriendApplysPoint(social.watchId));
        row.findViewById(R.id.btn_accept).performClick();
        await(() -> friends.friends(social.watchId).length() == 1);
        await(() -> rows.getAdapter().getView(0, row, rows).findViewById(R.id.btn_accept).getVisibility() == View.GONE);

        BasePageFragActivity again = openPage("friendList", watch(social.watchId));
        await(() -> texts(again).contains("Leo"));
        assertTrue(texts(again).contains("Friend requests (0)"));
        assertEquals(0, AppPreferences.getInstance().getFriendApplysPoint(social.watchId));
    }

    @Test
    public void aRequestsPushOpensItToRefuse() throws Exception {
        Activity page = open(clickPush("{\"page\":\"friend\",\"user_id\":\"" + social.watchId + "\",\"extra\":"
                + JSONObject.quote("{\"type\":\"friend_request\",\"friend_id\":70001,\"request_id\":9}") + "}"));
        await(() -> texts(page).contains("Leo"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.friend_request_actions).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.friend_actions).getVisibility());

        page.findViewById(R.id.friend_refuse).performClick();
        await(page::isFinishing);
        assertEquals(-1, request.getInt("is_friend"));
        assertEquals(0, friends.friends(social.watchId).length());
    }

    @Test
    public void aFriendRenamedOnItsPageShowsTheNewNameOnTheFriendsPage() throws Exception {
        friends.addFriend(social.watchId, new JSONObject().put("user_id", 70002).put("name", "Max")
                .put("phone", "13700000002").put("gender", "1").put("add_time", 0).put("add_type", 1));
        ActivityController<BasePageFragActivity> list = Robolectric.buildActivity(BasePageFragActivity.class,
                social.loginAndTapWatchFunction("Friends")).setup();
        ListView rows = list.get().findViewById(R.id.friend_list_view);
        await(() -> rows.getCount() == 1);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        ActivityController<BasePageFragActivity> friend = Robolectric.buildActivity(BasePageFragActivity.class,
                shadowOf(list.get()).getNextStartedActivity());
        list.pause().stop();
        friend.setup();
        await(() -> texts(friend.get()).contains("Max"));
        assertTrue(texts(friend.get()).get(texts(friend.get()).indexOf("Max") + 1).startsWith("13700000002\nFriends since"));

        friend.get().findViewById(R.id.friend_rename).performClick();
        friend.pause().stop();
        Activity rename = openNext(friend.get());
        ((EditText) rename.findViewById(R.id.friend_name_input)).setText("Maxwell");
        rename.findViewById(R.id.friend_name_save).performClick();
        await(rename::isFinishing);
        assertEquals("Maxwell", friends.friends(social.watchId).getJSONObject(0).getString("name"));
        friend.restart().resume();
        await(() -> texts(friend.get()).contains("Maxwell"));

        friend.get().onBackPressed();
        friend.pause().stop().destroy();
        list.restart().resume();
        await(() -> texts(list.get()).contains("Maxwell"));
    }

    @Test
    public void aFriendsPageDeletesTheFriend() throws Exception {
        friends.addFriend(social.watchId, new JSONObject().put("user_id", 70002).put("name", "Max")
                .put("phone", "13700000002").put("gender", "1").put("add_time", 0).put("add_type", 1));
        BasePageFragActivity list = friendList();
        ListView rows = list.findViewById(R.id.friend_list_view);
        await(() -> rows.getCount() == 1);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        Activity friend = openNext(list);
        await(() -> texts(friend).contains("Max"));
        friend.findViewById(R.id.friend_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_process_confirm).performClick();
        await(friend::isFinishing);
        assertEquals(0, friends.friends(social.watchId).length());
    }

    @Test
    public void aFriendIsInvitedByAPhoneNumberOnly() throws Exception {
        BasePageFragActivity list = friendList();
        list.findViewById(R.id.friend_invite_row).performClick();
        Activity search = openNext(list);
        EditText phone = search.findViewById(R.id.friend_phone_input);
        phone.setText("12");
        search.findViewById(R.id.friend_invite_button).performClick();
        assertEquals("Please enter a valid mobile number", ShadowToast.getTextOfLatestToast());

        phone.setText("13700000003");
        search.findViewById(R.id.friend_invite_button).performClick();
        await(search::isFinishing);
        assertEquals("Invitation sent", ShadowToast.getTextOfLatestToast());
        assertEquals(1, friends.invitations(social.watchId).length());
        assertEquals("13700000003", friends.invitations(social.watchId).getString(0));
    }

    @Test
    public void aRequestTheServerNoLongerHasStaysUnanswered() throws Exception {
        BasePageFragActivity list = friendList();
        list.findViewById(R.id.friend_requests_row).performClick();
        Activity requests = openNext(list);
        await(() -> texts(requests).contains("Leo"));
        request.put("request_id", 10);
        ListView rows = requests.findViewById(R.id.friend_request_list);
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.btn_accept).performClick();

        await(() -> "no such request".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, rows.getAdapter().getView(0, null, rows).findViewById(R.id.btn_accept).getVisibility());
        assertEquals(0, friends.friends(social.watchId).length());
    }
}
