package com.evrovan.tmoversea.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.evrovan.tmoversea.bean.NewsContentDataBean.ImageInfo;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a news gallery: one image each.
 */
public class NewsDetailsImageAdapter extends PagerAdapter {
    private final Context context;
    private final List<ImageInfo> imageList = new ArrayList<ImageInfo>();

    public NewsDetailsImageAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ImageInfo> images) {
        imageList.clear();
        imageList.addAll(images);
        notifyDataSetChanged();
    }

    public List<ImageInfo> getImageList() {
        return imageList;
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        SimpleDraweeView image = new SimpleDraweeView(context);
        image.setImageURI(imageList.get(position).getUrl());
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
