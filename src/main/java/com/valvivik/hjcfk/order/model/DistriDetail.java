/*
 * Holds the delivery tracking returned for an order: a list of delivery records plus two "1"/other
 * flags that decide whether the order can switch to self-delivery or have its delivery fee
 * refunded. The list is read by position: index 0 is treated as the newest record. The courier
 * getters all share one scan for the first record that has a name or phone. Every accessor
 * tolerates a null list and returns 0 or null instead of throwing.
 */
package com.valvivik.hjcfk.order.model;

import android.text.TextUtils;

import com.valvivik.hjcfk.base.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * 平台配送详情：配送记录（最新的在前），能否改为自送（cancel "1"），能否申请退还配送费（refund "1"）
 */
public class DistriDetail extends BaseModel implements Serializable {

    /**
     * Only the exact string "1" enables switching to self-delivery; null or any other value
     * disables it.
     */
    private String cancel;
    /**
     * Same rule as cancel: only "1" allows the delivery fee refund.
     */
    private String refund;
    private List<DistriDetailItem> list;

    public String getCancel() {
        return cancel;
    }

    public void setCancel(String cancel) {
        this.cancel = cancel;
    }

    public String getRefund() {
        return refund;
    }

    public void setRefund(String refund) {
        this.refund = refund;
    }

    public List<DistriDetailItem> getList() {
        return list;
    }

    public void setList(List<DistriDetailItem> list) {
        this.list = list;
    }

    public boolean canChangeToSelf() {
        return "1".equals(cancel);
    }

    public boolean canReturnDistriFee() {
        return "1".equals(refund);
    }

    public int size() {
        // A null list counts as empty, so callers can loop to size() without a null check.
        return list == null ? 0 : list.size();
    }

    public int distriInfoSize() {
        return size();
    }

    public DistriDetailItem getItem(int position) {
        // Negative or out-of-range positions give null rather than an exception; with a null list,
        // size() is 0, so every position is out of range.
        return position >= 0 && position < size() ? list.get(position) : null;
    }

    /**
     * 最新一条带配送员的记录
     */
    private DistriDetailItem getDeliveryManItem() {
        // Scans from index 0 and returns the first match, so a later record with courier details
        // is ignored once an earlier one has them.
        for (int i = 0; i < size(); i++) {
            DistriDetailItem item = list.get(i);
            // A record counts if it has a name or a phone; the company alone does not qualify.
            if (item != null && item.hasNamePhone()) {
                return item;
            }
        }
        return null;
    }

    public String getDeliveryManName() {
        // Name, company and phone each rescan the list, but the same record is found each time, so
        // the three values always belong to one courier.
        DistriDetailItem item = getDeliveryManItem();
        return item == null ? null : item.getStaff_name();
    }

    public String getDeliveryManCompany() {
        DistriDetailItem item = getDeliveryManItem();
        return item == null ? null : item.getStaff_company();
    }

    public String getDeliveryManPhoneNum() {
        DistriDetailItem item = getDeliveryManItem();
        return item == null ? null : item.getStaff_phone();
    }

    /**
     * 最新的一条记录：时间与内容
     */
    public String getLatestItem1() {
        DistriDetailItem item = getItem(0);
        // Returns null when there are no records, so the caller can hide the line.
        return item == null ? null : item.getRecordStr();
    }

    /**
     * 第二新的一条记录
     */
    public String getLatestItem2() {
        // Null when fewer than two records exist.
        DistriDetailItem item = getItem(1);
        return item == null ? null : item.getRecordStr();
    }

    /**
     * 一条配送记录，带配送员时有姓名、公司、电话
     */
    public static class DistriDetailItem implements Serializable {
        private String content;
        private String time;
        private String staff_name;
        private String staff_company;
        private String staff_phone;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getStaff_name() {
            return staff_name;
        }

        public void setStaff_name(String staff_name) {
            this.staff_name = staff_name;
        }

        public String getStaff_company() {
            return staff_company;
        }

        public void setStaff_company(String staff_company) {
            this.staff_company = staff_company;
        }

        public String getStaff_phone() {
            return staff_phone;
        }

        public void setStaff_phone(String staff_phone) {
            this.staff_phone = staff_phone;
        }

        public boolean hasNamePhone() {
            // True when either field is non-empty, so a record may have a phone but no name;
            // getNamePhone then shows an empty name.
            return !TextUtils.isEmpty(staff_name) || !TextUtils.isEmpty(staff_phone);
        }

        /**
         * 配送员：姓名（公司）
         */
        public String getNamePhone() {
            // A null name becomes "" so the text never shows "null".
            String name = staff_name == null ? "" : staff_name;
            // The company and its full-width brackets are added only when the company is
            // non-empty; for name "A" and company "B" the result is 配送员：A（B）.
            return TextUtils.isEmpty(staff_company) ? "配送员：" + name : "配送员：" + name + "（" + staff_company + "）";
        }

        public String getRecordStr() {
            // Time and content are joined by two spaces; a null time drops both the time and the
            // spaces, and a null content adds nothing, so two nulls give "".
            return (time == null ? "" : time + "  ") + (content == null ? "" : content);
        }
    }
}
