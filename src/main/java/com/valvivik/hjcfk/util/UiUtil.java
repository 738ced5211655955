/*
 * Static UI helpers shared across screens. Most dialog builders go through createDialog and
 * setButton, return the dialog unshown, and pass the clicked button view to View.OnClickListener
 * callbacks. The login-expired dialog is kept to one instance through AppUtil.sDialog. Other
 * groups set up the image loader, show and hide the soft keyboard, read province arrays, play
 * notification sounds whose players release themselves, and disable views until a Handler message
 * arrives.
 */
package com.valvivik.hjcfk.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseApp;
import com.valvivik.hjcfk.v3.order.activity.OrderDetailSingleActivity;
import com.valvivik.hjcfk.view.dialog.DialogView;

import java.io.File;
import java.util.Arrays;

/**
 * 界面工具：toast、提示框、软键盘、推送提示音、选图等
 */
public class UiUtil {

    private static final String TAG = "UiUtil";

    /**
     * enableByTimer到时发给handler的消息
     */
    public static final int MSG_ENABLE_VIEW = 333333;

    public static void toast(String msg) {
        // Uses the application context, so it needs no Activity, but it must be called on a thread
        // with a Looper, normally the main thread.
        Toast.makeText(BaseApp.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**********************************图片加载*****************************************/

    public static ImageLoader initImageLoader(ImageLoader imageLoader, DisplayImageOptions[] options) {
        // Passes placeholder 0, so no stub, empty-URI or failure image is set.
        return initImageLoader(imageLoader, options, 0);
    }

    /**
     * 取得ImageLoader并把显示配置写入options[0]
     *
     * @param placeholderResId 加载中、空地址、失败时显示的图，0为不显示
     */
    public static ImageLoader initImageLoader(ImageLoader imageLoader, DisplayImageOptions[] options, int placeholderResId) {
        // A null loader falls back to the ImageLoader singleton. options is an out-parameter and
        // must have at least one element.
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance();
        }
        // Caches in memory and on disk. RGB_565 uses 2 bytes per pixel instead of 4 and has no
        // alpha channel.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
        if (placeholderResId != 0) {
            builder.showStubImage(placeholderResId)
                    .showImageForEmptyUri(placeholderResId)
                    .showImageOnFail(placeholderResId);
        }
        // Written into the caller's array because the return value is already used for the loader.
        options[0] = builder.build();
        return imageLoader;
    }

    /**********************************提示框*****************************************/

    public static Dialog showTipTwoBtnDialog(Context context, String content, View.OnClickListener sureListener) {
        // These overloads supply defaults: button texts 确定 and 取消, null title and subtitle, and a
        // null cancel listener. All of them end in the eight-argument version.
        return showTipTwoBtnDialog(context, null, null, content, "确定", "取消", sureListener, null);
    }

    public static Dialog showTipTwoBtnDialog(Context context, String content, View.OnClickListener sureListener,
                                             View.OnClickListener cancelListener) {
        return showTipTwoBtnDialog(context, null, null, content, "确定", "取消", sureListener, cancelListener);
    }

    public static Dialog showTipTwoBtnDialog(Context context, String title, String content,
                                             View.OnClickListener sureListener) {
        return showTipTwoBtnDialog(context, title, null, content, "确定", "取消", sureListener, null);
    }

    public static Dialog showTipTwoBtnDialog(Context context, String title, String content,
                                             View.OnClickListener sureListener, View.OnClickListener cancelListener) {
        return showTipTwoBtnDialog(context, title, null, content, "确定", "取消", sureListener, cancelListener);
    }

    public static Dialog showTipTwoBtnDialog(Context context, String content, String sureText, String cancelText,
                                             View.OnClickListener sureListener, View.OnClickListener cancelListener) {
        return showTipTwoBtnDialog(context, null, null, content, sureText, cancelText, sureListener, cancelListener);
    }

    /**
     * 两个按钮的提示框，按钮点击后关闭；返回的对话框由调用方show
     *
     * @param subTitle 副标题，显示在内容前
     */
    public static Dialog showTipTwoBtnDialog(Context context, String title, String subTitle, String content,
                                             String sureText, String cancelText,
                                             View.OnClickListener sureListener, View.OnClickListener cancelListener) {
        // With a subtitle, the message is the subtitle, a newline, then the content; a null
        // subtitle leaves the content unchanged.
        String message = subTitle == null ? content : subTitle + "\n" + content;
        AlertDialog dialog = createDialog(context, title, message);
        // Both buttons go through setButton, so a button with a null listener still just closes
        // the dialog.
        setButton(dialog, DialogInterface.BUTTON_NEGATIVE, cancelText, cancelListener);
        setButton(dialog, DialogInterface.BUTTON_POSITIVE, sureText, sureListener);
        return dialog;
    }

    public static Dialog showOneBtnDialog(Context context, String content, String btnText, View.OnClickListener listener) {
        // Passes a null title, so the dialog shows no title area.
        return showOneBtnDialog(context, null, content, btnText, listener);
    }

    public static Dialog showOneBtnDialog(Context context, String title, String content, String btnText,
                                          View.OnClickListener listener) {
        AlertDialog dialog = createDialog(context, title, content);
        setButton(dialog, DialogInterface.BUTTON_POSITIVE, btnText, listener);
        return dialog;
    }

    /**
     * 什么是小饭桌
     */
    public static Dialog showWhatIsComboDialog(Context context, String title, String content) {
        // A single 我知道了 button with no listener; clicking it only closes the dialog.
        return showOneBtnDialog(context, title, content, "我知道了", null);
    }

    /**
     * 打印机连接失败
     */
    public static Dialog showConnectFailDialog(Context context, View.OnClickListener listener) {
        // The listener receives the button view after the user confirms; the dialog closes either
        // way.
        return showOneBtnDialog(context, "连接失败", "请确认打印机已开启并在手机附近，再重新连接", "我知道了", listener);
    }

    public static Dialog showFailedStateDialog(Context context) {
        // A null message makes the next overload use its default re-login text.
        return showFailedStateDialog(context, null);
    }

    /**
     * 登录失效：确认后清除登录信息并回到登录页。同一时间只保留一个，存于AppUtil.sDialog
     */
    public static Dialog showFailedStateDialog(final Context context, String msg) {
        // If the previous login dialog is still showing, it is returned unchanged and msg is
        // ignored, so repeated expiry events don't stack dialogs. A dismissed one is replaced by a
        // new dialog.
        if (AppUtil.sDialog != null && AppUtil.sDialog.isShowing()) {
            return AppUtil.sDialog;
        }
        AlertDialog dialog = createDialog(context, "提示", msg == null ? "您的登录已失效，请重新登录" : msg);
        setButton(dialog, DialogInterface.BUTTON_POSITIVE, "重新登录", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login data is cleared before going to the login screen; the dialog closes after
                // the click.
                AppUtil.cleanLoginInfo();
                NavigateManager.startLogin(context);
            }
        });
        // Not cancelable, so neither Back nor a tap outside dismisses it; the re-login button is
        // the only way out.
        dialog.setCancelable(false);
        // Kept so the next call can detect an instance that is still showing.
        AppUtil.sDialog = dialog;
        return dialog;
    }

    /**
     * 推送提示(如催单)：有listener时由其处理查看，否则打开orderNo对应的订单详情
     */
    public static Dialog showPushHintDialog(final Context context, String content, final String orderNo,
                                            View.OnClickListener listener) {
        // A listener passed by the caller takes priority. With neither a listener nor an order
        // number, the 查看 button only closes the dialog.
        if (listener == null && orderNo != null) {
            listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, OrderDetailSingleActivity.class);
                    // The order number is passed to the detail screen under the key order_id.
                    intent.putExtra("order_id", orderNo);
                    context.startActivity(intent);
                }
            };
        }
        AlertDialog dialog = createDialog(context, "提示", content);
        setButton(dialog, DialogInterface.BUTTON_NEGATIVE, "知道了", null);
        setButton(dialog, DialogInterface.BUTTON_POSITIVE, "查看", listener);
        return dialog;
    }

    /**
     * 厨房打卡提示：拍照与关闭两个入口
     *
     * @param isShowCancel 0显示关闭按钮
     */
    public static Dialog showKitchenTipDialog(Context context, int isShowCancel,
                                              final View.OnClickListener cameraListener,
                                              final View.OnClickListener cancelListener) {
        // A plain Dialog with the app style. DialogView provides both entries and reports taps
        // through its interface.
        final Dialog dialog = new Dialog(context, R.style.com_cheng_dialog);
        final DialogView view = new DialogView(context, isShowCancel);
        view.setInterface(new DialogView.DialogInterface() {
            @Override
            public void cancelDialog() {
                // Each listener receives the DialogView and must not be null. Nothing here
                // dismisses the dialog, so the listeners have to close it themselves.
                cancelListener.onClick(view);
            }

            @Override
            public void addPhoto() {
                cameraListener.onClick(view);
            }
        });
        dialog.setContentView(view);
        return dialog;
    }

    /**
     * 选择照片：拍照存到tempFile，或从相册选择
     */
    public static Dialog obtainPhoto(Context context, File tempFile, boolean isCrop) {
        // Uses NavigateManager's camera and album request codes.
        return obtainPhoto(context, tempFile, isCrop,
                new int[]{NavigateManager.REQUEST_OPEN_CAMERA, NavigateManager.REQUEST_OPEN_ALBUM});
    }

    /**
     * @param requestCodes [拍照的请求码, 相册的请求码]
     */
    public static Dialog obtainPhoto(final Context context, final File tempFile, final boolean isCrop,
                                     final int[] requestCodes) {
        return new AlertDialog.Builder(context)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // context must be an Activity because the result comes back through
                        // startActivityForResult. which is the item index, 0 for camera and 1 for
                        // album, and it also indexes requestCodes.
                        Intent intent;
                        if (which == 0) {
                            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // With EXTRA_OUTPUT the camera writes the full-size photo to tempFile,
                            // so the result handler should read that file.
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                        } else {
                            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            intent.setType("image/*");
                            if (isCrop) {
                                // When cropping is requested, the cropped result is also directed
                                // to tempFile.
                                intent.putExtra("crop", "true");
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                            }
                        }
                        ((Activity) context).startActivityForResult(intent, requestCodes[which]);
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }

    private static AlertDialog createDialog(Context context, String title, String message) {
        // When title is null, setTitle is never called and the dialog has no title.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message);
        if (title != null) {
            builder.setTitle(title);
        }
        return builder.create();
    }

    /**
     * 按钮点击时把按钮view交给listener，之后对话框关闭
     */
    private static void setButton(final AlertDialog dialog, final int which, String text,
                                  final View.OnClickListener listener) {
        // AlertDialog dismisses after a button callback, so every button set this way closes the
        // dialog after its listener runs. The listener receives the Button view, looked up when
        // the click happens.
        dialog.setButton(which, text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int w) {
                if (listener != null) {
                    listener.onClick(dialog.getButton(which));
                }
            }
        });
    }

    /**********************************软键盘*****************************************/

    public static void hideSoftInput(Context context) {
        // Non-Activity contexts are ignored. When no view has focus, the decor view supplies the
        // window token.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            View view = activity.getCurrentFocus();
            if (view == null) {
                view = activity.getWindow().getDecorView();
            }
            hideSoftInput(context, view);
        }
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard whether it was shown implicitly or explicitly.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showSoftInput(View view) {
        showSoftInput(view.getContext(), view);
    }

    public static void showSoftInput(Context context, View view) {
        // Focus is requested first because the input method attaches to the focused view.
        // SHOW_IMPLICIT is only a request, and the system may decline it.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**********************************籍贯省份*****************************************/

    public static String[] getNativeCityNames(Context context) {
        return context.getResources().getStringArray(R.array.native_province_names);
    }

    /**
     * 与getNativeCityNames一一对应的省份id
     */
    public static String[] getNativeCityIds(Context context) {
        return context.getResources().getStringArray(R.array.native_province_ids);
    }

    /**
     * 省份名在列表中的位置，没有时为-1
     */
    public static int getNativeCityPosition(Context context, String cityName) {
        // Matching uses equals, so the match is exact and case-sensitive; a null or unknown name
        // gives -1.
        return Arrays.asList(getNativeCityNames(context)).indexOf(cityName);
    }

    /**********************************推送提示音*****************************************/

    /**
     * 今日新订单
     */
    public static void playPushRingToday(Context context) {
        // Each ring helper below just picks a raw resource for playRing.
        playRing(context, R.raw.neworder_today);
    }

    /**
     * 预约订单
     */
    public static void playPushRingTomorrow(Context context) {
        playRing(context, R.raw.neworder_tomorrow);
    }

    /**
     * 订单待接单提醒
     */
    public static void playPushRingAcceptTip(Context context) {
        playRing(context, R.raw.accept_order_tip);
    }

    /**
     * 自动距离订单提醒
     */
    public static void playPushRingDistriTip(Context context) {
        playRing(context, R.raw.distri_tip);
    }

    /**
     * 没有合适的配送员接单
     */
    public static void playPushRingTempNoDiliverymanTip(Context context) {
        playRing(context, R.raw.no_deliveryman_tip);
    }

    /**
     * 配送员已接单
     */
    public static void playPushRingAcceptDistri(Context context) {
        playRing(context, R.raw.accept_distri);
    }

    /**
     * 订单自动分配
     */
    public static void playPushAutoispatch(Context context) {
        playRing(context, R.raw.auto_dispatch);
    }

    /**
     * 用户申请退单
     */
    public static void playPushrefundApply(Context context) {
        playRing(context, R.raw.refund_apply);
    }

    /**
     * 订单派送前40分钟
     */
    public static void playPushDispatchRemindPre40min(Context context) {
        playRing(context, R.raw.dispatch_remind_pre40min);
    }

    private static void playRing(Context context, int rawId) {
        // MediaPlayer.create returns null when the resource cannot be prepared; in that case only
        // a warning is logged.
        MediaPlayer player = MediaPlayer.create(context, rawId);
        if (player == null) {
            Logger.w(TAG, "can not play " + rawId);
            return;
        }
        // Each call creates its own player and releases it on completion, so rings triggered close
        // together play on top of each other.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        player.start();
    }

    /**********************************控件*****************************************/

    /**
     * 禁用view，seconds秒后向handler发MSG_ENABLE_VIEW，由handler重新启用
     */
    public static void enableByTimer(View view, Handler handler, int seconds) {
        // This only disables the view. The handler must react to MSG_ENABLE_VIEW by enabling it
        // again.
        stopViewByTimer(view, handler, seconds, MSG_ENABLE_VIEW);
    }

    /**
     * 禁用view，seconds秒后向handler发what
     */
    public static void stopViewByTimer(View view, Handler handler, int seconds, int what) {
        view.setEnabled(false);
        // Multiplying by 1000L does the math in long, so a large seconds value doesn't overflow
        // int.
        handler.sendEmptyMessageDelayed(what, seconds * 1000L);
    }

    /**
     * 在view的(x, y)处模拟一次点击
     */
    public static void setSimulateClick(View view, float x, float y) {
        // Down and up share the same down time and are 100 ms apart. x and y are in the view's own
        // coordinates. The events go straight to onTouchEvent, bypassing touch listeners, and are
        // recycled afterwards.
        long downTime = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(downTime, downTime + 100, MotionEvent.ACTION_UP, x, y, 0);
        view.onTouchEvent(down);
        view.onTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    /**
     * 文字的第一个字符替换为图标，文字用color颜色
     */
    public static void setLeftIcon(TextView textView, String text, int iconId, int color) {
        Context context = textView.getContext();
        // The icon is sized to the text size in pixels so it lines up with the text. Its ImageSpan
        // covers index 0, so text must be at least one character long or setSpan throws.
        Drawable icon = context.getResources().getDrawable(iconId);
        int size = (int) textView.getTextSize();
        icon.setBounds(0, 0, size, size);
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ImageSpan(icon, ImageSpan.ALIGN_BOTTOM), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
        // color is a color resource id, not a color value.
        textView.setTextColor(context.getResources().getColor(color));
    }

    /**
     * 按下时半透明，抬起恢复
     */
    public static void setButtonFocusChanged(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_CANCEL restores the alpha too, so the view doesn't stay dimmed when a
                // parent takes over the gesture.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setAlpha(0.6f);
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    v.setAlpha(1f);
                }
                // Returning false lets normal touch and click handling continue after the alpha
                // change.
                return false;
            }
        });
    }

    public static void goSetNetwork(Context context) {
        NavigateManager.startSetNetwork(context);
    }

    /**
     * 加载中的帧动画
     */
    public static AnimationDrawable getLoadingDrawable(Context context) {
        // Four frames at 150 ms each loop continuously, one cycle every 600 ms. The caller must
        // start the animation.
        int[] frames = {R.drawable.loading_frame_1, R.drawable.loading_frame_2,
                R.drawable.loading_frame_3, R.drawable.loading_frame_4};
        AnimationDrawable animation = new AnimationDrawable();
        for (int frame : frames) {
            animation.addFrame(context.getResources().getDrawable(frame), 150);
        }
        animation.setOneShot(false);
        return animation;
    }
}
