/*
 * Holds one order's data and turns it into display text and flags for order list items and detail
 * screens. The derived values include user labels, tip banners, fee strings with the ¥ sign,
 * distance text, staple-food summaries and a status code from V3.OrderType. Most getters compute
 * their result from the fields on every call and store nothing. Three store state as they go:
 * getOrderTypeStatus writes orderTypeStatus, which isNeedRefreshDistriInfo reads later;
 * isTomorrowOrder writes isTomorrow; and the staple getters fill the three staple caches.
 * updateOrderInfo merges another copy of the same order, using dataSource as a completeness rank,
 * and nested classes hold the fee, coupon, ticket, self-delivery, dish and auto-dispatch
 * sub-records.
 */
package com.valvivik.hjcfk.v3.order.model;

import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;

import com.valvivik.hjcfk.model.vo.ViewV3OrderDetailVO;
import com.valvivik.hjcfk.order.model.DistriDetail;
import com.valvivik.hjcfk.util.DateUtil;
import com.valvivik.hjcfk.util.TextUtil;
import com.valvivik.hjcfk.v3.V3;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情
 */

public class OrderDetail implements Serializable, Comparable<OrderDetail> {
    /**
     * 是否切换了配送方式
     */
    public boolean isChangeDistriWay = false;

    /**
     * Completeness rank read by perfectLevel, so a larger value makes updateOrderInfo prefer that
     * copy of the order; it only counts while order_no is non-empty, otherwise the rank is -1.
     */
    public int dataSource;
    public int index;//订单的列表顺序

    /**
     * Written only by getOrderTypeStatus and read by isNeedRefreshDistriInfo, so it keeps the int
     * default until getOrderTypeStatus has run at least once.
     */
    private int orderTypeStatus;
    /**
     * Cache that isTomorrowOrder rewrites from receive_type on every call; getTestOrder sets it
     * directly, but the next isTomorrowOrder call overwrites that value.
     */
    private boolean isTomorrow;//标记是否为明日单

    private String order_no;//订单号
    private String kitchen_id;// 店铺id
    private String kitchen_name;//店铺名称
    private String kitchen_longitude;//店铺经度
    private String kitchen_latitude;//店铺纬度
    private String receiver_longitude;//用户经度
    private String receiver_latitude;//用户纬度
    private String create_time;//订单创建时间
    private String receive_timestamp;//用户选择的就餐日期
    private String send_time;//用户预订的送达时间
    private String receiver_name;//收货人姓名
    private String receiver_phone;//收货人手机号
    private String receiver_address;//收货人地址
    private String receiver_distance;//用户距离(m)
    /**
     * Drives getMealWay, isOnDoor and isNeedObtainDistriInfo; isOnDoor treats every value other
     * than 1, including an unset 0, as pick-up or dine-in.
     */
    private int send_type; //1外卖配送,2上门自取,3上门堂食
    /**
     * Numeric code compared in getOrderTypeStatus, isRefund, isComplete, isUnRefund and the two
     * fetch checks; 8 and the set 3, 9, 10, 12 override the label chosen from order_status_enum.
     */
    private int status; // 订单状态
    private String receive_type;//订单就餐日期类型，"tomorrow"为明日单
    private int ordinal;//序号

    private String promot_content;//横幅提示文案，"mark"表示显示倒计时提示

    private String message;             // 用户备注
    private String staple_num_change;   //主食份数变化
    /**
     * Kept as text; getUserLable treats null and "0" as having no order count and prints any other
     * value unchanged between its prefix and suffix.
     */
    private String order_number;      // 用户下单次数即第几次下单，注意传过来的是字符串
    private boolean is_platform_new_user;     // true：平台新用户   false：不是新用户
    private String platform_new_user_msg;     // 平台新用户提示语

    /**
     * Compared with V3.DistriType.SELF in isSelfDistri and in getOrderTypeStatus, which uses it to
     * choose between the self and platform variants of a status.
     */
    private int dispatch_type;//配送方式	1平台配送	2自己配送
    private String flash_delivery_distance;//平台快速配送距离
    /**
     * Matched as exact strings in getOrderTypeStatus and isShowTopDistriInfo; updateOrderInfo
     * copies the status fields from another copy only when that copy's value is non-null.
     */
    private String order_status_enum;//订单状态标志位
    private String order_status_msg;//订单状态文案，可以直接展示
    private String refund_msg;//退单原因

    private String timely_dispatch_msg;//马上配送字段	非空 显示马上配送

    private boolean is_range;   // true：超出家厨配送范围
    private String range_msg;   // 超出家厨配送范围提示文案
    private boolean distr_range;   // true：超出平台配送范围
    private String out_msg;   // 超出平台配送范围提示文案

    private String real_fee;

    /**
     * Fee kept as text and printed after ¥ without parsing; getPlatformDistriFee,
     * getDispatchingMoney and both Html builders read it.
     */
    private String deliver_fee;//配送费

    /**
     * Numeric income joined to strings as a double, so a value of 3 prints as "3.0" in
     * getSelfDistriIncomeStr and getItemSelfDistriIncomeStr.
     */
    private double deliver_fee_income;
    private String deliver_phone;//配送员手机号

    /**
     * May hold "0", which the Html fee builders treat as no surcharge; updateOrderInfo overwrites
     * it from the other copy even when that copy's value is null.
     */
    private String kitchen_tips;//家厨加价
    private boolean accept_order_show_alert;//是否显示加价弹窗alert，默认false

    private String total_fee;
    /**
     * One list for every line of the order: an entry with dish_id "1" counts as the staple and
     * dish_type "MATERIAL" as tableware, and the staple, dish-list and count helpers all loop over
     * it.
     */
    private List<DishItem> dishes;// 商品信息
    private SelfDistriInfo self_distr_info;//  自己配送可获得
    private PlatformFeeInfo platform_fee_info;  // 平台信息费等信息
    private CouponInfo coupon;//  优惠卷信息
    private MealTicketInfo meal_ticket_info;    // 平台优惠卷说明
    private PlatformFeeInfo company_ticket_info;    // 品牌折扣说明
    /**
     * Public, so callers read it directly; no method in this class reads it.
     */
    public  AutoDispatchBean auto_dispatch;

    private int dish_id;

    /**
     * 物流信息 （属于后续补充数据，根据状态才会去获取）
     */
    private DistriDetail distriDetail;//配送信息

    /**********
     * 主食信息缓存
     ********/
    private String stapleFoodName;
    /**
     * These three staple caches are filled by getStapleFoodFee; getStapleFoodNum and
     * getStapleFoodName take an empty stapleFoodFee as the sign that nothing has been computed
     * yet.
     */
    private String stapleFoodFee;//金额
    private String stapleFoodNum;//份数

    public int getDish_id() {
        return dish_id;
    }

    public void setDish_id(int dish_id) {
        this.dish_id = dish_id;
    }

    public PlatformFeeInfo getCompany_ticket_info() {
        return company_ticket_info;
    }

    public void setCompany_ticket_info(PlatformFeeInfo company_ticket_info) {
        this.company_ticket_info = company_ticket_info;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getKitchen_id() {
        return kitchen_id;
    }

    public void setKitchen_id(String kitchen_id) {
        this.kitchen_id = kitchen_id;
    }

    public String getKitchen_name() {
        return kitchen_name;
    }

    public void setKitchen_name(String kitchen_name) {
        this.kitchen_name = kitchen_name;
    }

    public String getKitchen_longitude() {
        return kitchen_longitude;
    }

    public void setKitchen_longitude(String kitchen_longitude) {
        this.kitchen_longitude = kitchen_longitude;
    }

    public String getKitchen_latitude() {
        return kitchen_latitude;
    }

    public void setKitchen_latitude(String kitchen_latitude) {
        this.kitchen_latitude = kitchen_latitude;
    }

    public String getReceiver_longitude() {
        return receiver_longitude;
    }

    public void setReceiver_longitude(String receiver_longitude) {
        this.receiver_longitude = receiver_longitude;
    }

    public String getReceiver_latitude() {
        return receiver_latitude;
    }

    public void setReceiver_latitude(String receiver_latitude) {
        this.receiver_latitude = receiver_latitude;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getReceive_timestamp() {
        return receive_timestamp;
    }

    public void setReceive_timestamp(String receive_timestamp) {
        this.receive_timestamp = receive_timestamp;
    }

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public String getReceiver_name() {
        return receiver_name;
    }

    public void setReceiver_name(String receiver_name) {
        this.receiver_name = receiver_name;
    }

    public String getReceiver_phone() {
        return receiver_phone;
    }

    public void setReceiver_phone(String receiver_phone) {
        this.receiver_phone = receiver_phone;
    }

    public String getReceiver_address() {
        return receiver_address;
    }

    public void setReceiver_address(String receiver_address) {
        this.receiver_address = receiver_address;
    }

    public String getReceiver_distance() {
        return receiver_distance;
    }

    public void setReceiver_distance(String receiver_distance) {
        this.receiver_distance = receiver_distance;
    }

    public String getDeliver_phone() {
        return deliver_phone;
    }

    public void setDeliver_phone(String deliver_phone) {
        this.deliver_phone = deliver_phone;
    }

    public int getSend_type() {
        return send_type;
    }

    public void setSend_type(int send_type) {
        this.send_type = send_type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getReceive_type() {
        return receive_type;
    }

    public void setReceive_type(String receive_type) {
        this.receive_type = receive_type;
    }

    public int getOrdinal() {
        return ordinal;
    }

    public void setOrdinal(int ordinal) {
        this.ordinal = ordinal;
    }

    /**
     * Returns the same flag as getIs_platform_new_user.
     */
    public boolean is_platform_new_user() {
        return is_platform_new_user;
    }

    /**
     * getMessage adds a prefix and a placeholder for empty input, so reading the value back does
     * not return the raw text set here.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    public String getStaple_num_change() {
        return staple_num_change;
    }

    public void setStaple_num_change(String staple_num_change) {
        this.staple_num_change = staple_num_change;
    }

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public boolean getIs_platform_new_user() {
        return is_platform_new_user;
    }

    public void setIs_platform_new_user(boolean is_platform_new_user) {
        this.is_platform_new_user = is_platform_new_user;
    }

    public int getDispatch_type() {
        return dispatch_type;
    }

    public void setDispatch_type(int dispatch_type) {
        this.dispatch_type = dispatch_type;
    }

    public String getFlash_delivery_distance() {
        return flash_delivery_distance;
    }

    public void setFlash_delivery_distance(String flash_delivery_distance) {
        this.flash_delivery_distance = flash_delivery_distance;
    }

    public String getOrder_status_enum() {
        return order_status_enum;
    }

    public void setOrder_status_enum(String order_status_enum) {
        this.order_status_enum = order_status_enum;
    }

    public String getOrder_status_msg() {
        return order_status_msg;
    }

    public void setOrder_status_msg(String order_status_msg) {
        this.order_status_msg = order_status_msg;
    }

    public String getRefund_msg() {
        return refund_msg;
    }

    /**
     * The field it returns is declared further down, next to compareTo; only this getter and its
     * setter touch it.
     */
    public boolean isOrder_wallet() {
        return order_wallet;
    }

    public void setOrder_wallet(boolean order_wallet) {
        this.order_wallet = order_wallet;
    }

    public void setRefund_msg(String refund_msg) {
        this.refund_msg = refund_msg;
    }

    public String getPromot_content() {
        return promot_content;
    }

    public void setPromot_content(String promot_content) {
        this.promot_content = promot_content;
    }

    public String getTimely_dispatch_msg() {
        return timely_dispatch_msg;
    }

    public void setTimely_dispatch_msg(String timely_dispatch_msg) {
        this.timely_dispatch_msg = timely_dispatch_msg;
    }

    public boolean is_range() {
        return is_range;
    }

    public void setIs_range(boolean is_range) {
        this.is_range = is_range;
    }

    public String getRange_msg() {
        return range_msg;
    }

    public void setRange_msg(String range_msg) {
        this.range_msg = range_msg;
    }

    public String getReal_fee() {
        return real_fee;
    }

    public void setReal_fee(String real_fee) {
        this.real_fee = real_fee;
    }

    public boolean isDistr_range() {
        return distr_range;
    }

    public void setDistr_range(boolean distr_range) {
        this.distr_range = distr_range;
    }

    public String getOut_msg() {
        return out_msg;
    }

    public void setOut_msg(String out_msg) {
        this.out_msg = out_msg;
    }

    public String getDeliver_fee() {
        return deliver_fee;
    }

    public void setDeliver_fee(String deliver_fee) {
        this.deliver_fee = deliver_fee;
    }

    public double getDeliver_fee_income() {
        return deliver_fee_income;
    }

    public void setDeliver_fee_income(double deliver_fee_income) {
        this.deliver_fee_income = deliver_fee_income;
    }

    /**
     * Never returns null: a null or empty tip becomes "", unlike the raw field that the Html fee
     * builders read.
     */
    public String getKitchen_tips() {
        return TextUtils.isEmpty(kitchen_tips) ? "" : kitchen_tips;
    }

    /**
     * 获取带符号的家厨加价
     *
     * @return
     */
    public String getKitchenAddMoney() {
        // Null or empty gives "" instead of a bare sign.
        if (TextUtils.isEmpty(kitchen_tips)) return "";
        return kitchen_tips.startsWith("-") ? kitchen_tips.replace("-", "\uFE63¥") : "\uFE63¥" + kitchen_tips;
    }

    public void setKitchen_tips(String kitchen_tips) {
        this.kitchen_tips = kitchen_tips;
    }

    public boolean isAccept_order_show_alert() {
        return accept_order_show_alert;
    }

    public void setAccept_order_show_alert(boolean accept_order_show_alert) {
        this.accept_order_show_alert = accept_order_show_alert;
    }

    public String getPlatform_new_user_msg() {
        return platform_new_user_msg;
    }

    public void setPlatform_new_user_msg(String platform_new_user_msg) {
        this.platform_new_user_msg = platform_new_user_msg;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public List<DishItem> getDishes() {
        return dishes;
    }

    public void setDishes(List<DishItem> dishes) {
        this.dishes = dishes;
    }

    public SelfDistriInfo getSelf_distr_info() {
        return self_distr_info;
    }

    public void setSelf_distr_info(SelfDistriInfo self_distr_info) {
        this.self_distr_info = self_distr_info;
    }

    public PlatformFeeInfo getPlatform_fee_info() {
        return platform_fee_info;
    }

    public void setPlatform_fee_info(PlatformFeeInfo platform_fee_info) {
        this.platform_fee_info = platform_fee_info;
    }

    public CouponInfo getCoupon() {
        return coupon;
    }

    public void setCoupon(CouponInfo coupon) {
        this.coupon = coupon;
    }

    public MealTicketInfo getMeal_ticket_info() {
        return meal_ticket_info;
    }

    public void setMeal_ticket_info(MealTicketInfo meal_ticket_info) {
        this.meal_ticket_info = meal_ticket_info;
    }

    public DistriDetail getDistriDetail() {
        return distriDetail;
    }

    public void setDistriDetail(DistriDetail distriDetail) {
        this.distriDetail = distriDetail;
    }

    /**
     * Backing field for isOrder_wallet and setOrder_wallet; none of the derived getters read it.
     */
    private boolean order_wallet;

    @Override
    public int compareTo(OrderDetail o) {
        // Sorts ascending by ordinal by subtraction, e.g. 3 against 1 gives 2, so this order comes
        // after the other one.
        if (null != o) {
            if (o.ordinal >= 0) {
                return ordinal - o.ordinal;
            }
        }
        // Reached when o is null or o.ordinal is negative, so such pairs compare as equal.
        return 0;
    }

    /**************************
     *
     * Method public
     *
     *************************/

    public int getSerialNumber() {
        // Same value as ordinal; getViewV3OrderDetailVO copies it into the view object.
        return ordinal;
    }

    public String getUserName() {
        return receiver_name;
    }

    /**
     * @return 用户标签的显示文本内容
     */
    public String getUserLable(boolean isDetail) {
        // A new user gives "平台新用户", with ">" added when isDetail is true. Otherwise null or "0"
        // gives a single space, and "2" gives "第2次下单", or "第2次下单>" when isDetail is true.
        return is_platform_new_user ? isDetail ? "平台新用户>" : "平台新用户"
                : ((null == order_number || order_number.equals("0")) ? " " : "第" + (order_number == null ? "" : order_number) + (isDetail ? "次下单>" : "次下单"));
    }

    /**
     * 模式化收货人手机号
     *
     * @return
     */
    public String getFormatUserPhoneNum() {
        // Formatting of the raw receiver_phone is left to TextUtil.getFormatPhoneNum.
        return TextUtil.getFormatPhoneNum(receiver_phone);
    }

    /**
     * 获取收货人手机号
     *
     * @return
     */
    public String getUserPhoneNum() {
        return receiver_phone;
    }

    /**
     * 显示是否开启了马上配送
     *
     * @return
     */
    public boolean isShowSpeedDelivery() {
        // True for any non-empty timely_dispatch_msg; the text to show comes from
        // getSpeedDeliveryStr.
        return !TextUtils.isEmpty(timely_dispatch_msg);
    }

    /**
     * 获取加速配送的文案
     *
     * @return
     */
    public String getSpeedDeliveryStr() {
        // Turns null into "" so the result is never null; an empty string is returned unchanged.
        if (null == timely_dispatch_msg) return "";
        return timely_dispatch_msg;
    }

    /**
     * 获取距离就餐时间的倒计时提示
     *
     * @return
     */
    private String getCountdownTipStr() {
        // Stays null unless the order is a delivery (send_type 1) with status 2 and a non-empty
        // send_time that does not contain "明日".
        String countdownMsg = null;
        if (1 == send_type) {
            if (2 == status) {
                if (!TextUtils.isEmpty(send_time) && !send_time.contains("明日")) {
                    // Minute difference computed by DateUtil.minutesDiff from send_time; the two
                    // ranges below decide which text, if any, is used.
                    int time = DateUtil.minutesDiff(send_time);
                    // From 0 down to -2 the overdue text is used; from 1 to 35 the remaining
                    // minutes are shown, e.g. 20 gives "距离就餐时间还有20分钟，请尽快配送哦"; above 35 or below -2
                    // the result stays null.
                    if (time <= 0 && time >= -2) {//已经超就餐时间 提示立刻配送
                        countdownMsg = "已超过用户就餐时间，要加紧配送哦";
                    } else if (time <= 35 && time >= -2) {
                        countdownMsg = "距离就餐时间还有" + time + "分钟，请尽快配送哦";
                    }
                }
            }
        }
        return countdownMsg;
    }

    /**
     * 是否显示了订单的提示信息
     *
     * @return
     */
    public boolean isShowOrderTip(boolean isDetail) {
        // Builds the full tip only to test whether it is empty, so the countdown calculation runs
        // again on each call.
        String textTip = getOrderTip(isDetail);
        return !TextUtils.isEmpty(textTip);
    }

    /**
     * 根据数据判断，获取要显示的文案信息
     *
     * @param isDetail
     * @return
     */
    public String getOrderTip(boolean isDetail) {
        // Choice order: in list mode a non-empty platform_new_user_msg wins, then promot_content,
        // and finally a "mark" value is replaced by the countdown text, which may be null.
        String textTip = "";

        //平台新用户提示语显示与否，根据不同地方有不同的判断
        if (!isDetail) {//列表的时候可能需要显示平台新用户提示
            textTip = platform_new_user_msg;
        }
        if (TextUtils.isEmpty(textTip)) {
            textTip = promot_content;
        }

        // Applies to whichever text was chosen above, so the result can be null even though it
        // starts out as "".
        if ("mark".equals(textTip)) {//倒计时提示则特殊处理
            textTip = getCountdownTipStr();
        }
        return textTip;
    }

    /**
     * 获取用户的就餐时间
     *
     * @return
     */
    public String getMealTime() {
        // Returns send_time raw; getCountdownTipStr parses the same field through DateUtil.
        return send_time;
    }

    /**
     * 获取配送方式、距离等信息
     *
     * @return
     */
    public String getMealWay() {
        // 1 gives "配送" plus the formatted distance, e.g. "1200" gives "配送1.2km"; 2 and 3 give
        // fixed texts; any other value gives "".
        return send_type == 1 ? ("配送" + formatDistanceStr(receiver_distance)) : send_type == 2 ? "上门自取" : send_type == 3 ? "上门堂食" : "";
    }

    /**
     * 获取展示在item最上方的状态
     *
     * @return
     */
    public int getOrderTypeStatus() {
        // Reset at the start of every call so a previous result is never returned; the value is
        // kept in the field because isNeedRefreshDistriInfo reads it afterwards.
        orderTypeStatus = V3.OrderType.NONE;
        // An empty enum skips all mapping, including the status overrides, so NONE is returned
        // whatever status holds.
        if (TextUtils.isEmpty(order_status_enum)) {
            //没有标志位时保持-1
        } else {
            //根据对应的状态展示对应的标签
            if ("order_new".equals(order_status_enum)) {//新订单
                orderTypeStatus = V3.OrderType.NEW_ORDER;
            } else if ("order_wait_dispatch".equals(order_status_enum)) {//待配送
                orderTypeStatus = V3.OrderType.UNFINISHED;
            } else if ("order_refund".equals(order_status_enum)) {//退单
                orderTypeStatus = V3.OrderType.REFUND;
                // Refund-only refinement: status 8 and the set 3, 9, 10, 12 choose narrower refund
                // labels; other statuses keep REFUND.
                if (status == 8) { // 顾客申请退
                    orderTypeStatus = V3.OrderType.REFUND_UNCONFIRM;
                } else if (status == 3 || status == 9 || status == 10 || status == 12) {
                    orderTypeStatus = V3.OrderType.REFUNDED;
                }
            } else if ("order_all".equals(order_status_enum)) {//订单全部
                orderTypeStatus = V3.OrderType.ONDOOR;
            } else if ("wait_dispatch_accpet".equals(order_status_enum)) {//待接单
                orderTypeStatus = V3.OrderType.PDISTRI_UNACCEPT;
            } else if ("wait_dispatch_door".equals(order_status_enum)) {
                orderTypeStatus = V3.OrderType.PDISTRI_UNONDOOR;
            } else if ("wait_dispatch_complete".equals(order_status_enum)) {
                // Both waiting and completed delivery states split on dispatch_type into the
                // self-delivery and platform-delivery variants.
                orderTypeStatus = dispatch_type == V3.DistriType.SELF ? V3.OrderType.SDISTRI_UNDELIVERY : V3.OrderType.PDISTRI_UNDELIVERY;
            } else if ("dispatch_complete".equals(order_status_enum)) {
                orderTypeStatus = dispatch_type == V3.DistriType.SELF ? V3.OrderType.SDISTRI_DELIVERY : V3.OrderType.PDISTRI_DELIVERY;
            }

            // Runs after the enum mapping for any non-empty enum, so status wins over it, e.g.
            // "order_new" with status 9 returns REFUNDED; an unknown enum with any other status
            // stays NONE.
            if (status == 8) { // 顾客申请退
                orderTypeStatus = V3.OrderType.REFUND_UNCONFIRM;
            } else if (status == 3 || status == 9 || status == 10 || status == 12) {
                orderTypeStatus = V3.OrderType.REFUNDED;
            }
        }
        return orderTypeStatus;
    }

    /**
     * 获取状态文案
     *
     * @return
     */
    public String getOrderStatusText() {
        return order_status_msg;
    }

    /**
     * 用于根据状态，获取详细说明的描述
     *
     * @param isSelfDistri
     * @return
     */
    public String getOrderStatusSupplementText(boolean isSelfDistri) {
        // The text depends only on the argument and reads no fields.
        return isSelfDistri ? "该订单之前发起了自己配送" : "该订单之前发起了平台配送";
    }

    /**
     * 是否包含菜品的信息
     *
     * @return
     */
    public boolean hasDishInfo() {
        return dishes != null && !dishes.isEmpty();
    }

    /**
     * 状态值不小于8时视为退单相关
     *
     * @return
     */
    public boolean isRefund() {
        // Any code from 8 up counts, e.g. 8, 9, 10 and 12 return true, while 3 returns false here
        // even though getOrderTypeStatus maps 3 to REFUNDED.
        return status >= 8;
    }

    public boolean isComplete() {
        // && binds tighter than ||, so this reads (status >= 6 && status != 8) || status == 3; for
        // example 3, 6, 7 and 9 give true, and 5 and 8 give false.
        return status >= 6 && status != 8|| status==3;
    }

    public boolean isUnRefund() {
        // True only for code 8, the one that getOrderTypeStatus maps to REFUND_UNCONFIRM.
        return status == 8;
    }

    /**
     * 获取退款原因
     *
     * @return
     */
    public String getRefundReason() {
        // Always returns the prefix, so an empty or null reason still yields "退单原因：".
        return "退单原因：" + (TextUtils.isEmpty(refund_msg) ? "" : refund_msg);
    }

    /**
     * 是否包含用户的留言信息
     *
     * @return
     */
    public boolean hasMessage() {
        return !TextUtils.isEmpty(message);
    }

    /**
     * 获取用户的留言信息
     *
     * @return
     */
    public String getMessage() {
        // Never null: an empty message becomes "无留言", while hasMessage checks the raw field.
        return "饭友留言：" + (TextUtils.isEmpty(message) ? "无留言" : message);
    }

    /**
     * 获取平台配送费
     *
     * @return
     */
    public String getPlatformDistriFee() {
        // Returns the fee without ¥; only null is turned into "".
        if (null == deliver_fee) return "";
        return deliver_fee;
    }

    /**
     * 获取带符号的平台配送费
     *
     * @return
     */

    public String getDispatchingMoney() {
        // Null gives "", but an empty string gets past this check and comes back as the bare
        // prefix.
        if (null == deliver_fee) return "";
        return deliver_fee.startsWith("-") ? deliver_fee.replace("-", "\uFE63¥") : "\uFE63¥" + deliver_fee;
    }

    public CharSequence getPlatformDistriFeeStr() {
        // Stays null when deliver_fee is empty, so callers must handle a null CharSequence.
        CharSequence resultText = null;
        if (!TextUtils.isEmpty(deliver_fee)) {
            String addPriceText = null;
            // A surcharge counts only when kitchen_tips is non-empty and not "0".
            boolean hasAddPrice = !TextUtils.isEmpty(kitchen_tips) && !"0".equals(kitchen_tips);
            if (hasAddPrice) {
                addPriceText = "<font color='#ea4d45'>¥" + kitchen_tips + "(家厨加价)</font>";
            }
            // With deliver_fee "5" and kitchen_tips "2" the text is "平台配送需支出：¥5 + " followed by
            // the tip in a font tag; Html.fromHtml turns that tag into a styled span.
            resultText = Html.fromHtml("平台配送需支出：¥" + deliver_fee + (hasAddPrice ? " + " + addPriceText : ""));//此处显示的是平台配送费 + 家厨追加的费用
        }
        return resultText;
    }

    /**
     * 获取平台配送费信息
     *
     * @return
     */
    public CharSequence getItemPlatformDistriFeeStr() {
        // Same rules as getPlatformDistriFeeStr with the list-item wording, e.g. fee "5" and no
        // tip give "配送费：¥5（基础）"; null when deliver_fee is empty.
        CharSequence resultText = null;
        if (!TextUtils.isEmpty(deliver_fee)) {
            String addPriceText = null;
            boolean hasAddPrice = !TextUtils.isEmpty(kitchen_tips) && !"0".equals(kitchen_tips);
            if (hasAddPrice) {
                addPriceText = "<font color='#ea4d45'>¥" + kitchen_tips + "(家厨加价)</font>";
            }
            resultText = Html.fromHtml("配送费：¥" + deliver_fee + "（基础）" + (hasAddPrice ? " + " + addPriceText : ""));//此处显示的是平台配送费 + 家厨追加的费用
        }
        return resultText;
    }

    /**
     * 获取自己配送收入文案信息
     *
     * @return
     */
    public String getSelfDistriIncomeStr() {
        // deliver_fee_income is a double, so 3 prints as "自己配送可获得：¥3.0".
        return "自己配送可获得：¥" + deliver_fee_income;
    }

    /**
     * 获取自己深度配送获取的配送费
     *
     * @return
     */
    public double getSelfDistriIncome() {
        return deliver_fee_income;
    }

    /**
     * 获取item中的自己深度配送的收入信息
     *
     * @return
     */
    public String getItemSelfDistriIncomeStr() {
        // Same value as getSelfDistriIncomeStr with the list-item wording, e.g. "预计自送收入：¥3.0".
        return "预计自送收入：¥" + deliver_fee_income;
    }

    /**
     * 是否是自己深度配送
     *
     * @return
     */
    public boolean isSelfDistri() {
        // Uses the same SELF comparison that getOrderTypeStatus uses to choose the self-delivery
        // variants.
        return dispatch_type == V3.DistriType.SELF;
    }

    /**
     * 获取收货人地址
     *
     * @return
     */
    public String getAddress() {
        return receiver_address;
    }

    public boolean hasDeliveryManInfo() {
        // Depends on distriDetail, which is set later through setDistriDetail, so it is false
        // until then.
        return !TextUtils.isEmpty(getDiliveryManName());
    }

    public String getDiliveryManName() {
        // Null while no delivery detail has been attached.
        return distriDetail == null ? null : distriDetail.getDeliveryManName();
    }

    public String getDiliveryManCompany() {
        return distriDetail == null ? null : distriDetail.getDeliveryManCompany();
    }

    public String getDiliveryManPhoneNum() {
        // Falls back to deliver_phone only while distriDetail is null; once a detail is attached,
        // its phone is returned even if that is empty.
        return distriDetail == null ? deliver_phone : distriDetail.getDeliveryManPhoneNum();
    }

    public int getDistriRecordNum() {
        // 0 without distriDetail, otherwise the entry count that DistriDetail.distriInfoSize
        // reports.
        return distriDetail == null ? 0 : distriDetail.distriInfoSize();
    }

    public double getKitchenDistriIncome() {
        return deliver_fee_income;
    }

    public boolean isShowKitchenDistriFeeTip() {
        return accept_order_show_alert;
    }

    public boolean isShowDistriRecord() {
        // True exactly when getDistriRecordNum would return a positive count.
        return distriDetail != null && distriDetail.distriInfoSize() > 0;
    }

    /**
     * Decided only by the enum string; status is not consulted.
     */
    public boolean isShowTopDistriInfo() {
        //只有新订单、待配送的时候才显示头部的配送信息
        return "order_new".equals(order_status_enum) || "order_wait_dispatch".equals(order_status_enum);
    }

    public String getDistriRecordItem1() {
        // Null without distriDetail; the text comes from DistriDetail.getLatestItem1, and
        // getLatestItem2 supplies the second item the same way.
        return distriDetail == null ? null : distriDetail.getLatestItem1();
    }

    public String getDistriRecordItem2() {
        return distriDetail == null ? null : distriDetail.getLatestItem2();
    }

    /**
     * 根据坐标地址判断是否有效坐标地址
     *
     * @return
     */
    public boolean hasLocation() {
        // All four coordinate strings must be non-empty; they are not parsed here, so any
        // non-empty text passes.
        return !TextUtils.isEmpty(receiver_latitude) && !TextUtils.isEmpty(receiver_longitude)
                && !TextUtils.isEmpty(kitchen_latitude) && !TextUtils.isEmpty(kitchen_longitude);
    }

    public String getUserLatitude() {
        return receiver_latitude;
    }

    public String getUserLongitude() {
        return receiver_longitude;
    }

    public String getKitchenLatitude() {
        return kitchen_latitude;
    }

    public String getKitchenLongitude() {
        return kitchen_longitude;
    }

    @NonNull
    private String formatDistanceStr(String distance) {
        // Parsed by TextUtil.getFloatFromString before the unit is chosen.
        float f_Distance = TextUtil.getFloatFromString(distance);
        String distanceStr;
        // Under 1000 the value is cut to whole metres, e.g. "999.9" gives "999m".
        if (f_Distance < 1000) {
            int i_Distance = (int) f_Distance;
            distanceStr = i_Distance + "m";
        } else {
            // Kilometres rounded to one decimal: 1250 / 1000 * 10 = 12.5, rounded to 13, then 1.3
            // gives "1.3km", and 1000 gives "1.0km".
            f_Distance = Math.round(f_Distance / 1000f * 10f) / 10f;
            distanceStr = f_Distance + "km";
        }
        return distanceStr;
    }

    public String getActualDistanceStr() {
        return "实际距离" + formatDistanceStr(receiver_distance);
    }

    public String getActualDistance() {
        return receiver_distance;
    }

    public boolean isOutPlatformDistriRange() {
        return distr_range;
    }

    public String getOutPlatformDistriTip() {
        return out_msg;
    }

    public boolean isOutKitchenDistrRange() {
        return is_range;
    }

    public String getOutKitchenDistriTip() {
        return range_msg;
    }

    public boolean isOutDistriRange() {
        // True when either the platform range flag or the kitchen range flag is set.
        return distr_range || is_range;
    }

    public String getOutDistriTip() {
        // The platform message wins when both flags are set; null when neither is.
        return distr_range ? out_msg : is_range ? range_msg : null;
    }

    public boolean isShowCoupen() {
        // Needs both desc and fee, so a coupon with only a title and desc is hidden; the
        // getTestOrder sample sets no fee and returns false.
        return coupon != null && !TextUtils.isEmpty(coupon.desc) && !TextUtils.isEmpty(coupon.fee);
    }

    public String getCoupenName() {
        return coupon == null ? null : coupon.title;
    }

    public String getCoupenInfo() {
        return coupon == null ? null : coupon.desc;
    }

    public boolean isShowPlatformCoupen() {
        // Same desc-and-fee rule as isShowCoupen, applied to meal_ticket_info.
        return meal_ticket_info != null && !TextUtils.isEmpty(meal_ticket_info.desc) && !TextUtils.isEmpty(meal_ticket_info.fee);
    }

    public String getPlatformCoupenName() {
        return meal_ticket_info == null ? null : meal_ticket_info.title;
    }

    public String getPlatformCoupenInfo() {
        return meal_ticket_info == null ? null : meal_ticket_info.desc;
    }

    public boolean isShowInformationFee() {
        // Only a non-empty title is needed, unlike the coupon checks, which also require a fee.
        return platform_fee_info != null && !TextUtils.isEmpty(platform_fee_info.title);
    }

    public String getInformationfeeName() {
        return platform_fee_info == null ? null : platform_fee_info.title;
    }

    public String getInformationfeeInfo() {
        return platform_fee_info == null ? null : platform_fee_info.msg;
    }

    public String getPlatformCoupenFree() {
        return meal_ticket_info == null || meal_ticket_info.fee == null ? null : meal_ticket_info.fee.startsWith("-") ? meal_ticket_info.fee.replace("-", "\uFE63¥") : "\uFE63¥" + meal_ticket_info.fee;
    }

    public String getCoupenFree() {
        return coupon == null || coupon.fee == null ? null : coupon.fee.startsWith("-") ? coupon.fee.replace("-", "\uFE63¥") : "\uFE63¥" + coupon.fee;
    }

    public String getInformationFree() {
        return platform_fee_info == null || platform_fee_info.fee == null ? null : platform_fee_info.fee.startsWith("-") ? platform_fee_info.fee.replace("-", "\uFE63¥") : "\uFE63¥" + platform_fee_info.fee;
    }

    public String getInformationfeeExplain() {
        return platform_fee_info == null ? null : platform_fee_info.desc;
    }

    public String getTotlalFee() {
        // Never null: a null total becomes "" after the sign, e.g. "110" gives "¥110".
        return "¥" + (total_fee == null ? "" : total_fee);
    }

    public boolean hasStapleFood() {
        // Stops at the first entry with dish_id "1"; a null list gives false.
        boolean hasStapleFood = false;
        if (dishes != null) {
            for (DishItem dishItem : dishes) {
                if (dishItem.isStaple()) {
                    hasStapleFood = true;
                    break;
                }
            }
        }
        return hasStapleFood;
    }

    /**
     * 获取主食费用
     *
     * @return
     */
    public String getStapleFoodFee() {
        // "¥0" is kept when the list is null or empty; in that case the cache fields are left
        // untouched.
        String stapleFee = "¥0";
        if (dishes != null && !dishes.isEmpty()) {
            for (DishItem dishItem : dishes) {
                // There is no break, so with several staple entries the last one fills all three
                // cache fields; for dish_price "2" and dish_count "5" the fee becomes "¥2" and the
                // count "X5".
                if (dishItem.isStaple()) {
                    stapleFoodName = dishItem.dish_name;
                    stapleFoodFee = "¥" + dishItem.dish_price;
                    stapleFoodNum = "X" + dishItem.dish_count;
                }
            }
            // With no staple in a fresh object the cache is still empty and "¥0" comes back; on
            // later calls any earlier cached values remain in place.
            stapleFee = TextUtils.isEmpty(stapleFoodFee) ? "¥0" : stapleFoodFee;
        }
        return stapleFee;
    }

    /**
     * 获取主食份数
     *
     * @return
     */
    public String getStapleFoodNum() {
        String stapleNum = "X0";
        if (dishes != null && !dishes.isEmpty()) {
            // The scan runs only while stapleFoodFee is empty; getStapleFoodFee's result is stored
            // there, so after a scan without a staple the field holds "¥0" and later calls skip
            // the rescan.
            if (TextUtils.isEmpty(stapleFoodFee)) {
                stapleFoodFee = getStapleFoodFee();
                if (TextUtils.isEmpty(stapleFoodFee)) return stapleNum;
            }

            // Uses the cached count, e.g. "X5", or "X0" when no staple count was cached.
            stapleNum = TextUtils.isEmpty(stapleFoodNum) ? "X0" : stapleFoodNum;
        }
        return stapleNum;
    }

    /**
     * 获取主食名称
     *
     * @return
     */
    public String getStapleFoodName() {
        // Null for a null or empty list; otherwise the same cache fill as getStapleFoodNum runs
        // first.
        if (dishes != null && !dishes.isEmpty()) {
            if (TextUtils.isEmpty(stapleFoodFee)) {
                stapleFoodFee = getStapleFoodFee();
                if (TextUtils.isEmpty(stapleFoodFee)) {
                    return null;
                }
            }
            // Null when the scan found no staple, since the name cache then stays unset.
            return stapleFoodName;
        }
        return null;
    }

    /**
     * 是否显示了主食增减份数的说明
     *
     * @return
     */
    public boolean isShowStapleFoodNumExplain() {
        // staple_num_change  主食份数变化，例如 "2"、"-3"
        return !TextUtils.isEmpty(staple_num_change) && !"0".equals(staple_num_change);
    }

    /**
     * 获取主食份数变更的说明
     *
     * @return
     */
    public String getStapleFoodNumExplain() {
        String explainText = null;
        if (!TextUtils.isEmpty(staple_num_change)) {
            // Parsed with TextUtil.getIntFromString; "2" gives "用户加了2份", "-3" gives "用户减了3份", and
            // "0" gives null.
            int int_StapleNumChange = TextUtil.getIntFromString(staple_num_change);
            int absStapleNumChange = Math.abs(int_StapleNumChange);
            if (int_StapleNumChange > 0) {//用户加了主食
                explainText = "用户加了" + absStapleNumChange + "份";
            } else if (int_StapleNumChange < 0) {//用户减了主食
                explainText = "用户减了" + absStapleNumChange + "份";
            }
        }
        return explainText;
    }

    /**
     * 获取商品列表
     *
     * @return 商品列表
     */
    public List<DishItem> getDishList() {
        // Null, not an empty list, when dishes is null or empty; the copy is sized to the full
        // list even though staples are dropped.
        List<DishItem> dishItems = null;
        if (dishes != null && !dishes.isEmpty()) {
            int nDesp = dishes.size();
            dishItems = new ArrayList<>(nDesp);
            for (DishItem item : dishes) {
                //如果不是主食就添加
                if (!item.isStaple()) {
                    // Tableware entries are kept; only dish_id "1" entries are filtered out.
                    dishItems.add(item);
                }
            }
        }
        return dishItems;
    }

    /**
     * 获取下单时间
     *
     * @return
     */
    public String getOrderTime() {
        return create_time;
    }

    /**
     * 订单为上门自取 或上门堂食
     *
     * @return
     */
    public boolean isOnDoor() {
        // Every value other than 1 counts as on-door, including an unset 0.
        return send_type != 1;
    }

    //用于判断item是否显示详情
    public boolean isItemShowOpen() {
        return false;
    }
    //生成详情页使用的数据
    public ViewV3OrderDetailVO getViewV3OrderDetailVO() {
        // Calling isTomorrowOrder also refreshes the isTomorrow field as a side effect.
        ViewV3OrderDetailVO viewV3OrderDetailVO = new ViewV3OrderDetailVO();
        viewV3OrderDetailVO.isTomorrow = isTomorrowOrder();
        viewV3OrderDetailVO.serialNumber = getSerialNumber();
        viewV3OrderDetailVO.orderNo = getOrderNo();
        return viewV3OrderDetailVO;
    }

    /**
     * @param tomorrow
     * @param serialNumber
     * @param orderNo
     * @return
     */
    public static final ViewV3OrderDetailVO getViewV3OrderDetailVO(boolean tomorrow, int serialNumber, String orderNo) {
        // Static form for callers that already hold the three values without an OrderDetail.
        ViewV3OrderDetailVO viewV3OrderDetailVO = new ViewV3OrderDetailVO();
        viewV3OrderDetailVO.isTomorrow = tomorrow;
        viewV3OrderDetailVO.serialNumber = serialNumber;
        viewV3OrderDetailVO.orderNo = orderNo;
        return viewV3OrderDetailVO;
    }


    public boolean isDirectShowDishList() {
        // Counts list entries, including staple and tableware, unlike getDishCount; a null list
        // also shows the list directly.
        return dishes == null || dishes.size() <= 3;//商品数量不超过3的时候，自动显示商品列表
    }

    /**
     * 获取商品合计的信息
     *
     * @return
     */
    public String getItemTotalDishInfo() {
        // Example: two non-staple dishes with counts "2" and "1" and total_fee "30" give
        // "共3个菜，小计30元".
        return "共" + getDishCount() + "个菜，小计" + total_fee + "元";
    }

    private int getDishCount() {
        int count = 0;
        if (dishes != null && !dishes.isEmpty()) {
            for (OrderDetail.DishItem dishItem : dishes) {
                //不是主食和餐具
                if (!dishItem.isStaple() && !dishItem.isMealBox()) {
                    // Adds quantities rather than entries; getDishNumInt passes 0 as its fallback.
                    count += dishItem.getDishNumInt();
                }
            }
        }
        return count;
    }

    /**
     * 判断是否是明日单
     *
     * @return true为明日单
     */
    public boolean isTomorrowOrder() {
        // Recomputed on every call and written back, so any value set directly on isTomorrow is
        // replaced; only the exact string "tomorrow" gives true.
        isTomorrow = "tomorrow".equals(receive_type);
        return isTomorrow;
    }

    /**
     * 是否支持平台配送
     *
     * @return
     */
    public boolean isSupportPlatformDistr() {
        return true;
    }

    /**
     * 判断是否需要获取退单信息
     *
     * @return
     */
    public boolean isNeedObtainRefundInfo() {
        // Below 8 it returns false; from 8 up it returns true only while refund_msg is empty, so
        // after a reason is filled in it returns false.
        return status < 8 ? false : TextUtils.isEmpty(refund_msg);
    }

    /**
     * 判断是否需要获取配送信息
     *
     * @return
     */
    public boolean isNeedObtainDistriInfo() {
        // Only send_type 1 or lower, which includes an unset 0, with status 5 or higher returns
        // true.
        return send_type <= 1 ? status >= 5 : false;
    }

    /**
     * 获取完成未出餐的文案提示
     *
     * @return
     */
    public String getWYCCTipText() {
        // The wording follows isOnDoor, so every send_type other than 1 gets the on-door text.
        return isOnDoor() ? "饭做完了，告诉饭友前来" : "发起配送，平台、自送都在这里";
    }

    /**
     * 获取平台信息费标题
     *
     * @return
     */
    public String getBrokerageFeeTitleName() {
        // Falls back to "平台费用" when the info or its title is missing.
        return platform_fee_info == null || TextUtils.isEmpty(platform_fee_info.getTitle()) ? "平台费用" : platform_fee_info.getTitle();
    }

    /**
     * 获取信息费的百分比
     *
     * @return
     */
    public String getBrokerageFeePercent() {
        // Returns the msg field, which the PlatformFeeInfo comment describes as percentage text.
        return platform_fee_info == null ? null : platform_fee_info.getMsg();
    }

    public String getBrokerageFeeDesc() {
        return platform_fee_info == null ? null : platform_fee_info.getDesc();
    }

    /**
     * 是否需要更新配送信息
     *
     * @return
     */
    public boolean isNeedRefreshDistriInfo() {
        // Reads the stored orderTypeStatus, so getOrderTypeStatus must run first or the check sees
        // the value from its last run.
        return orderTypeStatus == V3.OrderType.PDISTRI_UNONDOOR || orderTypeStatus == V3.OrderType.PDISTRI_UNDELIVERY || orderTypeStatus == V3.OrderType.SDISTRI_UNDELIVERY;
    }

    /**
     * 更新订单的状态与运单信息
     *
     * @param otherOrder
     * @return 判断之后得到的结果订单
     */
    public OrderDetail updateOrderInfo(OrderDetail otherOrder) {
        // Callers must use the returned object, since it can be either this or otherOrder; a null
        // argument returns this unchanged.
        OrderDetail resultOrder = this;
        if (null != otherOrder) {
            //参数订单的完整程度不低于当前订单时直接使用参数订单，否则只更新状态信息
            int pf = perfectLevel();
            int perfectLevel = otherOrder.perfectLevel();
            // Example: this with dataSource 2 and the other with 1 for the same order_no keeps
            // this and copies the status fields into it; an equal or higher rank returns
            // otherOrder and leaves this untouched.
            if (perfectLevel < pf) {
                //如果是其他订单则直接替换
                if (!isSameOrder(otherOrder)) {
                    resultOrder = otherOrder;
                } else {
                    // The four status fields are copied together, and only when the other copy
                    // carries a non-null status enum.
                    if (null != otherOrder.order_status_enum) {
                        //优先更新订单状态的信息
                        order_status_enum = otherOrder.order_status_enum;
                        order_status_msg = otherOrder.order_status_msg;
                        status = otherOrder.status;
                        refund_msg = otherOrder.refund_msg;
                    }

                    //家厨加价更新，注意这个地方可能存在“0”的情况
                    kitchen_tips = otherOrder.kitchen_tips;
                }
            } else {
                // An equal rank also goes here, so a tie favours the incoming copy.
                resultOrder = otherOrder;
            }
        }
        return resultOrder;
    }

    /**
     * 判断订单的完美程度
     *
     * @return 完美程度等级
     */
    private int perfectLevel() {
        // -1 for an empty order_no, so any copy with a number outranks one without, provided
        // dataSource is not negative.
        return TextUtils.isEmpty(order_no) ? -1 : dataSource;
    }

    /**
     * 判断两个订单是否是同一订单
     *
     * @param otherOrder
     * @return
     */
    private boolean isSameOrder(OrderDetail otherOrder) {
        String otherOrderNo = otherOrder.getOrderNo();
        // An empty own number compares as "", which matches only an other order_no of "" and never
        // null.
        return (TextUtils.isEmpty(order_no) ? "" : order_no).equals(otherOrderNo);
    }

    /**
     * 获取订单主键
     *
     * @return
     */
    public String getOrderNo() {
        return order_no;
    }

    @Override
    public String toString() {
        return "OrderDetail{" +
                "isChangeDistriWay=" + isChangeDistriWay +
                ", dataSource=" + dataSource +
                ", index=" + index +
                ", orderTypeStatus=" + orderTypeStatus +
                ", isTomorrow=" + isTomorrow +
                ", order_no='" + order_no + '\'' +
                ", kitchen_id='" + kitchen_id + '\'' +
                ", kitchen_name='" + kitchen_name + '\'' +
                ", kitchen_longitude='" + kitchen_longitude + '\'' +
                ", kitchen_latitude='" + kitchen_latitude + '\'' +
                ", receiver_longitude='" + receiver_longitude + '\'' +
                ", receiver_latitude='" + receiver_latitude + '\'' +
                ", create_time='" + create_time + '\'' +
                ", receive_timestamp='" + receive_timestamp + '\'' +
                ", send_time='" + send_time + '\'' +
                ", receiver_name='" + receiver_name + '\'' +
                ", receiver_phone='" + receiver_phone + '\'' +
                ", receiver_address='" + receiver_address + '\'' +
                ", receiver_distance='" + receiver_distance + '\'' +
                ", send_type=" + send_type +
                ", status=" + status +
                ", receive_type='" + receive_type + '\'' +
                ", ordinal=" + ordinal +
                ", promot_content='" + promot_content + '\'' +
                ", message='" + message + '\'' +
                ", staple_num_change='" + staple_num_change + '\'' +
                ", order_number='" + order_number + '\'' +
                ", is_platform_new_user=" + is_platform_new_user +
                ", dispatch_type=" + dispatch_type +
                ", flash_delivery_distance='" + flash_delivery_distance + '\'' +
                ", order_status_enum='" + order_status_enum + '\'' +
                ", order_status_msg='" + order_status_msg + '\'' +
                ", refund_msg='" + refund_msg + '\'' +
                ", timely_dispatch_msg='" + timely_dispatch_msg + '\'' +
                ", is_range=" + is_range +
                ", range_msg='" + range_msg + '\'' +
                ", distr_range=" + distr_range +
                ", out_msg='" + out_msg + '\'' +
                ", deliver_fee='" + deliver_fee + '\'' +
                ", deliver_fee_income='" + deliver_fee_income + '\'' +
                ", deliver_phone='" + deliver_phone + '\'' +
                ", kitchen_tips='" + kitchen_tips + '\'' +
                ", accept_order_show_alert=" + accept_order_show_alert +
                ", total_fee='" + total_fee + '\'' +
                ", dishes=" + dishes +
                ", self_distr_info=" + self_distr_info +
                ", platform_fee_info=" + platform_fee_info +
                ", coupon=" + coupon +
                ", meal_ticket_info=" + meal_ticket_info +
                ", distriDetail=" + distriDetail +
                ", stapleFoodName='" + stapleFoodName + '\'' +
                ", stapleFoodFee='" + stapleFoodFee + '\'' +
                ", stapleFoodNum='" + stapleFoodNum + '\'' +
                '}';
    }

    public static final OrderDetail getTestOrder(boolean isTomorrow) {
        // Builds a sample order with fixed values in every field that the display getters read,
        // choosing "tomorrow" or "today" from the argument.
        OrderDetail orderDetail = new OrderDetail();
        orderDetail.isTomorrow = isTomorrow;
        orderDetail.order_no = "14101111111";
        orderDetail.kitchen_id = "1";
        orderDetail.kitchen_longitude = "39.0";
        orderDetail.kitchen_latitude = "34.1";
        orderDetail.receiver_longitude = "39.1";
        orderDetail.receiver_latitude = "34.2";
        orderDetail.create_time = "2016-11-10 16:58:37";
        orderDetail.receive_timestamp = "1413121212";
        orderDetail.send_time = "12:10";
        orderDetail.receiver_name = "测试用户";
        orderDetail.receiver_phone = "15101010101";
        orderDetail.receiver_address = "北京师范大学";
        orderDetail.receiver_distance = "1200";
        orderDetail.deliver_phone = "15212121212";
        orderDetail.send_type = 1;
        orderDetail.status = 1;
        orderDetail.receive_type = isTomorrow ? "tomorrow" : "today";
        orderDetail.ordinal = 1;
        orderDetail.message = "测试测试测试测试测试测试测试测试测试测";
        orderDetail.staple_num_change = "2";
        orderDetail.order_number = "2";
        orderDetail.is_platform_new_user = true;
        orderDetail.dispatch_type = 1;
        orderDetail.flash_delivery_distance = "3000";
        orderDetail.order_status_enum = "order_new";
        orderDetail.order_status_msg = "新订单";
        orderDetail.refund_msg = "不想点了退单退单";
        orderDetail.promot_content = "横幅测试测试测试";
        orderDetail.timely_dispatch_msg = "尽快送达";
        orderDetail.is_range = true;
        orderDetail.range_msg = "超出家厨配送范围";
        orderDetail.distr_range = true;
        orderDetail.out_msg = "超出平台配送范围";
        orderDetail.total_fee = "110";
        orderDetail.dishes = new ArrayList<>(5);
        DishItem stapleItem = new DishItem();
        stapleItem.dish_type = "STAPLE";
        stapleItem.dish_id = "1";
        stapleItem.dish_name = "米饭";
        stapleItem.dish_price = "2";
        stapleItem.dish_count = "5";
        orderDetail.dishes.add(stapleItem);
        for (int i = 0; i < 5; i++) {
            DishItem item = new DishItem();
            item.dish_type = "SET";
            // isStaple checks only dish_id, so these entries count as staples despite dish_type
            // "SET"; getDishList therefore returns an empty list for this sample and getDishCount
            // returns 0.
            item.dish_id = "1";
            item.dish_name = "辣椒鸡蛋";
            item.dish_price = "22";
            item.dish_count = "1";
            orderDetail.dishes.add(item);
        }
        orderDetail.self_distr_info = new SelfDistriInfo();
        orderDetail.self_distr_info.fee = "3";
        orderDetail.self_distr_info.title = "自送可获得";
        orderDetail.platform_fee_info = new PlatformFeeInfo();
        orderDetail.platform_fee_info.desc = "平台信息费收费说明平台信息费收费说明平台信息费收费说明";
        orderDetail.platform_fee_info.msg = "家厨承担一部分";
        orderDetail.platform_fee_info.title = "平台信息费";
        // No fee is set on this coupon, so isShowCoupen returns false for the sample.
        orderDetail.coupon = new CouponInfo();
        orderDetail.coupon.desc = "满10减5";
        orderDetail.coupon.title = "家厨赠券";
        // No fee is set on this ticket either, so isShowPlatformCoupen returns false and
        // getPlatformCoupenFree returns null.
        orderDetail.meal_ticket_info = new MealTicketInfo();
        orderDetail.meal_ticket_info.title = "周二半价";
        orderDetail.meal_ticket_info.desc = "满30减15";
        return orderDetail;
    }

    /***************************
     *
     * Data
     *
     **************************/

    public static final class PlatformFeeInfo implements Serializable {
        /**
         * A non-empty title is what isShowInformationFee needs, and getBrokerageFeeTitleName falls
         * back to fixed text without one.
         */
        private String title;       // 信息费标题
        /**
         * Read by getInformationfeeInfo and getBrokerageFeePercent.
         */
        private String msg;         // 百分比信息
        private String desc;        // 信息费详细说明
        /**
         * Passed through the same sign rule as the other fees by getInformationFree.
         */
        private String fee;         // 信息费

        public String getTitle() {
            return title;
        }

        public void setTitle(String platform_fee_title) {
            this.title = platform_fee_title;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String platform_fee_msg) {
            this.msg = platform_fee_msg;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String platform_fee_desc) {
            this.desc = platform_fee_desc;
        }

        public String getFee() {
            return fee;
        }

        public void setFee(String platform_fee) {
            this.fee = platform_fee;
        }

        @Override
        public String toString() {
            return "PlatformFeeInfo{" +
                    "title='" + title + '\'' +
                    ", msg='" + msg + '\'' +
                    ", desc='" + desc + '\'' +
                    ", fee='" + fee + '\'' +
                    '}';
        }
    }

    /**
     * Platform ticket record; OrderDetail reads its private fields directly, shows it only when
     * desc and fee are both non-empty, and formats fee with the sign rule in
     * getPlatformCoupenFree.
     */
    public static final class MealTicketInfo implements Serializable {
        private String title;
        private String desc;        // 相关说明
        private String fee;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getFee() {
            return fee;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        @Override
        public String toString() {
            return "MealTicketInfo{" +
                    "title='" + title + '\'' +
                    ", desc='" + desc + '\'' +
                    '}';
        }
    }

    /**
     * Coupon record read directly by OrderDetail; isShowCoupen needs desc and fee, getCoupenName
     * returns title and getCoupenFree formats fee.
     */
    public static final class CouponInfo implements Serializable {
        private String title;
        private String desc;        // 相关说明
        private String fee;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getFee() {
            return fee;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }
    }

    /**
     * Self-delivery record that OrderDetail exposes only through get and set; none of the derived
     * getters read it.
     */
    public static final class SelfDistriInfo implements Serializable {
        private String fee;     // 费用
        private String title;   // 自己配送说明

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getFee() {
            return fee;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        @Override
        public String toString() {
            return "SelfDistriInfo{" +
                    "fee='" + fee + '\'' +
                    ", title='" + title + '\'' +
                    '}';
        }
    }

    /**
     * 描述订单菜品数据
     */
    public static final class DishItem implements Serializable {
        /**
         * Only "MATERIAL" is tested, by isMealBox; other values are stored but not checked.
         */
        private String dish_type;//菜品类别，如系列品(SET)、主食(STAPLE)、餐具(MATERIAL)
        /**
         * isStaple decides on this value alone, so any entry with id "1" counts as the staple.
         */
        private String dish_id;// 菜品ID（主食的固定ID为1）
        private String dish_name;// 菜品名称
        private String dish_price;// 菜品单价
        /**
         * Kept as text; getDishNum prefixes "X" and getDishNumInt parses it for counting.
         */
        private String dish_count;// 菜品数量
        /**
         * isSpecialDish searches these tags for "DISCOUNT".
         */
        private List<String> dish_tags;

        public String getDish_type() {
            return dish_type;
        }

        public void setDish_type(String dish_type) {
            this.dish_type = dish_type;
        }

        public String getDish_id() {
            return dish_id;
        }

        public void setDish_id(String dish_id) {
            this.dish_id = dish_id;
        }

        public String getDish_name() {
            return dish_name;
        }

        public void setDish_name(String dish_name) {
            this.dish_name = dish_name;
        }

        public String getDish_price() {
            return dish_price;
        }

        public void setDish_price(String dish_price) {
            this.dish_price = dish_price;
        }

        public String getDish_count() {
            return dish_count;
        }

        public void setDish_count(String dish_count) {
            this.dish_count = dish_count;
        }

        public List<String> getDish_tags() {
            return dish_tags;
        }

        public void setDish_tags(List<String> dish_tags) {
            this.dish_tags = dish_tags;
        }

        /**
         * 判断是否为主食
         *
         * @return
         */
        public boolean isStaple() {
            // dish_type is not consulted.
            return "1".equals(dish_id);
        }

        /**
         * 判断是否为餐具
         *
         * @return
         */
        public boolean isMealBox() {
            return "MATERIAL".equals(dish_type);
        }

        public String getDishName() {
            return dish_name;
        }

        public String getDishFee() {
            return "¥" + dish_price;
        }

        public String getDishNum() {
            return "X" + dish_count;
        }

        public int getDishNumInt() {
            // Parsed with 0 passed as the fallback, so getDishCount adds nothing for such an
            // entry.
            return TextUtil.getIntFromString(dish_count, 0);
        }

        @Override
        public String toString() {
            return "DishItem{" +
                    "dish_type='" + dish_type + '\'' +
                    ", dish_id='" + dish_id + '\'' +
                    ", dish_name='" + dish_name + '\'' +
                    ", dish_price='" + dish_price + '\'' +
                    ", dish_count='" + dish_count + '\'' +
                    '}';
        }

        /**
         * 判断是否是特色菜，只要打折就认为是特色菜
         *
         * @return
         */
        public boolean isSpecialDish() {
            // A null or empty tag list gives false; the first "DISCOUNT" tag returns true.
            if (dish_tags == null || dish_tags.isEmpty()) return false;
            for (String tag : dish_tags) {
                if ("DISCOUNT".equals(tag)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Record with only public fields, reached through OrderDetail.auto_dispatch.
     */
    public static class AutoDispatchBean implements Serializable {
        /**
         * status : 1
         * msg : string类型的说明
         */
        public int status;
        public String statusX;
        public String msg;
    }
}
