/*
 * Carries out the actions chosen from a favourite item's menu on the collections screen, holding
 * the bean, its list position and the view that shows it. Share opens the share preview with that
 * one message and then refreshes the item. Delete removes the item from the cache, the database,
 * local storage and the list. Copy puts the decoded favour URL on the clipboard. Cancel and
 * view-detail do nothing.
 */
package com.evrovan.tmoversea.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.evrovan.tmoversea.bean.ChatFavorM1Bean;
import com.evrovan.tmoversea.database.CollectionDao;
import com.evrovan.tmoversea.dialog.FavorActionListener;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.NativeCodec;
import com.evrovan.tmoversea.utils.StatsReporter;

import java.io.File;
import java.util.ArrayList;

class FavorActionCallback implements FavorActionListener {

    final MyCollectionDatasActivity activity;
    final ChatFavorM1Bean bean;
    final int position;
    final ImageView imageView;
    final Context context;

    FavorActionCallback(MyCollectionDatasActivity activity, ChatFavorM1Bean bean, int position, ImageView imageView, Context
            context) {
        this.activity = activity;
        this.bean = bean;
        this.position = position;
        this.imageView = imageView;
        this.context = context;
    }

    @Override
    public void onShare() {
        StatsReporter.onEvent("favorite", "favoriteshare");
        Intent intent = new Intent();
        // The list holds the bean converted to a chat message and is passed as the choicelist
        // extra, so the preview receives exactly one item.
        ArrayList choicelist = new ArrayList<>();
        choicelist.add(activity.toChatMessage(bean));
        intent.setClass(activity, ShareVoicePreviewActivity.class);
        intent.putExtra("choicelist", choicelist);
        activity.startActivity(intent);
        // The item refresh runs 100 ms after the share screen is launched; it stops voice playback
        // and redraws this item.
        activity.handler.postDelayed(new RefreshItemTask(this), 100);
    }

    @Override
    public void onDelete() {
        StatsReporter.onEvent("favorite", "favoritedelete");
        activity.favorCache.remove(bean);
        CollectionDao.getInstance().delete(bean.getChatid(), bean.getId());
        // A blank favour URL means there is no local file to remove.
        if (!AppUtils.isBlank(bean.getFavorUrl())) {
            // 删除本地文件
            File voiceFile = new File(bean.getFavorUrl());
            if (voiceFile.exists()) {
                voiceFile.delete();
            }
        }
        activity.favorList.remove(bean);
        activity.notifyFavorRemoved(bean);
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onViewDetail() {
    }

    @Override
    public void onCopy() {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        String tool = NativeCodec.decodeStringAlt(bean.getFavorUrl());
        if (!AppUtils.isBlank(tool)) {
            cmb.setText(tool.trim());
        }
    }
}
