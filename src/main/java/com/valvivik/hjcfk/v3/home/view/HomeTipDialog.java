/*
 * Declares a View that holds a context, a cancel-display flag and a callback for the kitchen
 * record tip layout. HomeTipDialog_ViewBinding fills its two bound fields, and DialogInterface
 * lets a host react to adding a photo or removing the dialog.
 */
package com.valvivik.hjcfk.v3.home.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.Unbinder;

import com.valvivik.hjcfk.R;

public class HomeTipDialog extends View{
    @BindView(R.id.add_photo)
    LinearLayout mAddPhoto;
    @BindView(R.id.btn_cancel)
    TextView mBtnCancel;
    private DialogInterface mInterface;
    private Context mContext;
    Unbinder unbinder;
    private int isShowCancel;

    public void initView() {
        // Inflates with a null root and keeps no reference to the returned view.
        LayoutInflater.from(mContext).inflate(R.layout.dialog_kitchen_card_record_tip, null);
    }

    public void setInterface(DialogInterface anInterface) {
        mInterface = anInterface;
    }

    public HomeTipDialog(Context context,int isShowCancel) {
        super(context);
        this.mContext = context;
        this.isShowCancel = isShowCancel;
    }

    public interface DialogInterface {
        void addPhoto();

        void removeDialog();
    }


}
