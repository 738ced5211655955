/*
 * Builds one ingredient row with editable name and dosage fields and a delete icon that removes
 * the row from its parent. getItemStr writes the row as "name:dosage,", and
 * setFoodMaterial(String) reads it back from "name:dosage". moveToLeft and reset show and hide the
 * delete icon, setEditable turns focus on or off, and isLegal checks the pair.
 */
package com.valvivik.hjcfk.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.util.UiUtil;

public class DishFoodMaterial extends LinearLayout implements View.OnClickListener {
    private EditText mFoodMaterialET,mDosageET;
    private ImageView mDeleteIV;

    public DishFoodMaterial(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.item_dish_foodmaterial, this);
        mFoodMaterialET= (EditText) findViewById(R.id.et_foodmaterial);
        mDosageET = (EditText) findViewById(R.id.et_dosage);
        mDeleteIV = (ImageView) findViewById(R.id.iv_delete);

        initListener();
    }
    private void initListener() {
        mDeleteIV.setOnClickListener(this);
    }

    public void setFoodMaterial(String foodMaterial,String dosage){
        mFoodMaterialET.setText(foodMaterial);
        mDosageET.setText(dosage);
    }

    @Override
    public void onClick(View view) {
        // The parent must be a LinearLayout or the cast fails; this listener is set only on the
        // delete icon.
        LinearLayout parentLL= (LinearLayout) getParent();
        parentLL.removeView(DishFoodMaterial.this);
    }

    public void moveToLeft(){
        mDeleteIV.setVisibility(VISIBLE);
    }
    public void reset(){
        mDeleteIV.setVisibility(GONE);
    }

    /**
     * For example, "egg" and "2" give "egg:2,", a row with only a dosage of 2 gives ":2,", and a
     * row with both fields empty gives "".
     */
    public String getItemStr() {
       String foodmaterial= mFoodMaterialET.getText().toString().trim();
        String dosage= mDosageET.getText().toString().trim();
        String itemStr=foodmaterial+":"+dosage+",";
        if(itemStr.equals(":,")){
            itemStr="";
        }
        return itemStr;
    }
    /**
     * Text without a colon is ignored. "egg:2" fills both fields. "egg:" splits to just "egg", so
     * the dosage field is left as it was. ":2" sets an empty name and a dosage of 2.
     */
    public void setFoodMaterial(String foodMaterialStr) {
        if(!TextUtils.isEmpty(foodMaterialStr)&&foodMaterialStr.contains(":")){
            String[] tempArr=foodMaterialStr.split(":");
            if(tempArr.length>=1){
                mFoodMaterialET.setText(tempArr[0]);
                if(tempArr.length>=2){
                    mDosageET.setText(tempArr[1]);
                }
            }
        }
    }

    /**
     * Turning focus off keeps the text visible but stops the fields from taking input.
     */
    public void setEditable(boolean flag){
        mFoodMaterialET.setFocusable(flag);
        mDosageET.setFocusable(flag);
        mFoodMaterialET.setFocusableInTouchMode(flag);
        mDosageET.setFocusableInTouchMode(flag);
    }

    // 判断是否合法，true为合法，false为不合法
    public boolean isLegal() {
        String foodmaterial= mFoodMaterialET.getText().toString().trim();
        String dosage= mDosageET.getText().toString().trim();
        boolean islegal=true;
        // 1.判断食材是否非空
        if(TextUtils.isEmpty(foodmaterial)){
            // 用量必须为空，不为空则不合法
            if(!TextUtils.isEmpty(dosage)){
                UiUtil.toast("食材必须填");
                islegal=false;
            }
        }
        // 2.返回结果
        return islegal;
    }
}
