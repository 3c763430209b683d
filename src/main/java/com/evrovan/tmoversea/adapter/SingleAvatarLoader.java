/*
 * Background thread that loads one session's avatar synchronously from the URL parsed out of its
 * photo field, falling back to the default_pa drawable when loading yields null. The one-bitmap
 * list and the target view are cached under the position's "bitmap" and "icon" keys before the
 * position is sent to the icon handler, which then reads both entries.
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

class SingleAvatarLoader extends Thread
{
    final SessionBean session;
    final int position;
    final CircularImageView icon;
    final SessionListAdapter adapter;

    SingleAvatarLoader(SessionListAdapter sessionlistadapter, SessionBean sessionbean, int i, CircularImageView circularimageview)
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
        String s = MemberDeviceUtils.parseAvatarUrl(session.photo);
        Bitmap bitmap = ImageLoader.getInstance().loadImageSync(s);
        if(bitmap == null)
            bitmap = BitmapFactory.decodeResource(adapter.context.getResources(), R.drawable.default_pa);
        arraylist.add(bitmap);
        // Both puts must come before sendMessage, otherwise the handler could find no entry and
        // skip the view.
        adapter.avatarCache.put((new StringBuilder()).append(position).append("bitmap").toString(), arraylist);
        adapter.avatarCache.put((new StringBuilder()).append(position).append("icon").toString(), icon);
        android.os.Message message = new Message();
        message.what = position;
        adapter.iconHandler.sendMessage(message);
    }
}
