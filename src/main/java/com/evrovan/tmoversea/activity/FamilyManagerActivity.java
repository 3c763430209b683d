/*
 * Shows the user's family: join requests waiting in a local database, two header parent slots, and
 * two grids of member cards. onCreate runs initData, then initViews, then setupUi, because setupUi
 * already reads the views and the helpers they create. Each request row hands its buttons to
 * listener classes, which call back into confirmRequestDialog, agreeRequest, markRequestHandled
 * and removeRowDelayed, using the row's index into pendingRequests. The member grids are rebuilt
 * by refreshMemberRows. Local broadcasts reload the family info or the request rows for as long as
 * the receiver registered in onCreate stays registered, until onDestroy.
 */
package com.evrovan.tmoversea.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.RemoveOrApplyRequestBean;
import com.evrovan.tmoversea.bean.UserInfo;
import com.evrovan.tmoversea.database.ApplyBindDao;
import com.evrovan.tmoversea.dialog.DialogUtils;
import com.evrovan.tmoversea.http.ApiClient;
import com.evrovan.tmoversea.http.HttpClient;
import com.evrovan.tmoversea.http.RequestParams;
import com.evrovan.tmoversea.paths.ApiUrls;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.MemberDeviceUtils;
import com.evrovan.tmoversea.utils.StatsReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the title-bar back button, the two header slots and the
 * add-family control, all dispatched in onClick.
 */
public class FamilyManagerActivity extends BaseActivity implements View.OnClickListener {

    final String tag = FamilyManagerActivity.class.getSimpleName();

    /**
     * Kept as a field so that onDestroy unregisters the same instance that was registered.
     */
    private MyReceiver receiver;

    LinearLayout requestSection;
    LinearLayout requestContainer;
    private LinearLayout familyRows;
    private LinearLayout inviteRows;

    private TextView firstParentName;
    private TextView secondParentName;
    private TextView firstParentRole;
    private TextView secondParentRole;
    private ImageView firstParentAvatar;
    private ImageView secondParentAvatar;

    private AppPreferences session;
    private ImageLoader imageLoader;
    private HttpClient httpClient;
    private ApiClient apiClient;
    private ApplyBindDao familyDao;
    private UserInfo.Member selfMember;

    /**
     * requestList holds the database query result; pendingRequests is copied from it in the same
     * order, so a row's idx indexes both lists.
     */
    ArrayList<RemoveOrApplyRequestBean> requestList;
    ArrayList<RemoveOrApplyRequestBean> pendingRequests;
    private ArrayList<UserInfo.Member> members;
    /**
     * Maps a row index to the one or two members shown in that row; refreshMemberRows rebuilds it
     * on every call.
     */
    private HashMap<Integer, ArrayList<UserInfo.Member>> rowGroups;
    /**
     * Parallel to roleNames: slots 0 and 1 record whether a header slot is bound, and slots 2 and
     * 3 record whether an admin with that role exists.
     */
    private String[] roleNames;
    private boolean[] roleFilled;
    /**
     * Members bound to the two header slots; onClick opens their profile once the matching
     * roleFilled flag is set.
     */
    private UserInfo.Member firstParent;
    private UserInfo.Member secondParent;
    /**
     * Created in initData during onCreate, so it posts to the main thread, which is where
     * removeRowDelayed's view removals must run.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_manager);

        initData();
        initViews();
        setupUi();
        registerReceiver2();
        StatsReporter.onPageStart("family");
    }

    @SuppressLint("UseSparseArrays")
    private void initData() {
        // The order matters: indexes 0 and 1 feed the header slots and indexes 2 and 3 get
        // role-named placeholders in refreshMemberRows.
        roleNames = new String[]{getString(R.string.role_name_pawn), getString(R.string.role_name_follower), getString(R.string.role_name_parent), getString(R.string.role_name_grandpa)};
        roleFilled = new boolean[]{false, false, false, false};
        session = AppPreferences.getInstance();
        handler = new Handler();
        httpClient = new HttpClient();
        imageLoader = ImageLoader.getInstance();
        selfMember = new UserInfo.Member();
        familyDao = ApplyBindDao.getInstance();
        requestList = new ArrayList<>();
        rowGroups = new HashMap<>();
        members = new ArrayList<>();
        // apiClient is used only by agreeRequest to post the agree call.
        apiClient = new MemberRequestCallback(this);
    }

    private void initViews() {
        requestSection = (LinearLayout) findViewById(R.id.family_request);
        requestContainer = (LinearLayout) findViewById(R.id.request_layout);
        familyRows = (LinearLayout) findViewById(R.id.family_layout);
        inviteRows = (LinearLayout) findViewById(R.id.invite_rows);
        firstParentName = (TextView) findViewById(R.id.first_name);
        secondParentName = (TextView) findViewById(R.id.second_name);
        firstParentRole = (TextView) findViewById(R.id.first_role);
        secondParentRole = (TextView) findViewById(R.id.second_role);
        firstParentAvatar = (ImageView) findViewById(R.id.family_head_icon);
        secondParentAvatar = (ImageView) findViewById(R.id.family_moth_icon);
    }

    private void setupUi() {
        setLeftButton(R.drawable.titlebar_backpress, this);
        setTitleText(getString(R.string.family_mine));
        refreshRequests();
        loadFamilyInfo();
        refreshMemberRows(1);
        refreshMemberRows(2);
    }

    private void registerReceiver2() {
        receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.evrovan.x1.tcp.action.GROUP");
        filter.addAction("com.evrovan.x1.tcp.action.NOTICE");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }


    /**
     * Posts the "token" preference to the family-info URL; FamilyListCallback handles the response
     * with this activity as its context.
     */
    public void loadFamilyInfo() {
        String token = getPrefString("token", "");
        RequestParams params = new RequestParams();
        params.put("token", token);
        httpClient.request(ApiUrls.FAMILY_INFO, params, new FamilyListCallback(this,this,ApiUrls.FAMILY_INFO, false));
    }

    /**
     * With sort 1, rebuilds familyRows from the role-one members; with any other value, rebuilds
     * inviteRows from the admin members. Example: admins [A with roleNames[0], B with
     * roleNames[2]] sends A to the first header slot and drops it from the list, so roleFilled is
     * {true,false,true,false}. A placeholder is then added for roleNames[3], plus one generic
     * placeholder, which gives [B, add-role3, add] laid out as rows [B, add-role3] and [add].
     */
    void refreshMemberRows(int sort) {
        // Must be cleared because the drawing loop runs up to rowGroups.size(); stale keys from a
        // longer earlier list would add extra rows.
        rowGroups.clear();
        if (sort == 1) {
            members = MemberDeviceUtils.getRoleOneMembers();
            familyRows.removeAllViews();
        } else {
            // Clears the header flags so the header slots are bound again from the new member
            // list.
            roleFilled[0] = false;
            roleFilled[1] = false;
            members = MemberDeviceUtils.getAdminMembers();
            // The first two roles go to the header slots; the other two are only marked as present
            for (Iterator<UserInfo.Member> iterator = members.iterator(); iterator.hasNext(); ) {
                UserInfo.Member member = iterator.next();
                // Only the first member with each role sets the flag; a later member with the same
                // role matches no branch and stays in the grid as an ordinary card.
                if (member.role_name.equals(roleNames[2]) && !roleFilled[2]) {
                    roleFilled[2] = true;
                } else if (member.role_name.equals(roleNames[3]) && !roleFilled[3]) {
                    roleFilled[3] = true;
                } else if (member.role_name.equals(roleNames[0]) && !roleFilled[0]) {
                    bindRoleSlot(0, member, firstParentName, firstParentRole, firstParentAvatar);
                    firstParent = member;
                    // Removing through the iterator avoids a ConcurrentModificationException and
                    // keeps header members out of the grid.
                    iterator.remove();
                } else if (member.role_name.equals(roleNames[1]) && !roleFilled[1]) {
                    bindRoleSlot(1, member, secondParentName, secondParentRole, secondParentAvatar);
                    secondParent = member;
                    iterator.remove();
                }
            }
            // Starts at 2, so only the third and fourth roles get placeholder cards; an empty
            // header slot is handled by onClick instead.
            for (int i = 2; i < roleFilled.length; i++) {
                if (!roleFilled[i]) {
                    UserInfo.Member mem = new UserInfo.Member();
                    mem.user_id = "new";
                    mem.role_name = roleNames[i];
                    mem.role_type = 2;
                    members.add(mem);
                }
            }
            // A generic placeholder with no role_name, which bindMemberCard shows as the plain
            // "add family member" card.
            UserInfo.Member mem = new UserInfo.Member();
            mem.user_id = "new";
            members.add(mem);
            inviteRows.removeAllViews();
        }
        // Group members in pairs, one pair per row
        ArrayList<UserInfo.Member> members2 = new ArrayList<>();
        for (int i = 0; i < members.size(); i++) {
            if (i % 2 == 0) {
                members2 = new ArrayList<>();
            }
            members2.add(members.get(i));
            rowGroups.put(i / 2, members2);
        }
        // Reading keys 0 through size-1 works because the grouping loop fills the keys with no
        // gaps.
        for (int i = 0; i < rowGroups.size(); i++) {
            addMemberRow(rowGroups.get(i), sort);
        }
    }

    /**
     * Sets the flag before binding; the placeholder image is set first so that a blank photo,
     * which loadAvatar skips, still shows an image.
     */
    private void bindRoleSlot(int roleIndex, UserInfo.Member member, TextView nameView, TextView roleView, ImageView avatarView) {
        roleFilled[roleIndex] = true;
        avatarView.setImageResource(R.drawable.home_parent);
        loadAvatar(member.photo, avatarView, R.drawable.home_parent);
        nameView.setText(member.name);
        roleView.setVisibility(View.VISIBLE);
        roleView.setText("(" + member.role_name + ")");
    }

    @SuppressLint("InflateParams")
    private void addMemberRow(ArrayList<UserInfo.Member> memberList, int sort) {
        // Inflated with no parent, so the card widths are set by hand below.
        View rowView = LayoutInflater.from(this).inflate(R.layout.activity_account_family_row, null);

        View memberView1 = rowView.findViewById(R.id.layout1);
        // Each card is half of screenWidth wide with WRAP_CONTENT (-2) height; both cards share
        // this one params object.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(screenWidth / 2, -2));
        memberView1.setLayoutParams(layoutParams);

        View memberView2 = rowView.findViewById(R.id.layout2);
        memberView2.setLayoutParams(layoutParams);

        UserInfo.Member member1 = memberList.get(0);
        bindMemberCard(member1, memberView1);

        // A group holds one or two members. An odd size means the second card has no member: GONE
        // drops it from the family grid's layout, while INVISIBLE keeps its space in the invite
        // grid.
        if (memberList.size() % 2 == 1) {
            if (sort == 1) {
                memberView2.setVisibility(View.GONE);
            } else {
                memberView2.setVisibility(View.INVISIBLE);
            }
        } else {
            memberView2.setVisibility(View.VISIBLE);
            UserInfo.Member member2 = memberList.get(1);
            bindMemberCard(member2, memberView2);
        }

        if (sort == 1) {
            familyRows.addView(rowView);
        } else {
            inviteRows.addView(rowView);
        }
    }

    /**
     * role_type 1 gets the follow avatar and a fixed role label. Any other type gets the parent
     * avatar and its role name in brackets. A user_id of "new" turns the card into an add button
     * titled with the role name when there is one.
     */
    private void bindMemberCard(UserInfo.Member member, View cardView) {
        ImageView avatarImage = (ImageView) cardView.findViewById(R.id.avatar_image);
        TextView nameView = (TextView) cardView.findViewById(R.id.avatar_name);
        TextView roleView = (TextView) cardView.findViewById(R.id.avatar_des);
        nameView.setText(member.name);
        if (member.role_type == 1) {
            avatarImage.setImageResource(R.drawable.home_follow);
            loadAvatar(member.photo, avatarImage, R.drawable.home_follow);
            roleView.setText(getString(R.string.role_type_follow));
        } else {
            avatarImage.setImageResource(R.drawable.home_parent);
            roleView.setVisibility(View.VISIBLE);
            loadAvatar(member.photo, avatarImage, R.drawable.home_parent);
            if (!AppUtils.isBlank(member.role_name) && !member.user_id.equals("new")) {
                roleView.setText("(" + member.role_name + ")");
            } else if (member.user_id.equals("new")) {
                roleView.setVisibility(View.GONE);
                avatarImage.setImageResource(R.drawable.family_add);
                if (!AppUtils.isBlank(member.role_name)) {
                    nameView.setText(getString(R.string.add_role_member, new Object[]{member.role_name}));
                } else {
                    nameView.setText(getString(R.string.add_family_member));
                }
            }
        }
        // Every card, placeholders included, gets a listener that carries its member.
        cardView.setOnClickListener(new FamilyMemberClickListener(this, member));
    }

    /**
     * A null member or user_id "new" opens the invite screen. The user's own id opens
     * ParentsInfoActivity with JumpType 1, and any other member opens it flagged as "other".
     * Request code 1 lets onActivityResult reload the family info on RESULT_OK.
     */
    void openMemberProfile(UserInfo.Member member, String roleName) {
        Intent intent = new Intent();
        intent.putExtra("member", member);
        if (member != null) {
            if (member.user_id.equals(session.getUserId())) {
                intent.putExtra("JumpType", 1);
                intent.setClass(this, ParentsInfoActivity.class);
                startActivityForResult(intent, 1);
            } else if (!member.user_id.equals("new")) {
                intent.putExtra("other", true);
                intent.putExtra("RoleType", 1);
                intent.setClass(this, ParentsInfoActivity.class);
                startActivityForResult(intent, 1);
            } else {
                openInviteActivity(roleName);
            }
        } else {
            openInviteActivity(roleName);
        }
    }

    private void openInviteActivity(String roleName) {
        // The event label is the role name with a prefix, for example roleName "X" gives
        // "invite-X".
        StatsReporter.onEvent("invite", "invite-" + roleName);
        Intent intent = new Intent();
        intent.putExtra("RoleName", roleName);
        intent.setClass(this, InviteOtherMemberActivity.class);
        startActivity(intent);
    }


    @SuppressLint("InflateParams")
    private void addRequestRow(int idx) {
        View rowView = LayoutInflater.from(this).inflate(R.layout.sn_family_icon_row, null);

        ImageView avatar = (ImageView) rowView.findViewById(R.id.want_icon);
        loadAvatar(pendingRequests.get(idx).getFrom_user_photo(), avatar, R.drawable.home_parent);

        ImageView toggleButton = (ImageView) rowView.findViewById(R.id.exist_icon);
        TextView requesterName = (TextView) rowView.findViewById(R.id.person_name);
        requesterName.setText(pendingRequests.get(idx).getFrom_user_name());

        TextView roleRequest = (TextView) rowView.findViewById(R.id.role);
        roleRequest.setText(getString(R.string.role_want_member, pendingRequests.get(idx).getRole_name()));

        Button simpleButton = (Button) rowView.findViewById(R.id.simple_button);
        Button subButton = (Button) rowView.findViewById(R.id.sub_button);
        Button actionButton = (Button) rowView.findViewById(R.id.action_button);
        RelativeLayout buttonLayout = (RelativeLayout) rowView.findViewById(R.id.button_layout);
        RelativeLayout doneLayout = (RelativeLayout) rowView.findViewById(R.id.donelayout);
        TextView contentView = (TextView) rowView.findViewById(R.id.content);
        TextView dateView = (TextView) rowView.findViewById(R.id.date);

        // An agree value of 2 shows the row as done with its content text, disables the toggle and
        // marks the request handled in the database.
        boolean isAgreed = pendingRequests.get(idx).getAgree() == 2;
        if (isAgreed) {
            buttonLayout.setVisibility(View.GONE);
            doneLayout.setVisibility(View.VISIBLE);
            toggleButton.setEnabled(false);
            contentView.setText(pendingRequests.get(idx).getContent());
            familyDao.markHandled(pendingRequests.get(idx).getApplybind_id());
        } else {
            toggleButton.setEnabled(true);
            buttonLayout.setVisibility(View.VISIBLE);
            doneLayout.setVisibility(View.GONE);
        }

        // One-element arrays let ToggleSelectionListener change values that ApplyBindClickListener
        // reads later; the permission starts as "1,2" and the toggle starts as selected.
        final String[] selectedPermission = {"1,2"};
        final boolean[] toggled = {true};
        toggleButton.setOnClickListener(new ToggleSelectionListener(this, toggled, selectedPermission, dateView, toggleButton));
        simpleButton.setOnClickListener(new ApplyBindClickListener(this,toggleButton, simpleButton, subButton, actionButton, idx, rowView,selectedPermission));
        subButton.setOnClickListener(new ApplyAgreeClickListener(this, toggleButton, simpleButton, subButton, actionButton, idx, rowView));

        requestContainer.addView(rowView);
    }

    /**
     * Waits 1000 ms before RemoveItemRunnable removes the row, so the updated buttons stay visible
     * for a moment.
     */
    void removeRowDelayed(int idx, View view) {
        handler.postDelayed(new RemoveItemRunnable(this,idx,view),1000);
    }

    /**
     * Records the request as handled before swapping the buttons for the single action button,
     * whose background is chosen by the caller.
     */
    final void markRequestHandled(final ImageView toggleButton, final Button simpleButton, final Button subButton, final Button actionButton, String bindId, int actionDrawable) {
        familyDao.markHandled(bindId);
        simpleButton.setVisibility(View.GONE);
        subButton.setVisibility(View.GONE);
        toggleButton.setVisibility(View.GONE);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setBackgroundResource(actionDrawable);
    }

    /**
     * Posts agree "1" with the row's permission string, the app version, the current time in
     * milliseconds as stamp and the session token. AgreePostCallback receives the row's views, idx
     * and bindId so it can update this row.
     */
    void agreeRequest(final ImageView toggleButton, final Button simpleButton, final Button subButton, final Button actionButton, String bindId, int idx, final View rowView, String permissions) {
        RequestParams params = new RequestParams();
        params.put("agree", "1");
        params.put("app_version", AppUtils.getAppVersion(this) + "");
        params.put("applybind_id", bindId);
        params.put("permission", permissions);
        params.put("stamp", String.valueOf(System.currentTimeMillis()));
        params.put("token", session.getToken());
        apiClient.postRequest(this, ApiUrls.AGREE_APPLY_BIND, params, new AgreePostCallback(this,this,ApiUrls.AGREE_APPLY_BIND, true,toggleButton,simpleButton,subButton,actionButton,idx,bindId,rowView));
    }


    /**
     * Shows a two-button dialog with no title; AgreeDialogListener receives the row's views and
     * idx.
     */
    void confirmRequestDialog(final ImageView toggleButton, final String bindId, final Button simpleButton, final Button subButton, final Button actionButton, String message, final int idx, final View rowView) {
        DialogUtils.showTwoButtonDialog(this, null, message,new AgreeDialogListener(this,toggleButton,simpleButton,subButton,actionButton,idx,rowView));
    }

    /**
     * photoJson is a JSON object keyed by size; 200x200 is preferred over 100x100. Example:
     * {"100x100":"u"} loads "u", while an object with neither key passes an empty URL, so the
     * placeholder is shown. Blank input loads nothing, and bad JSON is logged, leaving the current
     * image. RGB_565 uses two bytes per pixel instead of four.
     */
    private void loadAvatar(String photoJson, ImageView imageView, int placeholder) {
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageForEmptyUri(placeholder).showImageOnLoading(placeholder).showImageOnFail(placeholder).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).build();
        try {
            if (!AppUtils.isBlank(photoJson)) {
                JSONObject json = new JSONObject(photoJson);
                String imageUrl = "";
                if (json.has("200x200")) {
                    imageUrl = json.getString("200x200");
                } else if (json.has("100x100")) {
                    imageUrl = json.getString("100x100");
                }
                imageLoader.displayImage(imageUrl, imageView, options);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                handleBack();
                break;
            case R.id.head_layout:
                // roleFilled[0] and [1] are set only by bindRoleSlot, so an empty header slot
                // invites someone for that role instead of opening a profile.
                if (!roleFilled[0]) {
                    openInviteActivity(getString(R.string.role_name_pawn));
                } else {
                    openMemberProfile(firstParent, roleNames[0]);
                }
                break;
            case R.id.moth_layout:
                if (!roleFilled[1]) {
                    openInviteActivity(getString(R.string.role_name_follower));
                } else {
                    openMemberProfile(secondParent, roleNames[1]);
                }
                break;
            case R.id.add_family:
                Intent intent = new Intent();
                intent.setClass(this, AddMemberActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        StatsReporter.onPageEnd("family");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void handleBack() {
        // When the screen was opened with the PUSH extra, going back sets the home notify flag and
        // starts HomeActivity instead of just finishing.
        if (getIntent().getBooleanExtra("PUSH", false)) {
            session.setHomeNotify(true);
            Intent intent = new Intent();
            intent.setClass(this, HomeActivity.class);
            startActivity(intent);
        } else {
            finish();
        }
    }

    /**
     * Queries requests by the "userid" and "familyid" preferences, then rebuilds pendingRequests
     * and every row from scratch, so each row's idx matches its list position. A null or empty
     * result hides the whole section.
     */
    final void refreshRequests() {
        requestList = familyDao.queryRequests(getPrefString("userid", ""), getPrefString("familyid", ""));
        pendingRequests = new ArrayList<>();
        requestContainer.removeAllViews();
        if (requestList != null && requestList.size() > 0) {
            requestSection.setVisibility(View.VISIBLE);
            for (int i = 0; i < requestList.size(); i++) {
                pendingRequests.add(requestList.get(i));
                addRequestRow(i);
            }
        } else {
            requestSection.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Requests are reloaded on every result; family info is reloaded only for request code 1
        // with RESULT_OK, which is the code used to open ParentsInfoActivity.
        refreshRequests();
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    loadFamilyInfo();
                }
                break;
            default:
                break;
        }
    }

    /**
     * GROUP reloads the family info. NOTICE reloads the request rows only when its "removeorapply"
     * bean has type applyBind or applyDealed. The two checks are independent.
     */
    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.evrovan.x1.tcp.action.GROUP")) {
                loadFamilyInfo();
            }
            if (action.equals("com.evrovan.x1.tcp.action.NOTICE")) {
                RemoveOrApplyRequestBean rora = (RemoveOrApplyRequestBean) intent.getSerializableExtra("removeorapply");
                if (rora.getNotice_type().equals("applyBind") || rora.getNotice_type().equals("applyDealed")) {
                    refreshRequests();
                }
            }
        }
    }


}
