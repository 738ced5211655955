/*
 * Shows a confirmation dialog that the user cannot dismiss by normal cancel actions, with a title,
 * an optional icon, a message, a left (cancel) button and a right (sure) button. Static factories
 * build and configure it by filling in texts, the icon and a type code. The constructor inflates
 * the layout and binds the views, so the setters only work after construction, and each factory
 * relies on that. A click on either button goes first to a plain View listener if one is set, then
 * to the delegate along with the stored type code; with neither, the dialog just cancels itself.
 * Factories return the configured instance without calling show.
 */
package com.valvivik.hjcfk.v3.order.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.v3.order.model.OrderDetail;

public class IconTwoButtonDialog extends Dialog implements View.OnClickListener {

	/**
	 * Type codes handed back to the delegate, so one delegate can serve several dialogs and tell
	 * which one produced a click.
	 */
	public static final int TYPE_WOYAOCHUCAN = 2001;
	public static final int TYPE_FARAWAY = 2002;
	public static final int TYPE_SWITCHVERSION = 2003;// 切换老版本
	public static final int TYPE_SELFDISTRI = 2004;// 自己配送
	public static final int TYPE_PLATFORMDISTRI = 2005;// 平台配送
	public static final int TYPE_CONFIRMCOOKEDDINNER = 2006;// 确认做好饭菜呢
	public static final int TYPE_CHANGE_SELFDISTRI = 2015;// 改为自送
	public static final int TYPE_CHANGE_PLATFORMDISTRI = 2016;// 改平台配送
	public static final int TYPE_SAVE_TIP = 2017;// 是否保存提醒
    public static final int TYPE_OPRNGPS_TIP = 2018;
    public static final int TYPE_GPSPERM_TIP = 2019;
    public static final int TYPE_SILENCE_TIP = 2020;
    public static final int TYPE_OPRNSUSPEND_TIP = 2021;// 未开启悬浮通知权限提醒
    public static final int TYPE_DELETE_TIP = 2022;// 删除
    public static final int TYPE_REFUSENERUSER_TIP = 2023;// 拒绝新用户

	private TextView mTitleTV;
	private ImageView mTipIV;
	private TextView mMessageTV;
	private TextView mCancelTV;
	private View mLineView;
	private TextView mSureTV;
	/**
	 * Receives button clicks, tagged with mType, when the matching View listener is not set;
	 * several factories leave it null.
	 */
	private IconTwoButtonDialogDelegate mDelegate;
	/**
	 * Stays 0 when a factory never calls setType, as the ticket-sharing and finish-order factories
	 * do, so their delegates receive 0.
	 */
	private int mType;
	/**
	 * When set, this takes precedence over the delegate for the right button and is called without
	 * dismissing the dialog.
	 */
	private View.OnClickListener mSureListener;
	/**
	 * When set, this takes precedence over the delegate for the left button, and the dialog is
	 * cancelled before it runs.
	 */
	private View.OnClickListener mCancelListener;

	/**
	 * Callback contract keyed by type code; the dialog does not dismiss itself after either
	 * method, so implementations close it themselves.
	 */
	public interface IconTwoButtonDialogDelegate {
		void onIconSureClick(int type);

		void onIconCancelClick(int type);
	}

	/**--------------------1.切换到老版本------------------------**/
	public static IconTwoButtonDialog newSwitchVersionDialog(Context context, IconTwoButtonDialogDelegate delegate) {
		// Each factory follows the same order: construct (which inflates the layout), attach the
		// callback, set the type, then fill in title, icon and message.
		IconTwoButtonDialog dialog = new IconTwoButtonDialog(context);
		dialog.setDelegate(delegate);
		dialog.setType(IconTwoButtonDialog.TYPE_SWITCHVERSION);
		dialog.setTitleStr("切换老版本？");
		dialog.setTip(R.drawable.ic_switch_version);
		dialog.setMessage("确认切换后，部分功能在老版本内不支持使用，如需返回新版本，请在'设置'中进行切换");
		return dialog;
	}

	/** -------------------2.改为自送---------------------**/
	public static IconTwoButtonDialog newChangeSelfDistriDialog(Context context, IconTwoButtonDialogDelegate delegate,
			String selfDistriFee) {
		IconTwoButtonDialog dialog = new IconTwoButtonDialog(context);
		dialog.setDelegate(delegate);
		dialog.setType(IconTwoButtonDialog.TYPE_CHANGE_SELFDISTRI);
		dialog.setTitleStr("改为自送");
		dialog.hideTip();
		dialog.setMessage("请在饭友就餐时间前20分钟，及时开始配送哦~");
		return dialog;
	}

	/**-------------------3.选择自己配送(选择——不含改为自送)---------------------**/
	public static IconTwoButtonDialog newSelfDistriDialog(Context context, IconTwoButtonDialogDelegate delegate,
			String selfDistriFee) {
		IconTwoButtonDialog dialog = new IconTwoButtonDialog(context);
		dialog.setDelegate(delegate);
		dialog.setType(TYPE_SELFDISTRI);
		dialog.setTitleStr("确认自己配送？");
		dialog.hideTip();
		dialog.setMessage("请在饭友就餐时间前20分钟，及时开始配送哦~");
		return dialog;
	}

	/**---------------------4.选择平台配送(选择——不含改平台配送)-------------------**/
	public static IconTwoButtonDialog newPlatformDistriDialog(Context context, IconTwoButtonDialogDelegate delegate,
			String distriFee) {
		IconTwoButtonDialog dialog = new IconTwoButtonDialog(context);
		dialog.setDelegate(delegate);
		dialog.setType(TYPE_PLATFORMDISTRI);
		// The fee string is concatenated as is, so "5" gives the title 配送费5元, and a null fee
		// appears as the text null.
		dialog.setTitleStr("配送费" + distriFee + "元");
		dialog.hideTip();
		dialog.setMessage("确定要发起平台配送？需支付配送费" + distriFee + "元");
		return dialog;
	}

	/**---------------------5.确认做好饭菜-----------------------**/
	public static IconTwoButtonDialog newConfirmCookedDinnerDialog(Context context, IconTwoButtonDialogDelegate delegate,
			OrderDetail order) {
		IconTwoButtonDialog dialog = new IconTwoButtonDialog(context);
		dialog.setDelegate(delegate);
		dialog.setType(TYPE_CONFIRMCOOKEDDINNER);
		dialog.setTitleStr("饭已做好");
		dialog.setTip(R.drawable.ic_od_woyaochucan);
		// order must be non-null, since getMealTime is called on it here.
		dialog.setMessage("就餐时间：" + order.getMealTime() + "，" + "点击确认后，用户会收到您的通知哦~");
		return dialog;
	}

	/**--------------------6.拒单——新用户-----------------------**/
	public static IconTwoButtonDialog newRefuseNewUserDialog(Context context, IconTwoButtonDialogDelegate delegate) {
		IconTwoButtonDialog dialog = new IconTwoButtonDialog(context);
		dialog.setDelegate(delegate);
		dialog.setType(IconTwoButtonDialog.TYPE_REFUSENERUSER_TIP);
		dialog.setTitleStr("拒单提醒");
		// -1 makes setTip hide the icon, with the same result as hideTip.
		dialog.setTip(-1);
		dialog.setMessage("这是新用户，拒单将会造成用户流失，且影响您的服务评分，您确定拒单吗？");
		return dialog;
	}

	/**--------------------7.改平台配送(改配送——不含平台配送)-----------------**/
	public static IconTwoButtonDialog newChangePlatFormDistriDialog(Context context, IconTwoButtonDialogDelegate delegate,
			String platformDistriFee) {
		IconTwoButtonDialog dialog = new IconTwoButtonDialog(context);
		dialog.setDelegate(delegate);
		dialog.setType(IconTwoButtonDialog.TYPE_CHANGE_PLATFORMDISTRI);
		dialog.setTitleStr("改平台送");
		dialog.hideTip();
		dialog.setMessage("确定要发起平台配送？需支付配送费" + platformDistriFee + "元，是否确认？");
		return dialog;
	}

	/**--------------------8.我要出餐-----------------------**/
	public static IconTwoButtonDialog newWoYaoChuCanDialog(Context context, IconTwoButtonDialogDelegate delegate,
			String mealTime) {
		IconTwoButtonDialog dialog = new IconTwoButtonDialog(context);
		dialog.setDelegate(delegate);
		dialog.setType(TYPE_WOYAOCHUCAN);
		dialog.setTitleStr("我要出餐");
		dialog.setTip(R.drawable.ic_od_woyaochucan);
		dialog.setMessage("饭友的就餐时间为" + mealTime + "，点击确定后，饭友会收到您的通知哦~");
		return dialog;
	}

	/**--------------------9.距离饭友较远-----------------------**/
	public static IconTwoButtonDialog newFarawayUserDialog(Context context, IconTwoButtonDialogDelegate delegate) {
		IconTwoButtonDialog dialog = new IconTwoButtonDialog(context);
		dialog.setDelegate(delegate);
		dialog.setType(TYPE_FARAWAY);
		dialog.setTitleStr("距离用户较远");
		dialog.setTip(R.drawable.ic_od_faraway);
		dialog.setMessage("实际送达的位置距离用户就餐地点较远，请在用户就餐地点确认送达，以免影响您的综合评分情况");
		return dialog;
	}

	/**--------------------10.开启未完结订单悬浮通知权限提示-----------------------**/
	public static IconTwoButtonDialog newOpenSuspendNoticeDialog(Context context, IconTwoButtonDialogDelegate delegate) {
		IconTwoButtonDialog dialog = new IconTwoButtonDialog(context);
		dialog.setDelegate(delegate);
		dialog.setType(IconTwoButtonDialog.TYPE_OPRNSUSPEND_TIP);
		dialog.setTitleStr("开启悬浮通知");
		dialog.setTip(R.drawable.ic_od_faraway);
		// Button texts are replaced here; factories that skip these calls keep whatever texts the
		// layout defines.
		dialog.setLeftBtn("知道了");
		dialog.setRightBtn("去设置");
		dialog.setMessage("无法获取通知权限，为了保障消息准时触达，请打开通知权限");
		return dialog;
	}

	/**--------------------11.调用gps定位提示-----------------------**/
	public static IconTwoButtonDialog newOpenGPSTipDialog(Context context, IconTwoButtonDialogDelegate delegate) {
		IconTwoButtonDialog dialog = new IconTwoButtonDialog(context);
		dialog.setDelegate(delegate);
		dialog.setType(TYPE_OPRNGPS_TIP);
		dialog.setTitleStr("开启定位");
		dialog.setTip(R.drawable.ic_od_faraway);
		dialog.setLeftBtn("知道了");
		dialog.setRightBtn("去设置");
		dialog.setMessage("定位服务不可用，为保障正常使用，请允许访问位置信息。");
		return dialog;
	}

	/**--------------------12.gps未开启提示-----------------------**/
	public static IconTwoButtonDialog newGPSPermTipDialog(Context context, IconTwoButtonDialogDelegate delegate) {
		IconTwoButtonDialog dialog = new IconTwoButtonDialog(context);
		dialog.setDelegate(delegate);
		dialog.setType(TYPE_GPSPERM_TIP);
		dialog.setTitleStr("没有打开定位权限");
		dialog.setTip(R.drawable.ic_od_faraway);
		dialog.setLeftBtn("知道了");
		dialog.setRightBtn("去设置");
		dialog.setMessage("手机没有开启gps功能，为保障正常使用，请前往设置中开启。");
		return dialog;
	}

	/**--------------------13.手机静音提示----------------------**/
	public static IconTwoButtonDialog newSilenceTipDialog(Context context, IconTwoButtonDialogDelegate delegate) {
		IconTwoButtonDialog dialog = new IconTwoButtonDialog(context);
		dialog.setDelegate(delegate);
		dialog.setType(TYPE_SILENCE_TIP);
		dialog.setTitleStr("手机静音");
		dialog.setTip(R.drawable.ic_od_silence);
		// Removes the left button and its divider, leaving one button whose click still reaches
		// onIconSureClick.
		dialog.hideLeftBtn();
		dialog.setRightBtn("知道了");
		dialog.setMessage("当前处于静音状态，为了保障消息准时触达，请打开声音。");
		return dialog;
	}

	/**--------------------14.保存提醒---------------------**/
	public static IconTwoButtonDialog newSaveTipDialog(Context context, View.OnClickListener sureListener,
			View.OnClickListener cancelListener) {
		// Passes a default question as the message to the full overload.
		return newSaveTipDialog(context, "是否保存您的选择？", sureListener, cancelListener);
	}

	public static IconTwoButtonDialog newSaveTipDialog(Context context, String msg, View.OnClickListener sureListener,
			View.OnClickListener cancelListener) {
		IconTwoButtonDialog dialog = new IconTwoButtonDialog(context);
		// Listeners are used instead of a delegate, which stays null, so a null listener falls
		// through to the self-cancel branch in onClick.
		dialog.setSureListener(sureListener);
		dialog.setCancelListener(cancelListener);
		dialog.setType(TYPE_SAVE_TIP);
		dialog.setTitleStr("是否保存");
		dialog.hideTip();
		dialog.setMessage(msg);
		return dialog;
	}

	/**---------------------15.删除提醒-------------------**/
	public static IconTwoButtonDialog newDeleteTipDialog(Context context, String title, String msg, View.OnClickListener sureListener) {
		IconTwoButtonDialog dialog = new IconTwoButtonDialog(context);
		dialog.setSureListener(sureListener);
		// Set to null explicitly, so with no delegate a left click simply cancels the dialog.
		dialog.setCancelListener(null);
		dialog.setType(TYPE_DELETE_TIP);
		dialog.setTitleStr(title);
		dialog.setTip(R.drawable.ic_delete_category);
		dialog.setMessage(msg);
		return dialog;
	}

	//**************************************** 客单分享 ******************************************
	/**-----------------------16.客单分享二次确认提醒-----------------------**/
	public static IconTwoButtonDialog updateTicketStatusDialog(Context context, String title, String msg, String leftBtn, String rightBtn, IconTwoButtonDialogDelegate delegate) {
		IconTwoButtonDialog dialog = new IconTwoButtonDialog(context);
		dialog.setLeftBtn(leftBtn);
		dialog.setRightBtn(rightBtn);
		dialog.setDelegate(delegate);
		dialog.setTitleStr(title);
		dialog.hideTip();
		dialog.setMessage(msg);
		return dialog;
	}


	/**-----------------------17.客单分享二次确认提醒(单按钮)-----------------------**/
	public static IconTwoButtonDialog updateTicketStatusDialog(Context context, String title, String msg, String btnText, IconTwoButtonDialogDelegate delegate) {
		IconTwoButtonDialog dialog = new IconTwoButtonDialog(context);
		// Single-button variant: the left button and divider are hidden, so only onIconSureClick
		// can fire.
		dialog.hideLeftBtn();
		dialog.setRightBtn(btnText);
		dialog.setDelegate(delegate);
		dialog.setTitleStr(title);
		dialog.hideTip();
		dialog.setMessage(msg);
		return dialog;
	}


	//************************* 完结订单二次确认通用dialog ***************************
	/**-----------------------18.完结订单二次确认提醒通用dialog-----------------------**/
	public static IconTwoButtonDialog finishDishAtyDialog(Context context, String title, String msg, String leftText, String btnText, IconTwoButtonDialogDelegate delegate) {
		IconTwoButtonDialog dialog = new IconTwoButtonDialog(context);
		dialog.setLeftBtn(leftText);
		dialog.setRightBtn(btnText);
		dialog.setDelegate(delegate);
		dialog.setTitleStr(title);
		dialog.hideTip();
		dialog.setMessage(msg);
		return dialog;
	}


	/**-----------------------19.接单配置_取消预约配送通用dialog-----------------------**/
	public static IconTwoButtonDialog cancelAutoDispatchDialog(Context context, IconTwoButtonDialogDelegate delegate) {
		IconTwoButtonDialog dialog = new IconTwoButtonDialog(context);
		dialog.setLeftBtn("暂不取消");
		dialog.setRightBtn("确定取消");
		dialog.setDelegate(delegate);
		dialog.setTitleStr("取消预约配送");
		dialog.hideTip();
		dialog.setType(IconTwoButtonDialog.TYPE_CONFIRMCOOKEDDINNER);
		dialog.setMessage("您确定取消预约配送员上门吗?\n确认后平台将不再自动发起配送");
		return dialog;
	}

	/**-----------------------20.结束特价菜提醒-----------------------**/
	public static IconTwoButtonDialog stopSpecialActionDialog(Context context, IconTwoButtonDialogDelegate delegate) {
		IconTwoButtonDialog dialog = new IconTwoButtonDialog(context);
		dialog.setLeftBtn("等等");
		dialog.setRightBtn("确定");
		dialog.setDelegate(delegate);
		dialog.setTitleStr("提示");
		dialog.hideTip();
		dialog.setType(IconTwoButtonDialog.TYPE_CONFIRMCOOKEDDINNER);
		dialog.setMessage("您确认终止此特价菜吗？");
		return dialog;
	}



	/**
	 * The context must be an Activity: the cast on the next line throws ClassCastException
	 * otherwise, and that activity becomes the owner.
	 */
	public IconTwoButtonDialog(Context context) {
		super(context, R.style.com_cheng_dialog);
		setOwnerActivity((Activity) context);
		setContentView(R.layout.dialog_icon_twobutton);
		// With cancelable false, the back key and touches outside do not close the dialog, so the
		// buttons or an explicit dismiss are the only ways out.
		setCancelable(false);
		// initView must run before initListener, which calls methods on the views that initView
		// looks up.
		initView();
		initListener();
	}

	private void initView() {
		mTitleTV = (TextView) findViewById(R.id.tv_title);
		mTipIV = (ImageView) findViewById(R.id.iv_tip);
		mMessageTV = (TextView) findViewById(R.id.tv_message);
		mCancelTV = (TextView) findViewById(R.id.tv_cancel);
		mLineView = findViewById(R.id.view_line);
		mSureTV = (TextView) findViewById(R.id.tv_sure);
	}

	private void initListener() {
		mCancelTV.setOnClickListener(this);
		mSureTV.setOnClickListener(this);
	}

	public void setType(int type) {
		this.mType = type;
	}

	public void setTitleStr(String title) {
		// Works at any time after construction, including while the dialog is showing, since it
		// writes straight to the bound view.
		mTitleTV.setText(title);
	}

	public void hideTip() {
		mTipIV.setVisibility(View.GONE);
	}

	/** -1 hides the icon, anything else is used as a drawable resource id */
	public void setTip(int resId) {
		// A non -1 id only swaps the image; it does not make an icon visible again after hideTip
		// or setTip(-1).
		if (resId == -1)
			mTipIV.setVisibility(View.GONE);
		else
			mTipIV.setImageResource(resId);
	}

	public void setMessage(String message) {
		mMessageTV.setText(message);
	}

	/**
	 * The divider between the buttons is hidden too, so the remaining right button stands alone.
	 */
	private void hideLeftBtn() {
		mCancelTV.setVisibility(View.GONE);
		mLineView.setVisibility(View.GONE);
	}

	public void setLeftBtn(String text) {
		mCancelTV.setText(text);
	}

	public void setRightBtn(String text) {
		mSureTV.setText(text);
	}

	@Override
	public void onClick(View v) {
		// Each button checks its View listener first, then the delegate, and falls back to
		// cancelling the dialog.
		switch (v.getId()) {
		case R.id.tv_sure:
			// The sure listener runs with the dialog still open; closing it is left to the
			// listener.
			if (mSureListener != null) {
				mSureListener.onClick(v);
				break;
			}
			// With neither a listener nor a delegate, the click just cancels, as for a save-tip
			// dialog built with a null sureListener.
			if (mDelegate == null) {
				this.cancel();
				break;
			}
			// No cancel follows, so the delegate decides whether the dialog closes.
			mDelegate.onIconSureClick(mType);
			break;
		case R.id.tv_cancel:
			if (mCancelListener != null) {
				// cancel is called before the listener, so the listener runs after the dialog has
				// been asked to close.
				this.cancel();
				mCancelListener.onClick(v);
				break;
			}
			if (mDelegate == null) {
				this.cancel();
				break;
			}
			// As in the sure branch, the dialog stays open until the delegate closes it.
			mDelegate.onIconCancelClick(mType);
			break;
		}
	}

	public void setSureListener(View.OnClickListener listener) {
		mSureListener = listener;
	}

	public void setCancelListener(View.OnClickListener listener) {
		mCancelListener = listener;
	}

	/**
	 * Exposes the delegate so code holding the dialog can read it after a factory has set it.
	 */
	public IconTwoButtonDialogDelegate getDelegate() {
		return mDelegate;
	}

	/**
	 * Replacing the delegate takes effect on the next click, since onClick reads the field each
	 * time.
	 */
	public void setDelegate(IconTwoButtonDialogDelegate mDelegate) {
		this.mDelegate = mDelegate;
	}

}
