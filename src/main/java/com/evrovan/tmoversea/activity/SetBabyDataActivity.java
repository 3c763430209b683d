package com.evrovan.tmoversea.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.UserInfo;
import com.evrovan.tmoversea.dataManager.FamilyHttpManager;
import com.evrovan.tmoversea.dataManager.RequestCallback;
import com.evrovan.tmoversea.dialog.DialogUtils;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.http.HttpClient;
import com.evrovan.tmoversea.http.RequestParams;
import com.evrovan.tmoversea.paths.ApiUrls;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.utils.AppUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

/**
 * The child's profile for the scanned watch: name, the watch's phone number, the user's relation
 * to the child and an avatar. Saving joins the watch's family through its code
 * (FamilyHttpManager.joinFamilyByQrcode); BabyBindCallback then opens the family view and saves
 * the watch as a phone-book contact. "Register with the watch's number" joins the same way, then
 * goes to BindPhoneBabyActivity with the profile instead. A child given as "member" is loaded first.
 */
public class SetBabyDataActivity extends BaseActivity implements View.OnClickListener {
    String contactName;
    String contactNumber;
    String contactRelation;
    Bitmap contactPhoto;
    String responseData;
    String avatarUrl;
    String loadingMessage;
    View loadingView;
    private final Handler handler = new Handler();
    private String timoCode;
    private String watchUserId;
    private UserInfo.Member member;
    private EditText nameInput;
    private EditText phoneInput;
    private EditText relationInput;
    private ImageView avatarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_baby_data);
        setTitleText(getString(R.string.baby_data_title));
        Intent intent = getIntent();
        timoCode = intent.getStringExtra("timo_code");
        watchUserId = intent.getStringExtra("watch_user_id");
        member = (UserInfo.Member) intent.getSerializableExtra("member");
        loadingMessage = getString(R.string.base_loading);
        loadingView = findViewById(R.id.loading_bar);
        nameInput = (EditText) findViewById(R.id.baby_name);
        phoneInput = (EditText) findViewById(R.id.baby_phone);
        relationInput = (EditText) findViewById(R.id.baby_relation);
        avatarView = (ImageView) findViewById(R.id.baby_avatar);
        avatarView.setOnClickListener(this);
        findViewById(R.id.btn_save_baby).setOnClickListener(this);
        findViewById(R.id.btn_bind_phone).setOnClickListener(this);
        if (member != null) {
            nameInput.setText(member.name);
            phoneInput.setText(member.phone);
            watchUserId = member.user_id;
            RequestParams params = new RequestParams();
            params.put("user_id", member.user_id);
            params.put("token", AppPreferences.getInstance().getToken());
            final SetBabyDataCallback callback = new SetBabyDataCallback(this);
            new HttpClient().get(ApiUrls.BABY_DETAIL_URL, params, new HttpCallback(this, ApiUrls.BABY_DETAIL_URL, false) {
                @Override
                public void onSuccess(JSONObject response) {
                    callback.onSuccess(response);
                }

                @Override
                public void onError(Throwable error) {
                    callback.onFailure(error);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.baby_avatar:
                DialogUtils.showPhotoPicker(this, new AvatarPickerListener(this));
                break;
            case R.id.btn_save_baby:
                if (readProfile()) {
                    FamilyHttpManager.joinFamilyByQrcode(timoCode, contactRelation, new BabyBindCallback(this));
                }
                break;
            case R.id.btn_bind_phone:
                if (readProfile()) {
                    FamilyHttpManager.joinFamilyByQrcode(timoCode, contactRelation, new RequestCallback() {
                        @Override
                        public void onSuccess(Object... results) {
                            Intent intent = new Intent(SetBabyDataActivity.this, BindPhoneBabyActivity.class);
                            intent.putExtra("nickname", contactName);
                            intent.putExtra("phone", contactNumber);
                            intent.putExtra("user_id", watchUserId);
                            intent.putExtra("photovalue", avatarUrl);
                            startActivity(intent);
                        }

                        @Override
                        public void onFailure(Object... errorInfo) {
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /** Takes the typed name, number and relation; a blank name or relation is asked for again. */
    private boolean readProfile() {
        contactName = nameInput.getText().toString().trim();
        contactNumber = phoneInput.getText().toString().trim();
        contactRelation = relationInput.getText().toString().trim();
        if (AppUtils.isBlank(contactName) || AppUtils.isBlank(contactRelation)) {
            showTip(this, R.string.baby_data_incomplete);
            return false;
        }
        return true;
    }

    /** The camera's (1) or the gallery's (0) picture becomes the avatar and the contact's photo. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        try {
            if (requestCode == 1 && data.getExtras() != null) {
                contactPhoto = (Bitmap) data.getExtras().get("data");
            } else if (requestCode == 0 && data.getData() != null) {
                contactPhoto = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (contactPhoto != null) {
            avatarView.setImageBitmap(contactPhoto);
        }
    }

    void postLoadingState(int state) {
        handler.post(new BabyDataRunnable(this, state));
    }

    void loadAvatar() {
        ImageLoader.getInstance().displayImage(avatarUrl, avatarView);
    }
}
