/*
 * Describes one delivery person, and its display getters turn the raw fields into screen text.
 * getName and getCompany return an empty string in place of null. getFormatPhoneNum passes the
 * phone to TextUtil. isCanResident is derived from is_kitchen on every call rather than kept as
 * stored state.
 */
package com.valvivik.hjcfk.kitchen.model;

import com.valvivik.hjcfk.base.BaseModel;
import com.valvivik.hjcfk.util.TextUtil;

public class ResidentDiliverymanInfo extends BaseModel {

    private String deliver_company;
    private String deliver_name;
    private String deliver_phone;
    private String is_kitchen;
    private String status;
    private boolean isCanResident;
    private boolean isEditStatus;
    public String getDeliver_company() {
        return deliver_company;
    }

    public void setDeliver_company(String deliver_company) {
        this.deliver_company = deliver_company;
    }

    public String getDeliver_name() {
        return deliver_name;
    }

    public void setDeliver_name(String deliver_name) {
        this.deliver_name = deliver_name;
    }

    public String getDeliver_phone() {
        return deliver_phone;
    }

    public void setDeliver_phone(String deliver_phone) {
        this.deliver_phone = deliver_phone;
    }

    public String getIs_kitchen() {
        return is_kitchen;
    }

    public void setIs_kitchen(String is_kitchen) {
        this.is_kitchen = is_kitchen;
    }

    public void setStatus(String status) {
        this.status = status;
    }
    public String getName() {
        // A null name becomes "", so the result can be shown directly.
        return deliver_name == null ? "" : deliver_name;
    }

    public String getCompany() {
        // A null company gives "". Otherwise the value is wrapped in parentheses, so "X" gives
        // "(X)" and an empty company gives "()".
        return deliver_company == null ? "" : "("+deliver_company+")";
    }

    public String getFormatPhoneNum() {
        return TextUtil.getFormatPhoneNum(deliver_phone);
    }

    public String getPhoneNum() {
        return deliver_phone;
    }


    /**
     * Returns a fixed label and does not read the status field stored by setStatus.
     */
    public String getStatus() {
        return "已驻店";
    }


    /**
     * Returns a fixed label regardless of the fields.
     */
    public String getStatusTip() {
        return "不能驻店";
    }


    public boolean isEditStatus() {
        return isEditStatus;
    }

    public void setIsEditStatus(boolean isEditStatus) {
        this.isEditStatus = isEditStatus;
    }

    /**
     * Recomputes the field on each call and overwrites it, so a value given to setIsCanResident is
     * replaced here. Only the exact string "true" yields false. A null is_kitchen, "false" and
     * "TRUE" all yield true.
     */
    public boolean isCanResident() {
        isCanResident=!"true".equals(is_kitchen);
        return isCanResident;
    }

    public void setIsCanResident(boolean isCanResident) {
        this.isCanResident = isCanResident;
    }

}
