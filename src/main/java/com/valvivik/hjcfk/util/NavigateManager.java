/*
 * Static navigation helper in which each public start method builds an explicit Intent for one
 * screen and passes it to one of four private launch paths: overlay starts the screen and keeps
 * the current one, forward starts it and finishes the calling Activity, startForResult uses
 * startActivityForResult and needs an Activity context, and setResult returns a payload to the
 * previous screen and finishes. Every object payload, Parcelable or Serializable, travels under
 * the single key PARCELABLE_EXTRA_KEY, and getParcelableExtra reads a Parcelable back from that
 * key. The request and result constants pair the calls of a round trip: startCalendar,
 * startChoiceCity, startSelectLabels and startShowImage launch for a result, and the get and edit
 * methods near the end answer with a result code and finish. A few methods bypass these paths,
 * namely the system Wi-Fi, dialer and SMS screens, two screens that take a literal boolean extra,
 * and a third-party support SDK.
 */
package com.valvivik.hjcfk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;

import com.valvivik.hjcfk.analyses.activity.DishAnalyzeActivity;
import com.valvivik.hjcfk.analyses.activity.KitchenStatisticsActivity;
import com.valvivik.hjcfk.analyses.activity.OrderAnalyzeActivity;
import com.valvivik.hjcfk.analyses.activity.UserAnalyzeActivity;
import com.valvivik.hjcfk.analyses.activity.UserDetailsActivity;
import com.valvivik.hjcfk.comment.activity.UserCommentActivity;
import com.valvivik.hjcfk.dish.activity.AddComboActivity;
import com.valvivik.hjcfk.dish.activity.AddSpecialtyActivity;
import com.valvivik.hjcfk.dish.activity.ChooseCategoryActivity;
import com.valvivik.hjcfk.dish.activity.ChooseDishTypeActivity;
import com.valvivik.hjcfk.dish.activity.DescribeComboActivity;
import com.valvivik.hjcfk.dish.activity.DishStockActivity;
import com.valvivik.hjcfk.dish.activity.ManagerCategoriesActivity;
import com.valvivik.hjcfk.dish.activity.ManagerDishActivity;
import com.valvivik.hjcfk.dish.activity.ReorderDishActivity;
import com.valvivik.hjcfk.dish.activity.SetRecipeActivity;
import com.valvivik.hjcfk.dish.activity.StandardDishLibraryActivity;
import com.valvivik.hjcfk.home.activity.HomeActivity;
import com.valvivik.hjcfk.home.activity.LoginActivity;
import com.valvivik.hjcfk.home.model.HomeData;
import com.valvivik.hjcfk.income.activity.AllFlowActivity3;
import com.valvivik.hjcfk.income.activity.DetailTraceActivity;
import com.valvivik.hjcfk.income.activity.MineAwardActivity;
import com.valvivik.hjcfk.income.activity.MineBillListActivity;
import com.valvivik.hjcfk.income.activity.MineIncomeActivity;
import com.valvivik.hjcfk.income.activity.PlantformExtraSubsidyActivity;
import com.valvivik.hjcfk.income.activity.WithdrawDetailActivity;
import com.valvivik.hjcfk.income.activity.WithdrawResultActivity;
import com.valvivik.hjcfk.kitchen.activity.AdjustLocationActivity;
import com.valvivik.hjcfk.kitchen.activity.ChoiceCityActivity;
import com.valvivik.hjcfk.kitchen.activity.EditCookInfoActivity;
import com.valvivik.hjcfk.kitchen.activity.EditDineWayActivity;
import com.valvivik.hjcfk.kitchen.activity.EditKitchenBroadcastActivity;
import com.valvivik.hjcfk.kitchen.activity.EditKitchenInfoActivity;
import com.valvivik.hjcfk.kitchen.activity.EditKitchenStoryActivity;
import com.valvivik.hjcfk.kitchen.activity.EditOpeningTimeActivity;
import com.valvivik.hjcfk.kitchen.activity.KitchenBroadcastActivity;
import com.valvivik.hjcfk.kitchen.activity.KitchenLabelsActivity;
import com.valvivik.hjcfk.kitchen.activity.ManagerKitchenActivity;
import com.valvivik.hjcfk.kitchen.activity.ResidentDiliverymanActivity;
import com.valvivik.hjcfk.kitchen.activity.ResidentDiliverymanQueryActivity;
import com.valvivik.hjcfk.kitchen.activity.SelectAddressActivity;
import com.valvivik.hjcfk.kitchen.activity.SetOrderPriceActivity;
import com.valvivik.hjcfk.model.vo.AddBankCardVO;
import com.valvivik.hjcfk.model.vo.AddComboVO;
import com.valvivik.hjcfk.model.vo.AddSpecialtyVO;
import com.valvivik.hjcfk.model.vo.AdjustLocationVO;
import com.valvivik.hjcfk.model.vo.AppointUserCouponVO;
import com.valvivik.hjcfk.model.vo.CategoryVO;
import com.valvivik.hjcfk.model.vo.ChoiceCityVO;
import com.valvivik.hjcfk.model.vo.ChoiceDateRangeVO;
import com.valvivik.hjcfk.model.vo.ChoiceProvinceVO;
import com.valvivik.hjcfk.model.vo.ChooseSendCouponType;
import com.valvivik.hjcfk.model.vo.ChooseUserSendCouponVO;
import com.valvivik.hjcfk.model.vo.ChooseUserTypeVO;
import com.valvivik.hjcfk.model.vo.CrashVO;
import com.valvivik.hjcfk.model.vo.CropPhotoVO;
import com.valvivik.hjcfk.model.vo.DetailTraceVO;
import com.valvivik.hjcfk.model.vo.DishTypeVO;
import com.valvivik.hjcfk.model.vo.DishesStockVO;
import com.valvivik.hjcfk.model.vo.DistriDetailVO;
import com.valvivik.hjcfk.model.vo.EditImagesVO;
import com.valvivik.hjcfk.model.vo.KitchenBroadcastVO;
import com.valvivik.hjcfk.model.vo.KitchenUserLocationVO;
import com.valvivik.hjcfk.model.vo.ManagerDishesVO;
import com.valvivik.hjcfk.model.vo.MimeBillListVO;
import com.valvivik.hjcfk.model.vo.NavigationMapVO;
import com.valvivik.hjcfk.model.vo.NeedCookDishVO;
import com.valvivik.hjcfk.model.vo.NotificationVO;
import com.valvivik.hjcfk.model.vo.OrderQueryVO;
import com.valvivik.hjcfk.model.vo.OrdersandDishesVO;
import com.valvivik.hjcfk.model.vo.PlantformDistriVO;
import com.valvivik.hjcfk.model.vo.PlantformExtraSubsidyVO;
import com.valvivik.hjcfk.model.vo.RecipeVO;
import com.valvivik.hjcfk.model.vo.ReorderDishesVO;
import com.valvivik.hjcfk.model.vo.SelectLabelsVO;
import com.valvivik.hjcfk.model.vo.SelectedLabelsVO;
import com.valvivik.hjcfk.model.vo.SendCouponContentVO;
import com.valvivik.hjcfk.model.vo.SendCouponResultVO;
import com.valvivik.hjcfk.model.vo.SetExpiryDatetVO;
import com.valvivik.hjcfk.model.vo.SetOrderPriceVO;
import com.valvivik.hjcfk.model.vo.ShowImageVO;
import com.valvivik.hjcfk.model.vo.SpecialActionVO;
import com.valvivik.hjcfk.model.vo.TurnoverVO;
import com.valvivik.hjcfk.model.vo.UserCommentVO;
import com.valvivik.hjcfk.model.vo.UserListVO;
import com.valvivik.hjcfk.model.vo.ViewDishOrdersVO;
import com.valvivik.hjcfk.model.vo.ViewOrderVO;
import com.valvivik.hjcfk.model.vo.ViewV3OrderDetailVO;
import com.valvivik.hjcfk.model.vo.WebViewVO;
import com.valvivik.hjcfk.model.vo.WithdrawResultVO;
import com.valvivik.hjcfk.notice.activity.NotificationActivity;
import com.valvivik.hjcfk.operation.activity.AddCouponActivity;
import com.valvivik.hjcfk.operation.activity.AppointUserCouponActivity;
import com.valvivik.hjcfk.operation.activity.ChooseDishListActivity;
import com.valvivik.hjcfk.operation.activity.ChooseSendCouponTypeActivity;
import com.valvivik.hjcfk.operation.activity.ChooseUserSendCouponActivity;
import com.valvivik.hjcfk.operation.activity.ChooseUserTypeActivity;
import com.valvivik.hjcfk.operation.activity.MealTicketActivity;
import com.valvivik.hjcfk.operation.activity.SelfBuildSalePriceDishActivity;
import com.valvivik.hjcfk.operation.activity.SendCouponContentActivity;
import com.valvivik.hjcfk.operation.activity.SendCouponProtocolActivity;
import com.valvivik.hjcfk.operation.activity.SendCouponResultActivity;
import com.valvivik.hjcfk.operation.activity.SetExpiryDateActivity;
import com.valvivik.hjcfk.operation.activity.SpecialActionDetailActivity;
import com.valvivik.hjcfk.operation.activity.SpecialActionListActivity;
import com.valvivik.hjcfk.operation.activity.UserListActivity;
import com.valvivik.hjcfk.operation.model.ChooseDishList;
import com.valvivik.hjcfk.order.activity.DistriDetailActivity2;
import com.valvivik.hjcfk.order.activity.KitchenUserLocationActivity;
import com.valvivik.hjcfk.order.activity.NavigationActivity;
import com.valvivik.hjcfk.order.activity.NeedCookDishActivity;
import com.valvivik.hjcfk.order.activity.OrderListActivity;
import com.valvivik.hjcfk.order.activity.OrderQueryActivity;
import com.valvivik.hjcfk.order.activity.OrdersandDishesActivity;
import com.valvivik.hjcfk.order.activity.PlantformDistriActivity;
import com.valvivik.hjcfk.order.activity.TurnoverActivity;
import com.valvivik.hjcfk.order.activity.ViewDishOrdersActivity;
import com.valvivik.hjcfk.order.activity.ViewOrderActivity;
import com.valvivik.hjcfk.other.activity.CalendarActivity;
import com.valvivik.hjcfk.other.activity.CrashActivity;
import com.valvivik.hjcfk.other.activity.CropPhotoActivity;
import com.valvivik.hjcfk.other.activity.ShowImageActivity;
import com.valvivik.hjcfk.other.activity.SplashActivity;
import com.valvivik.hjcfk.setting.activity.AddBankCardActivity;
import com.valvivik.hjcfk.setting.activity.GradeAfterSaleActivity;
import com.valvivik.hjcfk.setting.activity.MineBankCardActivity;
import com.valvivik.hjcfk.setting.activity.ReceiptStyleActivity;
import com.valvivik.hjcfk.setting.activity.SettingActivity;
import com.valvivik.hjcfk.setting.activity.SettingPrinterActivity;
import com.valvivik.hjcfk.v3.home.activity.HomeV3Activity;
import com.valvivik.hjcfk.v3.mine.activity.TestActivity;
import com.valvivik.hjcfk.v3.notice.activity.NoticeListActivity;
import com.valvivik.hjcfk.v3.order.activity.OrderDetailActivity;
import com.valvivik.hjcfk.web.activity.WebViewActivity;
import com.valvivik.hjcfk.welcome.activity.WelcomeActivity;
import com.kf5sdk.init.KF5SDKConfig;

import java.io.Serializable;

/**
 * Every member is static and the class keeps no instance state, so callers use it as
 * NavigateManager.startX(context, ...) from any screen.
 */
public class NavigateManager {

    /**
     * Log tag passed to Logger.w when opening the dialer throws.
     */
    private static final String TAG = "NavigateManager";

    /**
     * The one extra key under which every launch and result helper here stores its object payload,
     * so an intent carries at most one such payload. Parcelable and Serializable payloads share
     * this key, so the reader must use the getter that matches the type the sender used.
     */
    public static final String PARCELABLE_EXTRA_KEY = "PARCELABLE_EXTRA_KEY";

    /**
     * Request codes passed to startActivityForResult. The first and third use the same numbers as
     * RESULT_GET_COOK_NATIVE and RESULT_GET_DATE_RANGE, so in the city and date-range flows
     * onActivityResult sees equal request and result codes. For example, startCalendar sends
     * 0x1003 and getChoiceDateRange answers 0x1003.
     */
    public static final int REQUEST_GET_COOK_NATIVE = 0x1001;
    public static final int REQUEST_GET_COUPON_TYPE = 0x1002;
    public static final int REQUEST_GET_DATE_RANGE = 0x1003;

    /**
     * Has the same value, 0x1004, as REQUEST_OPEN_ALBUM on the next line, so a handler comparing
     * against either name matches both; startCropPhoto launches with the album name.
     */
    public static final int REQUEST_OPEN_CROP_PHOTO = 0x1004;
    public static final int REQUEST_OPEN_ALBUM = 0x1004;
    public static final int REQUEST_OPEN_CAMERA = 0x1005;

    /**
     * Request code used by startSelectLabels. The labels screen replies through getSelectedLabels
     * with RESULT_SELECTED_LABELS (0x1007), so the caller sees request 0x1006 paired with result
     * 0x1007 rather than an equal pair.
     */
    public static final int REQUEST_SELECT_LABELS = 0x1006;

    /**
     * Result codes handed to Activity.setResult by the reply helpers at the end of the class.
     * Being positive, they differ from the platform's RESULT_OK (-1) and RESULT_CANCELED (0), so a
     * handler must compare against these constants and not RESULT_OK. getChoiceProvince and
     * getChoiceCity both answer with 0x1001, so the receiver can tell them apart only by the
     * payload's type.
     */
    public static final int RESULT_GET_COOK_NATIVE = 0x1001;
    public static final int RESULT_GET_COUPON_TYPE = 0x1002;
    public static final int RESULT_GET_DATE_RANGE = 0x1003;

    /**
     * Has the same value, 0x1007, as RESULT_EDIT_IMAGES, so the labels reply and the image-edit
     * reply carry one result code. The caller separates them by the request code that started each
     * screen: 0x1006 from startSelectLabels and 0x1007 from startShowImage.
     */
    public static final int RESULT_SELECTED_LABELS = 0x1007;
    public static final int RESULT_EDIT_IMAGES = 0x1007;

    /**
     * The RESULT_CHOOSE_ constants, together with RESULT_SET_ORDER_PRICE and RESULT_SET_RECIPE,
     * are passed as request codes to startActivityForResult by startChooseCategory,
     * startChooseDishType, startChooseDishList, startSetOrderPrice and startSetRecipe. No
     * setResult call in this class uses them.
     */
    public static final int RESULT_CHOOSE_CATEGORY = 0x1018;
    public static final int RESULT_CHOOSE_DISH_TYPE = 0x1019;

    public static final int RESULT_CHOOSE_DISH_LIST = 0x1020;

    public static final int RESULT_SET_ORDER_PRICE = 0x1021;

    public static final int RESULT_SET_RECIPE = 0x1022;

    /** Open network config page. */
    public static void startSetNetwork(Context context) {
        // Opens the system Wi-Fi settings screen through the platform settings action, with no
        // extras or flags set on the intent.
        Intent wifiSettingsIntent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
        context.startActivity(wifiSettingsIntent);
    }

    /** Open the dialer with the given number. */
    public static void startDial(Context context, String phonenum) {
        // A null or empty number makes this a no-op, so the dialer is never opened with a bare
        // "tel:" URI.
        if (!TextUtils.isEmpty(phonenum)) {
            try {
                // ACTION_DIAL only fills the dialer with the number and the user still presses
                // call, so no call permission is needed for this intent.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phonenum));
                // NEW_TASK lets this start from a non-Activity context such as an application
                // context, which startActivity otherwise rejects.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                // A failure to start, for example when no installed app handles ACTION_DIAL, is
                // logged as a warning and swallowed, so callers never see an exception from this
                // method.
                Logger.w(TAG, e.getMessage());
            }
        }
    }

    /** Open the SMS composer for the given number. */
    public static void startSendSMS(Context context, String phonenum) {
        // Unlike startDial there is no empty check and no try block here, so the number is
        // appended as given and any exception from startActivity reaches the caller.
        Uri smsToUri = Uri.parse("smsto:" + phonenum);
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        context.startActivity(intent);
    }

    /************************************************
     * Page Navigator Group By Alphabet
     ************************************************/
    /** Open DishAnalyzeActivity */
    public static void startDishAnalyze(Context context) {
        // Each wrapper in this group uses the two-argument overlay. It builds a plain explicit
        // intent with no extras, starts it only for a non-null context, and leaves the current
        // screen on the back stack.
        overlay(context, DishAnalyzeActivity.class);
    }

    /** Open KitchenStatisticsActivity */
    public static void startKitchenStatistics(Context context) {
        overlay(context, KitchenStatisticsActivity.class);
    }

    /** Open OrderAnalyzeActivity */
    public static void startOrderAnalyze(Context context) {
        overlay(context, OrderAnalyzeActivity.class);
    }

    /** Open UserAnalyzeActivity */
    public static void startUserAnalyze(Context context) {
        overlay(context, UserAnalyzeActivity.class);
    }

    /** Open UserDetailsActivity */
    public static void startUserDetails(Context context) {
        overlay(context, UserDetailsActivity.class);
    }

    /** Open UserListActivity */
    public static void startUserList(Context context) {
        overlay(context, UserListActivity.class);
    }

    /************************************************
     * Page Navigator Group By Alphabet
     ************************************************/
    /** Open UserCommentActivity */
    public static void startUserComment(Context context) {
        // The no-argument form opens the comment screen without a payload, so that screen finds
        // nothing under PARCELABLE_EXTRA_KEY.
        overlay(context, UserCommentActivity.class);
    }

    /** Open UserCommentActivity */
    public static void startUserComment(Context context, UserCommentVO vo) {
        // Java picks the overlay overload from the VO's static type, Parcelable or Serializable. A
        // null vo adds no extra, so the screen opens exactly as with the form above.
        overlay(context, UserCommentActivity.class, vo);
    }

    /************************************************
     * Page Navigator Group By Alphabet
     ************************************************/
    /** Open AddComboActivity */
    public static void startAddCombo(Context context, AddComboVO vo) {
        // The VO is attached under PARCELABLE_EXTRA_KEY through whichever overlay overload matches
        // its type; the current screen stays open.
        overlay(context, AddComboActivity.class, vo);
    }

    /** Open AddSpecialtyActivity */
    public static void startAddSpecialty(Context context, AddSpecialtyVO vo) {
        overlay(context, AddSpecialtyActivity.class, vo);
    }

    /** Open ChooseCategoryActivity */
    public static void startChooseCategory(Context context, CategoryVO vo) {
        // Launched for a result with request code RESULT_CHOOSE_CATEGORY (0x1018). This happens
        // only when context is an Activity, any other context makes the call do nothing, and the
        // answer arrives in that Activity's onActivityResult.
        startForResult(context, ChooseCategoryActivity.class, RESULT_CHOOSE_CATEGORY, vo);
    }

    /** Open ChooseDishTypeActivity */
    public static void startChooseDishType(Context context, DishTypeVO vo) {
        // Same for-result pattern with request code 0x1019 and the DishTypeVO as payload.
        startForResult(context, ChooseDishTypeActivity.class, RESULT_CHOOSE_DISH_TYPE, vo);
    }

    /** Open DescribeComboActivity */
    public static void startDescribeCombos(Context context) {
        overlay(context, DescribeComboActivity.class);
    }

    /** Open DishStockActivity */
    public static void startDishesStock(Context context, DishesStockVO vo) {
        overlay(context, DishStockActivity.class, vo);
    }

    /** Open ManagerCategoriesActivity */
    public static void startManagerCategories(Context context) {
        overlay(context, ManagerCategoriesActivity.class);
    }

    /** Open ManagerDishActivity */
    public static void startManagerDishes(Context context) {
        overlay(context, ManagerDishActivity.class);
    }

    /** Open ManagerDishActivity */
    public static void startManagerDishes(Context context, ManagerDishesVO vo) {
        // With a ManagerDishesVO the payload is attached; the overload just above opens the same
        // screen with no extra.
        overlay(context, ManagerDishActivity.class, vo);
    }

    /** Open ReorderDishActivity */
    public static void startReorderDishes(Context context, ReorderDishesVO vo) {
        overlay(context, ReorderDishActivity.class, vo);
    }

    /** Open SetRecipeActivity */
    public static void startSetRecipe(Context context, RecipeVO vo) {
        // Request code 0x1022. As with every startForResult call, nothing launches for a
        // non-Activity context.
        startForResult(context, SetRecipeActivity.class, RESULT_SET_RECIPE, vo);
    }

    /** Open StandardDishLibraryActivity */
    public static void startStandardDishLibrary(Context context) {
        overlay(context, StandardDishLibraryActivity.class);
    }

    /** Open StandardDishLibraryActivity */
    public static void startStandardDishLibrary(Context context, CategoryVO vo) {
        // Passing a CategoryVO adds it as the payload; the form above opens the same library
        // screen with no extra.
        overlay(context, StandardDishLibraryActivity.class, vo);
    }

    /************************************************
     * Page Navigator Group By Alphabet
     ************************************************/

    /** Open HomeActivity */
    public static void startHome(Context context, HomeData homeData) {
        // The HomeData object is attached through the overlay overload that matches its type.
        // Unlike startLogin, this keeps the calling screen on the back stack.
        overlay(context, HomeActivity.class, homeData);
    }

    /** Open HomeActivity */
    public static void startHome(Context context) {
        overlay(context, HomeActivity.class);
    }

    /** Open LoginActivity */
    public static void startLogin(Context context) {
        // NEW_TASK | CLEAR_TASK (0x10000000 | 0x00008000 = 0x10008000, positive, so setFlags
        // applies it) clears the existing task, making login the only screen in it, and forward
        // also finishes the calling Activity. The null payload is still written under the key,
        // with a null value.
        forward(context, LoginActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, null);
    }

    /************************************************
     * Page Navigator Group By Alphabet
     ************************************************/
    /** Open AllFlowActivity3 */
    public static void startAllFlow(Context context) {
        overlay(context, AllFlowActivity3.class);
    }

    /** Open DetailTraceActivity */
    public static void startDetailTrace(Context context, DetailTraceVO vo) {
        // The trace VO becomes the payload; a null vo opens the screen without one.
        overlay(context, DetailTraceActivity.class, vo);
    }

    /** Open MineAwardActivity */
    public static void startMineAward(Context context) {
        overlay(context, MineAwardActivity.class);
    }

    /** Open MineBillListActivity */
    public static void startMineBillList(Context context, MimeBillListVO vo) {
        overlay(context, MineBillListActivity.class, vo);
    }

    /** Open MineIncomeActivity */
    public static void startMineIncome(Context context) {
        overlay(context, MineIncomeActivity.class);
    }

    /** Open PlantformExtraSubsidyActivity */
    public static void startPlantformExtraSubsidy(Context context, PlantformExtraSubsidyVO vo) {
        overlay(context, PlantformExtraSubsidyActivity.class, vo);
    }

    /** Open WithdrawDetailActivity */
    public static void startWithdrawDetail(Context context) {
        overlay(context, WithdrawDetailActivity.class);
    }

    /** Open WithdrawResultActivity */
    public static void startWithdrawResult(Context context, WithdrawResultVO vo) {
        overlay(context, WithdrawResultActivity.class, vo);
    }

    /************************************************
     * Page Navigator Group By Alphabet
     ************************************************/
    /** Open AdjustLocationActivity */
    public static void startAdjustLocation(Context context, AdjustLocationVO vo) {
        overlay(context, AdjustLocationActivity.class, vo);
    }

    /** Open ChoiceCityActivity */
    public static void startChoiceCity(Context context) {
        // Launches for a result with REQUEST_GET_COOK_NATIVE (0x1001) and no payload.
        // getChoiceProvince and getChoiceCity reply with result code 0x1001.
        startForResult(context, ChoiceCityActivity.class, REQUEST_GET_COOK_NATIVE);
    }

    /** Open EditCookInfoActivity */
    public static void startEditCookInfo(Context context) {
        overlay(context, EditCookInfoActivity.class);
    }

    /** Open EditDineWayActivity */
    public static void startEditDineWay(Context context) {
        overlay(context, EditDineWayActivity.class);
    }

    /** Open ManagerKitchenActivity */
    public static void startManagerKitchen(Context context) {
        overlay(context, ManagerKitchenActivity.class);
    }
    /** Open TestActivity */
    public static void startTestActivity(Context context) {
        overlay(context, TestActivity.class);
    }
    /** Open EditKitchenBroadcastActivity */
    public static void startEditKitchenBroadcast(Context context, KitchenBroadcastVO vo) {
        overlay(context, EditKitchenBroadcastActivity.class, vo);
    }

    /** Open EditKitchenInfoActivity */
    public static void startEditKitchenInfo(Context context) {
        overlay(context, EditKitchenInfoActivity.class);
    }

    /** Open EditKitchenStoryActivity */
    public static void startEditKitchenStory(Context context) {
        overlay(context, EditKitchenStoryActivity.class);
    }

    /** Open EditOpeningTimeActivity */
    public static void startEditOpeningTime(Context context) {
        overlay(context, EditOpeningTimeActivity.class);
    }

    /** Open KitchenBroadcastActivity */
    public static void startKitchenBroadcast(Context context) {
        overlay(context, KitchenBroadcastActivity.class);
    }

    /** Open ResidentDiliverymanActivity */
    public static void startResidentDiliveryman(Context context) {
        overlay(context, ResidentDiliverymanActivity.class);
    }

    /** Open ResidentDiliverymanQueryActivity */
    public static void startResidentDiliverymanQuery(Context context) {
        overlay(context, ResidentDiliverymanQueryActivity.class);
    }

    /** Open SelectAddressActivity */
    public static void startSelectAddress(Context context) {
        overlay(context, SelectAddressActivity.class);
    }

    /** Open SetOrderPriceActivity */
    public static void startSetOrderPrice(Context context, SetOrderPriceVO vo) {
        // Request code RESULT_SET_ORDER_PRICE (0x1021). The SetOrderPriceVO is added only inside
        // startForResult's Activity branch.
        startForResult(context, SetOrderPriceActivity.class, RESULT_SET_ORDER_PRICE, vo);
    }

    /************************************************
     * Page Navigator Group By Alphabet
     ************************************************/
    /** Open NotificationActivity */
    public static void startNotification(Context context) {
        overlay(context, NotificationActivity.class);
    }

    /** Open NotificationActivity */
    public static void startNotification(Context context, NotificationVO vo) {
        // Same screen as the no-argument form, with the NotificationVO attached when non-null.
        overlay(context, NotificationActivity.class, vo);
    }

    /************************************************
     * Page Navigator Group By Alphabet
     ************************************************/
    /** Open AddCouponActivity */
    public static void startAddCoupon(Context context) {
        overlay(context, AddCouponActivity.class);
    }

    /** Open SelfBuildSalePriceDishActivity */
    public static void startSelfBuildDish(Context context, ChooseDishList.ChooseDishItem item) {
        // The selected dish item itself is the payload. Which overlay overload runs depends on
        // whether ChooseDishItem is Parcelable or Serializable.
        overlay(context, SelfBuildSalePriceDishActivity.class, item);
    }

    /** Open AppointUserCouponActivity */
    public static void startAppointUserCoupon(Context context, AppointUserCouponVO vo) {
        overlay(context, AppointUserCouponActivity.class, vo);
    }

    /** Open ChooseDishListActivity */
    public static void startChooseDishList(Context context, SpecialActionVO vo) {
        // Request code 0x1020, carrying the SpecialActionVO when non-null and the context is an
        // Activity.
        startForResult(context, ChooseDishListActivity.class, RESULT_CHOOSE_DISH_LIST, vo);
    }

    /** Open ChooseSendCouponTypeActivity */
    public static void startChooseSendCouponType(Context context) {
        overlay(context, ChooseSendCouponTypeActivity.class);
    }

    /** Open ChooseUserSendCouponActivity */
    public static void startChooseUserSendCoupon(Context context, ChooseUserSendCouponVO vo) {
        overlay(context, ChooseUserSendCouponActivity.class, vo);
    }

    /** Open ChooseUserTypeActivity */
    public static void startChooseUserType(Context context, ChooseUserTypeVO vo) {
        overlay(context, ChooseUserTypeActivity.class, vo);
    }

    /** Open MealTicketActivity */
    public static void startSelfOperate(Context context) {
        overlay(context, MealTicketActivity.class);
    }

    /** Open SpecialActionDetailActivity */
    public static void startSpecialActionDetail(Context context, SpecialActionVO vo) {
        overlay(context, SpecialActionDetailActivity.class,vo);
    }

    /** Open SpecialActionListActivity */
    public static void startSpecialActionList(Context context) {
        overlay(context, SpecialActionListActivity.class);
    }

    /** Open SendCouponContentActivity */
    public static void startSendCouponContent(Context context, SendCouponContentVO vo) {
        overlay(context, SendCouponContentActivity.class, vo);
    }

    /** Open SendCouponProtocolActivity */
    public static void startSendCouponProtocol(Context context) {
        overlay(context, SendCouponProtocolActivity.class);
    }

    /** Open SendCouponResultActivity */
    public static void startSendCouponResult(Context context, SendCouponResultVO vo) {
        overlay(context, SendCouponResultActivity.class, vo);
    }

    /** Open SetExpiryDateActivity */
    public static void startSetExpiryDate(Context context, SetExpiryDatetVO vo) {
        overlay(context, SetExpiryDateActivity.class, vo);
    }

    /** Open UserListActivity */
    public static void startUserList(Context context, UserListVO vo) {
        // Same screen as the no-argument startUserList above, with a UserListVO payload.
        overlay(context, UserListActivity.class, vo);
    }

    /************************************************
     * Page Navigator Group By Alphabet
     ************************************************/
    /** Open OrdersandDishesActivity */
    public static void startAllOrder(Context context) {
        // Bypasses the overlay helpers. There is no null check on context and nothing under
        // PARCELABLE_EXTRA_KEY, only a boolean extra named "ismyorder" set to true, so this string
        // must match the key the target looks up.
        Intent intent = new Intent();
        intent.setClass(context, OrdersandDishesActivity.class);
        intent.putExtra("ismyorder", true);
        context.startActivity(intent);
    }

    /** Open DistriDetailActivity2 */
    public static void startDistriDetail(Context context, DistriDetailVO vo) {
        overlay(context, DistriDetailActivity2.class, vo);
    }

    /** Open KitchenUserLocationActivity */
    public static void startKitchenUserLocation(Context context, KitchenUserLocationVO vo) {
        overlay(context, KitchenUserLocationActivity.class, vo);
    }

    /** Open NavigationActivity */
    public static void startNavigation(Context context, NavigationMapVO vo) {
        overlay(context, NavigationActivity.class, vo);
    }

    /** Open NeedCookDishActivity */
    public static void startNeedCookDish(Context context) {
        overlay(context, NeedCookDishActivity.class);
    }

    /** Open NeedCookDishActivity */
    public static void startNeedCookDish(Context context, NeedCookDishVO vo) {
        overlay(context, NeedCookDishActivity.class, vo);
    }

    /** Open OrderListActivity */
    public static void startOrderList(Context context, NeedCookDishVO vo) {
        // This OrderListActivity is the one imported from the order package. The v3 list is opened
        // by startV3OrderList through its fully qualified name, because the simple name is already
        // taken by this import.
        overlay(context, OrderListActivity.class, vo);
    }

    /** Open OrderQueryActivity */
    public static void startOrderQuery(Context context) {
        overlay(context, OrderQueryActivity.class);
    }

    /** Open OrderQueryActivity */
    public static void startOrderQuery(Context context, OrderQueryVO vo) {
        overlay(context, OrderQueryActivity.class, vo);
    }

    /** Open OrdersandDishesActivity */
    public static void startOrdersandDishes(Context context, OrdersandDishesVO vo) {
        // Opens the same screen as startAllOrder, but passes an OrdersandDishesVO payload instead
        // of the "ismyorder" flag.
        overlay(context, OrdersandDishesActivity.class, vo);
    }

    /** Open PlantformDistriActivity */
    public static void startPlantformDistri(Context context, PlantformDistriVO vo) {
        overlay(context, PlantformDistriActivity.class, vo);
    }

    /** Open TurnoverActivity showing today's income */
    public static void startTodayIncome(Context context) {
        // Like startAllOrder, this builds the intent directly with only the boolean "isTurnover"
        // set to true and no null check on context. startTurnover opens the same screen with a
        // TurnoverVO payload instead.
        Intent intent = new Intent(context, TurnoverActivity.class);
        intent.putExtra("isTurnover", true);
        context.startActivity(intent);
    }

    /** Open TurnoverActivity */
    public static void startTurnover(Context context, TurnoverVO vo) {
        overlay(context, TurnoverActivity.class, vo);
    }

    /** Open ViewDishOrdersActivity */
    public static void startViewDishOrders(Context context, ViewDishOrdersVO vo) {
        overlay(context, ViewDishOrdersActivity.class, vo);
    }

    /** Open ViewOrderActivity */
    public static void startViewOrderActivity(Context context, ViewOrderVO vo) {
        overlay(context, ViewOrderActivity.class, vo);
    }

    /************************************************
     * Page Navigator Group By Alphabet
     ************************************************/
    /** Open CalendarActivity */
    public static void startCalendar(Context context) {
        // Request code REQUEST_GET_DATE_RANGE (0x1003) with no payload. getChoiceDateRange answers
        // with result code 0x1003, so onActivityResult receives 0x1003 for both codes.
        startForResult(context, CalendarActivity.class, REQUEST_GET_DATE_RANGE);
    }

    /** Open CrashActivity */
    public static void startCrash(Context context, CrashVO vo) {
        overlay(context, CrashActivity.class, vo);
    }

    /** Open CropPhotoActivity */
    public static void startCropPhoto(Context context, CropPhotoVO vo) {
        // Uses REQUEST_OPEN_ALBUM as the request code; it equals REQUEST_OPEN_CROP_PHOTO (0x1004).
        startForResult(context, CropPhotoActivity.class, REQUEST_OPEN_ALBUM, vo);
    }

    /** Open KitchenLabelsActivity */
    public static void startSelectLabels(Context context, SelectLabelsVO vo) {
        // Request code 0x1006. The reply from getSelectedLabels carries result code 0x1007, not
        // 0x1006.
        startForResult(context, KitchenLabelsActivity.class, REQUEST_SELECT_LABELS, vo);
    }

    /** Open ShowImageActivity */
    public static void startShowImage(Context context, ShowImageVO vo) {
        // Request code 0x1007, the value named RESULT_EDIT_IMAGES. editImages replies with the
        // same number, so in this flow the request and result codes are equal.
        startForResult(context, ShowImageActivity.class, RESULT_EDIT_IMAGES, vo);
    }

    /** Open SplashActivity */
    public static void startSplash(Context context) {
        // Performs the same task-clearing launch as startLogin: NEW_TASK | CLEAR_TASK makes the
        // splash screen the only one in its task, and the calling Activity is finished.
        forward(context, SplashActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, null);
    }

    /************************************************
     * Page Navigator Group By Alphabet
     ************************************************/
    /** Open AddBankCardActivity */
    public static void startAddBankCard(Context context, AddBankCardVO vo) {
        overlay(context, AddBankCardActivity.class, vo);
    }

    /** Open GradeAfterSaleActivity */
    public static void startGradeAfterSale(Context context) {
        overlay(context, GradeAfterSaleActivity.class);
    }

    /** Open MineBankCardActivity */
    public static void startMineBankCard(Context context) {
        overlay(context, MineBankCardActivity.class);
    }

    /** Open ReceiptStyleActivity */
    public static void startReceiptStyle(Context context) {
        overlay(context, ReceiptStyleActivity.class);
    }

    /** Open SettingActivity */
    public static void startSetting(Context context) {
        overlay(context, SettingActivity.class);
    }

    /** Open SettingPrinterActivity */
    public static void startSettingPrinter(Context context) {
        overlay(context, SettingPrinterActivity.class);
    }

    /************************************************
     * Page Navigator Group By Alphabet
     ************************************************/
    /**
     * Open WebViewActivity
     */
    public static void startWebView(Context context, WebViewVO vo) {
        // A null WebViewVO makes this a no-op instead of opening the web screen with nothing to
        // show.
        if (vo != null) {
            overlay(context, WebViewActivity.class, vo);
        }
    }

    public static void startWelcome(Context context) {
        // Opens the welcome screen with a plain overlay and does not clear the task, unlike
        // startSplash and startLogin.
        overlay(context, WelcomeActivity.class);
    }

    /**************************************************
     * V3版本活动
     **************************************************/
    public static void startV3Home(Context context) { overlay(context, HomeV3Activity.class); }

    public static void startV3NoticeList(Context context) {
        overlay(context, NoticeListActivity.class);
    }

    public static void startV3OrderList(Context context) {
        // The fully qualified name selects the v3 order list, because the simple name
        // OrderListActivity refers to the imported order-package class.
        overlay(context, com.valvivik.hjcfk.v3.order.activity.OrderListActivity.class);
    }

    public static void startV3OrderDetail(Context context) {
        // Delegates with the VO returned by ViewV3OrderDetailVO.getDefaultVO(), so both forms
        // share one launch path.
        startV3OrderDetail(context, ViewV3OrderDetailVO.getDefaultVO());
    }

    public static void startV3OrderDetail(Context context, ViewV3OrderDetailVO viewV3OrderDetailVO) {
        overlay(context, OrderDetailActivity.class, viewV3OrderDetailVO);
    }

    /**************************************************
     * KF5 客服活动
     **************************************************/
    public static void startKF5HelpCenter(Context context) {
        // The SDK singleton is called only for a non-null context. None of the four SDK launchers
        // below attach a payload or flags from this class.
        if (context != null) {
            KF5SDKConfig.INSTANCE.startHelpCenterActivity(context, 0);
        }
    }

    public static void startKF5FeedBack(Context context) {
        if (context != null) {
            KF5SDKConfig.INSTANCE.startFeedBackActivity(context);
        }
    }

    public static void startKF5Chat(Context context) {
        if (context != null) {
            KF5SDKConfig.INSTANCE.startKF5ChatActivity(context);
        }
    }

    public static void startKF5FeedBackList(Context context) {
        if (context != null) {
            KF5SDKConfig.INSTANCE.startFeedBackListActivity(context);
        }
    }

    public static void getChoiceProvince(Context context, ChoiceProvinceVO vo) {
        // Reply helper that runs on the screen being closed. It records result code
        // RESULT_GET_COOK_NATIVE (0x1001) with the province as payload and finishes that screen,
        // but only when context is an Activity. getChoiceCity uses the same code, so the receiver
        // tells a province from a city by the payload's type.
        setResult(context, ChoiceCityActivity.class, RESULT_GET_COOK_NATIVE, vo);
    }

    public static void getChoiceCity(Context context, ChoiceCityVO vo) {
        setResult(context, ChoiceCityActivity.class, RESULT_GET_COOK_NATIVE, vo);
    }

    public static void getCouponType(Context context, ChooseSendCouponType couponType) {
        // Returns the chosen coupon type with result code 0x1002 and finishes the calling
        // Activity.
        setResult(context, ChooseSendCouponTypeActivity.class, RESULT_GET_COUPON_TYPE, couponType);
    }

    public static void getChoiceDateRange(Context context, ChoiceDateRangeVO vo) {
        // Returns the date range with result code 0x1003, the same number startCalendar used as
        // its request code.
        setResult(context, CalendarActivity.class, RESULT_GET_DATE_RANGE, vo);
    }

    public static void getSelectedLabels(Context context, SelectedLabelsVO vo) {
        // Returns the labels with result code 0x1007, while the request from startSelectLabels was
        // 0x1006.
        setResult(context, KitchenLabelsActivity.class, RESULT_SELECTED_LABELS, vo);
    }

    public static void editImages(Context context, EditImagesVO vo) {
        // Returns the edited images with result code 0x1007, the same number as
        // RESULT_SELECTED_LABELS, so onActivityResult must branch on the request code: 0x1007 from
        // startShowImage versus 0x1006 from startSelectLabels.
        setResult(context, ShowImageActivity.class, RESULT_EDIT_IMAGES, vo);
    }

    /**
     * Reads the payload stored under PARCELABLE_EXTRA_KEY and returns it as whatever type the call
     * site assigns it to. The cast is unchecked, so a wrong target type fails with
     * ClassCastException at the caller, and a missing key returns null. Payloads stored by the
     * Serializable overloads share this key; read those with getSerializableExtra instead.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getParcelableExtra(Activity activity) {
        return activity.getIntent().getParcelableExtra(PARCELABLE_EXTRA_KEY);
    }

    /**************************************************
     * 页面跳转
     **************************************************/
    /**
     * 页面跳转, 不关闭当前页面
     *
     * @param context     关联的上下文;
     * @param targetClazz 跳转的目标页面;
     * @param flags       Intent的标志, 见:Intent.FLAG_*;
     * @param parcelable  序列化对象;
     */
    private static void overlay(Context context, Class<? extends Activity> targetClazz, int flags,
                                  Parcelable parcelable) {
        // A null context makes every launch helper a silent no-op; nothing is logged.
        if (context != null) {
            final Intent intent = new Intent(context, targetClazz);
            // Unlike the other overlay forms, this one accepts flags. setFlags replaces the
            // intent's flags and skips negative values.
            setFlags(intent, flags);
            // The extra is added only for a non-null payload, so the target sees the key as absent
            // rather than mapped to null.
            putParcelableExtra(intent, parcelable);
            // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a context
            // that is not an Activity; this is the only overlay overload through which a caller
            // can pass it.
            context.startActivity(intent);
        }
    }

    /**
     * 页面跳转, 不关闭当前页面
     *
     * @param context     关联的上下文;
     * @param targetClazz 跳转的目标页面;
     * @param parcelable  序列化对象;
     */
    private static void overlay(Context context, Class<? extends Activity> targetClazz, Parcelable parcelable) {
        // Overlay path for a Parcelable VO. The intent keeps its default flags, so the new screen
        // is stacked above the caller.
        if (context != null) {
            final Intent intent = new Intent(context, targetClazz);
            putParcelableExtra(intent, parcelable);
            context.startActivity(intent);
        }
    }

    /**
     * 页面跳转, 不关闭当前页面
     */
    private static void overlay(Context context, Class<? extends Activity> targetClazz, Serializable serializable) {
        // Chosen when the argument's static type is Serializable; the payload still goes under
        // PARCELABLE_EXTRA_KEY.
        if (context != null) {
            final Intent intent = new Intent(context, targetClazz);
            putSerializableExtra(intent, serializable);
            context.startActivity(intent);
        }
    }

    /**
     * 页面跳转, 不关闭当前页面
     *
     * @param context     关联的上下文;
     * @param targetClazz 跳转的目标页面;
     */
    private static void overlay(Context context, Class<? extends Activity> targetClazz) {
        // Base overlay with no extras, reached by every no-argument wrapper.
        if (context != null) {
            final Intent intent = new Intent(context, targetClazz);
            context.startActivity(intent);
        }
    }

    /**
     * 页面跳转, 关闭当前页面
     *
     * @param context     关联的上下文;
     * @param targetClazz 跳转的目标页面;
     * @param flags       Intent的标志, 见:Intent.FLAG_*;
     * @param parcelable  序列化对象;
     */
    private static void forward(Context context, Class<? extends Activity> targetClazz, int flags,
                                  Parcelable parcelable) {
        if (context != null) {
            final Intent intent = new Intent(context, targetClazz);
            setFlags(intent, flags);
            // Unlike the other variants, this writes the key directly rather than through
            // putParcelableExtra, so with the null payload passed by startLogin and startSplash
            // the intent contains PARCELABLE_EXTRA_KEY mapped to null.
            intent.putExtra(PARCELABLE_EXTRA_KEY, parcelable);
            context.startActivity(intent);
            // The caller is finished only after startActivity, and only if it is an Activity; a
            // non-Activity context just starts the target.
            if (!isNotActivity(context)) {
                ((Activity) context).finish();
            }
        }
    }

    /**
     * 页面跳转, 关闭当前页面
     *
     * @param context     关联的上下文;
     * @param targetClazz 跳转的目标页面;
     * @param parcelable  序列化对象;
     */
    private static void forward(Context context, Class<? extends Activity> targetClazz, Parcelable parcelable) {
        if (context != null) {
            final Intent intent = new Intent(context, targetClazz);
            // The null check lives in putParcelableExtra, so this variant leaves the key absent
            // for a null payload.
            putParcelableExtra(intent, parcelable);
            context.startActivity(intent);
            if (!isNotActivity(context)) {
                ((Activity) context).finish();
            }
        }
    }

    /**
     * 页面跳转, 关闭当前页面
     */
    private static void forward(Context context, Class<? extends Activity> targetClazz, Serializable serializable) {
        if (context != null) {
            final Intent intent = new Intent(context, targetClazz);
            // The Serializable payload goes under the same key, and the calling Activity is
            // finished after the launch.
            putSerializableExtra(intent, serializable);
            context.startActivity(intent);
            if (!isNotActivity(context)) {
                ((Activity) context).finish();
            }
        }
    }

    /**
     * 页面跳转, 关闭当前页面
     *
     * @param context     关联的上下文;
     * @param targetClazz 跳转的目标页面;
     */
    private static void forward(Context context, Class<? extends Activity> targetClazz) {
        if (context != null) {
            final Intent intent = new Intent(context, targetClazz);
            context.startActivity(intent);
            // Finishing after startActivity lets the new screen take over in the task while the
            // caller leaves the back stack.
            if (!isNotActivity(context)) {
                ((Activity) context).finish();
            }
        }
    }

    /**
     * 页面跳转
     */
    private static void startForResult(Context context, Class<? extends Activity> targetClazz, int requestCode) {
        if (context != null) {
            final Intent intent = new Intent(context, targetClazz);
            // Only an Activity can receive onActivityResult, so any other context returns without
            // starting anything and without logging.
            if (!isNotActivity(context)) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            }
        }
    }

    /**
     * 页面跳转
     *
     * @param context     关联的上下文;
     * @param targetClazz 跳转的目标页面;
     * @param requestCode 请求码;
     * @param parcelable  源数据;
     */
    private static void startForResult(Context context, Class<? extends Activity> targetClazz, int requestCode,
                                         Parcelable parcelable) {
        if (context != null) {
            final Intent intent = new Intent(context, targetClazz);
            if (!isNotActivity(context)) {
                // The payload is attached inside the Activity branch, because outside it the
                // intent is discarded.
                putParcelableExtra(intent, parcelable);
                ((Activity) context).startActivityForResult(intent, requestCode);
            }
        }
    }

    /**
     * 返回上个页面, 并传递参数;
     *
     * @param context     关联的上下文;
     * @param targetClazz 跳转的目标页面;
     * @param resultCode  结果码;
     * @param parcelable  源数据;
     */
    private static void setResult(Context context, Class<? extends Activity> targetClazz, int resultCode,
                                    Parcelable parcelable) {
        if (context != null) {
            // This intent is only the result data handed back to the previous screen; its target
            // class launches nothing.
            final Intent intent = new Intent(context, targetClazz);
            setFlags(intent, resultCode);
            // The payload becomes the data that the previous screen's onActivityResult receives.
            putParcelableExtra(intent, parcelable);
            // For an Activity context, setResult records the code and data and finish then
            // delivers them; finish must come second, or the result is not delivered. A
            // non-Activity context returns nothing and closes nothing.
            if (!isNotActivity(context)) {
                ((Activity) context).setResult(resultCode, intent);
                ((Activity) context).finish();
            }
        }
    }

    /**
     * This returns true only for a non-null context that is not an Activity. The negated checks
     * "!isNotActivity(context)" used below are therefore true exactly when the context is an
     * Activity, and only then is the cast to Activity reached. A null context is already excluded
     * by the callers.
     */
    private static boolean isNotActivity(Context context) {
        return (context != null) && !(context instanceof Activity);
    }

    /**
     * 设置Intent的Flags
     */
    private static void setFlags(Intent intent, int flags) {
        // A negative value leaves the intent's default flags untouched; 0x10008000 from startLogin
        // and startSplash is positive and is applied. Intent.setFlags replaces every flag rather
        // than adding to them.
        if (flags >= 0) {
            intent.setFlags(flags);
        }
    }

    private static void putParcelableExtra(Intent intent, Parcelable parcelable) {
        // A null payload is skipped, so the key is absent, and getParcelableExtra returns null for
        // it.
        if (parcelable != null) {
            intent.putExtra(PARCELABLE_EXTRA_KEY, parcelable);
        }
    }

    private static void putSerializableExtra(Intent intent, Serializable serializable) {
        // Applies the same null rule to Serializable payloads, which are stored under the same key
        // as Parcelable ones.
        if (serializable != null) {
            intent.putExtra(PARCELABLE_EXTRA_KEY, serializable);
        }
    }
}
