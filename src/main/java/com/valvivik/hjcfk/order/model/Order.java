/*
 * Holds one order as a bag of string fields that mostly mirror the order data, plus two local
 * fields (expanded state and list position) and a dish recommendation taken from the dish list.
 * Plain accessors sit beside display helpers that turn coded fields into Chinese labels, colors,
 * HTML and formatted distances. The codes in send_type, status, distr_company, order_status and
 * distr_status_code are compared as exact strings, not parsed numbers. Several getters write their
 * result back into a field (ordinal, nickname, total_fee, tipStr, msg), so reading can change
 * stored and serialized state. The nested fee classes hold the platform commission, insurance and
 * rider income shown by those helpers.
 */
package com.valvivik.hjcfk.order.model;

import android.support.annotation.NonNull;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.valvivik.hjcfk.base.BaseModel;
import com.valvivik.hjcfk.base.C;
import com.valvivik.hjcfk.util.DateUtil;
import com.valvivik.hjcfk.util.TextUtil;

import java.io.Serializable;
import java.util.List;

public class Order extends BaseModel implements Serializable {

    /**
     * Read by showMessage(): the remark is offered only while the row is expanded.
     */
    private boolean isOpen;//是否展开
    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private int position;//列表位置

    private String ordinal;
    private String phone;//手机号
    private String nickname;//用户昵称
    private String distr_fee;//配送费
    private String name;

    private String order_id;//订单id
    private String order_status;
    private String total_fee;//订单总价
    private String order_no;//订单号
    private String create_time;//创建时间
    private String send_type;//配送方式 1配送 2自取  3堂食
    private String address;//配送地址
    private String status;//订单状态 1未处理 2未配送 3已拒单 4饭已做好 5配送中 6已送 7已完成
    private String refund_message;//退款理由
    private String message;//如果有备注  显示出来
    private List<OrderDish> dishs;// 菜品
    private List<OrderCoupon> coupons;// 优惠
    private String order_number;//第几次下单
    private String price;
    private String title;

    //	*********配送
    private String is_range;//是否在范围内
    /**
     * Read by getDistanceFloat() as meters.
     */
    private String distance;//距离
    private String distr_type;//配送类型(0(暂无)1自建配送2商家配送3三方配送)
    /**
     * Read through getDistr_company(), which also looks at distr_company_name to decide between
     * the own-shop and platform labels.
     */
    private String distr_company;//配送公司 0 本店已送 1 平台已送
    private String distr_company_name;
    private String latitude;
    private String longitude;
    private String kitchen_latitude;
    private String kitchen_longitude;
    /**
     * Used as an index into distrstatusarr by getDistrStatus().
     */
    private String distr_status_code;  //1待接单 2已接单 3已取餐 4已送达 5已取消
    private String kitchen_name;//厨房名称

    private String dm_name;//最新配送员姓名
    private String dm_phone;//配送员手机号

    private boolean is_support_flash_delivery;//是否支持闪送
    //抵扣
    private String kitchen_distr_fee;
    private String incentive_fee;
    /**
     * The exact value "mark" makes getTipStr() build a meal-time countdown instead of showing this
     * text.
     */
    private String prompt_content;//提示语
    private String distr_fee_detail;//配送费详情
    private String distr_fee_desc;//配送费描述
    private BrokerageFee platform_fee_info;//平台佣金
    private String prompt_type;//提示栏背景类型 1 浅色 其他红色
    private String timely_dispatch_msg;
    private boolean is_platform_new_user;//是否为平台新用户
    private ServiceInsuranceCharge service_info;//保险费用
    private List<MealTicketInfo> meal_ticket_info;//饭票价格信息
    private SelfDistriIncome self_distr_info;//骑手收入
    private String action_message;//取消订单时 相对应的 文字信息
    private String bomb_box;//为1时显示配送费提示
    /**
     * Formatted together with linear_distance by getDistriDistanceStr(), both read as meters.
     */
    private String actual_distance;//实际距离
    private String self_distr_fee;
    private String linear_distance;//直线距离

    private String distr_flow;

    /**
     * Filled by getMsg() from the dish list; setMsg() values survive only when no dish qualifies.
     */
    private String msg;//菜品中推荐的菜,本地非接口数据
    /**
     * Overwritten on every getTipStr() call, so a value from setTipStr() is not what getTipStr()
     * returns.
     */
    private String tipStr;

    /**
     * 范围内之外提示信息
     */
    private String range_msg;

    private String distr_range;
    private String out_msg;

    public String getOrdinal() {
        // Writes "" back for null, so later reads and the serialized object see an empty string.
        ordinal = ordinal == null ? "" : ordinal;
        return ordinal;
    }

    public void setOrdinal(String ordinal) {
        this.ordinal = ordinal;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickname() {
        // Falls back to "饭友" plus the last four digits of phone, e.g. "13800001234" gives
        // "饭友1234". A null phone gives "饭友" alone, and a shorter phone is used whole. The
        // fallback is stored, so it is computed only once.
        if(nickname == null || TextUtils.isEmpty(nickname)){
            nickname = "饭友" + (phone == null ? "" : phone.length() < 4 ? phone
                    : phone.substring(phone.length()-4, phone.length()));
        }
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    /**
     * Read by getCountdownTipStr(), which expects a date part, a space, then a time, e.g. "今日
     * 18:23" or "今日 18:23:05".
     */
    private String send_time;//配送时间

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public String getDistr_fee() {
        return distr_fee;
    }

    public void setDistr_fee(String distr_fee) {
        this.distr_fee = distr_fee;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getSend_type() {
        return send_type;
    }

    public void setSend_type(String send_type) {
        this.send_type = send_type;
    }

    public String getRefund_message() {
        return refund_message == null ? "" : refund_message;
    }

    public void setRefund_message(String refund_message) {
        this.refund_message = refund_message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<OrderDish> getDishs() {
        return dishs;
    }

    public void setDishs(List<OrderDish> dishs) {
        this.dishs = dishs;
    }

    /**
     * Both conditions are needed: an empty remark stays hidden even in an expanded row.
     */
    public boolean showMessage() {
        return isOpen && !TextUtils.isEmpty(message);
    }

    /**
     * Empty or non-digit codes give ""; "1" and "2" have their own labels and every other digit
     * string, e.g. "3", "4" or "01", falls through to 堂食.
     */
    public String getOrderType() {
        return send_type == null || TextUtils.isEmpty(send_type) || !TextUtils.isDigitsOnly(send_type) ? ""
                : "1".equals(send_type) ? "配送"
                : "2".equals(send_type) ? "自取"
                : "堂食";
    }

    /**
     * True only for the exact string "1"; "01" does not count.
     */
    public boolean isDistri() {
        return "1".equals(send_type);
    }

    /**
     * Same mapping as getOrderType(), except that delivery orders get an empty label when
     * showDistr is false.
     */
    public String getOrderType(boolean showDistr) {
        return send_type == null || TextUtils.isEmpty(send_type) || !TextUtils.isDigitsOnly(send_type) ? ""
                : "1".equals(send_type) ? (showDistr ? "配送" : "")
                : "2".equals(send_type) ? "自取"
                : "堂食";
    }

    /**
     * Empty or non-digit codes share T_OYELLOW with dine-in, while delivery gets a transparent
     * color, so a delivery order shows no colored tag.
     */
    public int getOrderTypeColor() {
        return send_type == null || TextUtils.isEmpty(send_type) || !TextUtils.isDigitsOnly(send_type) ? C.Color.T_OYELLOW
                : "1".equals(send_type) ? android.R.color.transparent
                : "2".equals(send_type) ? C.Color.T_OGREY
                : C.Color.T_OYELLOW;
    }

    public String getOrderStatus() {
        // The guard is repeated inside getOrderStatus(boolean); this overload only fixes isdistri
        // to false, so status "2" reads 已接单.
        return status == null || TextUtils.isEmpty(status) || !TextUtils.isDigitsOnly(status) ? ""
                : getOrderStatus(false);
    }

    /**
     * isdistri only affects status "2". Codes 5 and 6 depend on getDistr_company(), which returns
     * "0" when distr_company is "0" or both company fields are empty. Codes 9 and 10 share one
     * label, and codes outside 1 to 12 give "".
     */
    public String getOrderStatus(boolean isdistri) {
        // Stays "" when status is null, empty or contains a non-digit.
        String result = "";
        if (status != null && !TextUtils.isEmpty(status) && TextUtils.isDigitsOnly(status)) {

            // getDistr_company() is evaluated once per label, both before the code is matched, so
            // the two strings are built even for codes that ignore them.
            String distrcompanystr = "";//平台已送 && 自己已送
            if ("0".equals(getDistr_company())) {//自己已送
                distrcompanystr = "自己已送";
            } else {
                distrcompanystr = "平台已送";
            }

            String distriingStr = "";//自己配送中 && 平台配送中
            if ("0".equals(getDistr_company())) {
                distriingStr = "自己配送中";
            } else {
                distriingStr = "平台配送中";
            }

            // Matching is on exact strings, so a digit-only value such as "05" passes the guard
            // above yet matches no branch and returns "".
            result = "1".equals(status) ? "未处理"
                    : "2".equals(status) ? (isdistri ? "未配送" : "已接单")
                    : "3".equals(status) ? "已拒单"
                    : "4".equals(status) ? "饭已做好"
                    : "5".equals(status) ? distriingStr
                    : "6".equals(status) ? distrcompanystr//平台已送 && 自己已送
                    : "7".equals(status) ? "已完成"
                    : "8".equals(status) ? "退单中"
                    : "9".equals(status) ? "已退单"
                    : "10".equals(status) ? "已退单"
                    : "11".equals(status) ? "拒绝退款"
                    : "12".equals(status) ? "客服退单"
                    : "";
        }
        return result;
    }

    /**
     * 未完成订单状态显示
     *
     * @return
     */
    public String getUnfinishedOrderStatus() {
        // Reads order_status, a separate field from status, with its own three-code scheme;
        // anything else, null included, gives "".
        return "1".equals(order_status) ? "未接单"
                : "2".equals(order_status) ? "未配送"
                : "3".equals(order_status) ? "未完成"
                : "";
    }

    public String getIs_range() {
        return is_range;
    }

    public void setIs_range(String is_range) {
        this.is_range = is_range;
    }

    public String getDistance() {
        return distance;
    }

    /**
     * Converts meters to kilometers rounded to one decimal, e.g. "1234" gives 1.234, times 10 is
     * 12.34, rounds to 12, divided by 10 gives 1.2.
     */
    public float getDistanceFloat() {
        float f_distance = TextUtil.getFloatFromString(distance) / 1000;
        return Math.round(f_distance * 10) / 10f;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDistr_type() {
        return distr_type;
    }

    public void setDistr_type(String distr_type) {
        this.distr_type = distr_type;
    }

    public String getDistr_company() {
        // "0" when the server sends "0" or both fields are empty; any other value gives "1".
        return "0".equals(distr_company) || (TextUtils.isEmpty(distr_company_name) && TextUtils.isEmpty(distr_company))
                ? "0" : "1";
    }


    /**
     * True exactly when getDistr_company() returns "1", so an empty code with a non-empty company
     * name counts as platform delivery.
     */
    public boolean isPlantformDistri() {
        return !"0".equals(getDistr_company());
    }

    public void setDistr_company(String distr_company) {
        this.distr_company = distr_company;
    }

    public String getDistr_company_name() {
        return distr_company_name;
    }

    public void setDistr_company_name(String distr_company_name) {
        this.distr_company_name = distr_company_name;
    }

    public String getDistr_status_code() {
        return distr_status_code;
    }

    public void setDistr_status_code(String distr_status_code) {
        this.distr_status_code = distr_status_code;
    }

    /**
     * Index 0 is empty so codes 1 to 5 index their labels directly; getDistrStatus() bounds the
     * index by this length.
     */
    private String[] distrstatusarr = {"","待接单", "已接单", "已取餐", "已送达", "已取消"};

    public String getDm_name() {
        return dm_name;
    }

    public void setDm_name(String dm_name) {
        this.dm_name = dm_name;
    }

    public String getDm_phone() {
        return dm_phone;
    }

    public void setDm_phone(String dm_phone) {
        this.dm_phone = dm_phone;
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

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getRange_msg() {
        return range_msg;
    }

    public void setRange_msg(String range_msg) {
        this.range_msg = range_msg;
    }

    public String getDistr_range() {
        return distr_range;
    }

    public void setDistr_range(String distr_range) {
        this.distr_range = distr_range;
    }

    public String getOut_msg() {
        return out_msg;
    }

    public void setOut_msg(String out_msg) {
        this.out_msg = out_msg;
    }

    public CharSequence getDistrStatus() {
        String distrstatus = "";
        // isDigitsOnly rejects signs, so a negative code never reaches the array; "0" yields the
        // empty first entry and "6" or more yields "".
        if (!TextUtils.isEmpty(distr_status_code) && TextUtils.isDigitsOnly(distr_status_code)) {
            int i = TextUtil.getIntFromString(distr_status_code);
            if (i >= 0 && i < 6) {
                distrstatus = distrstatusarr[i];
            }
        }
        return distrstatus;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    /**
     * Stores "" back into total_fee when it is null, e.g. "12.5" gives "(总价¥12.5)" and null gives
     * "(总价¥)".
     */
    public CharSequence getNeedCookdishPrice() {
        total_fee = total_fee == null ? "" : total_fee;
        return "(" + "总价" + "¥" + total_fee + ")";
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }


    public String getKitchen_name() {
        return kitchen_name;
    }

    public void setKitchen_name(String kitchen_name) {
        this.kitchen_name = kitchen_name;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getKitchen_distr_fee() {
        // Only this getter maps null to ""; getKitchenDistriFee() reads the field directly.
        return kitchen_distr_fee == null ? "" : kitchen_distr_fee;
    }

    public void setKitchen_distr_fee(String kitchen_distr_fee) {
        this.kitchen_distr_fee = kitchen_distr_fee;
    }

    public String getIncentive_fee() {
        return incentive_fee;
    }

    public void setIncentive_fee(String incentive_fee) {
        this.incentive_fee = incentive_fee;
    }

    public String getPrompt_content() {
        return prompt_content == null ? "" : prompt_content;
    }

    public void setPrompt_content(String prompt_content) {
        this.prompt_content = prompt_content;
    }

    public String getDistr_fee_detail() {
        return distr_fee_detail;
    }

    public void setDistr_fee_detail(String distr_fee_detail) {
        this.distr_fee_detail = distr_fee_detail;
    }

    public String getDistr_fee_desc() {
        return distr_fee_desc;
    }

    public void setDistr_fee_desc(String distr_fee_desc) {
        this.distr_fee_desc = distr_fee_desc;
    }

    public List<OrderCoupon> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<OrderCoupon> coupons) {
        this.coupons = coupons;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BrokerageFee getPlatform_fee_info() {
        return platform_fee_info;
    }

    public void setPlatform_fee_info(BrokerageFee platform_fee_info) {
        this.platform_fee_info = platform_fee_info;
    }

    public String getPrompt_type() {
        return prompt_type;
    }

    public void setPrompt_type(String prompt_type) {
        this.prompt_type = prompt_type;
    }

    public String getTimely_dispatch_msg() {
        return timely_dispatch_msg;
    }

    public void setTimely_dispatch_msg(String timely_dispatch_msg) {
        this.timely_dispatch_msg = timely_dispatch_msg;
    }

    public boolean is_support_flash_delivery() {
        return is_support_flash_delivery;
    }

    public void setIs_support_flash_delivery(boolean is_support_flash_delivery) {
        this.is_support_flash_delivery = is_support_flash_delivery;
    }

    public boolean is_platform_new_user() {
        return is_platform_new_user;
    }

    public void setIs_platform_new_user(boolean is_platform_new_user) {
        this.is_platform_new_user = is_platform_new_user;
    }

    public ServiceInsuranceCharge getService_info() {
        return service_info;
    }

    public void setService_info(ServiceInsuranceCharge service_info) {
        this.service_info = service_info;
    }

    public List<MealTicketInfo> getMeal_ticket_info() {
        return meal_ticket_info;
    }

    public void setMeal_ticket_info(List<MealTicketInfo> meal_ticket_info) {
        this.meal_ticket_info = meal_ticket_info;
    }

    public SelfDistriIncome getSelf_distr_info() {
        return self_distr_info;
    }

    public void setSelf_distr_info(SelfDistriIncome self_distr_info) {
        this.self_distr_info = self_distr_info;
    }

    public String getAction_message() {
        return action_message;
    }

    public void setAction_message(String action_message) {
        this.action_message = action_message;
    }

    public String getBomb_box() {
        return bomb_box;
    }

    public void setBomb_box(String bomb_box) {
        this.bomb_box = bomb_box;
    }

    public String getLinear_distance() {
        return linear_distance;
    }

    public void setLinear_distance(String linear_distance) {
        this.linear_distance = linear_distance;
    }

    public String getActual_distance() {
        return actual_distance;
    }

    public void setActual_distance(String actual_distance) {
        this.actual_distance = actual_distance;
    }

    public String getDistr_flow() {
        return distr_flow == null ? "" : distr_flow;
    }

    public void setDistr_flow(String distr_flow) {
        this.distr_flow = distr_flow;
    }

    // prompt_content 为 "mark" 时改用就餐倒计时提示
    public String getTipStr() {
        // Any prompt_content other than "mark", null included, is returned as is; "mark" is
        // replaced by the countdown text, which can itself be null.
        tipStr = prompt_content;
        if ("mark".equals(tipStr)) {
            tipStr = getCountdownTipStr();
        }
        return tipStr;
    }

    private String getCountdownTipStr() {
        String tipStr = null;
        // Applies only to delivery orders (send_type "1") in status "2" with a send_time; all
        // other orders get null.
        if ("1".equals(send_type) && "2".equals(status) && !TextUtils.isEmpty(send_time)) {
            // Only times labelled with the "今日" prefix are counted down; a dated send_time returns
            // null.
            String splitTimeStr1 = send_time.split(" ")[0];//“今日” 或 日期
            if (!TextUtils.isEmpty(splitTimeStr1) && splitTimeStr1.equals("今日")) {
                String splitTimeStr2 = send_time.split(" ")[1];//18:23
                // Drops a seconds part so minutesDiff gets hours and minutes, e.g. "18:23:05"
                // becomes "18:23".
                if (splitTimeStr2.split(":").length > 2) {
                    int end = splitTimeStr2.lastIndexOf(":");
                    splitTimeStr2 = splitTimeStr2.substring(0, end);
                }
                int minutes = DateUtil.minutesDiff(splitTimeStr2);
                // Results from -2 to 0 give the overdue text and 1 to 35 the countdown, e.g. 20
                // gives "距离就餐时间还有20分钟，请尽快配送哦"; below -2 or above 35 the result is null.
                if (minutes <= 0 && minutes >= -2) {
                    tipStr = "已超过用户就餐时间，要加紧配送哦";
                } else if (minutes <= 35 && minutes >= -2) {
                    tipStr = "距离就餐时间还有" + minutes + "分钟，请尽快配送哦";
                }
            }
        }
        return tipStr;
    }

    public void setTipStr(String _tipStr) {
        this.tipStr = _tipStr;
    }

    /**
     * 判断是否显示配送费提示
     *
     * @return
     */
    public boolean isShowKitchenDistrFeeTip() {
        // Only the exact string "1" shows the tip; null or any other value hides it.
        return "1".equals(bomb_box);
    }

    /**
     * 实际距离与直线距离
     * @return
     */
    public String getDistriDistanceStr() {
        // Example: actual_distance "850" and linear_distance "1250" give
        // "实际距离您850.0m(直线距离您1.3km)".
        String acutalDistanceStr = formatDistanceStr(actual_distance);
        String linearDistanceStr = formatDistanceStr(linear_distance);
        return "实际距离您" + acutalDistanceStr + "(直线距离您" + linearDistanceStr + ")";
    }

    @NonNull
    private String formatDistanceStr(String distanceStr) {
        // Values under 1000 are printed as a float in meters, so "850" becomes "850.0m". Larger
        // values become kilometers rounded half up to one decimal: 1250 / 1000 * 10 is 12.5,
        // Math.round gives 13, and the result is "1.3km".
        float f_Distance = TextUtil.getFloatFromString(distanceStr);
        if (f_Distance < 1000) {
            distanceStr = f_Distance + "m";
        } else {
            f_Distance = Math.round(f_Distance / 1000f * 10) / 10f;
            distanceStr = f_Distance + "km";
        }
        return distanceStr;
    }

    public String getSelf_distr_fee() {
        return self_distr_fee;
    }

    public void setSelf_distr_fee(String self_distr_fee) {
        this.self_distr_fee = self_distr_fee;
    }

    public String getSelfDistriIncome() {
        // Returns "" in every case; self_distr_fee and self_distr_info are not read here.
        return "";
    }

    public String getMsg() {
        // A null or empty dish list returns "" and leaves msg untouched.
        if (dishs==null || dishs.size()==0){
            return "";
        }
        // Null dishes are skipped, and only the first dish with food type "2" sets msg; if none
        // matches, the previously stored msg is returned.
        for (OrderDish dish : dishs) {
            if (dish != null && "2".equals(dish.getFood_type())) {
                msg = dish.getMsg();
                break;
            }
        }
        return msg == null ? "" : msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Spanned getKitchenDistriFee() {
        // Amounts are wrapped in colored font tags and parsed by Html.fromHtml into a Spanned for
        // direct display in a TextView.
        String kDistriFeeHtml = "基础配送费"
                + "<font color='#F27243'>¥" + kitchen_distr_fee + "</font>";
        // Only the exact string "0" counts as no markup, e.g. kitchen fee "5" and incentive "2"
        // render as "基础配送费¥5+加价¥2".
        if (!TextUtils.isEmpty(incentive_fee)
                && !"0".equals(incentive_fee)) {
            kDistriFeeHtml += "+加价" + "<font color='#F27243'>¥" + incentive_fee + "</font>";
        }
        return Html.fromHtml(kDistriFeeHtml);
    }

    /**
     * 下单次数说明，平台新用户优先显示
     *
     * @return
     */
    public String getOrderNumberStr() {
        // The new-user flag takes priority over the order count, e.g. order_number "3" gives
        // "第3次下单" only when is_platform_new_user is false.
        String orderNumberStr = is_platform_new_user ? "平台新用户"
                : TextUtils.isEmpty(order_number) ? ""
                : "第" + order_number + "次下单";

        return orderNumberStr;
    }

    public boolean isShowBrokerageFee() {
        // Both msg and desc must be non-empty; the title may be missing because
        // getBrokerageFeeTitleName() supplies a default.
        return platform_fee_info != null
                && !TextUtils.isEmpty(platform_fee_info.getMsg())
                && !TextUtils.isEmpty(platform_fee_info.getDesc());
    }

    public String getBrokerageFeeTitleName() {
        // Dereferences platform_fee_info without a null check, as do the next two getters, so call
        // them only after isShowBrokerageFee() returns true.
        return TextUtils.isEmpty(platform_fee_info.getTitle()) ? "平台费用"
                : platform_fee_info.getTitle();
    }

    public String getBrokerageFeePercent() {
        // Returns the msg field of BrokerageFee, not its percent field.
        return platform_fee_info.getMsg();
    }

    public String getBrokerageFeeDesc() {
        return platform_fee_info.getDesc();
    }

    public String getQuicklyDistriTip() {
        // Maps an empty message to null rather than "", unlike the other text getters here.
        return TextUtils.isEmpty(timely_dispatch_msg) ? null
                : timely_dispatch_msg;
    }

    public boolean hasShansong() {
        // Returns the same flag as is_support_flash_delivery().
        return is_support_flash_delivery;
    }

    public int getTopTipBarBGColor() {
        // Only prompt_type "1" selects the light background; null or any other value selects
        // BASE_RED.
        return "1".equals(prompt_type) ? C.Color.T_LIGHT
                : C.Color.BASE_RED;
    }

    /**
     * Plain holder for the platform commission; Order reads its desc, msg and title, while fee,
     * percent and url are only exposed through accessors.
     */
    public static final class BrokerageFee {

        private String desc;
        private String fee;
        private String msg;
        private String percent;
        private String title;
        private String url;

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

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getPercent() {
            return percent;
        }

        public void setPercent(String percent) {
            this.percent = percent;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Holds the insurance charge; its fee is shown as a deduction.
     */
    public static class ServiceInsuranceCharge {
        private String title;
        private String url;
        private String fee;

        public String getTitle() {
            return title == null ? "" : title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getFee() {
            // Prefixes a minus and the yuan sign, e.g. "3" gives "-¥3"; an empty or null fee gives
            // "".
            return TextUtils.isEmpty(fee) ? ""
                    : "-¥" + fee;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public boolean isEmpty() {
            // True for a missing fee or the exact string "0"; "0.00" counts as a charge.
            return (TextUtils.isEmpty(fee) || "0".equals(fee));
        }
    }

    /**
     * Holds the rider income; unlike the insurance fee it is shown without a minus sign.
     */
    public static class SelfDistriIncome {

        private String title;
        private String fee;

        public String getTitle() {
            return title == null ? "" : title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getFee() {
            // Empty or null gives "", otherwise "¥" plus the fee, e.g. "8" gives "¥8".
            return TextUtils.isEmpty(fee) ? ""
                    : "¥" + fee;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }
    }
}
