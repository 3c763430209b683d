/*
 * Receives a list position from an avatar loader thread and, on the handler's thread, applies the
 * bitmaps that loader cached for that position to the circular image view cached beside them. The
 * loaders and this handler share the adapter's avatarCache, keyed by position plus "icon" or
 * "bitmap", and each loader stores both entries before sending the message.
 */
package com.evrovan.tmoversea.adapter;

import android.os.Handler;
import android.os.Message;

import com.evrovan.tmoversea.utils.Logger2;
import com.evrovan.tmoversea.views.avatar.CircularImageView;

import java.util.ArrayList;

class AvatarHandler extends Handler
{
    final SessionListAdapter adapter;

    AvatarHandler(final SessionListAdapter sessionlistadapter)
    {
        adapter = sessionlistadapter;
    }

    @Override
    public void handleMessage(Message message)
    {
        // Position 3 reads key "3icon"; when no view is cached for it, the message only goes on to
        // the superclass.
        CircularImageView circularimageview = (CircularImageView)adapter.avatarCache.get((new StringBuilder()).append(message.what).append("icon").toString());
        if(circularimageview != null)
        {
            ArrayList arraylist = (ArrayList)adapter.avatarCache.get((new StringBuilder()).append(message.what).append("bitmap").toString());
            // A missing or empty bitmap list leaves the view as it was.
            if(arraylist != null && arraylist.size() > 0)
            {
                Logger2.error("adapter", (new StringBuilder()).append("position=========").append(message.what).append(", bitmaplist.size==========").append(arraylist.size()).toString());
                int i = 0;
                do
                {
                    if(i >= arraylist.size())
                    {
                        circularimageview.setBitmaps(arraylist);
                        break;
                    }
                    if(arraylist.get(i) == null)
                    {
                        StringBuilder stringbuilder = (new StringBuilder()).append("position ==== ").append(message.what).append("的bitmap is null");
                        Logger2.error("adapter",  stringbuilder.toString());
                    }

                    i++;
                } while(true);
            }
        }
        super.handleMessage(message);
    }
}
