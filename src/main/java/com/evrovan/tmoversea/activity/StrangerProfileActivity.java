/*
 * Read-only profile page for a chat contact passed in as a serialized member. readIntent takes the
 * member, its photo and a display name; initViews finds two rows, each with an icon and a text
 * field; bindData fills the title, icons, name, optional role row and avatar. The "Type" extra
 * decides how the avatar is loaded.
 */
package com.evrovan.tmoversea.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.ChatContactBean;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.ImageUtils;
import com.evrovan.tmoversea.utils.MemberDeviceUtils;

/**
 * 陌生人信息页面
 */
public class StrangerProfileActivity extends BaseActivity implements View.OnClickListener {
    private ImageView avatar;
    private View firstRow;
    private ImageView avatarFirst;
    private EditText nameEdit;
    private View secondRow;
    private ImageView avatarSecond;
    private EditText roleEdit;

    private ChatContactBean.Member member;
    private String photoUrl;
    private String displayName;
    private String roleName;
    private int profileType;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_stranger);

        readIntent();

        initViews();

        bindData();
    }

    private void readIntent() {
        if (getIntent() != null) {
            member = (ChatContactBean.Member) getIntent().getSerializableExtra("Member");
            // Requires the "Member" extra; its fields are read directly.
            photoUrl = member.photo;
            // A blank name falls back to role_name; for example, name "" and role_name "teacher"
            // gives "teacher".
            displayName = !AppUtils.isBlank(member.name) ? member.name : member.role_name;
            // Defaults to 0 when the "Type" extra is absent.
            profileType = getIntent().getIntExtra("Type", 0);
        }
    }

    private void initViews() {
        avatar = (ImageView) findViewById(R.id.avatar);
        firstRow = findViewById(R.id.first_row);
        // Both rows use the same child ids, so the icon and text are looked up inside each row
        // rather than in the activity.
        avatarFirst = (ImageView) firstRow.findViewById(R.id.icon);
        nameEdit = (EditText) firstRow.findViewById(R.id.text);
        secondRow = findViewById(R.id.second_row);
        avatarSecond = (ImageView) secondRow.findViewById(R.id.icon);
        roleEdit = (EditText) secondRow.findViewById(R.id.text);
    }

    private void bindData() {
        setTitleText(getString(R.string.user_profile));
        avatarFirst.setImageResource(R.drawable.ico_userinate_name);
        avatarSecond.setImageResource(R.drawable.ico_nickname);

        // The role row is shown only when roleName is non-blank; otherwise it is removed from
        // layout with GONE.
        if (!AppUtils.isBlank(roleName)) {
            secondRow.setVisibility(View.VISIBLE);
            roleEdit.setText(roleName);
        } else {
            secondRow.setVisibility(View.GONE);
        }
        nameEdit.setText(displayName);

        // A type equal to AppGlobals.maxUnreadCount uses the raw photo and the type; others go
        // through MemberDeviceUtils.parseAvatarUrl.
        if (profileType == AppGlobals.maxUnreadCount) {
            ImageUtils.displayAvatar(member.photo, avatar, profileType);
        } else {
            ImageLoader.getInstance().displayImage(MemberDeviceUtils.parseAvatarUrl(photoUrl), avatar);
        }
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            default:
                break;
        }
    }
}
