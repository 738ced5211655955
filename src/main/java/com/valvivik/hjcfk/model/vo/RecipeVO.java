/*
 * Holds a dish's main-material text, cooking time and a booking flag, built from a DishDetails and
 * passed between Android components as a Parcelable. newInstance copies the three values, and
 * isComplete checks that both text fields are filled. equals and hashCode use the same three
 * fields, so equal objects hash alike. writeToParcel and the Parcel constructor share one fixed
 * field order.
 */
package com.valvivik.hjcfk.model.vo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.valvivik.hjcfk.dish.model.DishDetails;

public class RecipeVO implements Parcelable {

    public String material;// 主料描述
    public String cookTime;// 烹饪时长
    public boolean isNeedBook;

    /**
     * 构造RecipeVO对象
     */
    public static RecipeVO newInstance(DishDetails detailsVO) {
        // Stays null when detailsVO is null, so callers must check the result before use.
        RecipeVO recipeVO = null;
        if (detailsVO != null) {
            recipeVO = new RecipeVO();
            recipeVO.material = detailsVO.getMaterial();
            recipeVO.cookTime = detailsVO.getCooking_time();
            // True only for the exact string "1"; null, "0" or any other text gives false.
            recipeVO.isNeedBook = "1".equals(detailsVO.getTmr_only());
        }
        return recipeVO;
    }

    public boolean isComplete() {
        // TextUtils.isEmpty treats null and "" alike, so a null or "" cookTime makes the object
        // incomplete.
        return !TextUtils.isEmpty(material) && !TextUtils.isEmpty(cookTime);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RecipeVO recipeVO = (RecipeVO) o;

        if (isNeedBook != recipeVO.isNeedBook) return false;
        if (material != null ? !material.equals(recipeVO.material) : recipeVO.material != null)
            return false;
        return cookTime != null ? cookTime.equals(recipeVO.cookTime) : recipeVO.cookTime == null;

    }

    @Override
    public int hashCode() {
        // Example: material null, cookTime null and isNeedBook true give 31*(31*0+0)+1 = 1.
        int result = material != null ? material.hashCode() : 0;
        result = 31 * result + (cookTime != null ? cookTime.hashCode() : 0);
        result = 31 * result + (isNeedBook ? 1 : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.material);
        dest.writeString(this.cookTime);
        dest.writeByte(this.isNeedBook ? (byte) 1 : (byte) 0);
    }

    public RecipeVO() {
    }

    protected RecipeVO(Parcel in) {
        this.material = in.readString();
        this.cookTime = in.readString();
        this.isNeedBook = in.readByte() != 0;
    }

    public static final Creator<RecipeVO> CREATOR = new Creator<RecipeVO>() {
        @Override
        public RecipeVO createFromParcel(Parcel source) {
            return new RecipeVO(source);
        }

        @Override
        public RecipeVO[] newArray(int size) {
            return new RecipeVO[size];
        }
    };
}
