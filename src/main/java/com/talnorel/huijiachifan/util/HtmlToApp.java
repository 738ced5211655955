/*
 * Turns jump URLs raised by web pages into app actions: resolveUrl parses a URL into a
 * JumpAppBean, and startActivity then loads it as a plain link, redirects to login, answers a
 * JavaScript callback with device info, the login token or a GPS fix, or opens an Activity chosen
 * from three lookup tables keyed by page name. One shared instance holds the WebView, BaseUi and
 * Context, which callers set through the setters before resolving URLs, because the login redirect
 * and jumps go through baseui. The callback name from the last parsed URL stays in a field so the
 * asynchronous location listener can answer the same page function later.
 */
package com.talnorel.huijiachifan.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.talnorel.huijiachifan.BaseApp;
import com.talnorel.huijiachifan.BaseAuth;
import com.talnorel.huijiachifan.BaseUi;
import com.talnorel.huijiachifan.C;
import com.talnorel.huijiachifan.model.JumpAppBean;
import com.talnorel.huijiachifan.ui.UiAddBankCard;
import com.talnorel.huijiachifan.ui.UiAddCombo;
import com.talnorel.huijiachifan.ui.UiAddSpecialty;
import com.talnorel.huijiachifan.ui.UiChoiceCity;
import com.talnorel.huijiachifan.ui.UiDescribeCombosMyBroadcast;
import com.talnorel.huijiachifan.ui.UiDishesStock;
import com.talnorel.huijiachifan.ui.UiEditCookInfo;
import com.talnorel.huijiachifan.ui.UiEditKitchen;
import com.talnorel.huijiachifan.ui.UiEditKitchenInfo;
import com.talnorel.huijiachifan.ui.UiHome;
import com.talnorel.huijiachifan.ui.UiLogin;
import com.talnorel.huijiachifan.ui.UiManagerDishes;
import com.talnorel.huijiachifan.ui.UiMyAward;
import com.talnorel.huijiachifan.ui.UiMyBankCard;
import com.talnorel.huijiachifan.ui.UiMyIncome;
import com.talnorel.huijiachifan.ui.UiNeedCookDish;
import com.talnorel.huijiachifan.ui.UiNotification;
import com.talnorel.huijiachifan.ui.UiOrderQuery;
import com.talnorel.huijiachifan.ui.UiOrdersandDishes;
import com.talnorel.huijiachifan.ui.UiSetting;
import com.talnorel.huijiachifan.ui.UiSplash;
import com.talnorel.huijiachifan.ui.UiUserComment;
import com.talnorel.huijiachifan.ui.UiViewOrder;
import com.talnorel.huijiachifan.ui.UiWebView;

import java.util.HashMap;

public class HtmlToApp implements AMapLocationListener {
	private final String TAG = "HtmlToApp";
	/**
	 * Set from the most recent URL's recall parameter, or null when it is missing or rejected;
	 * onLocationChanged reads it later, so a URL resolved before a location fix arrives changes
	 * which function receives that fix.
	 */
	private String recall;
	// 定位
	private LocationManagerProxy mLocationManagerProxy;
	// 用户登录后才能跳转的Activity
	private HashMap<String, Class> noParamActivitys = new HashMap<String, Class>();
	// 可切换Tab的Activity
	private HashMap<String, Class> tabActivitys = new HashMap<String, Class>();
	// 用户登录后才能跳转,并且显示颜色遮罩的Activity
	private HashMap<String, Class> showmaskActivitys = new HashMap<String, Class>();

	/**
	 * Built eagerly with the no-argument constructor, so the three tables are filled but webView,
	 * baseui and mContext stay null until their setters run.
	 */
	private static HtmlToApp sInstance = new HtmlToApp();
	private Context mContext;

	/**
	 * Keys are matched exactly against getPagename(), and some names sit in more than one table;
	 * the branch order in startActivity decides which wins, e.g. uiusercomment with a numeric
	 * pagenum takes the tab branch before the mask branch.
	 */
	private HtmlToApp() {
		noParamActivitys.put("uiaddbankcard", UiAddBankCard.class);
		noParamActivitys.put("uiaddcombo", UiAddCombo.class);
		noParamActivitys.put("uiaddspecialty", UiAddSpecialty.class);
		noParamActivitys.put("uichoicecity", UiChoiceCity.class);
		noParamActivitys.put("uidescribecombos", UiDescribeCombosMyBroadcast.class);
		noParamActivitys.put("uidishesstock", UiDishesStock.class);
		noParamActivitys.put("uieditcookinfo", UiEditCookInfo.class);
		noParamActivitys.put("uieditkitchen", UiEditKitchen.class);
		noParamActivitys.put("uieditkitcheninfo", UiEditKitchenInfo.class);
		noParamActivitys.put("uihome", UiHome.class);
		noParamActivitys.put("uilogin", UiLogin.class);
		noParamActivitys.put("uimanagerdishes", UiManagerDishes.class);
		noParamActivitys.put("uimyaward", UiMyAward.class);
		noParamActivitys.put("uimybankcard", UiMyBankCard.class);
		noParamActivitys.put("uimyincome", UiMyIncome.class);
		noParamActivitys.put("uineedcookdish", UiNeedCookDish.class);
		noParamActivitys.put("uinotification", UiNotification.class);
		noParamActivitys.put("uiorderquery", UiOrderQuery.class);
		noParamActivitys.put("uisetting", UiSetting.class);
		noParamActivitys.put("uisplash", UiSplash.class);
		noParamActivitys.put("uiusercomment", UiUserComment.class);

		tabActivitys.put("uimanagerdishes", UiManagerDishes.class);
		tabActivitys.put("uinotification", UiNotification.class);
		// uiorderlist has no plain-jump entry, so without a numeric pagenum it reaches the
		// web-page branch, which acts only for an empty page name, and nothing opens.
		tabActivitys.put("uiorderlist", UiOrdersandDishes.class);
		tabActivitys.put("uiusercomment", UiUserComment.class);

		showmaskActivitys.put("uihome", UiHome.class);
		showmaskActivitys.put("uiusercomment", UiUserComment.class);
		showmaskActivitys.put("uinotification", UiNotification.class);
		showmaskActivitys.put("uidishesstock", UiDishesStock.class);
		showmaskActivitys.put("uiaddspecialty", UiAddSpecialty.class);
	}

	private WebView webView;
	private BaseUi baseui;
	private String jumpUrl;

	private HtmlToApp(WebView wv, Context mContext) {
		this.mContext = mContext;
		this.webView = wv;
	}

	/**
	 * 解析返回地址
	 * 
	 * @param url
	 */
	public void resolveUrl(String url) {
		// Null or empty input is ignored; the raw URL is kept in jumpUrl so startActivity can load
		// it unchanged when parsing gives no bean or no params.
		if (TextUtils.isEmpty(url))
			return;
		jumpUrl = url;
		JumpAppBean jumpBean = TextUtil.parseJumpUrl(url);
		startActivity(jumpBean);
	}

	private void startActivity(JumpAppBean jumpBean) {

		// Such a URL is treated as an ordinary link and loaded only if a WebView is set; no login
		// check applies to it.
		if (jumpBean == null || jumpBean.getParams() == null) {
			if (webView != null)
				webView.loadUrl(jumpUrl);
			return;
		}
		boolean is_login = false;
		// Login is judged only by a non-empty ktoken in public preferences; without it every
		// parsed jump, the callback requests included, redirects to UiLogin and no JavaScript
		// callback runs, so baseui must already be set.
		String ktoken = SharedPreferencesUtil.getPublicPreferenceString("ktoken");
		if (!TextUtils.isEmpty(ktoken))
			is_login = true;
		if (!is_login) {
			baseui.forward(UiLogin.class);
			return;
		}
		// 判断跳转
		String pagename = jumpBean.getPagename();
		// 可跳转Tab页的ID
		String pagenum = (String) jumpBean.getParams().get("pagenum");
		// 单个订单详情页的ID
		String orderid = (String) jumpBean.getParams().get("orderid");
		// 手机号后4位
		String phonetail = (String) jumpBean.getParams().get("phonetail");
		// url title
		String title = (String) jumpBean.getParams().get("title");
		String jumpurl = (String) jumpBean.getParams().get("jumpurl");
		// Only the exact string "1" turns sharing on; any other value, a non-String value or a
		// missing key gives false.
		boolean is_share = "1".equals(jumpBean.getParams().get("is_share"));
		// 如果有会调操作
		String recallName = (String) jumpBean.getParams().get("recall");
		// 回调名会拼进执行的脚本，只收JS函数名（字母、数字、_、$、.）
		recall = recallName != null && recallName.matches("[\\w$.]+") ? recallName : null;

		// 显示的颜色遮罩
		String showmask = (String) jumpBean.getParams().get("showmask");
		// 分享标题
		String share_title = (String) jumpBean.getParams().get("share_title");
		// 分享内容
		String share_content = (String) jumpBean.getParams().get("share_content");
		// 分享图片地址
		String share_image_url = (String) jumpBean.getParams().get("share_image_url");
		// 分享地址
		String share_url = (String) jumpBean.getParams().get("share_url");
		// 分享渠道
		String share_shareto = (String) jumpBean.getParams().get("share_shareto");
		// Checks run in a fixed order: the three callback names, tab pages, mask pages, single
		// order, order query, the web-page fallback, uineedcookdish, then a plain jump. GetGPS
		// only registers this object with the location manager, and the answer is sent later from
		// onLocationChanged(AMapLocation).
		if ("GetBaseInfo".equals(pagename)) {
			// 基本信息
			if (webView != null) {
				// URL-encoding keeps quotes and other special characters in these values from
				// breaking the quoted string arguments of the generated call; a leading 0 means
				// success and 1 failure, as in the other callbacks.
				String _version = TextUtil.getUrlEncodeStr(AppUtil.getVersionName());
				String _platform = TextUtil.getUrlEncodeStr("android");
				String _device = TextUtil.getUrlEncodeStr(Snippet.getDeviceId(BaseApp.getContext()));
				String _time = TextUtil.getUrlEncodeStr(new DateUtil().getNowTime("yyyy-MM-dd HH:mm:ss"));
				String _osversion = TextUtil.getUrlEncodeStr(android.os.Build.VERSION.RELEASE);
				String _screen = TextUtil.getUrlEncodeStr(ScreenUtils.getScreenDPI());
				if (is_login) {// 已经登录
					String callback = "javascript:" + recall + "(0,\"" + _version + "\",\"" + _platform + "\",\"" + _device + "\",\"" + _time + "\",\"" + _osversion + "\",\"" + _screen
							+ "\")";
					Logger.e(TAG, callback);
					webView.loadUrl(callback);
				} else
					// 没有登录
					webView.loadUrl("javascript:" + recall + "(1)");
			}
		} else if ("GetToken".equals(pagename)) {
			// 获取登录的Token
			if (webView != null) {
				String utoken = BaseAuth.getKtoken();
				// The token is handed over only when the page currently shown in the WebView is on
				// one of the app's hosts; any other page gets the failure code 1.
				if (is_login && isAppPage(webView.getUrl())) {// 已经登录，且是本应用服务器上的网页
					String callback = "javascript:" + recall + "(0,\"" + utoken + "\")";
					webView.loadUrl(callback);
				} else
					// 没有登录
					webView.loadUrl("javascript:" + recall + "(1)");
			}
		} else if ("GetGPS".equals(pagename)) {
			// 获取gps
			if (webView != null) {
				// 获取用户位置信息
				mLocationManagerProxy = LocationManagerProxy.getInstance(mContext);
				// 参数依次为：定位provider、时间间隔、位置变化间隔（米）、定位监听者
				mLocationManagerProxy.requestLocationData("", -1L, 200.0F, this);
			}
		} else if (!TextUtils.isEmpty(pagenum) && TextUtils.isDigitsOnly(pagenum) && tabActivitys.containsKey(pagename)) {
			// 对应的Activity,是可切换Tab的
			Bundle bundle = new Bundle();
			// Reached only for a non-empty, all-digit pagenum and a tab page name; e.g. pagename
			// uinotification with pagenum "2" opens UiNotification with isassign true and pagenum
			// "2".
			bundle.putBoolean("isassign", true);
			bundle.putString("pagenum", pagenum);
			jump(tabActivitys.get(pagename), bundle);
		} else if (!TextUtils.isEmpty(showmask) && showmaskActivitys.containsKey(pagename)) {
			// 可调颜色遮罩的Activity
			Bundle bundle = new Bundle();
			// A showmask of "-1" still opens the page, but with isshowmask false; any other
			// non-empty value gives true, and the raw value is passed as well.
			bundle.putBoolean("isshowmask", !"-1".equals(showmask));
			bundle.putString("showmask", showmask);
			jump(showmaskActivitys.get(pagename), bundle);
		} else if ("uivieworder".equals(pagename) && !TextUtils.isEmpty(orderid)) {
			Bundle bundle = new Bundle();
			// Needs a non-empty orderid; without one, uivieworder, which is in no table, ends in
			// the web-page branch and nothing opens.
			bundle.putBoolean("issingle", true);
			bundle.putString("orderid", orderid);
			jump(UiViewOrder.class, bundle);
		} else if ("uiorderquery".equals(pagename) && !TextUtils.isEmpty(phonetail)) {
			// 按ID查询
			Bundle bundle = new Bundle();
			// Without a phonetail, uiorderquery is a plain-jump entry and, unless showmask is set
			// to something other than "-1", opens with no bundle through the final else.
			bundle.putString("phonetail", phonetail);
			jump(UiOrderQuery.class, bundle);
		} else if (!TextUtils.isEmpty(showmask) && !"-1".equals(showmask) || // 按颜色值跳转
				!noParamActivitys.containsKey(pagename) // 不是单纯跳转的页面
		) {
			// The branch is entered when showmask is set to anything but "-1" or the page name is
			// not a plain-jump entry, yet it acts only for an empty page name with both title and
			// jumpurl, opening UiWebView with the share fields and the checked recall name; any
			// other case opens nothing.
			if ("".equals(pagename) && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(jumpurl)) {
				// 按url跳转
				Bundle bundle = new Bundle();
				bundle.putString("title", title);
				bundle.putString("url", jumpurl);
				bundle.putBoolean("is_share", is_share);
				bundle.putString("recall", recall);
				bundle.putString("share_title", share_title);
				bundle.putString("share_content", share_content);
				bundle.putString("share_image_url", share_image_url);
				bundle.putString("share_url", share_url);
				bundle.putString("share_shareto", share_shareto);
				jump(UiWebView.class, bundle);
			}
		} else if ("uineedcookdish".equals(pagename)) {
			// 需要特殊处理,单独处理
			Intent intent = new Intent(getContext(), UiOrdersandDishes.class);
			// uineedcookdish is also a plain-jump entry but is caught here first, so
			// UiOrdersandDishes starts directly through the context with these flags, bypassing
			// jump() and baseui.
			intent.putExtra("isneedcookdish", true);
			intent.putExtra("istoday", true);
			intent.putExtra("ismyorder", false);
			getContext().startActivity(intent);
		} else
			// 单纯跳转,不用传递参数
			jump(noParamActivitys.get(pagename), null);

	}

	/**
	 * Activity跳转
	 * 
	 * @param classObj
	 * @param bundle
	 */
	private void jump(Class<?> classObj, Bundle bundle) {
		/*
		 * 判断当前是否在UiWebView，是则执行baseui.overlay()， 否则forward()
		 */

		if (mContext != null) {
			// The class name of the top Activity in the most recent task chooses the call:
			// UiWebView on top gives baseui.overlay, anything else baseui.forward, and a null
			// bundle selects the one-argument overloads.
			ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
			ComponentName cn = manager.getRunningTasks(1).get(0).topActivity;
			String currentClassName = cn.getClassName();
			// Compared by fully qualified name, so moving or renaming UiWebView requires changing
			// this literal.
			if ("com.talnorel.huijiachifan.ui.UiWebView".equals(currentClassName)) {
				if (bundle == null)
					baseui.overlay(classObj);
				else
					baseui.overlay(classObj, bundle);

			} else {
				if (bundle == null)
					baseui.forward(classObj);
				else
					baseui.forward(classObj, bundle);
			}
		} else {
			// Without a context the top Activity cannot be looked up, so forward is always used.
			if (bundle == null)
				baseui.forward(classObj);
			else
				baseui.forward(classObj, bundle);

		}

	}

	/**
	 * The platform LocationListener callbacks are left empty; only the AMapLocation overload
	 * delivers results.
	 */
	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Error code 0 counts as a fix: the location is stored globally, e.g. "116.4,39.9", and
		// passed with the extras' desc string after success code 0; a null location or a non-zero
		// code calls recall with 1.
		if (amapLocation != null && amapLocation.getAMapException().getErrorCode() == 0) {
			// 经度在前，纬度在后，以逗号分隔
			C.constant.USER_LOCATION = new StringBuilder(String.valueOf(amapLocation.getLongitude())).append(",").append(amapLocation.getLatitude()).toString();

			webView.loadUrl("javascript:" + recall + "(0,'" + C.constant.USER_LOCATION + "','" + amapLocation.getExtras().getString("desc") + "')");
		} else // 获取gps信息为空或者错误
			webView.loadUrl("javascript:" + recall + "(1)");
	}

	/**
	 * Every caller shares this one instance and its webView, baseui, context and recall state.
	 */
	public static HtmlToApp getInstance() {
		return sInstance;
	}

	public BaseUi getBaseui() {
		return baseui;
	}

	/**
	 * Needed before resolveUrl handles any URL with params, since the login redirect and jump()
	 * call through it.
	 */
	public void setBaseui(BaseUi baseui) {
		this.baseui = baseui;
	}

	public WebView getWebView() {
		return webView;
	}

	/**
	 * 网页是否在本应用自己的服务器上（接口服务器C.api.base或H5页面的域名）
	 */
	private static boolean isAppPage(String url) {
		// Only the host is compared, exactly, against the host of C.api.base and one fixed H5
		// host, so a subdomain does not match; an empty URL or one without a host gives false.
		String host = TextUtils.isEmpty(url) ? null : Uri.parse(url).getHost();
		return host != null && (host.equals(Uri.parse(C.api.base).getHost()) || host.equals("m.kitchen-app.example"));
	}

	/**
	 * Receives plain links and every JavaScript callback; with none set, links and callback
	 * requests are skipped.
	 */
	public void setWebView(WebView webView) {
		this.webView = webView;
	}

	public Context getContext() {
		return mContext;
	}

	/**
	 * Used by the location manager, the running-task check in jump and the direct start of
	 * UiOrdersandDishes.
	 */
	public void setContext(Context context) {
		this.mContext = context;
	}

}
