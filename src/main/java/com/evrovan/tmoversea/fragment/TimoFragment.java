package com.evrovan.tmoversea.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.activity.CallDirection;
import com.evrovan.tmoversea.activity.ChatViewActivity;
import com.evrovan.tmoversea.activity.LiveVideoCommunicateActivity;
import com.evrovan.tmoversea.activity.SessionActivity;
import com.evrovan.tmoversea.bean.FaceTimeTcpBean.FaceTimeBean;
import com.evrovan.tmoversea.bean.UserInfo.Member;
import com.evrovan.tmoversea.manager.CallServiceManager;
import com.evrovan.tmoversea.tcp.TCPService;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.Logger2;
import com.evrovan.tmoversea.utils.MemberDeviceUtils;
import com.tencent.ilivesdk.core.ILiveLoginManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The watch tab: the chat list, and a row for each watch bound in the family, with the watch's
 * name; tapping the name opens that watch's page (FragmentPage.homeMoreFunction, with the watch's
 * device), "chat" opens the family chat the watch is in, "video call" asks the server for a call
 * to the watch (TCP 123, subtype 28 "apply"): its answer ("apply_resp", broadcast as
 * com.sosou.x1.facetime.apply_ack) brings the signature that signs the user in to the video
 * service, and then the call screen places the call. The home screen's map header (tagged "map")
 * is told the first watch, whose position it shows.
 */
public class TimoFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout watchList;
    /** The watch a call was asked for, until the server's answer comes. */
    String calledWatch;
    private final BroadcastReceiver applyReceiver = new CallApplyReceiver();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_timo, null);
            watchList = (LinearLayout) rootView.findViewById(R.id.timo_watch_list);
            rootView.findViewById(R.id.timo_sessions).setOnClickListener(this);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(context).registerReceiver(applyReceiver,
                new IntentFilter("com.sosou.x1.facetime.apply_ack"));
        watchList.removeAllViews();
        List<Member> watches = MemberDeviceUtils.getBoundMembers();
        for (Member member : watches) {
            View item = LayoutInflater.from(context).inflate(R.layout.item_timo_watch, watchList, false);
            TextView row = (TextView) item.findViewById(R.id.timo_watch_row);
            row.setText(MemberDeviceUtils.getMemberName(member.user_id));
            for (int id : new int[]{R.id.timo_watch_row, R.id.timo_watch_chat, R.id.timo_watch_call}) {
                item.findViewById(id).setTag(member.user_id);
                item.findViewById(id).setOnClickListener(this);
            }
            watchList.addView(item);
        }
        Fragment map = getFragmentManager().findFragmentByTag("map");
        if (map instanceof TeemoIdListener && !watches.isEmpty()) {
            ((TeemoIdListener) map).onTeemoIdChanged(watches.get(0).user_id);
        }
    }

    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(applyReceiver);
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.timo_watch_row) {
            Bundle args = new Bundle();
            args.putSerializable("Device", MemberDeviceUtils.findDevice((String) v.getTag()));
            FragmentPage.homeMoreFunction.start(getActivity(), args);
        } else if (v.getId() == R.id.timo_sessions) {
            startActivity(new Intent(context, SessionActivity.class));
        } else if (v.getId() == R.id.timo_watch_chat) {
            // without a session the chat screen opens the family chat
            startActivity(new Intent(context, ChatViewActivity.class));
        } else if (v.getId() == R.id.timo_watch_call) {
            askForCall((String) v.getTag());
        }
    }

    void askForCall(String watchId) {
        if (TCPService.tcpSendHandler == null) {
            return;
        }
        try {
            JSONObject submit = new JSONObject();
            submit.put("from_user_id", AppPreferences.getInstance().getUserId());
            submit.put("to_ids", new JSONArray().put(watchId));
            JSONObject data = new JSONObject();
            data.put("type", "apply");
            data.put("data", submit);
            JSONObject dataTotal = new JSONObject();
            dataTotal.put("sub_type", 28);
            dataTotal.put("data", data);
            calledWatch = watchId;
            Message message = TCPService.tcpSendHandler.obtainMessage();
            message.what = 1;
            message.arg1 = 123;
            message.obj = AppUtils.buildPacket(123, dataTotal);
            TCPService.tcpSendHandler.sendMessage(message);
        } catch (JSONException e) {
            Logger2.error(pageName, e.getMessage(), e);
        }
    }

    /** The call screen placing a video call to the watch, as the signed-in user. */
    void startCall(String watchId) {
        Member watch = MemberDeviceUtils.findMember(watchId);
        ArrayList<String> members = new ArrayList<String>();
        members.add(watchId);
        Intent intent = new Intent(context, LiveVideoCommunicateActivity.class);
        intent.putExtra("type", CallDirection.MakeCall.getValue());
        intent.putExtra("CallType", 2);
        intent.putExtra("LocalUserId", ILiveLoginManager.getInstance().getMyUserId());
        intent.putStringArrayListExtra("callMembers", members);
        intent.putExtra("userName", MemberDeviceUtils.getMemberName(watchId));
        intent.putExtra("userHeadImage", watch == null ? null : watch.photo);
        startActivity(intent);
    }

    /** The server's answer to the call asked for: its signature signs the user in, then the call starts. */
    class CallApplyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            FaceTimeBean answer = (FaceTimeBean) intent.getSerializableExtra("faceTimeBean");
            final String watchId = calledWatch;
            calledWatch = null;
            if (answer == null || watchId == null) {
                return;
            }
            CallServiceManager.getInstance().registerSig(AppPreferences.getInstance().getUserId(),
                    answer.getSig(), new ILiveLoginManager.ILiveCallBack() {
                        @Override
                        public void onSuccess() {
                            startCall(watchId);
                        }

                        @Override
                        public void onError(int errCode, String errMsg) {
                            Logger2.debug(pageName, "call sig refused: " + errCode + "-" + errMsg);
                        }
                    });
        }
    }
}
