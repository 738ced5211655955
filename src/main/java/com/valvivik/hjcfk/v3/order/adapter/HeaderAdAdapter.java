package com.valvivik.hjcfk.v3.order.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.v3.order.model.BannerList;

import java.util.List;

/**
 * 订单列表头部的轮播广告：每页一张 ImageView，在这里加载广告图。页数为多张时不设上限，
 * 使 FlashView 的自动翻页可以一直往后翻。
 */
public class HeaderAdAdapter extends PagerAdapter {

    private List<ImageView> mBannerImageList;
    /**
     * Empty or failing image URLs show the app logo. Images are cached in memory and on disk.
     */
    private DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.ic_logo)
            .showImageOnFail(R.drawable.ic_logo)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .build();

    /**
     * Each image view carries its BannerItem as tag (FlashView skips null items), so the image is
     * read from the tag rather than from dataList by index.
     */
    public HeaderAdAdapter(List<BannerList.BannerItem> dataList, List<ImageView> imageList) {
        mBannerImageList = imageList;
    }

    @Override
    public int getCount() {
        int size = mBannerImageList == null ? 0 : mBannerImageList.size();
        // With two or more banners the count is effectively endless, so auto-paging can keep
        // moving forward. One banner, or none, gives a plain count with no looping.
        return size > 1 ? Integer.MAX_VALUE : size;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The position is folded back onto the real views. Example: with 3 views, position 7 shows
        // view 1.
        ImageView imageView = mBannerImageList.get(position % mBannerImageList.size());
        // With two banners the neighbour pages share a view: move it to the page asked for.
        if (imageView.getParent() != null) {
            ((ViewGroup) imageView.getParent()).removeView(imageView);
        }
        container.addView(imageView);
        // The tag must be a BannerItem set by whoever built the views, since the image URL is read
        // from it.
        BannerList.BannerItem item = (BannerList.BannerItem) imageView.getTag();
        ImageLoader.getInstance().displayImage(item.getImage_url(), imageView, mOptions);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Nothing to remove: the views are reused for every round, and instantiateItem moves a
        // view to the page that asks for it, so removing here could take away a shown page.
    }
}
