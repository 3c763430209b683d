/*
 * Lets the user choose their relation to a baby, either dad or mom from fixed rows or a name typed
 * into a dialog, and posts it with the invite code from the intent. Every click lands in one
 * onClick that dispatches by view id. selectRole sets roleName and updates the status views, and
 * the custom dialog's listeners are handed this activity. submitRelation sends roleName with the
 * app version, a millisecond stamp and the stored token to the relationship endpoint, and
 * RelationSubmitCallback receives the reply.
 */
package com.evrovan.tmoversea.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.http.ApiClient;
import com.evrovan.tmoversea.http.RequestParams;
import com.evrovan.tmoversea.paths.ApiUrls;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.utils.AppUtils;

public class RelationShipActivity extends BaseActivity implements View.OnClickListener {

	static final String TAG = RelationShipActivity.class.getSimpleName();
	
	/**
	 * The field is static, so every instance of this screen shares one client.
	 */
	private static ApiClient httpClient = new RelationShipApiClient();
    private String inviteCode;
    private RelativeLayout momLayout;
    private RelativeLayout dadLayout;
    ImageView dadCheck;
    ImageView momCheck;
    ImageView selectedIcon;
    ImageView unselectedIcon;

    /**
     * Holds the last chosen relation as display text, which submitRelation sends as role_name.
     */
    String roleName;
    TextView statusText;

    Button submitButton;
    TextView errorText;
    String babyPhoto;
    String babyName;
    private RelativeLayout customRoleLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_relationship);
        Intent intent = super.getIntent();
        if (intent != null) {
            babyPhoto = intent.getStringExtra("baby_photo");
            babyName = intent.getStringExtra("baby_name");
            inviteCode = intent.getStringExtra("code");
        }
		setLeftButton(R.drawable.return_black, this);
		setTitleText(getString(R.string.identify_relationship));
		initViews();
	}
	
	private void initViews() {
        dadLayout = (RelativeLayout) findViewById(R.id.dad);
        dadLayout.setOnClickListener(this);

        momLayout = (RelativeLayout) findViewById(R.id.mom);
        momLayout.setOnClickListener(this);

        customRoleLayout = (RelativeLayout) findViewById(R.id.custom_role);
        customRoleLayout.setOnClickListener(this);

        momCheck = (ImageView) findViewById(R.id.mom_check);
        dadCheck = (ImageView) findViewById(R.id.dad_check);

        unselectedIcon = (ImageView) findViewById(R.id.tv_unselected_icon);
        selectedIcon = (ImageView) findViewById(R.id.tv_selected_icon);
        statusText = (TextView) findViewById(R.id.status_text);

        submitButton = (Button) findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(this);
        errorText = (TextView) findViewById(R.id.error_text);

	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.action_close:
				finish();
				break;
			case R.id.dad:
				selectRole(RoleType.DAD);
				break;
			case R.id.mom:
				selectRole(RoleType.MOM);
				break;
            case R.id.custom_role:
                showCustomRoleDialog(this);
                break;
            case R.id.submit_btn:
                submitRelation();
                break;
			default:
				break;
		}
	}


    /**
     * Every parameter is a string: the version code is concatenated onto an empty string, and the
     * stamp is the current time in milliseconds.
     */
    private void submitRelation() {
        AppPreferences user = AppPreferences.getInstance();
        RequestParams params = new RequestParams();
        params.put("app_version", "" + AppUtils.getAppVersionCode(this));
        params.put("code", inviteCode);
        params.put("role_name", roleName);
        params.put("stamp", String.valueOf(System.currentTimeMillis()));
        params.put("token", user.getToken());
        httpClient.request(this, ApiUrls.RELATIONSHIP_URL, params, new RelationSubmitCallback(this, this, ApiUrls.RELATIONSHIP_URL, true));
    }



    /**
     * Picking a row enables submit, switches the status icon and text, hides any error and ticks
     * only the chosen row. The name comes from a string resource, so the submitted role_name
     * follows the device language.
     */
    private void selectRole(RoleType role) {
        submitButton.setEnabled(true);
        statusText.setText(getString(R.string.confirm_select_role));
        unselectedIcon.setVisibility(View.GONE);
        selectedIcon.setVisibility(View.VISIBLE);
        errorText.setVisibility(View.GONE);
        if (role.equals(RoleType.MOM)) {
            roleName = getString(R.string.mom);
            momCheck.setVisibility(View.VISIBLE);
            dadCheck.setVisibility(View.GONE);
        } else if (role.equals(RoleType.DAD)) {
            roleName = getString(R.string.dad);
            momCheck.setVisibility(View.GONE);
            dadCheck.setVisibility(View.VISIBLE);
        }
    }

    private void showCustomRoleDialog(Context context) {
        Dialog dialog = new Dialog(context);

        Window window = dialog.getWindow();
        // A transparent window background lets the inflated layout draw its own edges instead of
        // the default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View dialogView = LayoutInflater.from(context).inflate(R.layout.content_input, null);
        final TextView confirmTextView = (TextView) dialogView.findViewById(R.id.comment_send_button);
        final EditText contentEditText = (EditText) dialogView.findViewById(R.id.content_edit);
        // Focus is requested on the input here, and the show listener is also given the input.
        contentEditText.requestFocus();
        contentEditText.setFocusable(true);
        contentEditText.addTextChangedListener(new RoleInputWatcher(this, confirmTextView));
        dialog.setOnShowListener(new RoleDialogShowListener(this, contentEditText));
        // The dialog is shown before its content view is set on the window. The cancel button is
        // looked up through the window afterwards, so that lookup depends on setContentView having
        // already run.
        dialog.show();

        window.setContentView(dialogView);
        confirmTextView.setOnClickListener(new RoleConfirmClickListener(this, contentEditText, dialog));
        // Confirm starts out not clickable; the text watcher on the input was given this view.
        confirmTextView.setClickable(false);
        TextView cancelTextView = (TextView) window.findViewById(R.id.cancel_button);
        cancelTextView.setOnClickListener(new RoleCancelClickListener(this, dialog));
    }



}
