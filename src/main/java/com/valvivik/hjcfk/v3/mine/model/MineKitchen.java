/*
 * Holds the Mine page data: the cook's avatar, the kitchen name and status, the level and tags,
 * and the contact info. Three address fields become WebViewVO page requests, each with a fixed
 * title. The count of items under More is compared with the count saved in preferences to decide
 * whether More shows a red dot.
 */
package com.valvivik.hjcfk.v3.mine.model;

import com.valvivik.hjcfk.base.BaseModel;
import com.valvivik.hjcfk.model.vo.WebViewVO;
import com.valvivik.hjcfk.setting.model.ConnectUsInfo;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;

import java.util.List;

/**
 * “我的”页面数据：家厨头像、厨房名称与状态、厨房等级与标签，各入口的地址与红点
 */
public class MineKitchen extends BaseModel {

    private String cook_avatar_url;
    private String kitchen_name;
    private String kitchen_status;
    private KitchenInfo kitchen_info;
    private boolean comment_tip;// 饭友评价红点
    private String purchase_matter;// 采购须知地址
    private String customer_service;// 在线客服地址
    private String more;// 更多地址
    private int more_url_num;// 更多的内容数，与上次查看时不同就显示红点
    private ConnectUsInfo connect_us;

    public String getCookAvatarUrl() {
        return cook_avatar_url;
    }

    public String getKitchenName() {
        return kitchen_name;
    }

    public String getKitchenStatus() {
        return kitchen_status;
    }

    public KitchenInfo getKitchen_info() {
        return kitchen_info;
    }

    public boolean isShowUserCommentTip() {
        return comment_tip;
    }

    public String getMore() {
        return more;
    }

    public int getMoreUrlNum() {
        return more_url_num;
    }

    /**
     * 上次查看“更多”时记下的数（偏好设置"mineKitchenMoreNum"）与现在不同
     */
    public boolean isShowMoreTip() {
        // For example, the server reports 5 and preferences hold 3, so the dot shows; it hides
        // only once 5 is stored under this same key.
        return more_url_num != SharedPreferencesUtil.getInt("mineKitchenMoreNum");
    }

    /**
     * customer_service is the only field with a setter, so the online service address can be
     * replaced after loading.
     */
    public void setCustomer_service(String customer_service) {
        this.customer_service = customer_service;
    }

    public ConnectUsInfo getConnectUsInfo() {
        return connect_us;
    }

    public WebViewVO getPurchaseMatterWebViewVO() {
        return WebViewVO.getLoadUrlVO("采购须知", purchase_matter);
    }

    public WebViewVO getOnLineServiceWebViewVO() {
        return WebViewVO.getLoadUrlVO("在线客服", customer_service);
    }

    public WebViewVO getMoreWebViewVO() {
        return WebViewVO.getLoadUrlVO("更多", more);
    }

    /**
     * 厨房等级（1、2）与标签，标签说明页地址
     */
    public static class KitchenInfo {
        private String level;
        public List<Tag> tags;
        public String tags_url;

        public String getLevel() {
            return level;
        }
    }

    /**
     * 标签：名称与颜色（R、G、B）
     */
    public static class Tag {
        public String name;
        public int[] color;
    }
}
