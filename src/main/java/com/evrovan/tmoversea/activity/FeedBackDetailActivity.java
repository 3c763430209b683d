/*
 * Shows the feedback conversation's info page: a grid with the current user first and a "feedback"
 * entry second, plus a clear-history action. The back button and the back key both go through
 * finishWithResult, so the caller always gets RESULT_OK with a "clear" extra. FeedBackActivity
 * reads that extra under request code 2 and empties its list when it is true.
 */
package com.evrovan.tmoversea.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.adapter.ChatMemberAdapter;
import com.evrovan.tmoversea.bean.ChatContactBean;
import com.evrovan.tmoversea.dialog.DialogUtils;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.utils.MemberDeviceUtils;

import java.util.ArrayList;

public class FeedBackDetailActivity extends BaseActivity implements View.OnClickListener {

    private GridView memberGrid;

    ChatContactBean chatContact;
    private ChatMemberAdapter memberAdapter;
    /**
     * Sent back as the "clear" extra; stays false unless something sets it before leaving.
     */
    boolean clearHistory = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatdetail);
        initData();
        findViews();
        setupGrid();
    }

    private void initData() {
        // preferences comes from BaseActivity; the current user is shown as the first member.
        String adminId = preferences.getUserId();
        chatContact = new ChatContactBean();
        chatContact.member = new ArrayList<ChatContactBean.Member>();

        ChatContactBean.Member admin = new ChatContactBean.Member();
        admin.name = MemberDeviceUtils.getMemberName(adminId);
        admin.role_name = MemberDeviceUtils.getMemberRoleName(adminId);
        admin.photo = MemberDeviceUtils.getMemberAvatar(adminId);
        admin.userid = adminId;

        ChatContactBean.Member feedback = new ChatContactBean.Member();
        // A pseudo-member with userid "feedback" and no photo, labelled with the feedback title.
        feedback.userid = "feedback";
        feedback.role_name = getString(R.string.text_feedback_title);
        feedback.name = getString(R.string.text_feedback_title);

        chatContact.member.add(feedback);
        // Inserted at index 0, so the list reads [admin, feedback] even though feedback was added
        // first.
        chatContact.member.add(0, admin);
        // The adapter is built before the views exist; setupGrid attaches it once memberGrid is
        // found.
        memberAdapter = new ChatMemberAdapter(this, chatContact.member, AppGlobals.maxUnreadCount);
    }

    private void findViews() {
        memberGrid = (GridView) findViewById(R.id.gv_nb);
    }

    private void setupGrid() {
        setTitleText(getString(R.string.text_chat_info));
        setLeftButton(R.drawable.back, this);

        memberGrid.setAdapter(memberAdapter);
        memberGrid.setOnItemClickListener(new FeedBackMemberClickListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finishWithResult();
                break;
            case R.id.clear_notfi:
                // Shows a cancel/confirm sheet; what happens on confirm is left to the listener,
                // which receives this activity.
                ClearFeedBackDialogListener listener = new ClearFeedBackDialogListener(this);
                DialogUtils.showBottomChoiceDialog(this, getString(R.string.clear_message),
                        getString(R.string.text_cancel), getString(R.string.text_confirm), listener);
                break;
            default:break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
            // Consuming the key stops the default finish, which would return RESULT_CANCELED and
            // skip the caller's clear handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("clear", clearHistory);
        setResult(RESULT_OK, intent);
        finish();
    }
}
