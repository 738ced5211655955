/*
 * Turns jump URLs raised by in-app web pages into native actions: opening app screens, returning
 * device info, a token or a GPS fix to a page script, dialing or texting, and closing or restyling
 * the current screen. The single shared instance is configured through setBaseui and setWebView.
 * resolveUrl then parses the URL into a JumpAppBean, and startActivity picks exactly one branch
 * from the page name and its parameters. Three lookup tables built in the constructor map page
 * names to screens opened with no extras, with a tab number, or with a mask flag. Replies to the
 * page are sent as javascript: calls through webView.loadUrl, while the GPS reply arrives later
 * through the AMap listener.
 */
package com.valvivik.hjcfk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.valvivik.hjcfk.api.HJCFKApi;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseApp;
import com.valvivik.hjcfk.base.BaseAuth;
import com.valvivik.hjcfk.base.C;
import com.valvivik.hjcfk.comment.activity.UserCommentActivity;
import com.valvivik.hjcfk.dish.activity.AddComboActivity;
import com.valvivik.hjcfk.dish.activity.AddSpecialtyActivity;
import com.valvivik.hjcfk.dish.activity.DescribeComboActivity;
import com.valvivik.hjcfk.dish.activity.DishStockActivity;
import com.valvivik.hjcfk.dish.activity.ManagerDishActivity;
import com.valvivik.hjcfk.dish.activity.ReorderDishActivity;
import com.valvivik.hjcfk.home.activity.HomeActivity;
import com.valvivik.hjcfk.home.activity.LoginActivity;
import com.valvivik.hjcfk.income.activity.MineAwardActivity;
import com.valvivik.hjcfk.income.activity.MineIncomeActivity;
import com.valvivik.hjcfk.kitchen.activity.ChoiceCityActivity;
import com.valvivik.hjcfk.kitchen.activity.EditCookInfoActivity;
import com.valvivik.hjcfk.kitchen.activity.EditDineWayActivity;
import com.valvivik.hjcfk.kitchen.activity.EditKitchenBroadcastActivity;
import com.valvivik.hjcfk.kitchen.activity.EditKitchenInfoActivity;
import com.valvivik.hjcfk.kitchen.activity.EditKitchenStoryActivity;
import com.valvivik.hjcfk.kitchen.activity.EditOpeningTimeActivity;
import com.valvivik.hjcfk.kitchen.activity.ManagerKitchenActivity;
import com.valvivik.hjcfk.kitchen.activity.ResidentDiliverymanActivity;
import com.valvivik.hjcfk.model.vo.SpecialActionVO;
import com.valvivik.hjcfk.model.vo.WebViewVO;
import com.valvivik.hjcfk.notice.activity.NotificationActivity;
import com.valvivik.hjcfk.operation.activity.AddCouponActivity;
import com.valvivik.hjcfk.operation.activity.AppointUserCouponActivity;
import com.valvivik.hjcfk.operation.activity.CampaignContentObjectActivity;
import com.valvivik.hjcfk.operation.activity.DishCampaignActivity;
import com.valvivik.hjcfk.operation.activity.DishCampaignDetailActivity;
import com.valvivik.hjcfk.operation.activity.MealTicketActivity;
import com.valvivik.hjcfk.operation.activity.OperateCampaignActivity;
import com.valvivik.hjcfk.operation.activity.SpecialActionListActivity;
import com.valvivik.hjcfk.order.activity.NeedCookDishActivity;
import com.valvivik.hjcfk.order.activity.OrderQueryActivity;
import com.valvivik.hjcfk.order.activity.OrdersandDishesActivity;
import com.valvivik.hjcfk.other.activity.SplashActivity;
import com.valvivik.hjcfk.other.model.JumpAppBean;
import com.valvivik.hjcfk.setting.activity.AddBankCardActivity;
import com.valvivik.hjcfk.setting.activity.MineBankCardActivity;
import com.valvivik.hjcfk.setting.activity.SettingActivity;
import com.valvivik.hjcfk.v3.home.activity.HomeV3Activity;
import com.valvivik.hjcfk.v3.order.activity.OrderDetailSingleActivity;
import com.tencent.smtt.sdk.WebView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 类简述: 网页跳转到应用
 */
public class HtmlToApp implements AMapLocationListener {

    private static final String TAG = "HtmlToApp";
    /**
     * 本应用H5页面所在的域名（另加接口服务器HJCFKApi.api.base的域名），只有这些网页能拿到token
     */
    private static final List<String> APP_PAGE_HOSTS = Arrays.asList("m.app.example", "m.kitchen-host.example", "test.m.kitchen-host.example");

    /**
     * URL last passed to resolveUrl; reused when it cannot be parsed into a page jump, so it is
     * loaded as an ordinary web address instead.
     */
    private String jumpUrl;
    /**
     * Web view that receives javascript: replies; when it is null, the reply branches return
     * without doing anything and unparsed URLs open in a new web view screen.
     */
    private WebView webView;
    /**
     * Page-supplied JS callback name for the current request, or null if it failed validation;
     * onLocationChanged reads whatever value is held when the location arrives, so a later request
     * replaces the callback for a pending GPS reply.
     */
    private String recall;
    /**
     * Context used for AMap and for the intents in the item branches; setBaseui overwrites it with
     * the activity.
     */
    private Context mContext;

    /**
     * Eagerly built singleton; because all request state lives in fields, every caller shares the
     * last configured activity, web view and callback.
     */
    private static HtmlToApp sInstance = new HtmlToApp();
    /**
     * Activity that starts and finishes screens in most branches; it must be set before
     * resolveUrl, or those branches have no activity to use.
     */
    private BaseActivity baseui;
    /**
     * Page names whose screens open with no extras, used as the fallback when no earlier branch in
     * startActivity matched and showmask is empty or "-1".
     */
    private HashMap<String, Class> noParamActivitys = new HashMap<>();
    /**
     * Page names whose screens accept a numeric "pagenum" to preselect a tab.
     */
    private HashMap<String, Class> tabActivitys = new HashMap<>();
    /**
     * Page names whose screens accept a "showmask" value.
     */
    private HashMap<String, Class> showmaskActivitys = new HashMap<>();
    //高德定位
    private AMapLocationClient mLocationManagerProxy; //定位manager类

    /**
     * Fills the three tables; keys repeated with put simply map to the class given in the last
     * call.
     */
    private HtmlToApp() {
        noParamActivitys.put("uiaddbankcard", AddBankCardActivity.class);
        noParamActivitys.put("uiaddcombo", AddComboActivity.class);
        noParamActivitys.put("uiaddspecialty", AddSpecialtyActivity.class);
        noParamActivitys.put("uichoicecity", ChoiceCityActivity.class);
        noParamActivitys.put("uidescribecombos", DescribeComboActivity.class);
        noParamActivitys.put("uidishesstock", DishStockActivity.class);
        noParamActivitys.put("uieditcookinfo", EditCookInfoActivity.class);
        noParamActivitys.put("uieditkitchen", ManagerKitchenActivity.class);
        noParamActivitys.put("uieditkitcheninfo", EditKitchenInfoActivity.class);
        noParamActivitys.put("uihome", HomeV3Activity.class);
        noParamActivitys.put("uilogin", LoginActivity.class);
        noParamActivitys.put("uimanagerdishes", ManagerDishActivity.class);
        noParamActivitys.put("uimyaward", MineAwardActivity.class);
        noParamActivitys.put("uimybankcard", MineBankCardActivity.class);
        noParamActivitys.put("uimyincome", MineIncomeActivity.class);
        noParamActivitys.put("uinotification", NotificationActivity.class);
        noParamActivitys.put("uiorderquery", OrderQueryActivity.class);
        noParamActivitys.put("uisetting", SettingActivity.class);
        noParamActivitys.put("uisplash", SplashActivity.class);
        noParamActivitys.put("uiusercomment", UserCommentActivity.class);
        noParamActivitys.put("uimarketingTool", MealTicketActivity.class);
        noParamActivitys.put("uimyTicket", AppointUserCouponActivity.class);
        noParamActivitys.put("uicreateticket", AddCouponActivity.class);
        noParamActivitys.put("uiattendactivity", OperateCampaignActivity.class);
        noParamActivitys.put("uimarketingactivityDetil", OperateCampaignActivity.class);
        noParamActivitys.put("uimarketingactivity", DishCampaignActivity.class);
        noParamActivitys.put("uieditkitchen", ManagerKitchenActivity.class);//编辑店铺
        noParamActivitys.put("uieditcookinfo", EditCookInfoActivity.class);
        noParamActivitys.put("uieditkitcheninfo", EditKitchenInfoActivity.class);
        noParamActivitys.put("uieditkitchediningway", EditDineWayActivity.class);
        noParamActivitys.put("uieditkitchetime", EditOpeningTimeActivity.class);
        noParamActivitys.put("uieditkitchenstory", EditKitchenStoryActivity.class);
        noParamActivitys.put("uieditkitchenradio", EditKitchenBroadcastActivity.class);
        noParamActivitys.put("uieditkitchendiliver", ResidentDiliverymanActivity.class);
        noParamActivitys.put("uimanagerdishes", ManagerDishActivity.class);
        noParamActivitys.put("uimanagerotherdishes", ManagerDishActivity.class);
        noParamActivitys.put("uidishesstock", DishStockActivity.class);
        noParamActivitys.put("uidishesseque", ReorderDishActivity.class);
        // 特别活动列表
        noParamActivitys.put("uispecialactionlist", SpecialActionListActivity.class);

        tabActivitys.put("uineedcookdish", NeedCookDishActivity.class);
        tabActivitys.put("uimanagerdishes", ManagerDishActivity.class);
        tabActivitys.put("uinotification", NotificationActivity.class);
        tabActivitys.put("uiorderlist", OrdersandDishesActivity.class);
        tabActivitys.put("uiusercomment", UserCommentActivity.class);

        showmaskActivitys.put("uihome", HomeActivity.class);
        showmaskActivitys.put("uiusercomment", UserCommentActivity.class);
        showmaskActivitys.put("uinotification", NotificationActivity.class);
        showmaskActivitys.put("uidishesstock", DishStockActivity.class);
        showmaskActivitys.put("uiaddspecialty", AddSpecialtyActivity.class);
    }

    /**
     * Sets only the context and web view and leaves all three lookup tables empty, so table-based
     * branches cannot match on an instance built this way.
     */
    private HtmlToApp(WebView webView, Context context) {
        this.mContext = context;
        this.webView = webView;
    }

    /**
     * 简述: 根据HTML给的url解析跳转.
     */
    public void resolveUrl(String url) {
        // Empty or null URLs are ignored; otherwise the URL is kept in jumpUrl before parsing so
        // that startActivity can fall back to loading it.
        if (!TextUtils.isEmpty(url)) {
            jumpUrl = url;
            JumpAppBean jumpBean = TextUtil.parseJumpUrl(url);
            startActivity(jumpBean);
        }
    }

    private void startActivity(JumpAppBean jumpBean) {
        // Without a bean or parameters this is not an app jump: the URL is loaded in the current
        // web view if there is one, otherwise baseui opens a web view screen for it.
        if (jumpBean == null || jumpBean.getParams() == null) {
            if (null != webView) {
                webView.loadUrl(jumpUrl);
                Logger.e(TAG, "webView.loadUrl ==== " + jumpUrl);
            } else {
                WebViewVO vo = WebViewVO.getLoadUrlVO("", jumpUrl);
                NavigateManager.startWebView(baseui, vo);
                Logger.e(TAG, "startWebView ==== " + jumpUrl);
            }
            return;
        }

        // A stored ktoken counts as logged in; isLogin is only set inside the bHide check, so a
        // request carrying bHide keeps it false and GetBaseInfo or GetToken answer with code 1.
        String ktoken = SharedPreferencesUtil.getString("ktoken");
        boolean isLogin = false;
        String hide = jumpBean.getParams().get("bHide");
        if (TextUtils.isEmpty(hide)) {// 如果bHide有值，以bHide为准
            if (!TextUtils.isEmpty(ktoken)) {
                isLogin = true;
            }

            // Without a token and without bHide, the user is sent to the login screen and the
            // current activity is finished, so no branch below runs.
            if (!isLogin) {
                Intent intent = new Intent(baseui, LoginActivity.class);
                baseui.startActivity(intent);
                baseui.doFinish();
                return;
            }
        }

        final String pagename = jumpBean.getPagename();
        String pagenum = jumpBean.getParams().get("pagenum");
        final String orderid = jumpBean.getParams().get("orderid");
        final String itemId = jumpBean.getParams().get("itemId");
        final String state = jumpBean.getParams().get("state");
        final String isonsell = jumpBean.getParams().get("isonsell");
        final String phonetail = jumpBean.getParams().get("phonetail");
        final String phonenum = jumpBean.getParams().get("phonenum");
        final String dateType = jumpBean.getParams().get("dateType");
        final String title = jumpBean.getParams().get("title");
        final String jumpurl = jumpBean.getParams().get("jumpurl");
        // Only the exact value "1" enables sharing; any other value or a missing one disables it.
        final boolean is_share = "1".equals(jumpBean.getParams().get("is_share"));// 网页是否需要分享
        String recallName = jumpBean.getParams().get("recall");
        // 回调名会拼进执行的脚本，只收JS函数名（字母、数字、_、$、.）
        recall = recallName != null && recallName.matches("[\\w$.]+") ? recallName : null;
        String showmask = jumpBean.getParams().get("showmask");

        String share_title = jumpBean.getParams().get("share_title");
        String share_content = jumpBean.getParams().get("share_content");
        String share_image_url = jumpBean.getParams().get("share_image_url");
        String share_url = jumpBean.getParams().get("share_url");
        String share_shareto = jumpBean.getParams().get("share_shareto");

        // Branches are tested in order and the first match wins, so a name such as uiusercomment
        // goes to the tab branch if pagenum is valid, else the showmask branch, else the no-extra
        // table.
        if ("GetBaseInfo".equals(pagename)) {
            if (null == webView) {
                return;
            }
            // Each value is URL-encoded before being placed inside double quotes in the script
            // call; the leading 0 tells the page the call succeeded.
            String _version = TextUtil.getUrlEncodeStr(AppUtil.getVersionName());
            String _platform = TextUtil.getUrlEncodeStr("android");
            String _device = TextUtil.getUrlEncodeStr(DeviceHelper.getDeviceId());
            DateUtil dateApi = new DateUtil();
            String _time = TextUtil.getUrlEncodeStr(dateApi.getNowTime("yyyy-MM-dd HH:mm:ss"));
            String _osversion = TextUtil.getUrlEncodeStr(Build.VERSION.RELEASE);
            String _screen = TextUtil.getUrlEncodeStr(ScreenUtil.getScreenDPI());
            if (isLogin) {
                String callback = "javascript:" + recall + "(0," +
                        "\"" + _version + "\"," +
                        "\"" + _platform + "\"," +
                        "\"" + _device + "\"," +
                        "\"" + _time + "\"," +
                        "\"" + _osversion + "\"," +
                        "\"" + _screen + "\")";

                Logger.e(TAG, callback);
                webView.loadUrl(callback);
            } else {
                webView.loadUrl("javascript:" + recall + "(1)");
            }
        } else if ("GetToken".equals(pagename)) {//"javascript:CallBackGetToken(0,\"接口返回的处理结果\")"
            if (null == webView) {
                return;
            }
            String utoken = BaseAuth.getKtoken();

            // The token is handed out only when logged in and the page currently shown is on the
            // API host or one of APP_PAGE_HOSTS; every other page receives code 1.
            if (isLogin && isAppPage(webView.getUrl())) {
                String callback = "javascript:" + recall + "(0,\"" + utoken + "\")";
                webView.loadUrl(callback);
            } else {
                webView.loadUrl("javascript:" + recall + "(1)");
            }
        } else if ("GetGPS".equals(pagename)) {

            if (null == webView) {
                return;
            }

            // A previous client is stopped and destroyed before a new one is made, so repeated
            // GetGPS requests do not leave several clients reporting to this listener.
            if (mLocationManagerProxy != null) {
                mLocationManagerProxy.stopLocation();
                mLocationManagerProxy.onDestroy();
            }
            // The fix is delivered asynchronously to onLocationChanged, which answers the page.
            mLocationManagerProxy = new AMapLocationClient(mContext);
            mLocationManagerProxy.setLocationListener(this);
            mLocationManagerProxy.startLocation();
        } else if ("CallPhone".equals(pagename)) {
            if (!TextUtils.isEmpty(phonenum)) {
                NavigateManager.startDial(getContext(), phonenum);
            }
        } else if ("SendSms".equals(pagename)) {
            if (!TextUtils.isEmpty(phonenum)) {
                NavigateManager.startSendSMS(getContext(), phonenum);
            }
        } else if ("doFinish".equals(pagename)) {
            if (null != baseui) {
                baseui.doFinish();
            }
        } else if ("hideNav".endsWith(pagename)) {
            if (!TextUtils.isEmpty(hide) && null != baseui) {
                // hide is non-empty here, so "1".endsWith(hide) is true only for "1"; "0" shows
                // the title bar.
                baseui.hideTitle("1".endsWith(hide));
            }
        } else if ("uineedcookdish".equals(pagename)) {
            Intent intent = new Intent(baseui, NeedCookDishActivity.class);
            intent.putExtra("istoday", "1".equals(dateType));
            baseui.startActivity(intent);
        } else if (!TextUtils.isEmpty(pagenum) && TextUtils.isDigitsOnly(pagenum)
                && tabActivitys.containsKey(pagename)) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isassign", true);
            bundle.putString("pagenum", pagenum);
            jump(tabActivitys.get(pagename), bundle);
        } else if (!TextUtils.isEmpty(showmask) && showmaskActivitys.containsKey(pagename)) {
            Bundle bundle = new Bundle();
            // "-1" turns the mask off and every other value turns it on; the raw value is also
            // passed along, for example showmask=3 gives isshowmask=true and showmask "3".
            bundle.putBoolean("isshowmask", !"-1".equals(showmask));
            bundle.putString("showmask", showmask);
            jump(showmaskActivitys.get(pagename), bundle);
        } else if ("uivieworder".equals(pagename) && !TextUtils.isEmpty(orderid)) {
            Bundle bundle = new Bundle();
            bundle.putString("order_id", orderid);
            jump(OrderDetailSingleActivity.class, bundle);
        } else if ("uiorderquery".equals(pagename) && !TextUtils.isEmpty(phonetail)) {
            Bundle bundle = new Bundle();
            bundle.putString("phonetail", phonetail);
            jump(OrderQueryActivity.class, bundle);
        } else if ("uiaddspecialty".equals(pagename) && !TextUtils.isEmpty(itemId)) {
            Intent i = new Intent();
            i.setClass(mContext, AddSpecialtyActivity.class);
            i.putExtra("dishid", itemId);
            i.putExtra("isedit", true);
            i.putExtra("isonsell", isonsell);
            i.putExtra("dishname", title);
            mContext.startActivity(i);
        } else if ("uispecialactiondetail".equals(pagename) && !TextUtils.isEmpty(itemId)) {
            SpecialActionVO actionVO = SpecialActionVO.newInstance(itemId, title);
            NavigateManager.startSpecialActionDetail(mContext, actionVO);
        } else if ("uimealTicketDetil".equals(pagename) && !TextUtils.isEmpty(itemId)) {
            Intent i = new Intent(mContext, CampaignContentObjectActivity.class);
            i.putExtra("activity_id", itemId);
            i.putExtra("is_stats", state);
            mContext.startActivity(i);
        } else if ("uimarketingDetil".equals(pagename) && !TextUtils.isEmpty(itemId)) {
            Intent intent = new Intent(mContext, DishCampaignDetailActivity.class);
            intent.putExtra("dish_activity_id", itemId);
            mContext.startActivity(intent);
        } else if (((!TextUtils.isEmpty(showmask) && !"-1".equals(showmask)) || !noParamActivitys
                .containsKey(pagename)) && "uiwebview".equals(pagename) && !TextUtils.isEmpty(title)
                && !TextUtils.isEmpty(jumpurl)) {
            WebViewVO shareWebViewVO = WebViewVO.getShareVO(title, jumpurl);
            shareWebViewVO.isNeedShare = is_share;
            shareWebViewVO.jsReCallFun = recall;
            shareWebViewVO.shareTitle = share_title;
            shareWebViewVO.shareContent = share_content;
            shareWebViewVO.shareImgUrl = share_image_url;
            shareWebViewVO.shareUrl = share_url;
            shareWebViewVO.shareTo = share_shareto;
            NavigateManager.startWebView(baseui, shareWebViewVO);
        } else {
            // Reached when nothing above matched; a known no-extra page opens only when showmask
            // is empty or "-1".
            if ((TextUtils.isEmpty(showmask) || "-1".equals(showmask))
                    && noParamActivitys.containsKey(pagename)) {
                jump(noParamActivitys.get(pagename), null);
            } else {
                // Any other page name or showmask combination sends the user to HomeActivity and
                // finishes the current activity.
                forward(baseui, HomeActivity.class);
            }
        }

    }

    /**
     * Picks the overlay variant by whether extras are present; both open the screen on top of
     * baseui.
     */
    private void jump(Class<?> cls, Bundle bundle) {
        if (bundle == null) {
            overlay(baseui, cls);
        } else {
            overlay(baseui, cls, bundle);
        }
    }

    /**
     * The caller stays open underneath, except a SplashActivity, which is finished so that going
     * back does not return to it.
     */
    private void overlay(Activity context, Class cls) {
        Intent intent = new Intent(context, cls);
        context.startActivity(intent);
        if (context instanceof SplashActivity) {
            context.finish();
        }
    }

    /**
     * 简述: 启动一个activity，并将bundle中的参数传入.
     */
    private void overlay(Activity context, Class cls, Bundle bundle) {
        // Same splash handling as the overlay without extras, with the bundle copied into the
        // intent.
        Intent intent = new Intent(context, cls);
        intent.putExtras(bundle);
        context.startActivity(intent);
        if (context instanceof SplashActivity) {
            context.finish();
        }
    }

    /**
     * 简述: 启动一个activity, 并销毁当前activity
     */
    private void forward(Activity context, Class cls) {
        // Unlike overlay, the caller is always finished, so the new screen replaces it.
        Intent intent = new Intent(context, cls);
        context.startActivity(intent);
        context.finish();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // One fix per request: updates stop here, while the client itself is destroyed on the next
        // GetGPS request.
        if (mLocationManagerProxy != null) {
            mLocationManagerProxy.stopLocation();
        }

        // An AMap error code of 0 means success; a null location or any other code replies with
        // code 1.
        if (amapLocation != null && amapLocation.getErrorCode() == 0) {
            // Stored as "longitude,latitude", for example 116.4 and 39.9 give "116.4,39.9"; the
            // same string and the location's "desc" extra are passed to the page callback in
            // single quotes.
            C.constant.USER_LOCATION = amapLocation.getLongitude() + "," + amapLocation.getLatitude();
            webView.loadUrl("javascript:" + recall + "(0,'" + C.constant.USER_LOCATION
                    + "','" + amapLocation.getExtras().getString("desc") + "')");
        } else {
            webView.loadUrl("javascript:" + recall + "(1)");
        }
    }

    /**
     * 网页是否在本应用自己的服务器上
     */
    private static boolean isAppPage(String url) {
        // An empty URL or one with no host is treated as external.
        String host = TextUtils.isEmpty(url) ? null : Uri.parse(url).getHost();
        // Hosts must match exactly: "m.app.example" matches, while "m.app.example.other" or a
        // different subdomain does not.
        return host != null && (host.equals(Uri.parse(HJCFKApi.api.base).getHost()) || APP_PAGE_HOSTS.contains(host));
    }

    public static HtmlToApp getInstance() {
        return sInstance;
    }

    public BaseActivity getBaseui() {
        return baseui;
    }

    /**
     * Also makes the activity the context used for location and the item-branch intents, so a
     * setContext call made earlier is replaced.
     */
    public void setBaseui(BaseActivity baseui) {
        this.baseui = baseui;
        this.mContext = baseui;
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Must be set to the web view hosting the page, or the script reply branches return without
     * replying.
     */
    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Replaces only the context, leaving baseui as it was, so branches that start screens through
     * baseui still use the activity.
     */
    public void setContext(Context context) {
        this.mContext = context;
    }
}
