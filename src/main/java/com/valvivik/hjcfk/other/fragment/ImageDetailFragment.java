/*
 * Fragment that shows one image, given as a URL or a local path, with a progress bar while it
 * loads. newInstance stores the address under "url" in the arguments, onCreate reads it back,
 * onCreateView finds the image view and the progress bar, and onActivityCreated starts the load.
 * This order means both views exist before the loader's callbacks touch them. A failed load hides
 * the progress bar, shows the placeholder and toasts a message.
 */
package com.valvivik.hjcfk.other.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseFragment;

/**
 * 单张图片详情（ShowImageActivity的一页）
 * 参数：url 网络图片地址或本地图片路径
 */
public class ImageDetailFragment extends BaseFragment {

    private String mImageUrl;
    private ImageView mImageView;
    private View mProgressBar;

    public static ImageDetailFragment newInstance(String imageUrl) {
        final ImageDetailFragment f = new ImageDetailFragment();
        final Bundle args = new Bundle();
        args.putString("url", imageUrl);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mImageUrl stays null and onActivityCreated loads nothing.
        mImageUrl = getArguments() != null ? getArguments().getString("url") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_imagedetail, container, false);
        mImageView = (ImageView) v.findViewById(R.id.iv_image);
        mProgressBar = v.findViewById(R.id.pb_loading);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // No address means no load, so the progress bar keeps the visibility set in the layout.
        if (mImageUrl == null) {
            return;
        }
        // 本地图片路径加上file://
        String uri = mImageUrl.contains("http") ? mImageUrl : "file://" + mImageUrl;
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.ph_loading_img)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
        // The progress bar is shown when loading starts and hidden on both failure and completion.
        ImageLoader.getInstance().displayImage(uri, mImageView, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                mProgressBar.setVisibility(View.GONE);
                toast("图片加载失败");
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }
}
