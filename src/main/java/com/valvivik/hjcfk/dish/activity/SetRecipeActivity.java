/*
 * Lets the user edit a recipe's extra settings (estimated cook time, a list of material rows and a
 * booking switch) and send them back to the calling screen. A RecipeVO comes from the launching
 * intent, or an empty one is made, and its values fill the views. Saving validates the form,
 * writes the view state into that same object and returns it under result code 1011. The back key
 * and the title back button compare the current view values with the object: if nothing changed
 * the screen closes, otherwise a two-button dialog offers to save or discard. A flag switches the
 * material rows between normal editing and an adjustment mode.
 */
package com.valvivik.hjcfk.dish.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.model.vo.RecipeVO;
import com.valvivik.hjcfk.util.NavigateManager;
import com.valvivik.hjcfk.util.TextUtil;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.view.DishFoodMaterial;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MyTitleLayout;
import com.valvivik.hjcfk.view.SwitchButton;

/**
 * 更多设置
 */
public class SetRecipeActivity extends BaseActivity {

    /**
     * True while the material rows are in adjustment mode. onClick toggles it, and addFoodMaterial
     * reads it so a new row matches the rows already shown.
     */
    private boolean isEditFoodMaterial;

    /**
     * Holds the starting values and is the baseline for the change check in showSaveDialog. save()
     * overwrites its fields only after validation passes, so until then it still holds what the
     * screen opened with.
     */
    private RecipeVO mRecipeVO;

    private EditText mEstimatedTimeET; // 预估制作时间

    private TextView mEditFoodMaterialTV; //调整食材用量

    private LinearLayout mFoodMaterialLL; //食材用量集合

    private TextView mAddFoodMaterialTV; //添加食材用量按钮

    private SwitchButton mIsNeedBookSBtn; // 是否需要预订

    /**
     * Kept so that save() can dismiss the dialog when validation fails. It is cleared in
     * onDestroy.
     */
    private Dialog saveDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setrecipe);
        // Must run before initView, which reads mRecipeVO to fill the views.
        obtainIntentData();
        initView();
        initListener();
        checkNetWork();
    }

    private void obtainIntentData() {
        mRecipeVO = (RecipeVO) NavigateManager.getParcelableExtra(this);
        // Empty strings match what an untouched form produces: createFoodMaterial returns "" with
        // no rows and the time field is empty. This lets back close the screen without asking.
        if (mRecipeVO == null) {
            mRecipeVO = new RecipeVO();
            mRecipeVO.material = "";
            mRecipeVO.cookTime = "";
        } else {
            // A received cook time of "0" becomes "" so that it matches the empty time field,
            // which initView leaves blank for "0".
            if (mRecipeVO.cookTime.equals("0")) {
                mRecipeVO.cookTime = "";
            }
        }
    }

    private void initView() {
        mMyTitleLayout = (MyTitleLayout) findViewById(R.id.ll_mytitle);
        mMyNoNetLL = (MyNoNetTip) findViewById(R.id.ll_nonettip);
        mEstimatedTimeET = (EditText) findViewById(R.id.et_estimatedtime);
        mEditFoodMaterialTV = (TextView) findViewById(R.id.tv_editfoodmaterial);
        mFoodMaterialLL = (LinearLayout) findViewById(R.id.ll_foodmaterial);
        mAddFoodMaterialTV = (TextView) findViewById(R.id.tv_addfoodmaterial);
        mIsNeedBookSBtn = (SwitchButton) findViewById(R.id.sbtn_isneedbook);

        mMyTitleLayout.setTitle("更多设置");
        mMyTitleLayout.setEditBtnText("保存");
        mMyTitleLayout.setEditBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
        mMyTitleLayout.setBackBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSaveDialog();
            }
        });
        if (mRecipeVO != null) {
            fillFoodMaterial(mRecipeVO.material);
            if (!TextUtils.isEmpty(mRecipeVO.cookTime) && !mRecipeVO.cookTime.equals("0")) {
                mEstimatedTimeET.setText(mRecipeVO.cookTime);
            }
            mIsNeedBookSBtn.setChecked(mRecipeVO.isNeedBook);
        }
    }

    private void save() {
        // On invalid input nothing is written or returned. The dialog is closed if save came from
        // it, leaving the user on the form to correct it.
        if (!validateCheck()) {
            if (saveDialog != null && saveDialog.isShowing()) {
                saveDialog.dismiss();
            }
            return;
        }
        mRecipeVO.material = createFoodMaterial();
        mRecipeVO.cookTime = mEstimatedTimeET.getText().toString();
        mRecipeVO.isNeedBook = mIsNeedBookSBtn.isChecked();
        Intent i = new Intent(getContext(), AddSpecialtyActivity.class);
        Bundle b = new Bundle();
        b.putParcelable("SET_RECIPE", mRecipeVO);
        i.putExtras(b);
        // The values travel as extras under "SET_RECIPE". setResult delivers the intent to
        // whichever activity started this one, so the class set on the intent takes no part in
        // delivery.
        setResult(1011, i);
        doFinish();
    }

    private boolean validateCheck() {
        // With no material rows and no cook time the form is valid at once; a cook time is still
        // range-checked below.
        int count = mFoodMaterialLL.getChildCount();
        if (count == 0 && mEstimatedTimeET.getText().length() == 0) {
            return true;
        }
        boolean isLegal = true;
        // Stops at the first row whose isLegal() is false, and the method returns false without
        // checking the time.
        for (int i = 0; i < count; i++) {
            DishFoodMaterial dishFoodMaterial = (DishFoodMaterial) mFoodMaterialLL.getChildAt(i);
            isLegal = dishFoodMaterial.isLegal();
            if (!isLegal) {
                break;
            }
        }
        if (!isLegal) {
            return isLegal;
        }
        if (mEstimatedTimeET.getText().length() > 0) {
            // The text is parsed with -1 as the fallback, and -1 also fails the range check. For
            // example "30" passes, while "200" and "0" show the range toast and return false.
            int time = TextUtil.getIntFromString(mEstimatedTimeET.getText().toString(), -1);
            if (time < 1 || time > 180) {
                toast("制作时间不在1-180分钟范围");
                return false;
            }
        }

        return isLegal;
    }

    private void initListener() {
        // Both views route to this activity's onClick below, which tells them apart by view id.
        mEditFoodMaterialTV.setOnClickListener(this);
        mAddFoodMaterialTV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_editfoodmaterial:
                if (isEditFoodMaterial) {
                    closeEditFoodMaterial();
                } else {
                    editFoodMaterial();
                }
                break;
            case R.id.tv_addfoodmaterial:
                addFoodMaterial();
                break;
        }
    }

    /**
     * 打开编辑食材用量
     */
    private void editFoodMaterial() {
        // Adjustment mode hides the add button, locks every row against editing and calls
        // moveToLeft on each row. closeEditFoodMaterial undoes each of these steps.
        isEditFoodMaterial = true;
        mEditFoodMaterialTV.setText(" 完成");
        mAddFoodMaterialTV.setVisibility(View.GONE);
        int count = mFoodMaterialLL.getChildCount();
        for (int i = 0; i < count; i++) {
            DishFoodMaterial item = (DishFoodMaterial) mFoodMaterialLL.getChildAt(i);
            item.setEditable(false);
            item.moveToLeft();
        }
    }

    /**
     * 关闭编辑食材用量
     */
    private void closeEditFoodMaterial() {
        isEditFoodMaterial = false;
        mEditFoodMaterialTV.setText(" 调整");
        mAddFoodMaterialTV.setVisibility(View.VISIBLE);
        int count = mFoodMaterialLL.getChildCount();
        for (int i = 0; i < count; i++) {
            DishFoodMaterial item = (DishFoodMaterial) mFoodMaterialLL.getChildAt(i);
            item.setEditable(true);
            item.reset();
        }
    }

    /**
     * 添加食材用量
     */
    private void addFoodMaterial() {
        // Rows added by hand are capped at 10. fillFoodMaterial does not check this cap.
        if (mFoodMaterialLL.getChildCount() >= 10) {
            toast("添加食材用量已达上限");
        } else {
            DishFoodMaterial item = new DishFoodMaterial(this, null);
            if (isEditFoodMaterial) {
                item.moveToLeft();
            }
            mFoodMaterialLL.addView(item);
        }
    }

    /**
     * Splits the comma-joined string into one entry per row. Existing rows are reused and only the
     * shortfall is created. For example, "a,b,c" with no rows adds 3 rows and sets them in order.
     */
    private void fillFoodMaterial(String foodMaterialStrs) {
        if (TextUtils.isEmpty(foodMaterialStrs)) {
            return;
        }
        String[] foodMaterialArr = null;
        // Without a comma the whole string is treated as a single entry.
        if (foodMaterialStrs.contains(",")) {
            foodMaterialArr = foodMaterialStrs.split(",");
        }
        if (foodMaterialArr == null) {
            foodMaterialArr = new String[]{foodMaterialStrs};
        }
        int len = foodMaterialArr.length;
        if (len > 0) {
            int count = mFoodMaterialLL.getChildCount();
            if (count < len) {
                int size = len - count;
                DishFoodMaterial item;
                for (int i = 0; i < size; i++) {
                    item = new DishFoodMaterial(this, null);
                    mFoodMaterialLL.addView(item);
                }
            }
            DishFoodMaterial item;
            for (int i = 0; i < len; i++) {
                item = (DishFoodMaterial) mFoodMaterialLL.getChildAt(i);
                item.setFoodMaterial(foodMaterialArr[i]);
            }
        }
    }

    /**
     * Joins the non-empty getItemStr() of every row in order, then drops the final character. If
     * two rows yield "a," and "b,", the result is "a,b". showSaveDialog also uses this to detect
     * changes.
     */
    private String createFoodMaterial() {
        int count = mFoodMaterialLL.getChildCount();
        if (count == 0) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            DishFoodMaterial dishFoodMaterial = (DishFoodMaterial) mFoodMaterialLL.getChildAt(i);
            String item = dishFoodMaterial.getItemStr();
            if (!TextUtils.isEmpty(item)) {
                stringBuilder.append(item);
            }
        }
        int len = stringBuilder.length();
        // A joined total of two characters or fewer becomes "", the same value as having no rows.
        String result = len <= 2 ? "" : stringBuilder.substring(0, len - 1);
        return result;
    }

    @Override
    public void onBackPressed() {
        showSaveDialog();
    }

    private void showSaveDialog() {
        String currentFoodMaterial = createFoodMaterial();
        String currentCookTime = mEstimatedTimeET.getText().toString();
        boolean currentIsNeedBook = mIsNeedBookSBtn.isChecked();
        // mRecipeVO still holds the values the screen opened with, so any edit to the rows, the
        // time or the switch leads to the dialog.
        if (currentFoodMaterial.equals(mRecipeVO.material)
                && currentCookTime.equals(mRecipeVO.cookTime)
                && mRecipeVO.isNeedBook == currentIsNeedBook) {
            finish();
        } else {
            // The first listener runs save(), which can keep the screen open if validation fails.
            // The second closes the screen without returning a result.
            saveDialog = UiUtil.showTipTwoBtnDialog(this, "是否要保存修改内容", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    save();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            saveDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the dialog reference so it is not held after the activity is destroyed.
        saveDialog = null;
    }
}
