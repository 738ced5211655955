/*
 * Supplies the image-upload grid: each cell is a DiyAutoUploadImg view built for the UploadImgBean
 * at the same index. The adapter holds the caller's list by reference and exposes setImgBean and
 * delete, which the cells call back through the adapter reference passed to them. getView keeps a
 * cell only when it still shows the same bean object, and otherwise builds a new one after writing
 * the bean's current index into it, so each bean's stored position matches its place in the list.
 */
package com.valvivik.hjcfk.order.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valvivik.hjcfk.other.model.UploadImgBean;
import com.valvivik.hjcfk.view.DiyAutoUploadImg;

import java.util.List;

/**
 * 上传图片的格子：每格一个 DiyAutoUploadImg，绑定列表中同一位置的 UploadImgBean；
 * 格子上传完成时回写 setImgBean，点删除时调 delete。
 */
public class MyUploadImgAdapter extends BaseAdapter {

    private Context mContext;
    private List<UploadImgBean> mImgBeanList;
    private boolean mIsCrop;

    public MyUploadImgAdapter(Context context, List<UploadImgBean> imgBeanList, boolean isCrop) {
        mContext = context;
        mImgBeanList = imgBeanList;
        mIsCrop = isCrop;
    }

    public void setImgBean(int position, UploadImgBean imgBean) {
        // An out-of-range index is ignored rather than throwing, so a late callback from a cell
        // that has been deleted does nothing.
        if (position >= 0 && position < mImgBeanList.size()) {
            mImgBeanList.set(position, imgBean);
        }
    }

    public void delete(int position) {
        if (position >= 0 && position < mImgBeanList.size()) {
            mImgBeanList.remove(position);
            // 后面的格子前移一位，位置号随之更新
            for (int i = position; i < mImgBeanList.size(); i++) {
                mImgBeanList.get(i).setPosition(i);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mImgBeanList == null ? 0 : mImgBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return mImgBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UploadImgBean imgBean = mImgBeanList.get(position);
        // A cell still showing the same bean is kept, so an upload in progress is not restarted.
        if (convertView instanceof DiyAutoUploadImg
                && ((DiyAutoUploadImg) convertView).getUploadImgBean() == imgBean) {
            // The same bean instance is checked by reference, not by equals, so a replaced bean
            // always gets a new cell.
            return convertView;
        }
        // The position is written before the cell is built, so the cell reports the right index in
        // later setImgBean and delete calls.
        imgBean.setPosition(position);
        return new DiyAutoUploadImg(mContext, this, imgBean, mIsCrop);
    }
}
