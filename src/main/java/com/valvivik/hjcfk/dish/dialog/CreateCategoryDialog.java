/*
 * A dialog that collects a category name, used both to create a new category and to rename an
 * existing one. The constructor inflates the layout, finds the views and wires the listeners, so
 * the two static factories can right away set the delegate, the mode, the title and either a hint
 * or the current name. Cancel hides the soft keyboard and closes the dialog. Sure trims the input,
 * shows a toast when it is empty, and otherwise hands the mode and the name to the delegate while
 * the dialog stays open.
 */
package com.valvivik.hjcfk.dish.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.util.ETInputTextWatcher;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.view.ContainsEmojiEditText2;

public class CreateCategoryDialog extends Dialog implements View.OnClickListener {

    private TextView mTitleTV;
    private ContainsEmojiEditText2 mNameET;
    private TextView mInputWatcherTV;
    private TextView mCancelTV;
    private TextView mSureTV;

    public static final int TYPE_CREATE = 1;
    public static final int TYPE_EDIT = 2;
    /**
     * Holds TYPE_CREATE or TYPE_EDIT and is set only by the two factories, so a dialog built
     * through the public constructor keeps 0 here.
     */
    private int type;

    /**
     * When no delegate is set, Sure does nothing at all, not even the empty-input toast.
     */
    private CreateCategoryDelegate mDelegate;

    /**
     * 创建分类界面
     */
    public static CreateCategoryDialog newCreateCategoryDialog(Context context, CreateCategoryDelegate mDelegate) {
        CreateCategoryDialog result = new CreateCategoryDialog(context);
        result.setDelegate(mDelegate);
        // The delegate receives the type back in onSureClick to tell create from rename.
        result.type = TYPE_CREATE;
        result.setTitle("创建分类");
        result.setHint("请输入分类名称");
        return result;
    }
    private void setHint(String hint) {
        mNameET.setHint(hint);
    }

    /**
     * 编辑分类界面
     * 只需修改再展示就行
     */
    public static CreateCategoryDialog newEditCategoryDialog(Context context, String categroyName, CreateCategoryDelegate mDelegate) {
        CreateCategoryDialog result = new CreateCategoryDialog(context);
        result.setDelegate(mDelegate);
        // The edit mode sets no hint and puts the existing name in the field as text to be
        // changed.
        result.type = TYPE_EDIT;
        result.setTitle("修改名称");
        result.setCategoryName(categroyName);
        return result;
    }

    public CreateCategoryDialog(Context context) {
        super(context, R.style.com_cheng_dialog);
        // The cast requires the context to be an Activity, otherwise construction throws
        // ClassCastException.
        setOwnerActivity((Activity) context);
        setContentView(R.layout.dialog_edit_categoryname);
        // With cancelable off, the back key does not dismiss the dialog, so the Cancel button is
        // the way out for the user.
        setCancelable(false);
        // initView has to run before initListener, because the listeners are attached to the views
        // it looks up.
        initView();
        initListener();
    }

    private void initView() {
        mTitleTV = (TextView) findViewById(R.id.tv_title);
        mNameET = (ContainsEmojiEditText2) findViewById(R.id.et_inputcause);
        mInputWatcherTV = (TextView) findViewById(R.id.tv_inputwatcher);
        mCancelTV = (TextView) findViewById(R.id.tv_cancel);
        mSureTV = (TextView) findViewById(R.id.tv_sure);
    }

    private void initListener() {
        mCancelTV.setOnClickListener(this);
        mSureTV.setOnClickListener(this);
        // The watcher gets both the field and the counter view, plus 8 and a prompt prefix, so the
        // counter follows each edit.
        mNameET.addTextChangedListener(new ETInputTextWatcher(mNameET, mInputWatcherTV, 8, "还可输入"));
    }

    public void setTitle(String title) {
        mTitleTV.setText(title);
    }

    public void setCategoryName(String categoryName) {
        mNameET.setText(categoryName);
    }

    public void setInputHint(String inputHint) {
        mNameET.setHint(inputHint);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                // The keyboard is hidden before cancel, while the field still belongs to a showing
                // window.
                UiUtil.hideSoftInput(getContext(), mNameET);
                cancel();
                break;
            case R.id.tv_sure:
                if (mDelegate != null) {
                    // Trimming means input of only spaces counts as empty and triggers the toast.
                    String inputStr = mNameET.getText().toString().trim();
                    if (TextUtils.isEmpty(inputStr)) {
                        UiUtil.toast("请输入内容");
                    } else {
                        // The dialog is not closed here, so the delegate has to dismiss it once it
                        // has handled the name.
                        mDelegate.onSureClick(type, inputStr);
                    }
                }
                break;
        }
    }

    public interface CreateCategoryDelegate {
        void onSureClick(int type, String categoryName);
    }

    public CreateCategoryDelegate getDelegate() {
        return mDelegate;
    }

    public void setDelegate(CreateCategoryDelegate mDelegate) {
        this.mDelegate = mDelegate;
    }
}
