/*
 * Adapter for a mixed feed of FlowBean items, where each bean's type selects one BaseView
 * subclass. getView builds a view for a new row from the type, or reuses the recycled one, then
 * binds the item along with two flags. One flag asks for a top divider on the first item and on
 * day changes; the other marks a day change after an earlier item. The music players, user id and
 * FlowMoreView listener are only handed to the view classes that take them.
 */
package com.evrovan.tmoversea.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evrovan.tmoversea.bean.FlowBean;
import com.evrovan.tmoversea.music.MusicPlayer;
import com.evrovan.tmoversea.music.MusicPlayer2;
import com.evrovan.tmoversea.utils.DateUtils;
import com.evrovan.tmoversea.views.FlowMoreView;
import com.evrovan.tmoversea.views.FlowMusicView;
import com.evrovan.tmoversea.views.FlowView.BaseView;
import com.evrovan.tmoversea.views.FlowView.BindView;
import com.evrovan.tmoversea.views.FlowView.FlowImgView;
import com.evrovan.tmoversea.views.FlowView.FlowSportMedal;
import com.evrovan.tmoversea.views.FlowView.FlowTextView;
import com.evrovan.tmoversea.views.FlowView.FlowWeatherView;
import com.evrovan.tmoversea.views.FlowView.FriendView;
import com.evrovan.tmoversea.views.FlowView.GuideView;
import com.evrovan.tmoversea.views.FlowView.PhoneCallInRejectView;
import com.evrovan.tmoversea.views.FlowView.PhoneCallInView;
import com.evrovan.tmoversea.views.FlowView.PhoneCallOutRejectView;
import com.evrovan.tmoversea.views.FlowView.PhoneCallOutView;
import com.evrovan.tmoversea.views.FlowView.StoryView;
import com.evrovan.tmoversea.views.FlowView.VideoCallInFailureView;
import com.evrovan.tmoversea.views.FlowView.VideoCallInSuccessView;
import com.evrovan.tmoversea.views.FlowView.VideoCallOutFailureView;
import com.evrovan.tmoversea.views.FlowView.VideoCallOutSuccessView;

import java.util.List;

public class FlowAdapter extends BaseAdapter {
    private Context context;
    private List<FlowBean<?>> items;
    private MusicPlayer2 musicPlayer;
    private MusicPlayer musicManager;
    private String userId;
    private FlowMoreView viewListener;

    public FlowAdapter(Context context, List<FlowBean<?>> items,
                       String userId, MusicPlayer2 musicPlayer, MusicPlayer musicManager, FlowMoreView viewListener) {
        this.context = context;
        this.items = items;
        this.musicPlayer = musicPlayer;
        this.musicManager = musicManager;
        this.userId = userId;
        this.viewListener = viewListener;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getViewTypeCount() {
        // Bean types 1 to 23 map to view types 0 to 22, so this count must stay at least the
        // highest bean type.
        return 23;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, bean type 5 gives view type 4. A type outside 1 to 23 gives a view type
        // outside the count declared above.
        return items.get(position).type - 1;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The same id for every row.
        return 0L;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        BaseView mView = null;
        FlowBean t = null;
        t = items.get(position);
        int type = getItemViewType(position);

        boolean needTopDiv = (position == 0);
        // true only when this item starts a new day after a previous item
        boolean dateChanged = false;
        if (position != 0) {
            // preDate holds this item's formatted date and lastDate the previous item's; any
            // difference counts as a new day.
            String preDate = DateUtils.formatDate(items.get(position).stamp);
            String lastDate = DateUtils.formatDate(items.get(position - 1).stamp);

            if (!preDate.equals(lastDate)) {
                needTopDiv = true;
                dateChanged = true;
            }
        }


        // The ListView recycles views per view type, so a convertView is already the class this
        // type builds.
        if (convertView == null) {
            // Switch on type + 1, the bean's own type. Types 5 and 9 share FlowImgView(false), 10
            // and 16 share FlowImgView(true), and 12 and 14 share GuideView. Types 4, 17 and 18,
            // plus any unlisted type, get FlowTextView.
            switch (type + 1) {
                case 5:
                case 9:
                    mView = new FlowImgView(context, userId, false);
                    break;
                case 6:
                    mView = new PhoneCallInView(context);
                    break;
                case 7:
                    mView = new PhoneCallOutView(context);
                    break;
                case 11:
                    mView = new FlowWeatherView(context);
                    break;
                case 1:
                    mView = new FlowMusicView(context, musicPlayer, musicManager);
                    break;
                case 2:
                    mView = new StoryView(context, musicManager);
                    break;
                case 3:
                    mView = new BindView(context, userId, viewListener);
                    break;
                case 13:
                    mView = new FriendView(context, userId);
                    break;
                case 4:
                case 18:
                    mView = new FlowTextView(context);
                    break;
                case 17:
                    mView = new FlowTextView(context);
                    break;
                case 10:
                case 16:
                    mView = new FlowImgView(context, userId, true);
                    break;
                case 12:
                case 14:
                    mView = new GuideView(context, userId, viewListener);
                    break;
                case 15:
                    mView = new FlowSportMedal(context, userId);
                    break;
                case 19:
                    mView = new PhoneCallInRejectView(context);
                    break;
                case 20:
                    mView = new VideoCallInSuccessView(context);
                    break;
                case 21:
                    mView = new VideoCallInFailureView(context);
                    break;
                case 22:
                    mView = new VideoCallOutSuccessView(context);
                    break;
                case 23:
                    mView = new VideoCallOutFailureView(context);
                    break;
                case 8:
                    mView = new PhoneCallOutRejectView(context, userId);
                    break;
                default:
                    mView = new FlowTextView(context);
                    break;

            }
        } else {
            // Valid because every view this method returns is a BaseView.
            mView = (BaseView) convertView;
        }

        // Bind on every call, new or recycled, so all of the row's content is rewritten from the
        // current item.
        mView.bind(t, needTopDiv, dateChanged);
        return mView;
    }

}
