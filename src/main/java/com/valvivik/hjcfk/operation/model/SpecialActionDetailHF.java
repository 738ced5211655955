/*
 * Holds one activity's header data as strings and turns activity_status into UI flags and a
 * prompt. getEnableStatus and isActionStart both test for status "1", and isActionEnd tests for
 * "4". getStatusText maps "1" to "5" to prompt texts. The slot getters such as getTime1 and
 * getContent1 return the same fields as the named getters.
 */
package com.valvivik.hjcfk.operation.model;

import com.valvivik.hjcfk.base.BaseModel;

public class SpecialActionDetailHF extends BaseModel{
	private String activity_id;
    private String registration_time;
    private String activity_time;
    private String activity_desc;
    private String activity_rule;
    private String supplement_desc;
    private String activity_status;
	private String title;

	public String getActivity_id() {
		return activity_id;
	}

	public void setActivity_id(String activity_id) {
		this.activity_id = activity_id;
	}

    public String getRegistration_time() {
        return registration_time;
    }

    public void setRegistration_time(String registration_time) {
        this.registration_time = registration_time;
    }

    public String getActivity_time() {
        return activity_time;
    }

    public void setActivity_time(String activity_time) {
        this.activity_time = activity_time;
    }

    public String getActivity_desc() {
        return activity_desc;
    }

    public void setActivity_desc(String activity_desc) {
        this.activity_desc = activity_desc;
    }

    public String getActivity_rule() {
        return activity_rule;
    }

    public void setActivity_rule(String activity_rule) {
        this.activity_rule = activity_rule;
    }

    public String getSupplement_desc() {
        return supplement_desc;
    }

    public void setSupplement_desc(String supplement_desc) {
        this.supplement_desc = supplement_desc;
    }

    public String getActivity_status() {
        return activity_status;
    }

    public void setActivity_status(String activity_status) {
        this.activity_status = activity_status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getActionId(){
        return activity_id;
    }

    /**
     * Slot aliases: Time1 is registration_time and Time2 is activity_time. Content1 to Content3
     * are activity_desc, activity_rule and supplement_desc.
     */
    public String getTime1(){ return registration_time;}

    public String getTime2(){return activity_time;}

    public String getContent1(){return activity_desc;}

    public String getContent2(){return activity_rule;}

    public String getContent3(){return supplement_desc;}

    /**
     * True only for status "1", the same case in which getStatusText gives the add-dishes prompt.
     */
    public boolean getEnableStatus(){
        return "1".equals(activity_status);
    }

    /**
     * Returns null, not an empty string, for a null status or any value outside "1" to "5".
     */
    public String getStatusText(){
        String statusTip = null;
        if ("1".equals(activity_status)){
            statusTip = "+ 添加活动菜品";
        }else if ("2".equals(activity_status)){
            statusTip = "您不符合本次报名条件，不能参加";
        }else if ("3".equals(activity_status)){
            statusTip = "活动报名已结束";
        }else if ("4".equals(activity_status)){
            statusTip = "活动已结束";
        }else if ("5".equals(activity_status)){
            statusTip = "报名活动未开始";
        }

        return statusTip;
    }

    /**
     * Same test as getEnableStatus: both are true only for status "1".
     */
    public boolean isActionStart(){
        return "1".equals(activity_status);
    }

    public boolean isActionEnd(){
        return "4".equals(activity_status);
    }
}
