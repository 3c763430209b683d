/*
 * Base ViewPager adapter over a list of GalleryImage items, where each page is a plain View that
 * serves as its own key. When the primary page changes, setPrimaryItem resets the zoom of the
 * pager's current image and then passes the new index to the PageSelectListener. The adapter must
 * be attached to a GalleryViewPager, because it reads that pager's currentImage. Subclasses build
 * the pages and point currentImage at the new page after this method runs. No page state is saved
 * or restored.
 */
package com.evrovan.tmoversea.adapter.imageadapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.evrovan.tmoversea.gallery.GalleryImage;

import java.util.ArrayList;

public class BasePagerAdapter extends PagerAdapter {

    /**
     * -1 means no page has been primary yet, so the first setPrimaryItem call always counts as a
     * change.
     */
    protected int currentPosition = -1;

    protected final Context context;

    protected ArrayList<GalleryImage> items = null;

    protected PageSelectListener pageListener;

    public BasePagerAdapter() {
        context = null;
    }

    public BasePagerAdapter(Context context, ArrayList<GalleryImage> items){
        this.items = items;
        this.context = context;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if (currentPosition != position){
            GalleryViewPager pagerContainer = (GalleryViewPager) container;
            // currentImage still holds the outgoing page's image here, because ImagePagerAdapter
            // sets the new one only after this super call returns.
            if (pagerContainer.currentImage != null)
                pagerContainer.currentImage.resetZoom();
            currentPosition = position;
            if (pageListener != null){
                pageListener.onPageSelected(currentPosition);
            }
        }
    }



    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getCount() {
        // items must be set before the pager asks for the count; the no-argument constructor
        // leaves it null.
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void startUpdate(ViewGroup container) {

    }

    @Override
    public void finishUpdate(ViewGroup container) {

    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
