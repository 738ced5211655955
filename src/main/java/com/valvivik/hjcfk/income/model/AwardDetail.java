/*
 * Holds one award record and turns it into display text for an award detail screen. The raw fields
 * are plain strings, and the derived getters join them with labels and a "¥" prefix. getAwardTip
 * builds an HTML block through getAwardStatusHtmlStr and parses it with Html.fromHtml. The
 * getItemN accessors read fixed positions in the item list and fall back to an empty string when
 * that position is absent.
 */
package com.valvivik.hjcfk.income.model;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.valvivik.hjcfk.base.BaseModel;

import java.util.List;

public class AwardDetail extends BaseModel {

    private String end_time;
    private String extra_msg;
    private List<AwardItem> list;
    private String money;
    private String name;
    private String reward_time;
    private String start_time;
    private String status;
    private String type;

    private String deny_reason;

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getExtra_msg() {
        return extra_msg;
    }

    public void setExtra_msg(String extra_msg) {
        this.extra_msg = extra_msg;
    }

    public List<AwardItem> getList() {
        return list;
    }

    public void setList(List<AwardItem> list) {
        this.list = list;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getReward_time() {
        return reward_time;
    }

    public void setReward_time(String reward_time) {
        this.reward_time = reward_time;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDeny_reason() {
        return deny_reason;
    }

    public void setDeny_reason(String deny_reason) {
        this.deny_reason = deny_reason;
    }

    /**
     * Puts "¥" in front of the money string as it stands, without parsing or formatting it, so
     * "12.50" becomes "¥12.50".
     */
    public String getAmount() {
        return "¥" + money;
    }

    /**
     * The status block and its two "<br><br>" breaks appear only when getAwardStatusHtmlStr
     * returns non-empty text, so a status of "0" or an unknown value starts the tip at the
     * income-type line. The remaining lines are always present, and the income type is the fixed
     * label 奖励收入.
     */
    public Spanned getAwardTip() {
        return Html.fromHtml((TextUtils.isEmpty(getAwardStatusHtmlStr()) ? "" : getAwardStatusHtmlStr()+"<br><br>")
                 + "收入类型："+ "奖励收入" + "<br><br>" + "奖励名称：" + name + "<br><br>" + "相关备注：" + extra_msg + "<br><br>"
                 + "审核时间：" + reward_time);
    }

    /**
     * Builds a coloured HTML status line for Html.fromHtml. It returns "" when the status is empty
     * or "0", and also for any value other than "1", "2" or "3".
     */
    private String getAwardStatusHtmlStr() {
        String resultStr = "";
        if (!TextUtils.isEmpty(status) && !"0".equals(status)) {
            if ("1".equals(status)) { // 已到账
                resultStr = "奖励状态：" + "<font color='#F37545'>已到账</font>";
            } else if ("2".equals(status)) { // 待发放（正在打款中）
                resultStr = "奖励状态：" + "<font color='#F37545'>待发放（正在打款中）</font>";
            } else if ("3".equals(status)) { // 无法发放
                // Only status "3" adds a second line with the deny reason, where a null reason
                // prints as empty. The &nbsp; entities pad the 原因 label, because Html.fromHtml
                // collapses ordinary repeated spaces.
                resultStr = "奖励状态：" + "<font color='#F37545'>无法发放</font><br><br>"
                        + "原&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;因："
                        + (deny_reason == null ? "" : deny_reason);
            }
        }
        return resultStr;
    }

    /**
     * Wraps the start and end times in full-width parentheses after the label 评分项目. For example,
     * "a" and "b" give "评分项目（a-b）".
     */
    public String getAwardTimeRange() {
        return "评分项目" + "（" + start_time + "-" + end_time + "）";
    }

    /**
     * Reads the description of the first item (index 0). It returns "" when the list is null or
     * empty.
     */
    public String getItem1Subtitle() {
        String subtitle = "";
        if (list == null) {
            return subtitle;
        }
        if (list.size() > 0) {
            subtitle = list.get(0).getDesc();
        }
        return subtitle;
    }

    /**
     * Reads the value of the first item with a "¥" prefix. Items 2 and 3 return their values
     * without the prefix, and item 4 adds it again.
     */
    public String getItem1Data() {
        String data = "";
        if (list == null) {
            return data;
        }
        if (list.size() > 0) {
            data = "¥" + list.get(0).getValue();
        }
        return data;
    }

    /**
     * Needs at least two items to read index 1. With only one item it returns "".
     */
    public String getItem2Data() {
        String data = "";
        if (list == null) {
            return data;
        }
        if (list.size() > 1) {
            data = list.get(1).getValue();
        }
        return data;
    }

    /**
     * Reads index 2, which needs at least three items. A two-item list gives "".
     */
    public String getItem3Subtitle() {
        String subtitle = "";
        if (list == null) {
            return subtitle;
        }
        if (list.size() > 2) {
            subtitle = list.get(2).getDesc();
        }
        return subtitle;
    }

    public String getItem3Data() {
        String data = "";
        if (list == null) {
            return data;
        }
        if (list.size() > 2) {
            data = list.get(2).getValue();
        }
        return data;
    }

    public String getItem4Subtitle() {
        String subtitle = "";
        if (list == null) {
            return subtitle;
        }
        if (list.size() > 3) {
            subtitle = list.get(3).getDesc();
        }
        return subtitle;
    }

    /**
     * Reads index 3 with a "¥" prefix, which needs at least four items.
     */
    public String getItem4Data() {
        String data = "";
        if (list == null) {
            return data;
        }
        if (list.size() > 3) {
            data = "¥" + list.get(3).getValue();
        }
        return data;
    }


    /**
     * One line of the award breakdown. The getItemN methods read its desc and value, and title is
     * not used in this class.
     */
    public static final class AwardItem {
        private String desc;
        private String title;
        private String value;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
