/*
 * A view that inflates a tip layout into itself and forwards taps on its cancel text and its
 * add-photo area to a DialogInterface callback. The host creates the view, calls setInterface,
 * then adds it to its screen. The view keeps no state beyond that callback and the cancel flag.
 */
package com.valvivik.hjcfk.view.dialog;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvivik.hjcfk.R;

public class DialogView extends FrameLayout {
    private TextView btnCancel;


    /**
     * 0 shows the cancel button; any other value hides it with GONE, so it also takes no space.
     */
    private int isShowCancelBtn;

    private DialogInterface mInterface;
    public DialogView(@NonNull Context context, int isShow) {
        super(context);
        View view = inflate(getContext(), R.layout.dialog_kitchen_card_record_tip,this);
        FrameLayout container = (FrameLayout) view.findViewById(R.id.container);
        btnCancel = (TextView) view.findViewById(R.id.btn_cancel);
        LinearLayout addPhoto = (LinearLayout) view.findViewById(R.id.add_photo);
        // Setting a null listener still marks the container clickable, so taps on its empty area
        // are consumed here and do not reach views beneath it.
        container.setOnClickListener(null);
        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // mInterface is read at tap time, so setInterface must have been called by then,
                // or the tap throws NullPointerException.
                mInterface.cancelDialog();
            }
        });
        addPhoto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mInterface.addPhoto();
            }
        });
        this.isShowCancelBtn = isShow;
        btnCancel.setVisibility((this.isShowCancelBtn == 0) ? View.VISIBLE:View.GONE);
    }

    /**
     * This constructor wires the same two listeners but never sets the cancel button's visibility,
     * so the button keeps whatever the layout declares.
     */
    @TargetApi(21)
    public DialogView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        View view = inflate(getContext(), R.layout.dialog_kitchen_card_record_tip,this);
        FrameLayout container = (FrameLayout) view.findViewById(R.id.container);
        btnCancel = (TextView) view.findViewById(R.id.btn_cancel);
        LinearLayout addPhoto = (LinearLayout) view.findViewById(R.id.add_photo);
        container.setOnClickListener(null);
        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mInterface.cancelDialog();
            }
        });
        addPhoto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mInterface.addPhoto();
            }
        });
    }

    public void setInterface(DialogInterface anInterface) {
        mInterface = anInterface;
    }
    /**
     * Callbacks the host implements; each is called on the UI thread by the matching tap.
     */
    public interface DialogInterface{
        void cancelDialog();
        void addPhoto();
    }

}
