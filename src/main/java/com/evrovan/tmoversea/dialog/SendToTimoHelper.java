/*
 * Sends a track to a bound member. With exactly one member, device type and online state choose
 * between opening SendToTimoDialogActivity with a state code and sending. Otherwise a list dialog
 * gets one row per member, and only online members without a T1 or M2 device get a clickable row.
 * Sending goes through sendWithConfirm, which checks the network and the stored first-send flag,
 * and then sendToMember, which shares the track through TrackApi.
 */
package com.evrovan.tmoversea.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.activity.SendToTimoDialogActivity;
import com.evrovan.tmoversea.bean.TrackBean;
import com.evrovan.tmoversea.bean.UserInfo.Member;
import com.evrovan.tmoversea.dataManager.TrackApi;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.utils.MemberDeviceUtils;
import com.evrovan.tmoversea.utils.NetworkUtils;
import com.evrovan.tmoversea.utils.StringUtils;
import com.evrovan.tmoversea.utils.ToastHelper;

import java.util.List;

public class SendToTimoHelper {
	private static AppPreferences preferences = AppPreferences.getInstance();
	private static ImageLoader imageLoader = ImageLoader.getInstance();

	@SuppressLint("InflateParams")
	public static void showSendDialog(Context context, TrackBean bean,
			LinearLayout LL_send) {
		List<Member> members = MemberDeviceUtils.getBoundMembers();
		// Zero members and two or more both take the list dialog branch; with zero the list is
		// simply empty.
		if (members.size() == 1) {
			Member member = members.get(0);
			// Device checks run in this order, so a T1 member never reaches the online check; each
			// case that cannot send opens the activity with its own state value (6, 9 or 7)
			// instead of sending.
			if (MemberDeviceUtils.isT1Device(member.user_id)) {
				Intent intent = new Intent(context,
						SendToTimoDialogActivity.class);
				intent.putExtra("state", 6);
				context.startActivity(intent);
			} else if (MemberDeviceUtils.isM2Device(member.user_id)) {
				Intent intent = new Intent(context,
						SendToTimoDialogActivity.class);
				intent.putExtra("state", 9);
				context.startActivity(intent);
			} else if (MemberDeviceUtils.getDeviceOnlineState(member.user_id) == 1) {
				sendWithConfirm(context, bean, member.user_id);
			} else {
				Intent intent = new Intent(context,
						SendToTimoDialogActivity.class);
				intent.putExtra("state", 7);
				context.startActivity(intent);
			}
		} else {
			AlertDialog dialog = new AlertDialog.Builder(context).create();
			if (dialog != null) {
				dialog.show();
				Window window = dialog.getWindow();
				View send_view = LayoutInflater.from(context).inflate(
						R.layout.send_to_timo_main_dialog, null);
				LinearLayout LL_member = (LinearLayout) send_view
						.findViewById(R.id.LL_send_dialog_memembers);
				for (Member member : members) {
					View view = LayoutInflater.from(context).inflate(
							R.layout.signal_member_layout, null);
					TextView tv_member_name = (TextView) view
							.findViewById(R.id.member_name);
					TextView tv_member_status = (TextView) view
							.findViewById(R.id.member_status);
					ImageView imageView = (ImageView) view
							.findViewById(R.id.member_avator);
					imageLoader.displayImage(
							MemberDeviceUtils.getMemberAvatar(member.user_id),
							imageView);
					tv_member_name.setText(member.name);
					if (MemberDeviceUtils.isT1Device(member.user_id)) {
						tv_member_name.setTextColor(context.getResources()
								.getColor(R.color.gray));
						tv_member_status.setVisibility(View.VISIBLE);
						tv_member_status.setText(StringUtils.getString3(R.string.unable_story_receive));
						// Names of T1 and M2 members are cut to three characters plus an ellipsis,
						// so "Grandpa" shows as "Gra..."; offline names below keep five
						// characters.
						if (member.name.length() > 3) {
							tv_member_name.setText(member.name.substring(0, 3)
									+ "...");
						}
						// Unclickable rows have no listener, so tapping them does nothing.
						view.setClickable(false);
					} else if (MemberDeviceUtils.isM2Device(member.user_id)) {
						tv_member_name.setTextColor(context.getResources()
								.getColor(R.color.gray));
						tv_member_status.setVisibility(View.VISIBLE);
						tv_member_status.setText(StringUtils.getString3(R.string.able_story_receive));
						if (member.name.length() > 3) {
							tv_member_name.setText(member.name.substring(0, 3)
									+ "...");
						}
						view.setClickable(false);
					} else {
						tv_member_name.setTextColor(context.getResources()
								.getColor(R.color.deep_gray));
						if (MemberDeviceUtils.getDeviceOnlineState(member.user_id) == 1) {
							tv_member_status.setVisibility(View.GONE);
							view.setClickable(true);
							// Each row's listener captures its own member plus the shared dialog,
							// so one tap sends to that member and closes the list.
							view.setOnClickListener(new MemberSendClickListener(context, bean, member,
									dialog));
						} else {
							tv_member_name.setTextColor(context.getResources()
									.getColor(R.color.gray));
							tv_member_status.setVisibility(View.VISIBLE);
							tv_member_status.setText(StringUtils
									.getString3(R.string.offline));
							// Offline names longer than five characters are trimmed, so
							// "Grandmother" becomes "Grand...".
							if (member.name.length() > 5) {
								tv_member_name.setText(member.name.substring(0,
										5)
										+ "...");
							}
							view.setClickable(false);
							
						}
					}
					LL_member.addView(view);
				}
				// The dialog is shown before its window content is set, so the custom layout takes
				// the place of the default alert layout.
				window.setContentView(send_view);
			}
		}

	}

	/**
	 * Called from the single-member path and from each member row's click; without a network
	 * connection it only shows a toast and nothing is sent.
	 */
	static void sendWithConfirm(Context context, TrackBean bean, String memberRemoteId) {
		if (NetworkUtils.isConnected()) {
			// The confirmation dialog is only offered on the first send
			if (preferences.getSendStoryToTimo() == 0) {
				SendConfirmCallback dialogCallback = new SendConfirmCallback(context, bean, memberRemoteId);
				// The flag is set to 1 before the dialog is answered, so even after a cancel,
				// later sends skip the confirmation.
				preferences.setSendStoryToTimo(1);
				// When the member has a supported M1 device no dialog appears and the track is sent
				// directly on this first call.
				if(!MemberDeviceUtils.hasSupportedDeviceM1(memberRemoteId)) {
					DialogUtils .showResDialog(context, StringUtils.getString3(R.string.share), R.string.cancel, R.string.confirm, dialogCallback);
				} else {
					sendToMember(context, bean, memberRemoteId);
				}
			} else {
				sendToMember(context, bean, memberRemoteId);
			}
		} else {
			ToastHelper.showToastRes(R.string.network_disconnected);
		}
	}
	
	static void sendToMember(Context context, TrackBean bean, String memberRemoteId) {
		// A new SendToTimoCallback per send receives the TrackApi result; the member id is wrapped
		// in a one-element array because shareTrack takes an array of recipient ids.
		SendToTimoCallback callback = new SendToTimoCallback(context);
		TrackApi.shareTrack(context, new String[]{memberRemoteId}, bean, callback);
	}
}
