/*
 * Background thread that loads a one-to-one chat avatar from the session's photo URL, using the
 * default chat head when the synchronous load returns null. It caches a single-bitmap list and the
 * target view for the position, then sends the position to the adapter's icon handler, which
 * applies the bitmap on its own thread.
 */
package com.evrovan.tmoversea.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.SessionBean;
import com.evrovan.tmoversea.utils.MemberDeviceUtils;
import com.evrovan.tmoversea.views.avatar.CircularImageView;

import java.util.ArrayList;

class SingleChatAvatarLoader extends Thread
{
    final SessionBean session;
    final int position;
    final CircularImageView icon;
    final SessionListAdapter adapter;

    SingleChatAvatarLoader(SessionListAdapter sessionlistadapter, SessionBean sessionbean, int i, CircularImageView circularimageview)
    {
        adapter = sessionlistadapter;
        session = sessionbean;
        position = i;
        icon = circularimageview;
    }

    @Override
    public void run()
    {
        ArrayList arraylist = new ArrayList();
        Bitmap bitmap;
        String s = MemberDeviceUtils.parseAvatarUrl(session.photo);
        // Whatever makes loadImageSync return null lands on the fallback, so the cached list holds
        // exactly one entry.
        bitmap = ImageLoader.getInstance().loadImageSync(s);
        if(bitmap == null)
            bitmap = BitmapFactory.decodeResource(adapter.context.getResources(), R.drawable.default_head_chat);

        arraylist.add(bitmap);
        // The cache HashMap is written from several threads, so writes hold its lock.
        synchronized(adapter.avatarCache)
        {
            adapter.avatarCache.put((new StringBuilder()).append(position).append("bitmap").toString(), arraylist);
            adapter.avatarCache.put((new StringBuilder()).append(position).append("icon").toString(), icon);
        }
        // The message is built after the lock is released; the handler reads only its what field,
        // the position.
        android.os.Message message = new Message();
        message.what = position;
        adapter.iconHandler.sendMessage(message);
    }
}
