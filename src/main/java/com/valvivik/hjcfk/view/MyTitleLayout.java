/*
 * A reusable title bar. Inflating include_mytitle into this RelativeLayout gives it a back button,
 * a title and subtitle, a left title, a subtitle icon, a loading spinner, a development-mode label
 * and two edit-button variants: plain text, and text with a drawable. The constructor wires
 * default click behavior. The host screen then customises the bar through setters, each of which
 * looks up its child by id and changes that child's text, visibility, color or listener. The
 * default back handling casts the context to Activity and finishes it, so the layout must be
 * inflated with an Activity context.
 */
package com.valvivik.hjcfk.view;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.C;
import com.valvivik.hjcfk.util.UiUtil;

public class MyTitleLayout extends RelativeLayout {
    private ImageView titleBack;
    private TextView titleEdit;
    private TextView titleEditWithDrawable;
    private ProgressBar loadingPB;
    private TextView devTV;//开发模式标识
    private TextView leftTitle;

    public MyTitleLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        // Inflating with this as the root attaches the bar's children directly to it, so every
        // findViewById below and in the setters resolves against them.
        LayoutInflater.from(context).inflate(R.layout.include_mytitle, this);

        titleBack = (ImageView) findViewById(R.id.btn_back);
        titleEdit = (TextView) findViewById(R.id.tv_edit);
        leftTitle = (TextView) findViewById(R.id.tv_left_title);
        titleEditWithDrawable = (TextView) findViewById(R.id.tv_editwithdrawable);
        loadingPB = (ProgressBar) findViewById(R.id.pb_loading);

        titleBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the soft keyboard first, then finishes the host Activity; the cast throws
                // if the context is not an Activity.
                UiUtil.hideSoftInput(getContext());
                ((Activity) getContext()).finish();
            }
        });

        // Registers a listener that does nothing until setListener or setEditBtnListener replaces
        // it.
        titleEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The development-mode label starts hidden; only setDvVisible shows it again.
        devTV = (TextView)findViewById(R.id.tv_developmode);
        devTV.setVisibility(View.GONE);

    }

    /*
       设置标题点击监听
     */
    public void setTitleListener(View.OnClickListener titleListener){
        // The title view is not cached in a field, so it is found again on each call.
        TextView titletv = (TextView) findViewById(R.id.tv_title);
        titletv.setOnClickListener(titleListener);
    }

    /**
     * Replaces both click handlers at once. Passing null for either one installs a fallback rather
     * than clearing that listener.
     */
    public void setListener(OnClickListener backListener, OnClickListener editListener) {
        titleBack = (ImageView) findViewById(R.id.btn_back);
        titleEdit = (TextView) findViewById(R.id.tv_edit);
        loadingPB = (ProgressBar) findViewById(R.id.pb_loading);

        // For a null back listener, this fallback finishes the Activity directly; unlike the
        // constructor's default, it does not hide the soft keyboard first.
        if (backListener == null) {
            titleBack.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity) getContext()).finish();
                }
            });
        } else {
            titleBack.setOnClickListener(backListener);
        }

        // For a null edit listener, the fallback shows a toast instead of the constructor's no-op.
        if (editListener == null) {
            titleEdit.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    UiUtil.toast("You clicked Edit button");
                }
            });
        } else {
            titleEdit.setOnClickListener(editListener);
        }
    }

    /**
     * Color and enabled state change together: true applies the first color constant and enables
     * clicks, false applies the second and disables them.
     */
    public void setEditBtnEnable(boolean flag){
        titleEdit = (TextView) findViewById(R.id.tv_edit);
        titleEdit.setTextColor((flag)?C.Color.BASE_RED: C.Color.T_LGREY);
        titleEdit.setEnabled(flag);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden button frees its space in the bar.
     */
    public void setEditBtnVisible(boolean flag){
        titleEdit = (TextView) findViewById(R.id.tv_edit);
        titleEdit.setVisibility((flag)?View.VISIBLE:View.GONE);
    }

    public void setLeftTitleVisible(boolean flag){
        leftTitle = (TextView) findViewById(R.id.tv_left_title);
        leftTitle.setVisibility(flag?View.VISIBLE:View.GONE);
    }

    public void setDvVisible(boolean flag) {
        devTV = (TextView)findViewById(R.id.tv_developmode);
        devTV.setVisibility((flag)?View.VISIBLE:View.GONE);
    }

    public void setLeftTitleText(String str){
        leftTitle = (TextView) findViewById(R.id.tv_left_title);
        leftTitle.setText(str);
    }
    public TextView getEditBtn() {
        titleEdit = (TextView) findViewById(R.id.tv_edit);
        return titleEdit;
    }

    public void setEditBtnText(String text) {
        titleEdit = (TextView) findViewById(R.id.tv_edit);
        titleEdit.setText(text);
    }
    /**
     * With showDrawable false, this is the plain setEditBtnText. With true, it hides the plain
     * edit view and shows the drawable variant with the text. Nothing in this class hides the
     * drawable variant again, so here the switch only goes one way.
     */
    public void setEditBtnText(String text,boolean showDrawable){
        if(!showDrawable){
            setEditBtnText(text);
            return;
        }
        titleEdit.setVisibility(View.GONE);
        titleEditWithDrawable.setVisibility(View.VISIBLE);
        titleEditWithDrawable.setText(text);


    }

    public void setEditBtnText(Spanned text) {
        titleEdit = (TextView) findViewById(R.id.tv_edit);
        titleEdit.setText(text);
    }

    /**
     * Wraps the title in a font tag and parses it as HTML; for example, ("Save", "#FF0000")
     * becomes <font color='#FF0000'>Save</font> and is drawn in that color.
     */
    public void setEditBtnText(String title, String colorStr) {
        titleEdit = (TextView) findViewById(R.id.tv_edit);
        String html = "<font color='" + colorStr + "'>" + title + "</font>";
        titleEdit.setText(Html.fromHtml(html));
    }

    public void setBackBtnListener(OnClickListener backListener) {
        titleBack = (ImageView) findViewById(R.id.btn_back);
        titleBack.setOnClickListener(backListener);
    }

    public void setLeftTitleListener(OnClickListener backListener) {
        leftTitle = (TextView) findViewById(R.id.tv_left_title);
        leftTitle.setOnClickListener(backListener);
    }

    /**
     * Sets the same listener on both edit variants, so a tap works whichever one setEditBtnText
     * left visible.
     */
    public void setEditBtnListener(OnClickListener editListener) {
        titleEdit = (TextView) findViewById(R.id.tv_edit);
        titleEditWithDrawable = (TextView) findViewById(R.id.tv_editwithdrawable);
        titleEdit.setOnClickListener(editListener);
        titleEditWithDrawable.setOnClickListener(editListener);
    }

    public void setTitle(String title) {
        TextView titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText(title);
    }

    public String getTitle() {
        TextView titleText = (TextView) findViewById(R.id.tv_title);
        return titleText.getText().toString();
    }

    /**
     * Reads only the plain edit view; text shown in the drawable variant is not returned.
     */
    public String getEditBtnText() {
        TextView titleText = (TextView) findViewById(R.id.tv_edit);
        return titleText.getText().toString();
    }

    /**
     * null hides the subtitle. Any other value, including an empty string, shows the subtitle with
     * that text.
     */
    public void setSubTitle(String subtitle) {
        TextView subtitleText = (TextView) findViewById(R.id.tv_subtitle);
        if(subtitle == null) {
            subtitleText.setVisibility(View.GONE);
        } else {
            subtitleText.setVisibility(View.VISIBLE);
            subtitleText.setText(subtitle);
        }
    }

    public void setBackBtnVisible(boolean flag){
        titleBack = (ImageView) findViewById(R.id.btn_back);
        titleBack.setVisibility((flag)?View.VISIBLE:View.GONE);
    }

    /**
     * A null listener is ignored, so any listener set earlier stays in place.
     */
    public void setSubTitleIVListener(View.OnClickListener listener) {
        if(listener != null) {
            ImageView subtitleIV = (ImageView) findViewById(R.id.aci_tiparrow_iv);
            subtitleIV.setOnClickListener(listener);
        }
    }

    /**
     * Makes the icon visible every time an image is set; no method here hides it.
     */
    public void setSubTitleIV(int resid) {
        ImageView subtitleIV = (ImageView) findViewById(R.id.aci_tiparrow_iv);
        subtitleIV.setVisibility(View.VISIBLE);
        subtitleIV.setImageResource(resid);
    }

    public void showLoadingBar(boolean flag) {
        if (loadingPB != null) {
            loadingPB.setVisibility((flag) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Returns the drawable edit view so callers can work with it directly.
     */
    public View getDrawableEditBtn() {
        titleEditWithDrawable = (TextView) findViewById(R.id.tv_editwithdrawable);
        return titleEditWithDrawable;
    }
}
