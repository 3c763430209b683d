/*
 * Container click handler for a member row. It forwards to MemberAdapter.toggleSelection with the
 * checkbox and member captured when the row was bound.
 */
package com.evrovan.tmoversea.adapter;

import android.view.View;
import android.widget.ImageView;

import com.evrovan.tmoversea.bean.ChatContactBean;

class MemberCheckClickListener implements View.OnClickListener {

    final MemberAdapter adapter;
    final ImageView checkBox;
    final ChatContactBean.Member member;

    MemberCheckClickListener(final MemberAdapter adapter, final ImageView checkBox,
                             final ChatContactBean.Member member) {
        this.adapter = adapter;
        this.checkBox = checkBox;
        this.member = member;
    }

    @Override
    public void onClick(View v) {
        adapter.toggleSelection(checkBox, member);
    }

}
