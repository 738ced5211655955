/*
 * Carries a dish category's id and name between screens as a Parcelable. It is filled either by
 * newInstance or from a CategoryList.CategoryItem via set, and rebuilt from a Parcel through
 * CREATOR.
 */
package com.valvivik.hjcfk.model.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.valvivik.hjcfk.dish.model.CategoryList;

/**
 * 菜品分类vo类：分类id与名称
 */
public class CategoryVO implements Parcelable {

    public String categoryId;
    public String categoryName;

    public CategoryVO() {
    }

    public static CategoryVO newInstance(String categoryId, String categoryName) {
        CategoryVO categoryVO = new CategoryVO();
        categoryVO.categoryId = categoryId;
        categoryVO.categoryName = categoryName;
        return categoryVO;
    }

    /**
     * 设为所选的分类，返回自身
     */
    public CategoryVO set(CategoryList.CategoryItem item) {
        // A null item leaves the current id and name untouched; the same object is returned either
        // way, so calls can be chained.
        if (item != null) {
            this.categoryId = item.getCategory_id();
            this.categoryName = item.getCategory_name();
        }
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor below: id first,
        // then name.
        dest.writeString(this.categoryId);
        dest.writeString(this.categoryName);
    }

    protected CategoryVO(Parcel in) {
        this.categoryId = in.readString();
        this.categoryName = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild single instances and arrays when the Parcel is
     * read back.
     */
    public static final Creator<CategoryVO> CREATOR = new Creator<CategoryVO>() {
        @Override
        public CategoryVO createFromParcel(Parcel source) {
            return new CategoryVO(source);
        }

        @Override
        public CategoryVO[] newArray(int size) {
            return new CategoryVO[size];
        }
    };
}
