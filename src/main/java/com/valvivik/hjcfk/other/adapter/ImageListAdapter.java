/*
 * Pager adapter over a fixed list of ImageViews. instantiateItem adds the view for a position to
 * the container and starts an asynchronous Universal Image Loader display of the URL with the same
 * index, and destroyItem removes that view again. Views and URLs are paired by index, so
 * imageUrlArr needs at least as many entries as imageList.
 */
package com.valvivik.hjcfk.other.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvivik.hjcfk.R;

import java.util.List;

/**
 * Pager of the given image views; page i loads imageUrlArr[i] into the i-th view.
 */
public class ImageListAdapter extends PagerAdapter {

    private List<ImageView> mImageList;
    private String[] mImageUrlArr;
    /**
     * Shared by every page: placeholder for empty or failed URLs, with images cached in memory and
     * on disk.
     */
    private DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.ph_loading_img)
            .showImageOnFail(R.drawable.ph_loading_img)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .build();

    public ImageListAdapter(List<ImageView> imageList, String[] imageUrlArr) {
        mImageList = imageList;
        mImageUrlArr = imageUrlArr;
    }

    @Override
    public int getCount() {
        // A null list gives an empty pager.
        return mImageList == null ? 0 : mImageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is the ImageView itself, as returned by instantiateItem.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = mImageList.get(position);
        container.addView(imageView);
        ImageLoader.getInstance().displayImage(mImageUrlArr[position], imageView, mOptions);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
