/*
 * Shows the settings screen for one chat session, passed as a SessionBean under "Session". The
 * matching contact is looked up among ChatDataManager's contacts for the current user, and its
 * members fill a grid through ChatCustomAdapter. chatId and contact are shared state: loadSession
 * sets chatId before loadContact compares against it, and onResume and onActivityResult call
 * loadContact again to refresh the grid. Clicks open confirmation dialogs for leaving the chat or
 * removing the current user, or start UpdateNickNameActivity for a new name, which returns under
 * request code 20 and is passed on with setResult.
 */
package com.evrovan.tmoversea.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.adapter.ChatCustomAdapter;
import com.evrovan.tmoversea.bean.ChatContactBean;
import com.evrovan.tmoversea.bean.SessionBean;
import com.evrovan.tmoversea.dataManager.ChatDataManager;
import com.evrovan.tmoversea.dataManager.ChatHttpManager;
import com.evrovan.tmoversea.dialog.DialogUtils;
import com.evrovan.tmoversea.utils.StatsReporter;

import java.util.ArrayList;
import java.util.List;

public class ChatGroupCustomActivity extends BaseActivity implements View.OnClickListener {
    private GridView memberGrid;
    TextView exitButton;
    String chatId;
    SessionBean session;
    ChatContactBean contact;
    private RelativeLayout editNameLayout;
    private RelativeLayout addMemberLayout;
    private ImageView iconViewA;
    private ImageView iconViewB;
    private ImageView avatarView;
    private TextView nameView;
    ProgressBar loadingBar;
    private ImageView iconViewC;

    private ChatCustomAdapter memberAdapter;

    private List<ChatContactBean> contacts;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_map);
        loadSession();
        bindViews();
        setupViews();
    }


    private void loadSession() {
        if (getIntent() != null) {
            // Callers must supply a SessionBean under "Session", because session is dereferenced
            // on the next line.
            session = (SessionBean) getIntent().getSerializableExtra("Session");//得到SessionBean对象
            chatId = session.chat_id;//chat_id是家庭还是点对点
            loadContact();

            if (contact != null && contact.member != null) {
                memberAdapter = new ChatCustomAdapter(this, contact.member, 2);
                memberAdapter.setChatInfo(chatId, session.type);
            }
        }
    }


    private void loadContact() {
        // getContacts is called on every invocation, so onResume and onActivityResult work from
        // the manager's current list.
        contacts = ChatDataManager.getInstance().getContacts(this, AlbumPrefs.getUserId());

        // The first contact whose chat_id equals chatId wins. contact is never cleared before the
        // loop, so a later call with no match keeps the previous contact.
        for (ChatContactBean c : contacts) {
            if (c.chat_id.equals(chatId)) {
                contact = c;
                break;
            }
        }

        // Only a first call with no match leaves contact null here. It then becomes an empty
        // ChatContactBean, so callers can read contact.member without checking contact for null.
        if (contact == null) {
            contact = new ChatContactBean();
        }
    }


    private void bindViews() {
        memberGrid = (GridView) findViewById(R.id.selectGird);
        avatarView = (ImageView) findViewById(R.id.groupavatar);
        nameView = (TextView) findViewById(R.id.familyNameTv);
        editNameLayout = (RelativeLayout) findViewById(R.id.familyname_rl);
        iconViewA = (ImageView) findViewById(R.id.delete_arrow_icon);
        iconViewB = (ImageView) findViewById(R.id.icon_image3);
        iconViewC = (ImageView) findViewById(R.id.arrow_icon);
        exitButton = (TextView) findViewById(R.id.delete_device);
        addMemberLayout = (RelativeLayout) findViewById(R.id.addVideo_rl);
        loadingBar = (ProgressBar) findViewById(R.id.delete_loading_bar);
    }


    private void setupViews() {
        setTitleText(getString(R.string.setting));
        setLeftButton(R.drawable.back_home_icon, this);
        // memberAdapter may still be null at this point; the grid then stays empty until onResume
        // builds the adapter.
        memberGrid.setAdapter(memberAdapter);

        iconViewA.setVisibility(View.VISIBLE);
        iconViewB.setVisibility(View.VISIBLE);
        iconViewC.setVisibility(View.VISIBLE);
        editNameLayout.setVisibility(View.VISIBLE);
        addMemberLayout.setVisibility(View.VISIBLE);
        // The name view starts from session.name and is updated again when request 20 returns.
        nameView.setText(session.name);
        memberGrid.setOnItemClickListener(new CustomMemberClickListener(this));
    }


    @Override
    protected void onResume() {
        super.onResume();
        loadContact();

        // memberAdapter is only built in onCreate when a member list existed then; if members
        // appear later it is built here.
        if (contact.member != null) {
            if (memberAdapter == null) {
                memberAdapter = new ChatCustomAdapter(this, contact.member, 2);
                memberAdapter.setChatInfo(chatId, session.type);
                memberGrid.setAdapter(memberAdapter);
            } else {
                memberAdapter.setMembers(contact.member);
            }
        }

        // Each resume reports the "sessionprofile" page to StatsReporter.
        StatsReporter.reportIn("sessionprofile");
    }


    @Override
    public void onClick(View v) {
        Intent intent;

        switch (v.getId()) {
            case R.id.back:    //返回
                finish();
                break;

            case R.id.leave_chat_rl:
                LeaveCustomGroupCallback leaveCallback = new LeaveCustomGroupCallback(this);
                DialogUtils.showBottomChoiceDialog(this, getString(R.string.leave_chat), getString(R.string.cancel),
                        getString(R.string.dialog_ok), leaveCallback);
                break;

            case R.id.delete_device:
                // RemoveMemberCallback receives a list holding only the current user's id.
                List<String> minors = new ArrayList<String>();
                minors.add(AlbumPrefs.getUserId());
                RemoveMemberCallback mCallback = new RemoveMemberCallback(this, minors);
                DialogUtils.showBottomChoiceDialog(this, getString(R.string.remove_self), getString(R.string.cancel),
                        getString(R.string.delete), mCallback);
                break;

            case R.id.familyname_rl:
                intent = new Intent();
                // The value 5 under "type" goes to UpdateNickNameActivity. Request code 20 is what
                // onActivityResult matches to read back the new name.
                intent.putExtra("type", 5);

                intent.putExtra("family_id", session.chat_id);
                intent.putExtra("name", session.name);
                intent.putExtra("photo", session.photo);

                intent.setClass(this, UpdateNickNameActivity.class);
                startActivityForResult(intent, 20);
                break;
            default:
                break;
        }
    }

    final void refreshData() {
        // refreshData is final and package-private; it fetches the current user profile with a
        // UserProfileCallback that holds this activity.
        ChatHttpManager.fetchUserProfile(this, new UserProfileCallback(this));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result code except 0, which is RESULT_CANCELED, is handled.
        if (resultCode != 0) {
            switch (requestCode) {
                // Request codes 3 and 4 are handled identically: reload the contact and hand its
                // member list to the adapter.
                case 3:
                    loadContact();
                    if (contact.member != null) {
                        memberAdapter.setMembers(contact.member);
                    }
                    break;
                case 4:
                    loadContact();
                    if (contact.member != null) {
                        memberAdapter.setMembers(contact.member);
                    }
                    break;
                case 20:
                    // The new name is shown here and also returned with RESULT_OK under "name", so
                    // the screen that opened this one can update its copy.
                    session.name = data.getStringExtra("name");
                    nameView.setText(session.name);
                    Intent in = new Intent();
                    in.putExtra("name", session.name);
                    setResult(RESULT_OK, in);
            }
        }
        // super.onActivityResult runs for every result, including cancelled ones.
        super.onActivityResult(requestCode, resultCode, data);
    }


}
