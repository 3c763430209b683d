package com.evrovan.tmoversea.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.ChatFavorM1Bean;
import com.evrovan.tmoversea.bean.ChatMsgBean;
import com.evrovan.tmoversea.database.CollectionDao;
import com.evrovan.tmoversea.media.RingMediaPlayer;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.FileUtils;
import com.evrovan.tmoversea.utils.Logger2;
import com.evrovan.tmoversea.utils.MemberDeviceUtils;
import com.evrovan.tmoversea.utils.ToastHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the voice messages chosen for sharing ("choicelist"): each row is the sender and the
 * length, a tap plays it. Share hands the files that are on the phone to another app; keep adds
 * the voices to the user's favourites.
 */
public class ShareVoicePreviewActivity extends BaseActivity implements View.OnClickListener {

    static final String TAG = ShareVoicePreviewActivity.class.getSimpleName();

    List<ChatMsgBean> voices;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_voice_preview);
        setTitleText(R.string.share_voice_title);
        setLeftButton(R.drawable.ic_back_btn, this);
        voices = (List<ChatMsgBean>) getIntent().getSerializableExtra("choicelist");
        if (voices == null) {
            voices = new ArrayList<ChatMsgBean>();
        }
        List<String> rows = new ArrayList<String>();
        for (ChatMsgBean voice : voices) {
            // a received voice names its sender by the member's name
            rows.add(getString(R.string.share_voice_row, AppUtils.isBlank(voice.getName())
                    ? MemberDeviceUtils.getMemberName(voice.getUserid()) : voice.getName(), voice.getLength()));
        }
        ListView list = (ListView) findViewById(R.id.share_voice_list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener(new VoicePreviewClickListener(this));
        TextView shareButton = (TextView) findViewById(R.id.share_voice_button);
        shareButton.setOnClickListener(this);
        findViewById(R.id.share_voice_keep).setOnClickListener(this);
    }

    void play(int position) {
        try {
            RingMediaPlayer.getInstance().reset();
            RingMediaPlayer.getInstance().setDataSource(voices.get(position).getContent());
            RingMediaPlayer.getInstance().prepare();
            RingMediaPlayer.getInstance().start();
        } catch (IOException | RuntimeException e) {
            Logger2.error(TAG, "voice not played: " + e);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.share_voice_keep) {
            keep();
            return;
        }
        if (v.getId() != R.id.share_voice_button) {
            finish();
            return;
        }
        ArrayList<Uri> files = new ArrayList<Uri>();
        for (ChatMsgBean voice : voices) {
            File file = voice.getContent() == null ? null : new File(voice.getContent());
            if (file != null && file.exists()) {
                files.add(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file));
            }
        }
        if (files.isEmpty()) {
            ToastHelper.showToast(getString(R.string.share_voice_none));
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE);
        send.setType("audio/amr");
        send.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(send, getString(R.string.share_voice_title)));
    }

    /**
     * Each voice becomes a favourite (type 1) of its sender, kept under its chat and message id,
     * with a copy of its file in the favourites folder (deleting the favourite deletes the copy);
     * a voice not on the phone keeps the server's address, to be fetched when played.
     */
    void keep() {
        for (ChatMsgBean voice : voices) {
            ChatFavorM1Bean favor = new ChatFavorM1Bean();
            favor.id = voice.getId();
            favor.chatid = voice.getToId() != null ? voice.getToId() : voice.getUserid();
            favor.type = 1;
            favor.fromId = voice.getUserid();
            favor.fromName = voice.getName();
            favor.fromHead = voice.getIcon() == null ? "" : voice.getIcon();
            favor.createdAt = voice.getServicestamp();
            favor.voiceLength = voice.getLength();
            String copy = AppGlobals.tempDir + "/FAVORATE/" + favor.fromId + "_" + favor.createdAt
                    + AppGlobals.amrIniSuffix;
            new File(copy).getParentFile().mkdirs();
            if (voice.getContent() != null && FileUtils.copyFile(new File(voice.getContent()), new File(copy))) {
                favor.favorUrl = copy;
                favor.localUrlForVoice = copy;
            } else {
                favor.favorUrl = voice.getUrl();
            }
            CollectionDao.getInstance().insert(favor);
        }
        ToastHelper.showToast(getString(R.string.share_voice_kept));
    }

    @Override
    protected void onDestroy() {
        RingMediaPlayer.stopRing();
        super.onDestroy();
    }
}
