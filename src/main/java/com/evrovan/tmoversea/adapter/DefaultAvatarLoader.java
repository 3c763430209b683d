/*
 * Worker thread that caches the warning drawable as the only bitmap for one list position, stores
 * the target view beside it, then sends that position to the adapter's icon handler, which applies
 * the bitmap.
 */
package com.evrovan.tmoversea.adapter;

import android.graphics.drawable.BitmapDrawable;
import android.os.Message;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.views.avatar.CircularImageView;

import java.util.ArrayList;

class DefaultAvatarLoader extends Thread
{
    final int position;
    final CircularImageView icon;
    final SessionListAdapter adapter;
    DefaultAvatarLoader(SessionListAdapter sessionlistadapter, int i, CircularImageView circularimageview)
    {
        adapter = sessionlistadapter;
        position = i;
        icon = circularimageview;
    }

    @Override
    public void run()
    {
        ArrayList arraylist = new ArrayList();
        // Overwrites the adapter's shared defaultAvatar field on every run before its bitmap is
        // added to the list.
        adapter.defaultAvatar = (BitmapDrawable)adapter.context.getResources().getDrawable(R.drawable.warning);
        arraylist.add(adapter.defaultAvatar.getBitmap());
        adapter.avatarCache.put((new StringBuilder()).append(position).append("bitmap").toString(), arraylist);
        adapter.avatarCache.put((new StringBuilder()).append(position).append("icon").toString(), icon);
        android.os.Message message = new Message();
        message.what = position;
        adapter.iconHandler.sendMessage(message);
    }
}
