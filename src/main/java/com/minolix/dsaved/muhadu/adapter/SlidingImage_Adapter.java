/*
 * Supplies a ViewPager with one CENTER_CROP ImageView per entry of images, and Glide loads that
 * entry into it. instantiateItem builds a page and attaches it, and destroyItem detaches it.
 * isViewFromObject matches the two by identity, because the page view itself is the key object.
 */
package com.minolix.dsaved.muhadu.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * One page per image URL of an event, each loaded with Glide.
 */
public class SlidingImage_Adapter extends PagerAdapter {

    private ArrayList<String> images;
    private Context context;

    public SlidingImage_Adapter(Context context, ArrayList<String> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(images.get(position)).into(imageView);
        container.addView(imageView);
        // The returned view is the key the pager later hands back to destroyItem and
        // isViewFromObject.
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
