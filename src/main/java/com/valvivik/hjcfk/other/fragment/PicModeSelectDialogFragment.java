/*
 * Dialog fragment offering a picture source: camera, photo album or cancel, laid out as a
 * full-width strip at the bottom of the screen. A tap on camera or album passes "Camera" or
 * "Gallery" to the registered listener and closes the dialog; cancel only closes it. The window
 * position, size and background are set in onCreateView, after the dialog exists.
 */
package com.valvivik.hjcfk.other.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.valvivik.hjcfk.R;

public class PicModeSelectDialogFragment extends DialogFragment implements View.OnClickListener {

    private View mRootView;

    private TextView mCameraTV, mPhotoAlbumTV;

    /**
     * Index 0 is sent for the camera row and index 1 for the album row.
     */
    private String[] picMode = {"Camera", "Gallery"};

    private Button mCancelBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The style has to be set before the dialog is created, which happens after onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_NoTitleBar_Fullscreen);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; the window's setLayout below decides the final size.
        mRootView = inflater.inflate(R.layout.dialogfragment_obtainpicture, null);
        mCameraTV = (TextView) mRootView.findViewById(R.id.tv_camera);
        mPhotoAlbumTV = (TextView) mRootView.findViewById(R.id.tv_photoalbum);
        mCancelBtn = (Button) mRootView.findViewById(R.id.btn_cancel);
        mCameraTV.setOnClickListener(this);
        mPhotoAlbumTV.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);

        // getDialog is used here because the dialog is created before onCreateView when the
        // fragment is shown as a dialog.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = 0;
        window.setAttributes(wl);
        // Gravity BOTTOM with zero offsets pins the dialog to the bottom edge; width fills the
        // screen and height wraps the content.
        window.setGravity(Gravity.BOTTOM);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        window.setBackgroundDrawableResource(R.drawable.bg_dialog_black);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        return mRootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.tv_camera:
                // With no listener set, taps on camera or album leave the dialog open.
                if (iPicModeSelectListener != null) {
                    iPicModeSelectListener.onPicModeSelected(picMode[0]);
                    dismiss();
                }
                break;
            case R.id.tv_photoalbum:
                if (iPicModeSelectListener != null) {
                    iPicModeSelectListener.onPicModeSelected(picMode[1]);
                    dismiss();
                }
                break;
        }
    }

    private IPicModeSelectListener iPicModeSelectListener;

    /**
     * Should be called before the dialog is shown, or selections are not reported.
     */
    public void setiPicModeSelectListener(IPicModeSelectListener iPicModeSelectListener) {
        this.iPicModeSelectListener = iPicModeSelectListener;
    }

    /**
     * Receives "Camera" or "Gallery" from picMode.
     */
    public interface IPicModeSelectListener {
        void onPicModeSelected(String mode);
    }
}
