/*
 * Models the operate screen's data and turns its nested sections into values ready for display.
 * The raw sections (school, tasks, notices, banner, activities, today's income, kitchen card) sit
 * in snake_case fields. Derived getters read them behind null checks, so a missing section yields
 * null, false or zero instead of throwing. Notice getters go through latestNoticeSize to guard
 * list indexes. The WebViewVO builders pair a title with one of the URL getters, and task entries
 * that count as unfinished become UnFinishedTask items. Nested static classes hold each section's
 * fields.
 */
package com.valvivik.hjcfk.v3.operate.model;

import android.text.TextUtils;

import com.valvivik.hjcfk.base.BaseModel;
import com.valvivik.hjcfk.model.vo.WebViewVO;

import java.util.ArrayList;
import java.util.List;

public class OperateInfo extends BaseModel {

    private CookSchool kitchen_university;
    private List<CookTaskInfo> kitchen_task_info;
    private List<NoticeInfo> notice_info;
    private TextBanner activity_msg;
    private Action operatin_activities;
    private TodayIncome today_income;
    /**
     * Public with no accessor, unlike the other sections, so callers read kitchen_card_record
     * directly.
     */
    public KitchenCard kitchen_card_record;

    public TodayIncome getToday_income() {
        return today_income;
    }

    public void setToday_income(TodayIncome today_income) {
        this.today_income = today_income;
    }

    public Action getOperatin_activities() {
        return operatin_activities;
    }

    public void setOperatin_activities(Action operatin_activities) {
        this.operatin_activities = operatin_activities;
    }

    public TextBanner getActivity_msg() {
        return activity_msg;
    }

    public void setActivity_msg(TextBanner activity_msg) {
        this.activity_msg = activity_msg;
    }

    public List<NoticeInfo> getNotice_info() {
        return notice_info;
    }

    public void setNotice_info(List<NoticeInfo> notice_info) {
        this.notice_info = notice_info;
    }

    public List<CookTaskInfo> getKitchen_task_info() {
        return kitchen_task_info;
    }

    public void setKitchen_task_info(List<CookTaskInfo> kitchen_task_info) {
        this.kitchen_task_info = kitchen_task_info;
    }

    public CookSchool getKitchen_university() {
        return kitchen_university;
    }

    public void setKitchen_university(CookSchool kitchen_university) {
        this.kitchen_university = kitchen_university;
    }

    /**
     * Counts notices and returns 0 when the list is null, so the index checks below need no
     * separate null test; e.g. a list of one notice gives 1, enough for the notice-1 getters but
     * not the notice-2 ones.
     */
    public int latestNoticeSize() {
        return notice_info == null || notice_info.isEmpty() ? 0 : notice_info.size();
    }

    /**
     * Returns the first notice's title, or null when there is no notice or the first entry is
     * null; the size check runs first, so get(0) is never reached on an empty list.
     */
    public String getNotice1Title(){
        return latestNoticeSize() >= 1 && notice_info.get(0) != null ? notice_info.get(0).title : null;
    }
    public String getNotice1Content(){
        return latestNoticeSize() >= 1 && notice_info.get(0) != null ? notice_info.get(0).content : null;
    }
    /**
     * Yields the banner URL only when it is non-empty, so an empty string becomes null, just like
     * a missing banner.
     */
    public String getBannerTextUrl(){
        return activity_msg != null && !TextUtils.isEmpty(activity_msg.url) ? activity_msg.url : null;
    }
    public String getNotice1Url(){
        return latestNoticeSize() >= 1 && notice_info.get(0) != null ? notice_info.get(0).url : null;
    }
    /**
     * Same guard as the notice-1 getters but needs at least two entries; with one notice get(1) is
     * skipped and null is returned.
     */
    public String getNotice2Title(){
        return latestNoticeSize() >= 2 && notice_info.get(1) != null ? notice_info.get(1).title : null;
    }
    public String getNotice2Content(){
        return latestNoticeSize() >= 2 && notice_info.get(1) != null ? notice_info.get(1).content : null;
    }
    public String getNotice2Url(){
        return latestNoticeSize() >= 2 && notice_info.get(1) != null ? notice_info.get(1).url : null;
    }
    /**
     * Returns true as soon as one task is unfinished, and false for an empty or null list; for
     * statuses "1","0" the loop stops at the second entry and returns true.
     */
    public boolean isShowKitchenTask() {
        if (kitchen_task_info == null || kitchen_task_info.isEmpty()) {
            return false;
        }
        boolean show = false;
        for(CookTaskInfo kitchen : kitchen_task_info) {

            if (kitchen.isUnFinished()) {
                show = true;
                break;
            }
        }

        return show;
    }

    /**
     * Builds a new list on each call with one UnFinishedTask per unfinished entry, in list order;
     * entries with status "1" are skipped, so statuses "1","0",null yield two items.
     */
    public List<UnFinishedTask> getUnFinishedTaskList() {
        List<UnFinishedTask> unFinishedTaskList = new ArrayList<>();

        for (CookTaskInfo kitchen : kitchen_task_info) {

            if (kitchen.isUnFinished()) {

                UnFinishedTask unFinishedTask = UnFinishedTask.newInstance(kitchen);

                unFinishedTaskList.add(unFinishedTask);
            }
        }
        return unFinishedTaskList;
    }

    /**
     * The school's image and link each become null when the section is absent or the value is
     * empty.
     */
    public String getCookSchoolImage() {
        return kitchen_university != null && !TextUtils.isEmpty(kitchen_university.image_url)
                ? kitchen_university.image_url : null;
    }

    public String getCookSchoolUrl() {
        return kitchen_university != null && !TextUtils.isEmpty(kitchen_university.jump_url)
                ? kitchen_university.jump_url : null;
    }

    /**
     * Needs the activities section, its platform item and a non-empty jump_url; any missing link
     * in that chain gives null.
     */
    public String getPlatformActionUrl() {
        return operatin_activities != null && operatin_activities.platform != null
                && !TextUtils.isEmpty(operatin_activities.platform.jump_url) ?
                operatin_activities.platform.jump_url : null;
    }

    /**
     * Passes the first notice's content and the banner URL to WebViewVO.getLoadUrlVO; either
     * argument may be null.
     */
    public WebViewVO getTextBannerWebViewVO() {
        return WebViewVO.getLoadUrlVO(getNotice1Content(), getBannerTextUrl());
    }

    public WebViewVO getNotice1WebViewVO() {
        return WebViewVO.getLoadUrlVO(getNotice1Content(), getNotice1Url());
    }

    public WebViewVO getNotice2WebViewVO() {
        return WebViewVO.getLoadUrlVO(getNotice2Content(), getNotice2Url());
    }

    /**
     * Uses a fixed title string with the school's jump URL, which is null when absent.
     */
    public WebViewVO getCookSchoolWebViewVO() {
        return WebViewVO.getLoadUrlVO("家厨大学", getCookSchoolUrl());
    }

    public WebViewVO getPlatformActionWebViewVO() {
        return WebViewVO.getLoadUrlVO("平台活动", getPlatformActionUrl());
    }

    /**
     * Passes the order count through as the raw string, or null when the income section is
     * missing.
     */
    public String getTodayOrder() {
        return today_income != null ? today_income.todayOrder : null;
    }

    /**
     * Prefixes the yen sign to the income; because one operand is a String, char plus String
     * concatenates, so "12.5" becomes "¥12.5". An empty or missing income gives null, not a bare
     * sign.
     */
    public String getTodayTurnOver() {
        return today_income != null && !TextUtils.isEmpty(today_income.todayIncome) ?
                         '¥' + today_income.todayIncome : null;
    }

    public String getBannerText() {
        return activity_msg == null ? null : activity_msg.title;
    }

    /**
     * Shows a bubble only when the platform item's show_tips is exactly "1"; null, "0" or any
     * other value gives false, as does a missing section.
     */
    public boolean isShowAction1Bubble() {
        return operatin_activities != null && operatin_activities.platform != null
                ? "1".equals(operatin_activities.platform.show_tips) : false;
    }

    /**
     * Same rule as isShowAction1Bubble, applied to the ticket item.
     */
    public boolean isShowAction2Bubble() {
        return operatin_activities != null && operatin_activities.ticket != null
                ? "1".equals(operatin_activities.ticket.show_tips) : false;
    }

    /**
     * Same rule as isShowAction1Bubble, applied to the special_dish item.
     */
    public boolean isShowAction3Bubble() {
        return operatin_activities != null && operatin_activities.special_dish != null
                ? "1".equals(operatin_activities.special_dish.show_tips) : false;
    }

    /**
     * Returns the tip text unchecked, so it may be empty; it is null only when the section or item
     * is missing.
     */
    public String getAction1Tip() {
        return operatin_activities != null && operatin_activities.platform != null
                ? operatin_activities.platform.tips : null;
    }

    public String getAction2Tip() {
        return operatin_activities != null && operatin_activities.ticket != null
                ? operatin_activities.ticket.tips : null;
    }

    public String getAction3Tip() {
        return operatin_activities != null && operatin_activities.special_dish != null
                ? operatin_activities.special_dish.tips : null;
    }

    /**
     * Both values are strings, so amounts are shown as received, with no numeric parsing.
     */
    public static final class TodayIncome {
        private String todayOrder;
        private String todayIncome;

        public String getTodayIncome() {
            return todayIncome;
        }

        public void setTodayIncome(String todayIncome) {
            this.todayIncome = todayIncome;
        }

        public String getTodayOrder() {
            return todayOrder;
        }

        public void setTodayOrder(String todayOrder) {
            this.todayOrder = todayOrder;
        }
    }

    /**
     * Three activity slots read by position: platform is action 1, ticket is action 2 and
     * special_dish is action 3.
     */
    public static final class Action {

        private ActionItem platform;
        private ActionItem ticket;
        private ActionItem special_dish;

        public ActionItem getPlatform() {
            return platform;
        }

        public void setPlatform(ActionItem platform) {
            this.platform = platform;
        }

        public ActionItem getTicket() {
            return ticket;
        }

        public void setTicket(ActionItem ticket) {
            this.ticket = ticket;
        }

        public ActionItem getSpecial_dish() {
            return special_dish;
        }

        public void setSpecial_dish(ActionItem special_dish) {
            this.special_dish = special_dish;
        }

        /**
         * show_tips is a flag string compared against "1", tips is what the getActionNTip methods
         * return, and jump_url is the link target.
         */
        public static final class ActionItem {

            private String tips;
            private String show_tips;
            private String jump_url;

            public String getTips() {
                return tips;
            }

            public void setTips(String tips) {
                this.tips = tips;
            }

            public String getShow_tips() {
                return show_tips;
            }

            public void setShow_tips(String show_tips) {
                this.show_tips = show_tips;
            }

            public String getJump_url() {
                return jump_url;
            }

            public void setJump_url(String jump_url) {
                this.jump_url = jump_url;
            }
        }
    }

    public static final class TextBanner {

        private String title;
        private String url;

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
    public static final class KitchenCard {

        public int show;
        public int flag;
        public String text;

    }
    public static final class NoticeInfo {

        private String title;
        private String url;
        private String content;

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

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * One task entry; status "1" marks it finished, and name selects which UnFinishedTask variant
     * is built.
     */
    public static final class CookTaskInfo {

        private String name;
        private String status;
        private String url;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * Anything other than exactly "1" counts as unfinished, including a null or empty status.
         */
        public boolean isUnFinished() {
            return !"1".equals(status);
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    public static final class CookSchool {

        private String image_url;
        private String jump_url;

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public String getJump_url() {
            return jump_url;
        }

        public void setJump_url(String jump_url) {
            this.jump_url = jump_url;
        }
    }
}
