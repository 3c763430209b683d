/*
 * Shows a small dialog-styled screen whose title, text, buttons and behaviour come from intent
 * extras, chosen by an integer type. Type 1 opens firmware info, types 2 and 3 resume or stop one
 * of two music players, type 4 opens a call-control page, and any other type just closes. Both
 * music services are bound on create and unbound in onDestroy only for players whose field is set.
 * Every button tap finishes the screen.
 */
package com.evrovan.tmoversea.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.evrovan.plus.SogouPlus;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.fragment.FragmentPage;
import com.evrovan.tmoversea.music.MusicPlayer;
import com.evrovan.tmoversea.music.MusicPlayer2;
import com.evrovan.tmoversea.music.MusicService;
import com.evrovan.tmoversea.music.SimpleMusicService;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.NetworkUtils;
import com.evrovan.tmoversea.utils.StatsReporter;
import com.evrovan.tmoversea.utils.ToastHelper;

public class CommonDialogActivity extends Activity implements View.OnClickListener {

    private TextView titleView;

    private TextView contentView;

    private TextView okView;

    private TextView cancelView;

    private String userId;

    private String titleText;

    private int dialogType;

    private String contentText;

    private String okText;

    private String cancelText;

    private int currentMusic;

    private int currentPosition;

    MusicPlayer musicPlayer;

    MusicPlayer2 simpleMusicPlayer;

    private ServiceConnection simpleServiceConnection = new CommonDialogPlayerConnection(this);

    private ServiceConnection musicServiceConnection = new CommonDialogMusicConnection(this);

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Must come after requestWindowFeature, which Android rejects once content has been set.
        setContentView(R.layout.common_dialog);
        // A tap outside does not close the dialog; only the buttons do.
        setFinishOnTouchOutside(false);
        bindServices();
        readIntentExtras();
        findViews();
        bindData();
    }

    /***
     * 绑定播放器服务
     */
    private void bindServices() {
        // BIND_AUTO_CREATE starts each service if it is not already running, for as long as the
        // binding holds.
        Intent intent = new Intent(this, MusicService.class);
        bindService(intent, musicServiceConnection, Context.BIND_AUTO_CREATE);

        Intent simpleIntent = new Intent(this, SimpleMusicService.class);
        bindService(simpleIntent, simpleServiceConnection, Context.BIND_AUTO_CREATE);
    }


    /**
     * Missing extras leave the strings null, the type 0 and the music values -1. Type 0 matches no
     * branch, so ok and cancel both simply close.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (null != intent) {
            titleText = intent.getStringExtra("title");
            dialogType = intent.getIntExtra("type", 0);
            contentText = intent.getStringExtra("content");
            okText = intent.getStringExtra("oktext");
            cancelText = intent.getStringExtra("canceltext");
            userId = intent.getStringExtra("userid");
            currentMusic = intent.getIntExtra("currentMusic", -1);
            currentPosition = intent.getIntExtra("currentPosition", -1);
        }
    }

    private void findViews() {
        titleView = (TextView) findViewById(R.id.title_textview);
        contentView = (TextView) findViewById(R.id.content_textview);
        okView = (TextView) findViewById(R.id.ok_textview);
        cancelView = (TextView) findViewById(R.id.cancel_textview);
    }

    private void bindData() {

        contentView.setText(contentText);
        okView.setText(okText);
        cancelView.setText(cancelText);
        // A blank title hides the title view rather than leaving an empty row.
        if (!AppUtils.isBlank(titleText)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(titleText);
        } else {
            titleView.setVisibility(View.GONE);
        }
        // Types 1 and 4 left-align the content text; other types keep the layout's gravity.
        if (dialogType == 1 || dialogType == 4) {
            contentView.setGravity(Gravity.LEFT);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the SogouPlus.onPause call in onPause.
        SogouPlus.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SogouPlus.onPause(this);
    }

    public void onClick(View v){
        switch (v.getId()){
            case R.id.cancel_textview:
                // Only one of the two checks can match a given type; types other than 2 and 3
                // close with no player call.
                if (dialogType==2 && musicPlayer!=null){
                    // Cancel for type 2 or 3 stops the matching player. These calls are
                    // null-checked, as in the ok branch.
                    musicPlayer.stopPlayback();
                }if(dialogType==3 && simpleMusicPlayer!=null){
                    simpleMusicPlayer.stopPlayback();
                }
                finish();
                break;
            case R.id.ok_textview:
                if (dialogType==1) {
                    Intent intent = new Intent(this,FirmwareVersionActivity.class);
                    intent.putExtra("UserId",userId);
                    // NEW_TASK lets the firmware screen start in a task of its own, apart from
                    // this dialog, which finishes right after.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_from_right,R.anim.slide_to_left);
                } else if (dialogType==2) {
                    // With no connection or no player, type 2 shows a network error toast, while
                    // type 3 in the same case closes silently.
                    if (NetworkUtils.isConnected()&&musicPlayer!=null){
                        musicPlayer.setPlayingState(true);
                        musicPlayer.play();
                    } else{
                        ToastHelper.showToastRes(R.string.download_network_error);
                    }
                }else if(dialogType==3){
                    if (NetworkUtils.isConnected()&&simpleMusicPlayer!=null){
                        simpleMusicPlayer.setPlayingState(true);
                        simpleMusicPlayer.play();
                    }
                }else if (dialogType==4){
                    StatsReporter.reportClick("dialog_callingcontrol","morecallingcontrol");
                    Bundle args = new Bundle();
                    args.putString("user_id", userId);
                    args.putInt("switch_status",0);
                    args.putString("type", "contact_filter_closed");
                    // Opens the call-control page for this user, with the switch status passed as
                    // 0.
                    FragmentPage.timoControlForE1.start(this,args);
                }
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Each connection is unbound only when its player field is non-null, and the field is
        // cleared afterwards.
        if(musicPlayer!=null){
            unbindService(musicServiceConnection);
            musicPlayer = null;
        }
        if(simpleMusicPlayer!=null){
            unbindService(simpleServiceConnection);
            simpleMusicPlayer = null;
        }
    }
}
