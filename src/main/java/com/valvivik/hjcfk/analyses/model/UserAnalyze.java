/*
 * Holds the user statistics as a list. The first entry is the favoriting-user count and the second
 * is the count of users who ordered in the last three months. When an entry is missing, the title
 * getters fall back to fixed labels and the data getters return "".
 */
package com.valvivik.hjcfk.analyses.model;

import com.valvivik.hjcfk.base.BaseModel;

import java.util.List;

/**
 * 厨房用户分析-数据
 */
public class UserAnalyze extends BaseModel {

    private List<Item> list;

    public List<Item> getList() { return list; }

    public void setList(List<Item> list) { this.list = list; }

    public String getItem1Title() {
        // Needs at least one non-null entry, otherwise the fixed favorites label is used.
        return (list == null || list.size() == 0 || list.get(0) == null) ? "收藏用户数：" : list.get(0).title;
    }
    public String getItem1Data() {
        return (list == null || list.size() == 0 || list.get(0) == null) ? "" : list.get(0).amount;
    }
    public String getItem2Title() {
        // Needs a second non-null entry. A list with one entry still gets the fixed label here.
        return (list == null || list.size() < 2 || list.get(1)==null)?"最近三个月下单用户数：":list.get(1).title;
    }
    public String getItem2Data() {
        return (list==null || list.size()<2 || list.get(1)==null)?"":list.get(1).amount;
    }

    public static class Item {
        private String title;
        private String amount;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }
    }
}
