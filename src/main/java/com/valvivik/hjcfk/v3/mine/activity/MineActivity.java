/*
 * Shows the cook's "mine" page: avatar, kitchen name, status and tag labels, red-point indicators,
 * and entries that open other screens or web pages. Creation binds views, scrolls to the bottom on
 * the first visit only, and, when a network is present, requests the popup list and the kitchen
 * tip. Every onResume, and every "updateUserInfo" event, fetches the kitchen profile again;
 * onResume also fetches the leave-message tip. All responses arrive in onSuccess keyed by task id,
 * which stores mMineKitchen and onlineCustomerUrl and refreshes views. Click handlers read those
 * two fields, so profile-dependent entries do nothing until a profile response has been parsed.
 */
package com.valvivik.hjcfk.v3.mine.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.comment.activity.UserLeaveMsgActivity;
import com.valvivik.hjcfk.kitchen.activity.EditCookInfoActivity;
import com.valvivik.hjcfk.kitchen.api.KitchenApi;
import com.valvivik.hjcfk.kitchen.model.KitchenTip;
import com.valvivik.hjcfk.model.vo.WebViewVO;
import com.valvivik.hjcfk.util.AppUtil;
import com.valvivik.hjcfk.util.DateUtil;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.Logger;
import com.valvivik.hjcfk.util.NavigateManager;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;
import com.valvivik.hjcfk.util.UiManager;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.util.statistics.HJClickAgent;
import com.valvivik.hjcfk.v3.home.activity.HomeV3Activity;
import com.valvivik.hjcfk.v3.home.api.HomeApi;
import com.valvivik.hjcfk.v3.home.model.PopupList;
import com.valvivik.hjcfk.v3.home.util.HomePopupManager;
import com.valvivik.hjcfk.v3.mine.api.MineApi;
import com.valvivik.hjcfk.v3.mine.dialog.ContactUsDialog;
import com.valvivik.hjcfk.v3.mine.model.MineKitchen;
import com.valvivik.hjcfk.v3.mine.model.TipBean;
import com.valvivik.hjcfk.view.MyRoundImageView;
import com.kf5sdk.init.KF5SDKInitializer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

import org.simple.eventbus.Subscriber;

/**
 * 3.0我的首页
 *
 */
public class MineActivity extends BaseActivity {
    @BindView(R.id.jumper)
    ImageView mJumper;
    @BindView(R.id.leave_msg_point)
    TextView mLeaveMsgPoint;
    private ScrollView mRootSV = null;
    private MyRoundImageView mCookAvatarRIV = null;
    private TextView mKitchenNameTV = null;
    private ImageLoader mImageLoader = null;
    /**
     * Single-slot array handed with the loader to UiUtil.initImageLoader in initData.
     */
    private DisplayImageOptions[] mOptions = new DisplayImageOptions[1];
    private ImageView mUserCommentRedPointIV = null;
    private ImageView mOnLineServiceRightArrowIV = null;
    private ImageView mMoreRightArrowIV = null;

    /**
     * Null until a profile response parses; a failed parse sets it back to null, which disables
     * the entries that check it until the next success.
     */
    private MineKitchen mMineKitchen = null;
    /**
     * Kept so repeated taps reuse the check in onClick instead of stacking contact dialogs.
     */
    private Dialog mConnectUsDialog = null;

    /**
     * Filled only by the kitchen-tip response; stays null if that request was never made (no
     * network at creation) or returned no online_customer.
     */
    private String onlineCustomerUrl = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_minev3);
        // Must run before initView, which calls setOnClickListener on the bound mJumper; fillData
        // also relies on the bound tag views.
        ButterKnife.bind(this);

        initView();
        initData();
    }

    private void initView() {
        mRootSV = (ScrollView) findViewById(R.id.sv_root);
        mCookAvatarRIV = (MyRoundImageView) findViewById(R.id.riv_cook_avatar);
        // Unlike the annotated fields, this view is looked up by hand here.
        mLeaveMsgLayout = (TextView) findViewById(R.id.tv_leave_msg);
        mKitchenNameTV = (TextView) findViewById(R.id.tv_kitchen_name);
        mUserCommentRedPointIV = (ImageView) findViewById(R.id.iv_usercomment_redpoint);
        mOnLineServiceRightArrowIV = (ImageView) findViewById(R.id.iv_online_service_rightarrow);
        mMoreRightArrowIV = (ImageView) findViewById(R.id.iv_more_rightarrow);
        // Both listeners point at onClick, which dispatches on the view id.
        mJumper.setOnClickListener(this);
        mLeaveMsgLayout.setOnClickListener(this);
        //初始化在线服务小红点
        showOnLineServiceRedPoint(SharedPreferencesUtil.getBoolean("isOpenOnlineService"));
    }

    private void initData() {
        // The returned loader is what fillData uses for the avatar.
        mImageLoader = UiUtil.initImageLoader(mImageLoader, mOptions);
        // Defaults to true, and runScrollAnim writes false, so the scroll happens once per install
        // until the preference is cleared.
        boolean isV3MineFirstIn = SharedPreferencesUtil.getBoolean("isV3MineFirstIn", true);
        if (isV3MineFirstIn) {
            runScrollAnim();
        }
        // These two requests run once per creation, unlike the profile and leave-message requests,
        // which repeat on each resume.
        if (NetUtil.hasNetWork()) {
            doTaskGetPopupList();
            KitchenApi.getKitchenTip(this);
        }

        // 在使用SDK各组件之前初始化context信息，传入ApplicationContext
        KF5SDKInitializer.initialize(getApplicationContext());
    }

    /**
     * Dispatches on view id. Profile-backed entries check mMineKitchen first and silently do
     * nothing while it is null.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jumper:
                Intent intent = new Intent(this, EditCookInfoActivity.class);
                startActivity(intent);
                HJClickAgent.onEvent(this, "editKitchenCookInfo");
                break;
            case R.id.ll_kitchen_manager:
                NavigateManager.startManagerKitchen(this);
                break;
            case R.id.ll_dish_manager:
                NavigateManager.startManagerDishes(this);
                break;
            case R.id.rl_user_comment:
                NavigateManager.startUserComment(this);
                break;
            case R.id.tv_all_order:
                NavigateManager.startAllOrder(this);
                break;
            case R.id.tv_income_manager:
                NavigateManager.startMineIncome(this);
                break;
            case R.id.tv_purchase_matter:
                if (mMineKitchen != null)
                    NavigateManager.startWebView(this, mMineKitchen.getPurchaseMatterWebViewVO());
                break;
            case R.id.tv_recommend_cook:
                if (mMineKitchen != null) {
                    // Copies the tip URL into the profile before building the web view object, so
                    // the page uses the latest tip value; if no tip has arrived, null is written
                    // and the page still opens.
                    mMineKitchen.setCustomer_service(onlineCustomerUrl);
                    NavigateManager.startWebView(this, mMineKitchen.getOnLineServiceWebViewVO());
                }
                break;
            case R.id.tv_leave_msg:
                startActivity(new Intent(this, UserLeaveMsgActivity.class));
                break;
            case R.id.tv_online_service:
                if (mMineKitchen != null) {
                    mMineKitchen.setCustomer_service(onlineCustomerUrl);
                    // Unlike the recommend entry, navigation is skipped when no URL has been
                    // received, though the null or empty value is still written into the profile.
                    if (!TextUtils.isEmpty(onlineCustomerUrl))
                        NavigateManager.startWebView(this, mMineKitchen.getOnLineServiceWebViewVO());
                }
                break;
            case R.id.tv_contact_us:
                if (mMineKitchen != null) {
                    // Clears any progress dialog held by the base class so it does not sit under
                    // the contact dialog.
                    UiManager.hideProgressDialog(mMyProgressDialog);
                    // A new dialog is built only when none exists or the last one was dismissed,
                    // so fast double taps open one dialog.
                    if (mConnectUsDialog == null || !mConnectUsDialog.isShowing()) {
                        mConnectUsDialog = ContactUsDialog.newDialog(this, mMineKitchen);
                        mConnectUsDialog.show();
                    }
                }
                break;
            case R.id.tv_more:
                // Stores the current more-URL count under "mineKitchenMoreNum" and clears the
                // arrow's red point before opening the page; with no profile or an empty more link
                // it only shows a toast.
                if (mMineKitchen != null && !TextUtils.isEmpty(mMineKitchen.getMore())) {
                    updateMoreUrlNum(mMineKitchen.getMoreUrlNum());
                    showMoreRedPoint(false);
                    NavigateManager.startWebView(this, mMineKitchen.getMoreWebViewVO());
                } else {
                    toast("敬请期待");
                }
                break;
            default:
                break;
        }
    }

    /**
     * When this activity is hosted inside HomeV3Activity, the host refreshes its no-network layout
     * first; the returned value is still the base class's check.
     */
    @Override
    protected boolean checkNetWork() {
        if (this.getParent() != null && this.getParent() instanceof HomeV3Activity) {
            ((HomeV3Activity) this.getParent()).updateNoNetLayout();
        }
        return super.checkNetWork();
    }

    /**
     * The flag is cleared before scrolling, so the once-only behaviour holds even if the activity
     * is destroyed before the delayed run.
     */
    private void runScrollAnim() {
        SharedPreferencesUtil.setPreference("isV3MineFirstIn", false);
        // Delayed 100 ms so the scroll runs after the layout pass, when the content height needed
        // by fullScroll is known.
        mRootSV.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRootSV.fullScroll(View.FOCUS_DOWN);
            }
        }, 100);
    }

    private void updateMoreUrlNum(int moreUrlNum) {
        SharedPreferencesUtil.setPreference("mineKitchenMoreNum", moreUrlNum);
    }

    /**
     * 控制用户消息小红点
     */
    private void showUserCommentRedPoint(boolean isShow) {
        // Uses GONE, so the point takes no space when hidden.
        mUserCommentRedPointIV.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 控制在线服务小红点
     */
    private void showOnLineServiceRedPoint(boolean isShow) {
        // The red point here is drawn into the arrow image, so showing or hiding swaps the
        // drawable instead of toggling visibility.
        mOnLineServiceRightArrowIV.setImageResource(isShow ? R.drawable.ic_redpoint_rightarrow : R.drawable.ic_rightarrow_normal);
    }

    /**
     * 控制更多红点
     */
    private void showMoreRedPoint(boolean isShow) {
        mMoreRightArrowIV.setImageResource(isShow ? R.drawable.ic_redpoint_rightarrow : R.drawable.ic_rightarrow_normal);
    }

    /**
     * Caller must have checked that mMineKitchen is non-null; getKitchen_info() and its level must
     * also be non-null or the level comparison throws.
     */
    private void fillData() {
        // An empty avatar URL falls back to the bundled default image.
        if (!TextUtils.isEmpty(mMineKitchen.getCookAvatarUrl())) {
            mImageLoader.displayImage(mMineKitchen.getCookAvatarUrl(), mCookAvatarRIV);
        } else {
            mCookAvatarRIV.setImageResource(R.drawable.img_default_cook_avatar);
        }

        if (TextUtils.isEmpty(mMineKitchen.getKitchenName())) {
            mKitchenNameTV.setText("暂无");
        } else {
            mKitchenNameTV.setText(mMineKitchen.getKitchenName());
        }

        showUserCommentRedPoint(mMineKitchen.isShowUserCommentTip());
        showMoreRedPoint(mMineKitchen.isShowMoreTip());

        // The status label is made visible only when there is status text.
        if (!TextUtils.isEmpty(mMineKitchen.getKitchenStatus())) {
            mTvKitchenTag1.setVisibility(View.VISIBLE);
            mTvKitchenTag1.setText(mMineKitchen.getKitchenStatus());
        }

        // Level "2" gets one background and "1" the red one; any other level leaves the current
        // background unchanged.
        if (mMineKitchen.getKitchen_info().getLevel().equals("2")) {
            mTvKitchenTag1.setBackgroundResource(R.drawable.mine_tips_bg);
        } else if (mMineKitchen.getKitchen_info().getLevel().equals("1")) {
            mTvKitchenTag1.setBackgroundResource(R.drawable.mine_tips_red_bg);
        }

        // Only the first two tags are shown, in tag2 and tag3; later entries are ignored.
        if (mMineKitchen.getKitchen_info().tags != null) {

            if (mMineKitchen.getKitchen_info().tags.size() > 0) {
                // Stroke and fill use the same colour, so the 1-pixel border blends into the fill,
                // with a 5-pixel corner radius.
                GradientDrawable myGrad = new GradientDrawable();//创建drawable
                myGrad.setCornerRadius(5);
                //设置边框颜色
                int routeColor = Color.argb(255, mMineKitchen.getKitchen_info().tags.get(0).color[0], mMineKitchen.getKitchen_info().tags.get(0).color[1], mMineKitchen.getKitchen_info().tags.get(0).color[2]);//线条颜色
                myGrad.setStroke(1, routeColor);
                //设置背景色
                myGrad.setColor(routeColor);
                mTvKitchenTag2.setVisibility(View.VISIBLE);
                mTvKitchenTag2.setBackgroundDrawable(myGrad);
                mTvKitchenTag2.setText(mMineKitchen.getKitchen_info().tags.get(0).name);
            }


            if (mMineKitchen.getKitchen_info().tags.size() > 1) {
                GradientDrawable myGrad = new GradientDrawable();//创建drawable
                myGrad.setCornerRadius(5);
                //设置边框颜色
                int routeColor = Color.argb(255, mMineKitchen.getKitchen_info().tags.get(1).color[0], mMineKitchen.getKitchen_info().tags.get(1).color[1], mMineKitchen.getKitchen_info().tags.get(1).color[2]);//线条颜色
                myGrad.setStroke(1, routeColor);
                //设置背景色
                myGrad.setColor(routeColor);
                mTvKitchenTag3.setVisibility(View.VISIBLE);
                mTvKitchenTag3.setBackgroundDrawable(myGrad);
                mTvKitchenTag3.setText(mMineKitchen.getKitchen_info().tags.get(1).name);
            }
        }

    }

    @BindView(R.id.tv_kitchen_tag1)
    TextView mTvKitchenTag1;
    @BindView(R.id.tv_kitchen_tag2)
    TextView mTvKitchenTag2;
    @BindView(R.id.tv_kitchen_tag3)
    TextView mTvKitchenTag3;
    TextView mLeaveMsgLayout;

    /**
     * Launches the home screen instead of calling super, so this activity is not finished and the
     * app simply moves to the background.
     */
    @Override
    public void onBackPressed() {
        Logger.e(TAG, "onBackPressed()");

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    /**
     * 拉取首页弹窗
     */
    private void doTaskGetPopupList() {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        // The "kitchen" value selects this page's popups; the response is handled by the
        // hgetPopupList case of onSuccess.
        paramMap.put("display_page", "kitchen");
        HomeApi.getPopupList(paramMap, this);
    }

    /**
     * 我的厨房
     */
    private void doTaskGetMineKitchen() {
        MineApi.getMineKitchen(this);
    }

    /**
     * 留言小红点是否显示
     */
    private void doTaskLeaveMessageTip() {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        // Both timestamps default to 0 when never saved, and 0 is sent as the literal "0" instead
        // of a formatted epoch date.
        long lastLeaveTime = SharedPreferencesUtil.getLong("last_leave_time", 0);
        long lastKitchenTime = SharedPreferencesUtil.getLong("last_kitchen_time", 0);
        String leaveTimeStr = DateUtil.dateFormat(lastLeaveTime);
        String kitchenTimeStr = DateUtil.dateFormat(lastKitchenTime);
        paramMap.put("time", lastLeaveTime == 0 ? "0" : leaveTimeStr);
        paramMap.put("log_time", lastKitchenTime == 0 ? "0" : kitchenTimeStr);
        MineApi.getLeaveMessageTip(paramMap, this);
    }

    /**
     * Each case parses the JSON result into its model; a null parse leaves the current views
     * unchanged, except the leave-message point, which is hidden.
     */
    @Override
    protected void onSuccess(int taskId, BaseMessage baseMessage) {
        switch (taskId) {
            case MineApi.task.mgetMineKitchen:
                String mineKitchenJson = baseMessage.getResult();
                Logger.e(TAG, mineKitchenJson);
                mMineKitchen = JSONUtil.json2Object(mineKitchenJson, MineKitchen.class);
                if (mMineKitchen != null) {
                    fillData();
                    Log.e("mgetMineKitchen", baseMessage.getResult());
                    Log.e("mMineKitchen", mMineKitchen.getPurchaseMatterWebViewVO().url);
                }
                break;
            case HomeApi.task.hgetPopupList:
                String popupListJson = baseMessage.getResult();
                Logger.e(TAG, popupListJson);
                PopupList popupList = JSONUtil.json2Object(popupListJson, PopupList.class);
                // The popup is shown only when parsed, no shared AppUtil dialog is on screen, and
                // this window has focus, so it never opens over another dialog or while the page
                // is not in front.
                if (popupList != null && (AppUtil.sDialog == null || !AppUtil.sDialog.isShowing()) && hasWindowFocus()) {
                    Logger.e(TAG, "Mine Popup");
                    HomePopupManager.showPopup(this, popupList);
                }
                break;
            case MineApi.task.mgetLeaveMessageTip:
                String tipJson = baseMessage.getResult();
                TipBean tips = JSONUtil.json2Object(tipJson, TipBean.class);
                // Visible only when the tip parsed and its flag is true; any other outcome hides
                // the point.
                if (tips != null && tips.tip) {
                    mLeaveMsgPoint.setVisibility(View.VISIBLE);
                } else {
                    mLeaveMsgPoint.setVisibility(View.GONE);
                }
                break;
            case KitchenApi.task.kgetKitchenTip://获取我的厨房提示
                String kitchenTipJson = baseMessage.getResult();
                KitchenTip kitchenTip = JSONUtil.json2Object(kitchenTipJson, KitchenTip.class);
                // A missing tip or online_customer keeps the previous URL instead of clearing it.
                if (kitchenTip != null && kitchenTip.getOnline_customer() != null) {
                    onlineCustomerUrl = kitchenTip.getOnline_customer().getUrl();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so the profile and leave-message point reflect changes made while
        // the user was on another screen.
        if (checkNetWork()) {
            doTaskGetMineKitchen();
            doTaskLeaveMessageTip();
        }
    }

    /**
     * Wired by the binding class to all three tag labels; opens tags_url with an empty title, and
     * does nothing until a profile with a non-empty tags_url has arrived.
     */
    @OnClick({R.id.tv_kitchen_tag1, R.id.tv_kitchen_tag2, R.id.tv_kitchen_tag3})
    public void onJumperView(View view) {
        if (mMineKitchen != null && !TextUtils.isEmpty(mMineKitchen.getKitchen_info().tags_url)) {
            WebViewVO webViewVO = WebViewVO.getLoadUrlVO("", mMineKitchen.getKitchen_info().tags_url);
            NavigateManager.startWebView(this, webViewVO);
        }
    }

    /**
     * Event-bus handler for the "updateUserInfo" tag; the string argument is ignored, and only the
     * profile is fetched again.
     */
    @Subscriber(tag = "updateUserInfo")
    public void updateUserInfo(String callback) {
        if (checkNetWork()) {
            doTaskGetMineKitchen();
        }
    }
}
