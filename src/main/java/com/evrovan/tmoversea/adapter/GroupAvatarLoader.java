/*
 * Background thread that builds a combined avatar for a group session. It loads each member's
 * photo synchronously, uses the default chat head when the path is blank or the load returns null,
 * and stops once five bitmaps are collected. The list and the target view go into the adapter's
 * avatarCache under the position's "bitmap" and "icon" keys, and only then is the position sent to
 * the icon handler.
 */
package com.evrovan.tmoversea.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.ChatContactBean;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.Logger2;
import com.evrovan.tmoversea.utils.MemberDeviceUtils;
import com.evrovan.tmoversea.views.avatar.CircularImageView;

import java.util.ArrayList;
import java.util.List;

class GroupAvatarLoader extends Thread
{
    final List members;
    final int position;
    final CircularImageView icon;
    final SessionListAdapter adapter;
    GroupAvatarLoader(SessionListAdapter sessionlistadapter, List list, int i, CircularImageView circularimageview)
    {
        adapter = sessionlistadapter;
        members = list;
        position = i;
        icon = circularimageview;
    }

    @Override
    public void run()
    {
        ArrayList arraylist = new ArrayList();
        // With seven members only the first five are loaded; with none, an empty list is cached
        // and the handler later leaves the view untouched.
        for(int i = 0; i < members.size(); i++)
        {

            String iconpath = MemberDeviceUtils.parseAvatarUrl(((ChatContactBean.Member)members.get(i)).photo);
            Bitmap bitmap = null;
            if(!AppUtils.isBlank(iconpath))
            {
                Logger2.error("adapter", (new StringBuilder()).append("iconpath===========").append(iconpath).toString());
                // loadImageSync blocks until the image is fetched or fails, so this work has to
                // stay on a background thread.
                bitmap = ImageLoader.getInstance().loadImageSync(iconpath);
                if(bitmap == null)
                    bitmap = BitmapFactory.decodeResource(adapter.context.getResources(), R.drawable.default_head_chat);
            } else
            {
                bitmap = BitmapFactory.decodeResource(adapter.context.getResources(), R.drawable.default_head_chat);
            }
            arraylist.add(bitmap);
            // At most five avatars are combined
            if(arraylist.size() == 5)
                break;
        }

        adapter.avatarCache.put((new StringBuilder()).append(position).append("bitmap").toString(), arraylist);
        adapter.avatarCache.put((new StringBuilder()).append(position).append("icon").toString(), icon);
        android.os.Message message = new Message();
        message.what = position;
        adapter.iconHandler.sendMessage(message);
    }
}
