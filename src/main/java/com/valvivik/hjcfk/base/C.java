/*
 * Holds app-wide constants and a little shared mutable state, grouped into nested classes and
 * interfaces by use: screen metrics, request and message codes, colors, status codes, activity and
 * fragment class names, broadcast actions, cache keys and money-flow type codes. Most members are
 * compile-time constants, which javac copies into every class that reads them, so changing one
 * means rebuilding those readers. Color, Dimen and dir work differently: each computes its values
 * the first time that nested class is used. C's own static block fills the activitys table when C
 * is first initialized. The non-final static fields start at Java defaults or the literals given
 * here, and any code can reassign them.
 */
package com.valvivik.hjcfk.base;

import com.valvivik.hjcfk.analyses.activity.KitchenStatisticsActivity;
import com.valvivik.hjcfk.comment.activity.UserCommentActivity;
import com.valvivik.hjcfk.dish.activity.AddComboActivity;
import com.valvivik.hjcfk.dish.activity.AddSpecialtyActivity;
import com.valvivik.hjcfk.dish.activity.DescribeComboActivity;
import com.valvivik.hjcfk.dish.activity.DishStockActivity;
import com.valvivik.hjcfk.dish.activity.ManagerDishActivity;
import com.valvivik.hjcfk.home.activity.HomeActivity;
import com.valvivik.hjcfk.home.activity.LoginActivity;
import com.valvivik.hjcfk.income.activity.MineAwardActivity;
import com.valvivik.hjcfk.income.activity.MineIncomeActivity;
import com.valvivik.hjcfk.kitchen.activity.ChoiceCityActivity;
import com.valvivik.hjcfk.kitchen.activity.EditCookInfoActivity;
import com.valvivik.hjcfk.kitchen.activity.EditKitchenInfoActivity;
import com.valvivik.hjcfk.kitchen.activity.EditKitchenStoryActivity;
import com.valvivik.hjcfk.kitchen.activity.ManagerKitchenActivity;
import com.valvivik.hjcfk.notice.activity.NotificationActivity;
import com.valvivik.hjcfk.operation.activity.CampaignContentObjectActivity;
import com.valvivik.hjcfk.operation.activity.DishCampaignDetailActivity;
import com.valvivik.hjcfk.operation.activity.MealTicketActivity;
import com.valvivik.hjcfk.operation.activity.SpecialActionDetailActivity;
import com.valvivik.hjcfk.operation.activity.SpecialActionListActivity;
import com.valvivik.hjcfk.order.activity.NeedCookDishActivity;
import com.valvivik.hjcfk.order.activity.OrderQueryActivity;
import com.valvivik.hjcfk.order.activity.OrdersandDishesActivity;
import com.valvivik.hjcfk.order.activity.ViewDishOrdersActivity;
import com.valvivik.hjcfk.other.activity.CalendarActivity;
import com.valvivik.hjcfk.other.activity.SplashActivity;
import com.valvivik.hjcfk.setting.activity.AddBankCardActivity;
import com.valvivik.hjcfk.setting.activity.MineBankCardActivity;
import com.valvivik.hjcfk.setting.activity.SettingActivity;
import com.valvivik.hjcfk.util.DensityUtil;
import com.valvivik.hjcfk.util.SDUtil;
import com.valvivik.hjcfk.v3.order.activity.OrderDetailSingleActivity;
import com.valvivik.hjcfk.web.activity.WebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Being final stops subclassing, but the default public constructor remains. Every member is
 * static and is reached by a qualified name such as C.code.SUCCESS or C.intent.action.NEW_NOTICE.
 */
public final class C {

	/**
	 * This is only a name string. If it is passed to getSharedPreferences, the stored data belongs
	 * to that exact name, so renaming it leaves data saved under the old name unreachable.
	 */
	public static final String SHARED_PREFERENCES_NAME = "HJCFK";
	private static final String TAG = "C";
	/**
	 * Not final: it starts as an empty string and any code may reassign it, so what a reader sees
	 * depends on when it reads.
	 */
	public static String CHANNEL = "";
	public static final String KEY_PHONENUM = "KEY_PHONENUM";
	public static final String SERVICE_HOTLINE = "4000877700";
	/**
	 * These ints are not final and hold 0 until assigned. screenWidth/screenHeight and
	 * SCREEN_WIDTH/SCREEN_HEIGHT are separate fields, so setting one pair leaves the other pair
	 * unchanged.
	 */
	public static int screenWidth;
	public static int screenHeight;
	public static int SCREEN_WIDTH;
	public static int SCREEN_HEIGHT;
	/**
	 * Like the screen sizes, these are plain static ints that default to 0. CacheKey declares
	 * String constants with the same names, which are separate members of a different type.
	 */
	public static int STATUS_BAR_HEIGHT;
	public static int NAVIGATION_BAR_HEIGHT;
	/**
	 * Stored as int, so a fractional ratio must be cast on assignment, and the cast truncates
	 * toward zero: 2.75 becomes 2 and 1.5 becomes 1.
	 */
	public static int DIMREN_ONE_DP;//dp与px转换的比例
	public static int DIMREN_ONE_SP;//sp与px转换的比例
	/** 存放所有的activity */
	public final static HashMap<String, Class> activitys = new HashMap<>();
	/**
	 * Runs once, when C is initialized, and maps short "ui..." keys to Activity classes. The class
	 * literals make C depend on each listed activity at compile time but do not initialize those
	 * classes. get() matches keys exactly, including case: "uimarketingDetil" finds
	 * DishCampaignDetailActivity, while any other spelling returns null. The map is a plain
	 * HashMap reachable through a final reference, so any code may add or replace entries, and it
	 * is not synchronized.
	 */
	static
	{
		activitys.put("uistatistics", KitchenStatisticsActivity.class);
		activitys.put("uiaddbankcard", AddBankCardActivity.class);
		activitys.put("uiaddcombo", AddComboActivity.class);
		activitys.put("uiaddspecialty", AddSpecialtyActivity.class);
		activitys.put("uichoicecity", ChoiceCityActivity.class);
		activitys.put("uidescribecombos", DescribeComboActivity.class);
		// The key and class name differ here: "uiselfoperation" resolves to MealTicketActivity, so
		// search by class when tracing where a key leads.
		activitys.put("uiselfoperation", MealTicketActivity.class);
		activitys.put("uidishesstock", DishStockActivity.class);
		activitys.put("uieditcookinfo", EditCookInfoActivity.class);
		// "uieditkitchen" opens ManagerKitchenActivity, not one of the Edit* kitchen activities
		// below.
		activitys.put("uieditkitchen", ManagerKitchenActivity.class);
		activitys.put("uieditkitcheninfo", EditKitchenInfoActivity.class);
		activitys.put("uieditkitchenstory", EditKitchenStoryActivity.class);
		activitys.put("uihome", HomeActivity.class);
		activitys.put("uilogin", LoginActivity.class);
		activitys.put("uimanagerdishes", ManagerDishActivity.class);
		activitys.put("uimyaward", MineAwardActivity.class);
		activitys.put("uimybankcard", MineBankCardActivity.class);
		activitys.put("uimycalendar", CalendarActivity.class);
		activitys.put("uimyincome", MineIncomeActivity.class);
		activitys.put("uineedcookdish", NeedCookDishActivity.class);
		activitys.put("uinotification", NotificationActivity.class);
		activitys.put("uiorderlist", OrdersandDishesActivity.class);
		activitys.put("uiorderquery", OrderQueryActivity.class);
		activitys.put("uisetting", SettingActivity.class);
		activitys.put("uisplash", SplashActivity.class);
		activitys.put("uiusercomment", UserCommentActivity.class);
		activitys.put("uiviewdishorders", ViewDishOrdersActivity.class);
		// "uivieworder" resolves to OrderDetailSingleActivity from the v3 order package.
		activitys.put("uivieworder", OrderDetailSingleActivity.class);
		activitys.put("uiwebview", WebViewActivity.class);

		// put on a key that is already present replaces its value. This put stores the same
		// MealTicketActivity class that the earlier line stored, so the resulting mapping is
		// unchanged.
		activitys.put("uiselfoperation", MealTicketActivity.class);
		activitys.put("uispecialactiondetail", SpecialActionDetailActivity.class);
		activitys.put("uispecialactionlist", SpecialActionListActivity.class);
		activitys.put("uimarketingDetil", DishCampaignDetailActivity.class);
		activitys.put("uimealTicketDetil", CampaignContentObjectActivity.class);
	}

	/**
	 * Holds int request codes and string keys. Each string constant equals its own field name.
	 * Several share a name with an int in C.constant: CHOOSE_DISH_TYPE is the String
	 * "CHOOSE_DISH_TYPE" here but the int 1007 there, so use the qualified form to get the
	 * intended type.
	 */
	public static final class action {
		public static final int REQUEST_CODE_UPDATE_PIC = 1;
		/**
		 * 0x1 and 0x2 are hexadecimal literals equal to the ints 1 and 2.
		 */
		public static final int REQUEST_CODE_PICK_GALLERY = 0x1;
		public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
		public static final int REFRESH_DISTRI_STATUS = 3;
		/**
		 * The nested codes 2001 and 2002 sit far above the other ints in action, which are 3 or
		 * below.
		 */
		public static final class edittext {
			public static final int COMMENT = 2002;
			public static final int CONFIG = 2001;
		}
		public static final String SELECT_LABELS="SELECT_LABELS";
		public static final String ADD_CUSTOM_LABELS="ADD_CUSTOM_LABELS";
		public static final String CHOOSE_DISH_TYPE="CHOOSE_DISH_TYPE";
		public static final String CHOOSE_DISH_LIST="CHOOSE_DISH_LIST";
		public static final String CHOOSE_CATEGORY="CHOOSE_CATEGORY";
		public static final String CHOOSE_ORDER_PRICE="CHOOSE_ORDER_PRICE";
		public static final String CHOOSE_DISH_TYPE_ID="CHOOSE_DISH_TYPE_ID";
		public static final String SELECT_LABEL_IDS="SELECT_LABEL_IDS";
		//设置食谱
		public static final String SET_RECIPE="SET_RECIPE";
	}

	public static final class boundary{
		public static final int TELPHONE_LENGTH = 11;
	}

	/**
	 * Status codes are Strings, so compare them with equals, e.g. C.code.SUCCESS.equals(status).
	 * == compares references and can fail for a value built at runtime, such as one parsed from a
	 * response. REMOTE_LOGIN "201" is outside the four codes the note lists.
	 */
	public static final class code{
		/*** 请求状态码,0:正常,1:失败,2:异常,-1:无数据 */
		public static final String SUCCESS = "0";
		public static final String COMMON_ERROR = "1";
		public static final String SYSTEM_ERROR = "2";
		public static final String NO_DATA = "-1";
		public static final String REMOTE_LOGIN="201";	//异地登录
		
	}
	
	/**
	 * Because this class is named Color, it hides android.graphics.Color inside C, which is why
	 * every initializer writes the platform class out in full. parseColor runs once per field, the
	 * first time C.Color is used. A six-digit literal gets a fully opaque alpha. An eight-digit
	 * literal such as BG_HALF_RED's carries its own alpha byte first.
	 */
	public static final class Color{
		public final static int BASE_RED = android.graphics.Color.parseColor("#ea4d45"); // 主要的标题，标签的背景颜色
		public final static int BASE_GOLDEN = android.graphics.Color.parseColor("#F5BD12"); // 金色
		public final static int BASE_LGOLDEN = android.graphics.Color.parseColor("#F3D573"); // 浅金色
		public final static int BASE_GREY = android.graphics.Color.parseColor("#909090"); // 部分文字颜色（用于较弱的文字），部分按钮颜色，
		public final static int BASE_DGREY = android.graphics.Color.parseColor("#767676"); 	// 辅助色(灰色)
		public final static int BASE_GREEN = android.graphics.Color.parseColor("#3fb88c"); 	// 辅助色(绿色)
		public final static int D_RED = android.graphics.Color.parseColor("#E50000");

		/**  黑白灰的配色 */
		public final static int FUCHSIN = android.graphics.Color.parseColor("#6A6A6A"); // 文字颜色：部分（较弱的文字）
		public final static int BG_D_GRAY = android.graphics.Color.parseColor("#5D5D5D");  // 背景：按下的背景，选中的背景
		public final static int BG_GRAY = android.graphics.Color.parseColor("#8F8F8F");  // 背景灰色
		public final static int BG_HALF_RED = android.graphics.Color.parseColor("#ccea4d45");  // 半透红色（例如标签，背景图遮罩的上部）


		public final static int T_RED = android.graphics.Color.parseColor("#E4100D"); // 字体色红色

		public final static int T_LRED = android.graphics.Color.parseColor("#f7837d"); // 字体色浅红

		public final static int T_GREY = android.graphics.Color.parseColor("#333333"); // 字体灰色
		public final static int T_LGREY = android.graphics.Color.parseColor("#D0D0D0"); // 字体浅灰色
		/**
		 * T_LGREY and T_LIGHT parse the same literal and so are equal ints. They are still
		 * separate fields, so editing one literal makes them differ.
		 */
		public final static int T_LIGHT = android.graphics.Color.parseColor("#D0D0D0"); // 字体浅灰色

		public final static int T_YELLOW = android.graphics.Color.parseColor("#F8BB12"); // 黄色字体（不常用）
		public final static int T_WHITE = android.graphics.Color.parseColor("#ffffff"); // 白色字体
		public final static int T_BLACK = android.graphics.Color.parseColor("#000000"); // 黑色字体
		public final static int T_OYELLOW = android.graphics.Color.parseColor("#F3BE0E"); // 按钮 文字色 黄色
		/**
		 * T_OGREY parses the same literal as BASE_GREY and so equals it, but it is not derived
		 * from it.
		 */
		public final static int T_OGREY = android.graphics.Color.parseColor("#909090"); // 按钮 文字色 灰色
		public final static int T_ORED = android.graphics.Color.parseColor("#F8BB12"); // 按钮 文字色

		/**
		 * These mask colors are independent opaque literals, not computed from the base colors, so
		 * changing BASE_RED leaves RED_BTN_MASK as it is.
		 */
		public final static int RED_BTN_MASK = android.graphics.Color.parseColor("#d9663b"); // 按钮阴影色 红色
        public final static int GOLDEN_BTN_MASK = android.graphics.Color.parseColor("#dcaa0f"); // 按钮阴影色
        public final static int GREY_BTN_MASK = android.graphics.Color.parseColor("#545454"); // 按钮阴影色
        public final static int WHITE_BTN_MASK = android.graphics.Color.parseColor("#bbbbbb"); // 按钮阴影色


        public final static int T_ZAN = android.graphics.Color.parseColor("#C7B08C"); // 文字颜色 更多品类赞数


	}

	/**
	 * Unlike most of C, these are not compile-time constants. Java runs the initializers once,
	 * when Dimen is first accessed, so the results depend on the context BaseApp.getContext()
	 * returns at that moment and are never recomputed afterwards.
	 */
	public static final class Dimen {
		/**
		 * Both lines pass 50F, but to different DensityUtil conversions (px2dp for DP_50, dp2px
		 * for PX_50). Both results are stored as int.
		 */
		public final static int DP_50 = DensityUtil.px2dp(BaseApp.getContext(),50F);
		public final static int PX_50 = DensityUtil.dp2px(BaseApp.getContext(),50F);
		
	}

	/**
	 * Mixes handler message codes, label-type codes, request codes and shared defaults. The int
	 * values inside this class do not collide: 0–2, 1001–1011, 1051, 111111–111112, 333333–333335,
	 * 666666 and 777777.
	 */
	public static final class constant{
		public static final int ADJUST_LOCATION = 1051;
		public static final int CHECK_NETWORK_STATE = 111111; // 检查网络
		public static final int NEED_RELOGIN = 111112; // 登陆过期需要重新登陆
		/**
		 * The label types 1001–1005 continue without a gap into the selection and request codes
		 * 1006–1011, so the next free value in this run is 1012.
		 */
		public static final int LABEL_TYPE_KITCHEN = 1001;  // 厨房标签
		public static final int LABEL_TYPE_DISH = 1002;	 // 菜品标签
		public static final int LABEL_TYPE_DISH1 = 1003;	 // 卤味标签
		public static final int LABEL_TYPE_DISH2 = 1004;	 // 下酒标签
		public static final int LABEL_TYPE_DISH3 = 1005;	 // 月子标签
		public static final int SELECTE_LABELS = 1006;	 // 选择标签传值
		public static final int CHOOSE_DISH_TYPE = 1007;  //选择菜系类别
		public static final int CHOOSE_DISH_LIST = 1008;   //选择折扣菜列表
		public static final int CHOOSE_ORDER_PRICE = 1009; //选择订单金额
		public static final int CHOOSE_CATEGORY = 1010; //选择发券客户群
		public static final int SET_RECIPE =  1011;  //添加完成，设置食谱

		/**
		 * The crop source types run 0, 1, 2. These values also appear as codes in other nested
		 * classes, so only this group's context gives them meaning.
		 */
		public static final int CLIP_TYPE_CAMERA = 0;	 // 打开相机剪裁类型
		public static final int CLIP_TYPE_PICTURE = 1;	 // 从相册选择剪裁类型
		public static final int CLIP_TYPE_ALBUM = 2;	 // 相册类型
		/**
		 * A false compile-time constant lets javac drop the body of if (C.constant.DEVELOPER_MODE)
		 * blocks in reading classes. Flipping it only takes effect once those classes are
		 * recompiled.
		 */
		public static final boolean DEVELOPER_MODE = false;
		public static final int ENABLE_VIEW = 333333; //设置获取验证码按钮可点击
		public static final int ENABLE_VIEW2 = 333334;//设置完善信息验证码按钮可点击
		/**
		 * The three verification-button codes are consecutive, 333333 to 333335. ENABLE_VIEW and
		 * ENABLE_VIEW2 differ only by their final digit, so check the number when handling them.
		 */
		public static final int DISABLED_AUTHCODE = 333335;    //使获取验证码按钮，不可点击

		/** 取消dialog */
		public static final int CANCEL_DIALOG = 777777;
		/**
		 * DISMISS_PROGRESS_DIALOG 666666 and CANCEL_DIALOG 777777 are distinct codes, so a handler
		 * must treat each one separately.
		 */
		public static final int DISMISS_PROGRESS_DIALOG = 666666;

		/**
		 * These ids are Strings, while the area lists below hold Integer, so comparing an id with
		 * an int needs a conversion such as Integer.parseInt.
		 */
		public static final String SHANGHAI_ID = "310100";
		public static final String BEIJING_ID = "110100";
		/**
		 * final fixes only the reference. Both lists start empty here, are mutable ArrayLists that
		 * any code may fill, and are not synchronized. Their elements are boxed Integer, so
		 * contains(x) with an int argument autoboxes it and matches by value.
		 */
		public static final ArrayList<Integer> BeiJing_AREA_IDS = new ArrayList<>();
		public static final ArrayList<Integer> ShangHai_AREA_IDS = new ArrayList<>();

		/**
		 * Neither field is final: these literals are only starting values, and any code may
		 * overwrite them for the rest of the process.
		 */
		public static String  USER_LOCATION="116.47535026,39.90566245";
		public static String  USER_CITY="北京市";



	}

	/**
	 * Interface fields are implicitly public static final, so these request codes behave like the
	 * class constants. CacheKey declares its own nested Permission of String keys, which hides
	 * this one inside CacheKey.
	 */
	public interface Permission {
		final static int CAMERA = 9001;
		final static int WRITE_EXTERNAL_STORAGE=9002;
	}

	/**
	 * Values are compared as strings, so "Camera" and "Gallery" must match exactly, including
	 * their capital first letter.
	 */
	public interface PicModes {
		final static String CAMERA="Camera";
		final static String GALLERY="Gallery";
	}
	
	public interface IntentExtras {
		
		/**
		 * Extras are looked up by exact key, so the sending and reading sides must both use these
		 * hyphenated values. The field names play no part at runtime.
		 */
		final static String IMAGE_PATH="image-path";
		final static String ORIGINAL_IMAGE_PATH="ori-image-path";
		
		final static String ACTION_GALLERY="action-gallery";
		final static String ACTION_CAMERA="action-camera";
		

	}

	/**
	 * These user-facing texts are string literals rather than Android string resources, so they
	 * stay the same whatever the device locale.
	 */
	public static final class err{
		public static final String jsonformat = "消息格式错误";
		public static final String networkerr = "网络错误";
		public static final String nonetwork = "没有网络";
		public static final String message = "消息错误";
	}
	
	/**
	 * Fully qualified class names held as plain Strings. Unlike the activitys map, they create no
	 * compile-time link to the classes, so a wrong or renamed name only shows up when something
	 * tries to load it. The string value, not the field name, decides the target.
	 */
	public static final class activity{
		public static final String OrdersandDishesActivity = "com.valvivik.hjcfk.order.activity.OrdersandDishesActivity";
		public static final String NeedCookDishActivity = "com.valvivik.hjcfk.order.activity.NeedCookDishActivity";
		public static final String DishStockActivity = "com.valvivik.hjcfk.dish.activity.DishStockActivity";
		public static final String CampaignContentActivity = "com.valvivik.hjcfk.operation.activity.CampaignContentActivity";
		public static final String AddCouponActivity = "com.valvivik.hjcfk.operation.activity.AddCouponActivity";
		public static final String SendCouponContentActivity = "com.valvivik.hjcfk.operation.activity.SendCouponContentActivity";
		public static final String AddComboActivity = "com.valvivik.hjcfk.dish.activity.AddComboActivity";
		public static final String ViewDishOrdersActivity = "com.valvivik.hjcfk.order.activity.ViewDishOrdersActivity";
		public static final String OrderQueryActivity = "com.valvivik.hjcfk.order.activity.OrderQueryActivity";
		/**
		 * This value names HomeV3Activity in the home.activity package, which is a different class
		 * from HomeV3Activity below in v3.home.activity.
		 */
		public static final String HomeActivity = "com.valvivik.hjcfk.home.activity.HomeV3Activity";
		public static final String LoginActivity = "com.valvivik.hjcfk.home.activity.LoginActivity";
		public static final String OrderListActivity = "com.valvivik.hjcfk.order.activity.OrderListActivity";
		public static final String NotificationActivity = "com.valvivik.hjcfk.notice.activity.NotificationActivity";
		public static final String ViewOrderActivity = "com.valvivik.hjcfk.order.activity.ViewOrderActivity";
		public static final String SplashActivity = "com.valvivik.hjcfk.other.activity.SplashActivity";
		public static final String SettingActivity = "com.valvivik.hjcfk.setting.activity.SettingActivity";
		public static final String ReceiptStyleActivity = "com.valvivik.hjcfk.setting.activity.ReceiptStyleActivity";
		public static final String GradeAfterSaleActivity = "com.valvivik.hjcfk.setting.activity.GradeAfterSaleActivity";
		public static final String AdjustLocationActivity="com.valvivik.hjcfk.kitchen.activity.AdjustLocationActivity";
		public static final String SelectAddressActivity="com.valvivik.hjcfk.kitchen.activity.SelectAddressActivity";
		public static final String ManagerDishActivity = "com.valvivik.hjcfk.dish.activity.ManagerDishActivity";
		public static final String KitchenBroadcastActivity = "com.valvivik.hjcfk.kitchen.activity.KitchenBroadcastActivity";
		public static final String MineBillListActivity = "com.valvivik.hjcfk.income.activity.MineBillListActivity";
		public static final String MineAwardActivity = "com.valvivik.hjcfk.income.activity.MineAwardActivity";
		public static final String AddBankCardActivity = "com.valvivik.hjcfk.setting.activity.AddBankCardActivity";
		public static final String UserCommentActivity = "com.valvivik.hjcfk.comment.activity.UserCommentActivity";
		public static final String TurnoverActivity = "com.valvivik.hjcfk.order.activity.TurnoverActivity";
		public static final String EditCookInfoActivity = "com.valvivik.hjcfk.kitchen.activity.EditCookInfoActivity";
		public static final String MineIncomeActivity = "com.valvivik.hjcfk.income.activity.MineIncomeActivity";
		public static final String MineBankCardActivity = "com.valvivik.hjcfk.setting.activity.MineBankCardActivity";
		public static final String ManagerKitchenActivity = "com.valvivik.hjcfk.kitchen.activity.ManagerKitchenActivity";
		public static final String CropPhotoActivity = "com.valvivik.hjcfk.other.activity.CropPhotoActivity";
		public static final String WXEntryActivity = "com.valvivik.hjcfk.other.activity.WXEntryActivity";
		public static final String ShowImageActivity = "com.valvivik.hjcfk.other.activity.ShowImageActivity";
		public static final String CrashActivity = "com.valvivik.hjcfk.other.activity.CrashActivity";
		public static final String ImageCropActivity = "com.valvivik.hjcfk.other.activity.ImageCropActivity";
		public static final String ImageCropSquareActivity = "com.valvivik.hjcfk.other.activity.ImageCropSquareActivity";
		public static final String AddSpecialtyActivity = "com.valvivik.hjcfk.dish.activity.AddSpecialtyActivity";
		public static final String WebViewActivity = "com.valvivik.hjcfk.web.activity.WebViewActivity";
		public static final String DescribeComboActivity = "com.valvivik.hjcfk.dish.activity.DescribeComboActivity";
		public static final String EditKitchenStoryActivity = "com.valvivik.hjcfk.kitchen.activity.EditKitchenStoryActivity";
		public static final String EditKitchenInfoActivity = "com.valvivik.hjcfk.kitchen.activity.EditKitchenInfoActivity";
		/**
		 * The value points to OrderDetailActivity in the v3 order package, even though the field
		 * name ends in V3Activity.
		 */
		public static final String OrderDetailV3Activity ="com.valvivik.hjcfk.v3.order.activity.OrderDetailActivity";
		public static final String KitchenUserLocationActivity="com.valvivik.hjcfk.order.activity.KitchenUserLocationActivity";
		public static final String CalendarActivity = "com.valvivik.hjcfk.other.activity.CalendarActivity";
		public static final String ChoiceCityActivity="com.valvivik.hjcfk.kitchen.activity.ChoiceCityActivity";
		public static final String PlantformDistriActivity = "com.valvivik.hjcfk.order.activity.PlantformDistriActivity";
		public static final String HomeV3Activity ="com.valvivik.hjcfk.v3.home.activity.HomeV3Activity";
		public static final String OrderListV3Activity = "com.valvivik.hjcfk.v3.order.activity.OrderListActivity";
        public static final String NoticeListV3Activity = "com.valvivik.hjcfk.v3.notice.activity.NoticeListActivity";
		public static final String EditDineWayActivity="com.valvivik.hjcfk.kitchen.activity.EditDineWayActivity";
		public static final String EditOpeningTimeActivity="com.valvivik.hjcfk.kitchen.activity.EditOpeningTimeActivity";
		public static final String EditKitchenBroadcastActivity = "com.valvivik.hjcfk.kitchen.activity.EditKitchenBroadcastActivity";
		public static final String NavigationActivity = "com.valvivik.hjcfk.order.activity.NavigationActivity";
		public static final String WithdrawResultActivity = "com.valvivik.hjcfk.income.activity.WithdrawResultActivity";
		public static final String WithdrawDetailActivity = "com.valvivik.hjcfk.income.activity.WithdrawDetailActivity";
		public static final String DetailTraceActivity = "com.valvivik.hjcfk.income.activity.DetailTraceActivity";
		public static final String DistriDetailActivity = "com.valvivik.hjcfk.order.activity.DistriDetailActivity";
		/**
		 * SelectLabelsActivity holds the name of KitchenLabelsActivity, not a class called
		 * SelectLabelsActivity.
		 */
		public static final String SelectLabelsActivity = "com.valvivik.hjcfk.kitchen.activity.KitchenLabelsActivity";
		public static final String ReorderDishActivity = "com.valvivik.hjcfk.dish.activity.ReorderDishActivity";
		public static final String SettingPrinterActivity = "com.valvivik.hjcfk.setting.activity.SettingPrinterActivity";
		public static final String SelfOperateActivity = "com.valvivik.hjcfk.operation.activity.SelfOperateActivity";
		public static final String OperateCampaignActivity = "com.valvivik.hjcfk.operation.activity.OperateCampaignActivity";
		public static final String ChooseUserTypeActivity = "com.valvivik.hjcfk.operation.activity.ChooseUserTypeActivity";
		public static final String ChooseSendCouponTypeActivity = "com.valvivik.hjcfk.operation.activity.ChooseSendCouponTypeActivity";
		public static final String ChooseUserSendCouponActivity = "com.valvivik.hjcfk.operation.activity.ChooseUserSendCouponActivity";
		public static final String SendCouponResultActivity = "com.valvivik.hjcfk.operation.activity.SendCouponResultActivity";
		public static final String SpecialActionDetailActivity = "com.valvivik.hjcfk.operation.activity.SpecialActionDetailActivity";
		public static final String SendCouponProtocolActivity = "com.valvivik.hjcfk.operation.activity.SendCouponProtocolActivity";
		public static final String SpecialActionListActivity ="com.valvivik.hjcfk.operation.activity.SpecialActionListActivity";
		public static final String AppointUserCouponActivity ="com.valvivik.hjcfk.operation.activity.AppointUserCouponActivity";
		public static final String SetExpiryDateActivity ="com.valvivik.hjcfk.operation.activity.SetExpiryDateActivity";
		public static final String UserListActivity ="com.valvivik.hjcfk.operation.activity.UserListActivity";

		
		
	}
	
	/**
	 * Fragment class names as strings, which likewise create no compile-time link.
	 * UserCommentActivityFragment resolves to UserCommentFragment, and DishesStockActivityFragment
	 * to DishesStockFragment.
	 */
	public static final class fragment{
		public static final String OrderDetailFragment = "com.valvivik.hjcfk.order.fragment.OrderDetailFragment";
		public static final String ImageDetailFragment = "com.valvivik.hjcfk.other.fragment.ImageDetailFragment";
		public static final String UserCommentActivityFragment = "com.valvivik.hjcfk.comment.fragment.UserCommentFragment";
		public static final String DishListFragment = "com.valvivik.hjcfk.dish.fragment.DishListFragment";
		public static final String NotificationFragment = "com.valvivik.hjcfk.notice.fragment.NotificationFragment";
		public static final String DishesStockActivityFragment = "com.valvivik.hjcfk.dish.fragment.DishesStockFragment";
		public static final String TurnoverFragment = "com.valvivik.hjcfk.order.fragment.TurnoverFragment";
		public static final String HomeGridViewFragment = "com.valvivik.hjcfk.home.fragment.HomeGridViewFragment";
		public static final String ChoiceCityFragment="com.valvivik.hjcfk.kitchen.fragment.ChoiceCityFragment";
		public static final String PicModeSelectDialogFragment = "com.valvivik.hjcfk.other.fragment.PicModeSelectDialogFragment";
		public static final String SendCouponRecordFragment = "com.valvivik.hjcfk.operation.fragment.SendCouponRecordFragment" ;
		public static final String MyCouponFragment = "com.valvivik.hjcfk.operation.fragment.MyCouponFragment"   ;
		public static final String OrderListFragment = "com.valvivik.hjcfk.order.fragment.OrderListFragment"   ;
	}
	
	/**
	 * base is computed once, the first time dir is accessed, from SDUtil.getSDPath(), and images
	 * is built from it at the same time. Java concatenation turns a null base into the text
	 * "null", so images is never null even when base is.
	 */
	public static final class dir{
		public static final String base = SDUtil.getSDPath();
		public static final String images = base+"/images";
	}
	
	public static final class app{
		/**
		 * The string constants in this file that are prefixed with a package use "com.valvivik.hjcfz",
		 * while the Java package is com.valvivik.hjcfk. The two are not interchangeable.
		 */
		public static final String PACKAGENAME = "com.valvivik.hjcfz";
		/*** 来源类型：1android */
		public static final String SRCTYPECODE = "1";
		
	}
	public static final class AMapAPI {

		public static final String ACTIVITYINDEX = "activityindex";
		/**
		 * The six booleans collapse to two values: CLOSE_MODE, DAY_MODE and NO_MODE are false,
		 * while NIGHT_MODE, YES_MODE and OPEN_MODE are true. DAY_MODE == NO_MODE holds, so a
		 * stored value cannot show which name was used to set it.
		 */
		public  static final boolean CLOSE_MODE = false;
		public  static final boolean DAY_MODE = false;
		public static final boolean NIGHT_MODE = true;
		public static final boolean NO_MODE = false;
		public static final boolean YES_MODE = true;
		public static final boolean OPEN_MODE = true;
		public static final String DAY_NIGHT_MODE = "daynightmode";
		/** 模拟导航 */
		public static final int EMULATORNAVI = 1;
		/** 实时导航 */
		public static final int SIMPLEGPSNAVI=2 ;
		/** 简单界面导航 */
		public static final int SIMPLEHUDNAVIE = 0;
		/** 静默导航 */
		public static final int SIMPLEROUTENAVI = 3;
		/**
		 * These keys are lowercase strings matched exactly. The navigation type ints above cover 0
		 * to 3, with SIMPLEHUDNAVIE at 0 and SIMPLEROUTENAVI at 3.
		 */
		public static final String SCREEN = "screenon";
		public static final String TRAFFIC = "trafficbroadcast";
		public static final String CAMERA = "camerabroadcast";
		public static final String JAM = "jamrecalculation";
		public static final String DEVIATION = "deviationrecalculation";
		public static final String ISEMULATOR = "isemulator";
		public static final String THEME = "theme";

	}

	public static final class Loactionables{
		/**
		 * Eight distinct ints, 0 through 7, in declaration order. A new entry that takes 8 keeps
		 * them unique.
		 */
		public static final int UiSplash = 0;
		public static final int UiAdjustLocation = 1;
		public static final int UiKitchenUserLocation=2;
		public static final int UiSelectAddress=3;
		public static final int OrderDetailFragment = 4;
		public static final int OrderListFragment  =5;
		public static final int InitLocationService = 6;
		public static final int EditDineWay = 7;

	}


	/***
	 * 监听key
	 *
	 *	1. 消息内容
	 *	2. 大端字节数组参数1
	 *	3. 大端字节数组参数2
	 *	4. 字符串参数1
	 *	5. 字符串参数2
	 *  6.整型参数1
	 *  7.整型参数2
	 *  8.整型参数3
	 *  9.整型参数4
	 *  10.整型参数5
	 *  11.整型参数6
	 *  12.序列化参数1
	 *  13.序列化参数2
	 *
	 */
	public static final class Global {
		/**
		 * Most commands pair with a result code one higher, e.g. CMD_POS_SETKEY 100104 and
		 * CMD_POS_SETKEYRESULT 100105. CMD_POS_READ, CMD_POS_PRINTBWPICTURE,
		 * CMD_UPDATE_PROGRAM_PROGRESS and the thread and heartbeat codes have no such partner.
		 */
		public final static int MSG_WORKTHREAD_HANDLER_CONNECTBT = 100004;		    //连接蓝牙
		public final static int MSG_WORKTHREAD_SEND_CONNECTBTRESULT = 100005;		//连接结果
		public final static int CMD_POS_WRITE = 100100;		//send push
		public final static int CMD_POS_WRITERESULT = 100101;		//send push result key
		public final static int CMD_POS_READ = 100102;		
		public final static int CMD_POS_SETKEY = 100104;		    // 设置打印密码
		public final static int CMD_POS_SETKEYRESULT = 100105;		// 设置打印密码结果
		public final static int CMD_POS_CHECKKEY = 100106;		    // 校验打印密码
		public final static int CMD_POS_CHECKKEYRESULT = 100107;		// 校验打印密码结果
		public final static int CMD_POS_PRINTPICTURE = 100108;		// 打印点阵图
		public final static int CMD_POS_PRINTPICTURERESULT = 100109;
		public final static int CMD_POS_STEXTOUT = 100110;		// 打印文字
		public final static int CMD_POS_STEXTOUTRESULT = 100111;		// 返回结果，参数1,result	0成功，1，失败
		public final static int CMD_POS_SALIGN = 100112;		// 参数1，0 left，1centre，2right
		public final static int CMD_POS_SALIGNRESULT = 100113;		// 返回结果，参数1,result	0成功，1，失败
		public final static int CMD_POS_SETLINEHEIGHT = 100114;		// 参数1，lineheight
		public final static int CMD_POS_SETLINEHEIGHTRESULT = 100115;		// 返回结果，参数1,result	0成功，1，失败
		public final static int CMD_POS_SETRIGHTSPACE = 100116;		// 参数1，rightspace
		public final static int CMD_POS_SETRIGHTSPACERESULT = 100117;		// 返回结果，参数1,result	0成功，1，失败
		public final static int CMD_POS_SETCHARSETANDCODEPAGE = 100118;		// 设置字符集和代码页
		public final static int CMD_POS_SETCHARSETANDCODEPAGERESULT = 100119;		// 返回结果，参数1,result	0成功，1，失败
		public final static int CMD_POS_SETBARCODE = 100120;		// 参数1，字符串
		public final static int CMD_POS_SETBARCODERESULT = 100121;		// 返回结果，参数1,result	0成功，1，失败
		public final static int CMD_POS_SETQRCODE = 100122;		// 参数1是字符串
		public final static int CMD_POS_SETQRCODERESULT = 100123;		// 返回结果，参数1,result    0成功，1，失败
		public final static int CMD_EPSON_SETQRCODE = 100123;		//epson QRCODE
		public final static int CMD_EPSON_SETQRCODERESULT = 100124;		// 返回结果，参数1,result    0成功，1，失败
		public final static int CMD_POS_PRINTBWPICTURE = 100306;		// 打印黑白图片
		public final static int CMD_POS_WRITE_BT_FLOWCONTROL = 100307;		//send push
		public final static int CMD_POS_WRITE_BT_FLOWCONTROL_RESULT = 100308;		//send push result key
		public final static int CMD_UPDATE_PROGRAM = 100309;		//bin文件升级
		public final static int CMD_UPDATE_PROGRAM_RESULT = 100310;		//result key
		public final static int CMD_UPDATE_PROGRAM_PROGRESS = 100311;		//升级进度的结果key
		public final static int CMD_EMBEDDED_SEND_TO_UART = 100312;		//发送到串口
		public final static int CMD_EMBEDDED_SEND_TO_UART_RESULT = 100313;		//发送到串口的结果
		/**
		 * Numbering does not follow declaration order here. CMD_WRITE and CMD_WRITERESULT
		 * (100304–100305) fall between MSG_RESUME_HEARTBEAT 100302 and CMD_POS_PRINTBWPICTURE
		 * 100306, so check the whole list before picking a new value.
		 */
		public final static int CMD_WRITE = 100304;                       //write
		public final static int CMD_WRITERESULT = 100305;                 //write result


		/**
		 * The thread-state codes take 100300 to 100302, directly below CMD_WRITE at 100304.
		 */
		public final static int MSG_ALLTHREAD_READY = 100300;		//所有线程就绪
		public final static int MSG_PAUSE_HEARTBEAT = 100301;		//暂停心跳
		public final static int MSG_RESUME_HEARTBEAT = 100302;		//恢复心跳

		/**
		 * The twelve parameter keys match entries 2 to 13 of the note above: two BYTESPARA, two
		 * STRPARA, six INTPARA and two PARCE keys. The message content, entry 1, has no key here.
		 */
		public final static String INTPARA1 ="intpara1";
		public final static String INTPARA2 ="intpara2";
		public final static String INTPARA3 ="intpara3";
		public final static String INTPARA4 ="intpara4";
		public final static String INTPARA5 ="intpara5";
		public final static String INTPARA6 ="intpara6";
		public final static String STRPARA1 ="strpara1";
		public final static String STRPARA2 ="strpara2";
		public final static String BYTESPARA1 ="bytespara1";
		public final static String BYTESPARA2 ="bytespara2";
		public final static String PARCE1="parce1";
		public final static String PARCE2="parce2";

		/**
		 * The first three toast texts are English and the last two Chinese. All are literals, so
		 * they do not follow the device locale.
		 */
		public final static String toast_usbpermit ="Please permit app use usb and reclick this button";
		public final static String toast_notconnect ="Please connect printer";
		public final static String toast_connecting ="Connecting";
		public final static String toast_fail ="打印失败，请重试";
		public final static String toast_success ="打印成功";

	}
	
	/**
	 * This nested action class is separate from C.action: C.action holds request codes and keys,
	 * while C.intent.action holds broadcast action strings.
	 */
	public static final class intent{
		
		public static final class action{
			/**
			 * Intent filters compare actions as exact strings, so the sender and receiver of a
			 * broadcast must use the same value.
			 */
			public static final String NEW_NOTICE = "com.valvivik.hjcfz.NEW_NOTICE";
			public static final String NEW_ORDER_IN_HOME="com.valvivik.hjcfz.NEW_ORDER_IN_HOME";
			public static final String NEW_ORDER_IN_TODAYORDER="com.valvivik.hjcfz.NEW_ORDER_IN_TODAYORDER";
			/**
			 * Filters see the value, which ends in VDORDER without the trailing S that the field
			 * name has.
			 */
			public static final String NEW_ORDER_IN_VDORDERS="com.valvivik.hjcfz.NEW_ORDER_IN_VDORDER";
			public static final String NEW_ORDER_IN_VIEWORDER="com.valvivik.hjcfz.NEW_ORDER_IN_VIEWORDER";
			public static final String NEW_ORDER_IN_TOMORROWORDER="com.valvivik.hjcfz.NEW_ORDER_IN_TOMORROWORDER";
			public static final String NEW_ORDER_IN_NEEDCOOKDISH="com.valvivik.hjcfz.NEW_ORDER_IN_NEEDCOOKDISH";
			public static final String NEW_SYS_NOTIF_HOME="com.valvivik.hjcfz.NEW_SYS_NOTIF_HOME";
			public static final String NEW_SYS_NOTIF_NOTIFI="com.valvivik.hjcfz.NEW_SYS_NOTIF_NOTIFI";
			public static final String NEW_ORDER_NOTIF_HOME="com.valvivik.hjcfz.NEW_ORDER_NOTIF_HOME";
			public static final String NEW_ORDER_NOTIF_NOTIFI="com.valvivik.hjcfz.NEW_ORDER_NOTIF_NOTIFI";
			public static final String ORDER_CHANGE_VIEWORDER="com.valvivik.hjcfz.ORDER_CHANGE_VIEWORDER";
			public static final String ORDER_CHANGE_VIEWDO="com.valvivik.hjcfz.ORDER_CHANGE_VIEWDO";
			public static final String ORDER_CHANGE_ORDERLIST="com.valvivik.hjcfz.ORDER_CHANGE_ORDERLIST";
			public static final String ORDER_CHANGE_NCDISH="com.valvivik.hjcfz.ORDER_CHANGE_NCDISH";
			public static final String NEW_USERCOMMENT_COMMENT="com.valvivik.hjcfz.NEW_USERCOMMENT_COMMENT";
			public static final String NEW_USERCOMMENT_HOME = "com.valvivik.hjcfz.NEW_USERCOMMENT_HOME";
			public static final String NEW_AWARD_HOME = "com.valvivik.hjcfz.NEW_AWARD_HOME";
			public static final String NEW_AWARD_MYAWARD = "com.valvivik.hjcfz.NEW_AWARD_MYAWARD";
			public static final String KITCHEN_APPROVAL_KITCHEN = "com.valvivik.hjcfz.KITCHEN_APPROVAL_KITCHEN";
			public static final String KITCHEN_APPROVAL_HOME = "com.valvivik.hjcfz.KITCHEN_APPROVAL_HOME";
			public static final String COMBO_INFO = "com.valvivik.hjcfz.COMBO_INFO";
			public static final String NET_WORK_STATE="com.valvivik.hjcfz.NET_WORK_STATE";
			public static final String SPECIALTY_INFO = "com.valvivik.hjcfz.SPECIALTY_INFO";
			public static final String OTHERDISH_INFO = "com.valvivik.hjcfz.OTHERDISH_INFO";
            public static final String ORDER_PUSH_IN_HOME="com.valvivik.hjcfz.ORDER_PUSH_IN_HOME";
            public static final String ORDER_PUSH_IN_TODAY="com.valvivik.hjcfz.ORDER_PUSH_IN_TODAY";
            public static final String ORDER_PUSH_IN_VIEWORDER="com.valvivik.hjcfz.ORDER_PUSH_IN_VIEWORDER";

		}
	}

	/**
	 * The codes are neither contiguous nor in declaration order: 1–4, 7 and 9–13, with
	 * WITHDRAW_FREEZE 8 and SELF_DISTRI_INCOME 6 declared last. No member uses 5. Names recur with
	 * other numbers elsewhere: DISTRI_CHARGE is 3 here, 4 in flowType and income.MineBillType, and
	 * 1 in income.ExpendListType, so always qualify.
	 */
	public interface billType{
		int ORDER_INCOME = 1;		   // 订单收入1
		int  WITHDRAW_DAIDAKUAN = 2;     // 提现代打款金额2
		int DISTRI_CHARGE = 3;			   // 配送费
		int MALL_CHARGE = 4;				    // 商城扣款
		int  PLANTFORM_ONLINE_AWARD = 7;
		int  OPERATION_CHARGE = 9; 		  // 运营费用
		int  EXTRA_AWARD = 10;     		  // 额外奖励
		int  BROKERAGE_FEE = 11;     	  // 佣金
		int  WITHDRAW_ACCOUNT = 12;     	  // 账户余额
		int  WITHDRAW_SUBMITTING = 13;     	  // 提现(待审核)
		int WITHDRAW_FREEZE = 8; // 审核冻结未到账
		int  SELF_DISTRI_INCOME = 6;    // 自配送订单收入6
	}
	/**
	 * Runs 1 to 8 without gaps. For 1 to 7 the order matches income.MineBillType (order, self
	 * delivery, award, delivery fee, mall charge, operation fee, brokerage), and WITHDRAW 8 has no
	 * counterpart there.
	 */
	public interface flowType{
		int ORDER = 1;		   // 订单排列1
		int  SELF_DISTRI = 2; // 自配送排列2
		int AWARD = 3;		  // 奖励排列
		int DISTRI_CHARGE = 4;	 // 配送费排列
		int MALL_CHARGE = 5;		// 商城扣款
		int OPERATION_CHARGE = 6; // 运营费
		int BROKERAGE_FEE = 7;    // 佣金
		int WITHDRAW = 8;    // 提现
	}

	/**
	 * Six keys spell the names of C's screen-metric fields. CacheKey.SCREEN_WIDTH is the String
	 * "SCREEN_WIDTH", while C.SCREEN_WIDTH is the int itself. Inside CacheKey the simple name
	 * resolves to the String member.
	 */
	public interface CacheKey{
		final static  String DIMREN_ONE_DP="DIMREN_ONE_DP";
		final static  String DIMREN_ONE_SP="DIMREN_ONE_SP";
		final static  String NAVIGATION_BAR_HEIGHT="NAVIGATION_BAR_HEIGHT";
		final static String STATUS_BAR_HEIGHT="STATUS_BAR_HEIGHT";
		final static String SCREEN_WIDTH="SCREEN_WIDTH";
		final static  String SCREEN_HEIGHT="SCREEN_HEIGHT";
		final static  String APP_STATIC_CACHE = "StaticData";
		final static  String CACHED_STATIC_DATA = "hasStaticData";   // boolean
		// used for shared preference key
        final static String LAST_LEAVE_TIME = "last_leave_time";
        final static String LAST_KITCHEN_TIME = "last_kitchen_time";
		final static String SPLASH_IMAGE_URL="SPLASH_IMAGE_URL";
		final static String SPLASH_IMAGE_PATH="SPLASH_IMAGE_PATH";
		final static String SPLASH_JUMP_URL="SPLASH_JUMP_URL";

		/**
		 * Inside CacheKey this Permission hides C.Permission, so there Permission.PERM_GPS means a
		 * String key. The int request codes must be written as C.Permission.
		 */
		public interface Permission{
			final static String OPEN_GPS="OPEN_GPS";
			final static String PERM_GPS="PERM_GPS";
			/**
			 * The explicit public static final modifiers change nothing, since interface fields
			 * already have all three.
			 */
			public static final String PERM_SUSPEND_NOTIFCE = "PERM_SUSPEND_NOTIFCE";
			final static String PERM_SILENCE="PERM_SILENCE";

		}
		/**
		 * Some values differ from their field names: IS_FINISH_ONE_PAGE holds "isFinishOnePageV3",
		 * and IS_OPRN_ONLINE_SERVICE holds "isOpenOnlineService". Stored data is found again only
		 * under the identical string, so editing a value here leaves entries saved under the old
		 * string behind.
		 */
		public interface Setting{
			final static String IS_NO_LONGER_REMIND = "isNoLongerRemind";
			final static String IS_NEW_VERSION = "isNewVersion";
			final static String HTTP_TIMEOUT_COUNT="httpTimeoutCount";
			final static String IS_MANUAL_SWITCH_VERSION="isManuslSwitchVersion";
			final static String IS_NEED_SHOW_NEW_UI="isNeedShowNewUI";
			final static String IS_FINISH_ONE_PAGE="isFinishOnePageV3";
			final static String IS_FIRST_OPEN_HOME="isFirstOpenHome";
			final static String IS_FIRST_OPEN_ORDER_DETAIL="isFirstOpenOrderDetail";
			final static String LOCAL_CONTROL = "LOCAL_CONTROL";
			final static String REMOTE_CONTROL = "REMOTE_CONTROL";
			final static String IS_OPRN_ONLINE_SERVICE = "isOpenOnlineService";

		}

	}

	/**
	 * Four distinct load types, 0 to 3, where 0 is the plain page case.
	 */
	public interface webType{
		final static int LOAD_COMMON_WEB = 0; //加载普通web界面
		final static int LOAD_USER_TERM = 1;// 显示加载用户协议
		final static int LOAD_WEB_NEED_SHARE = 2;//显示加载需要分享的fragment
		final static int LOAD_WEB_NEED_DOWN_IMAGE = 3;//显示加载需要保存的图片
	}
	/**
	 * Numbering restarts at 1 in each nested interface, so IncomeListType.ORDER and
	 * ExpendListType.DISTRI_CHARGE are both 1. Only the enclosing interface tells them apart, so
	 * never compare codes taken from different groups.
	 */
	public interface income{
		public interface IncomeListType{
			final static int ORDER = 1; // 订单收入
			final static int SELF_DISTRI = 2; // 自配送收入
			final static int AWARD = 3; // 奖励
		}
		public interface ExpendListType{
			final static int DISTRI_CHARGE = 1; // 配送费,支款扣款
			final static int MALL_CHARGE = 2; // 商城消费,支款扣款
			final static int OPERATION_FEE=3;  //运营费用，支款扣款
			final static int BROKERAGE_FEE=4; //商家佣金，支款扣款
		}
		/**
		 * These numbers differ from the withdraw codes in billType: DAIDAKUAN is 1 here but
		 * WITHDRAW_DAIDAKUAN is 2 there, and ACCOUNT is 3 here but WITHDRAW_ACCOUNT is 12.
		 */
		public interface WithdrawType{
			final static int DAIDAKUAN = 1; // 待打款
			final static int SUBMITTING = 2; // 提交中
			final static int ACCOUNT = 3; // 账户余额
			final static int EXCEPTION = 4; // 提交异常
		}
		/**
		 * SELF_DISTRI_INCOME is 2 here but 6 in billType, so a value from one group cannot stand
		 * in for the other.
		 */
		public interface MineBillType{
			final static int ORDER_INCOME = 1; // 平台订单收益
			final static int SELF_DISTRI_INCOME = 2; // 开通自配订单收益
			final static int AWARD_INCOME = 3; // 奖励收益
			final static int DISTRI_CHARGE = 4; // 配送费
			final static int MALL_CHARGE = 5; // 商城扣款
			final static int OPERATION_FEE=6;  //运营费用
			final static int BROKERAGE_FEE=7;  //佣金抵扣
		}
	}


}
