/*
 * Holds one ticket's details as a plain mutable bean: top-level timing, naming and status fields
 * plus three nested beans, one for the ticket's terms, one for accumulated amounts against targets
 * and one for receive and use counts. Each member is a field with a getter and setter, so there is
 * no validation, defaulting or derived value; unset ints read 0 and unset strings and nested beans
 * read null. Callers reading a nested bean must null-check it, since nothing here creates one by
 * default.
 */
package com.valvivik.hjcfk.operation.model;

/**
 * No constructor is declared, so the default no-arg one builds an empty instance that the setters
 * then fill.
 */
public class TicketDetailBean {

    private int ticket_type;
    /**
     * The deadline is kept as a long, while start_time and end_time below are strings; the bean
     * neither converts between the two forms nor checks that they agree.
     */
    private long end_time_stamp;
    private String ticket_from;
    private String name;
    private String desc;
    /**
     * expire_type and status are raw int codes; the bean defines no constants for them and passes
     * any value through unchanged.
     */
    private int expire_type;
    private int status;
    private String start_time;
    private String end_time;
    /**
     * The three nested beans start null and are only ever replaced wholesale through their
     * setters, never created or merged here.
     */
    private MealTicketInfoBean meal_ticket_info;
    private DataInfoBean data_info;
    private MealTicketUsingInfoBean meal_ticket_using_info;

    public int getTicket_type() {
        return ticket_type;
    }

    public void setTicket_type(int ticket_type) {
        this.ticket_type = ticket_type;
    }

    public long getEnd_time_stamp() {
        return end_time_stamp;
    }

    public void setEnd_time_stamp(long end_time_stamp) {
        this.end_time_stamp = end_time_stamp;
    }

    public String getTicket_from() {
        return ticket_from;
    }

    public void setTicket_from(String ticket_from) {
        this.ticket_from = ticket_from;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getExpire_type() {
        return expire_type;
    }

    public void setExpire_type(int expire_type) {
        this.expire_type = expire_type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public MealTicketInfoBean getMeal_ticket_info() {
        return meal_ticket_info;
    }

    public void setMeal_ticket_info(MealTicketInfoBean meal_ticket_info) {
        this.meal_ticket_info = meal_ticket_info;
    }

    public DataInfoBean getData_info() {
        return data_info;
    }

    public void setData_info(DataInfoBean data_info) {
        this.data_info = data_info;
    }

    public MealTicketUsingInfoBean getMeal_ticket_using_info() {
        return meal_ticket_using_info;
    }

    public void setMeal_ticket_using_info(MealTicketUsingInfoBean meal_ticket_using_info) {
        this.meal_ticket_using_info = meal_ticket_using_info;
    }

    /**
     * The ticket's terms: type, per its field comment, decides which money fields apply, but the
     * bean itself never branches on type and stores every field regardless.
     */
    public static class MealTicketInfoBean {

        private int type; //红包类型,：现金红包;2 折扣红包;3 定额红包;
        private int decrease_money;//定额红包：满目标金额减少
        private int reach_money;//定额红包，达到多少元
        private String reach_gift; //达到目标金额获得
        private int day_limit_amount;//每日可使用几次，-1不限制
        private String extra_info;
        /**
         * per_ticket_money and platform_cost_money are doubles, unlike the whole-number int
         * amounts above.
         */
        private double per_ticket_money;
        private double platform_cost_money; //平台费

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getReach_money() {
            return reach_money;
        }

        public void setReach_money(int reach_money) {
            this.reach_money = reach_money;
        }

        public int getDecrease_money() {
            return decrease_money;
        }

        public void setDecrease_money(int decrease_money) {
            this.decrease_money = decrease_money;
        }

        public String getReach_gift() {
            return reach_gift;
        }

        public void setReach_gift(String reach_gift) {
            this.reach_gift = reach_gift;
        }

        /**
         * Returns the stored count as-is, including the -1 marker, so callers must test for it
         * before comparing against a usage count.
         */
        public int getDay_limit_amount() {
            return day_limit_amount;
        }

        public void setDay_limit_amount(int day_limit_amount) {
            this.day_limit_amount = day_limit_amount;
        }

        public String getExtra_info() {
            return extra_info;
        }

        public void setExtra_info(String extra_info) {
            this.extra_info = extra_info;
        }

        public double getPer_ticket_money() {
            return per_ticket_money;
        }

        /**
         * Takes an int and widens it into the double field, so values set this way are always
         * whole, e.g. 5 is stored as 5.0, though the getter returns a double.
         */
        public void setPer_ticket_money(int per_ticket_money) {
            this.per_ticket_money = per_ticket_money;
        }

        public double getPlatform_cost_money() {
            return platform_cost_money;
        }

        /**
         * Same int-to-double widening as setPer_ticket_money.
         */
        public void setPlatform_cost_money(int platform_cost_money) {
            this.platform_cost_money = platform_cost_money;
        }
    }

    /**
     * Two parallel triples, one for day amounts and one for decrease amounts, each with a ceiling,
     * a starting threshold and a current value; nothing here keeps cur between min and max.
     */
    public static class DataInfoBean {

        private int day_max; //这个类别累计目标金额
        private int day_min;//开启金额
        private int day_cur;//目前已经达到金额

        private int decrease_money_max;//定额赠送累计最大值
        private int decrease_money_min; //开启金额
        private int decrease_money_cur; //当前赠送达到金额

        public int getDecrease_money_max() {
            return decrease_money_max;
        }

        public void setDecrease_money_max(int decrease_money_max) {
            this.decrease_money_max = decrease_money_max;
        }

        public int getDecrease_money_min() {
            return decrease_money_min;
        }

        public void setDecrease_money_min(int decrease_money_min) {
            this.decrease_money_min = decrease_money_min;
        }

        public int getDecrease_money_cur() {
            return decrease_money_cur;
        }

        public void setDecrease_money_cur(int decrease_money_cur) {
            this.decrease_money_cur = decrease_money_cur;
        }
        public int getDay_max() {
            return day_max;
        }

        public void setDay_max(int day_max) {
            this.day_max = day_max;
        }

        public int getDay_min() {
            return day_min;
        }

        public void setDay_min(int day_min) {
            this.day_min = day_min;
        }

        public int getDay_cur() {
            return day_cur;
        }

        public void setDay_cur(int day_cur) {
            this.day_cur = day_cur;
        }
    }

    /**
     * Usage counters for one ticket; received, used, total, today_get and today_used are
     * independent ints with no check that, for example, used stays at or below received.
     */
    public static class MealTicketUsingInfoBean {

        private int received;
        private int used;
        private String order_flow;
        private int total;
        /**
         * used_cost is a string rather than a number, so the bean does no arithmetic or formatting
         * on it.
         */
        private String used_cost;
        private int today_get;
        private int today_used;

        public int getReceived() {
            return received;
        }

        public void setReceived(int received) {
            this.received = received;
        }

        public int getUsed() {
            return used;
        }

        public void setUsed(int used) {
            this.used = used;
        }

        public String getOrder_flow() {
            return order_flow;
        }

        public void setOrder_flow(String order_flow) {
            this.order_flow = order_flow;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public String getUsed_cost() {
            return used_cost;
        }

        public void setUsed_cost(String used_cost) {
            this.used_cost = used_cost;
        }

        public int getToday_get() {
            return today_get;
        }

        public void setToday_get(int today_get) {
            this.today_get = today_get;
        }

        public int getToday_used() {
            return today_used;
        }

        public void setToday_used(int today_used) {
            this.today_used = today_used;
        }
    }
}
