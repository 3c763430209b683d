/*
 * Shows the settings of a one-to-one or family chat as a member grid, for the SessionBean passed
 * under "Session". loadData finds the matching contact and, for non-family sessions, rebuilds its
 * member list from the contact's own fields. It then puts the current user first, and
 * ChatMemberAdapter displays the list. The back view finishes the screen and reports RESULT_OK
 * only when exitRequested is set.
 */
package com.evrovan.tmoversea.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.ChatContactBean;
import com.evrovan.tmoversea.bean.SessionBean;
import com.evrovan.tmoversea.adapter.ChatMemberAdapter;
import com.evrovan.tmoversea.dataManager.ChatDataManager;
import com.evrovan.tmoversea.dialog.DialogUtils;
import com.evrovan.tmoversea.utils.MemberDeviceUtils;
import com.evrovan.tmoversea.utils.StatsReporter;

import java.util.ArrayList;
import java.util.List;

public class ChatSingleDetailActivity extends BaseActivity implements View.OnClickListener {
    private GridView memberGrid;
    String chatId;
    SessionBean session;
    ChatContactBean contact;
    private ChatMemberAdapter memberAdapter;
    private ChatDataManager contactManager;
    /**
     * exitRequested starts false and is package-private. When it is true, leaving through the back
     * view returns RESULT_OK with an empty intent.
     */
    boolean exitRequested = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_map);
        loadData();
        bindViews();
        setupViews();
    }

    private void loadData() {
        session = (SessionBean) getIntent().getSerializableExtra("Session");
        // chatId is set first because the search compares each contact's chat_id to it; the first
        // match wins.
        chatId = session.chat_id;

        contactManager = ChatDataManager.getInstance();
        List<ChatContactBean> contacts = contactManager.getContacts(this, AlbumPrefs.getUserId());
        for (ChatContactBean c : contacts) {
            if (c.chat_id.equals(chatId)) {
                contact = c;
                break;
            }
        }
        ChatContactBean.Member myself = new ChatContactBean.Member();
        myself.name = MemberDeviceUtils.getMemberName(AlbumPrefs.getUserId());
        myself.role_name = MemberDeviceUtils.getMemberRoleName(AlbumPrefs.getUserId());
        myself.photo = MemberDeviceUtils.getMemberAvatar(AlbumPrefs.getUserId());
        myself.userid = AlbumPrefs.getUserId();


        // A found contact of session type 1 keeps its own member list, which must be non-null for
        // the insert below.
        if (contact != null) {
            // for a non-family chat, the only other member is the chat partner
            if (session.type.intValue() != 1)
            {
                // The list is replaced with one entry for the partner, using the contact's chat_id
                // as its userid, so a session with partner P shows the list me, P.
                contact.member = new ArrayList<>();
                ChatContactBean.Member min = new ChatContactBean.Member();
                min.name = contact.name;
                min.role_name = contact.role_name;
                min.photo = contact.photo;
                min.userid = contact.chat_id;
                min.role_type = contact.role_type;
                contact.member.add(min);
            }
        } else {
            // With no matching contact an empty contact is made, so the grid shows only the
            // current user.
            contact = new ChatContactBean();
            contact.member = new ArrayList<>();
        }

        // The current user always goes to index 0, before the list reaches the adapter.
        contact.member.add(0, myself);
        memberAdapter = new ChatMemberAdapter(this, contact.member,
                2);
    }

    private void bindViews() {
        memberGrid = (GridView) findViewById(R.id.selectGird);

    }

    private void setupViews() {
        setTitleText(getString(R.string.setting));
        setLeftButton(R.drawable.back_home_icon, this);
        memberGrid.setAdapter(memberAdapter);
        memberGrid.setOnItemClickListener(new SingleMemberClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume only redraws the grid from the list built in loadData.
        memberAdapter.notifyDataSetChanged();
        StatsReporter.reportIn("sessionprofile");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:

                if (exitRequested) {
                    setResult(RESULT_OK, new Intent());
                }

                finish();
                break;

            case R.id.leave_chat_rl:
                // The leave dialog's confirm action is handled by ExitSingleCallback, which
                // receives this activity.
                DialogUtils.showBottomChoiceDialog(this,
                        getString(R.string.leave_chat),
                        getString(R.string.cancel),
                        getString(R.string.dialog_ok),
                        new ExitSingleCallback(this));
                break;
        }
    }

}
