/*
 * Holds one page of notice items for a list screen, wrapping a list that may be null until callers
 * fill it with setList or grow it with addAll. size and get treat a missing list as empty, and get
 * returns null for a position at or past the end, so callers can index without checking bounds
 * first. setRead builds on get to flag one item as read. Each NoticeItem carries two ids, read,
 * pinned and expired flags and display text, and getId chooses which id identifies it. getTestData
 * builds ten identical sample items.
 */
package com.valvivik.hjcfk.v3.notice.model;

import android.text.TextUtils;

import com.valvivik.hjcfk.base.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告列表bean
 */

public class NoticeList extends BaseModel {
    /**
     * is_read	是否已读
     * jump_type	跳转的列表
     * url		跳转的Url
     * message_id	编号
     * notice_id	列表的Id，有notice_id就用notice_id
     * is_top	是否置顶
     * title		标题
     * content	内容
     * out_date	是否过期
     * time		时间
     */
    private List<NoticeItem> list;

    public List<NoticeItem> getList() {
        return list;
    }

    public void setList(List<NoticeItem> list) {
        this.list = list;
    }

    public int size() {
        // A list that was never set counts as zero, so get and setRead do nothing before data
        // arrives.
        return list == null ? 0 : list.size();
    }

    public void addAll(NoticeList results) {
        // Appends the other page's items after the current ones; the current list must already be
        // set, because it is used directly.
        list.addAll(results.getList());
    }

    public NoticeItem get(int position) {
        // Returns null both for an empty list and for any index at or beyond size, for example
        // position 10 on a ten-item list.
        return (size() == 0 || size() <= position) ? null : list.get(position);
    }

    public void setRead(int position) {
        NoticeItem it = get(position);
        if (it != null) {
            it.setIs_read(true);
            // Puts the same object back into its slot; the flag was already changed on that object
            // through setIs_read.
            list.set(position, it);
        }
    }

    public static NoticeList getTestData() {
        NoticeList data = new NoticeList();
        data.list = new ArrayList<>(10);
        for (int i = 0; i < 10; i++) {
            data.list.add(NoticeItem.getTestData());
        }
        return data;
    }

    public static class NoticeItem {
        private String message_id, notice_id, url, jump_type;
        private String title, content, time;
        private boolean is_read, is_top, out_date;

        public String getMessage_id() {
            return message_id;
        }

        public void setMessage_id(String message_id) {
            this.message_id = message_id;
        }

        public String getNotice_id() {
            return notice_id;
        }

        public void setNotice_id(String notice_id) {
            this.notice_id = notice_id;
        }

        public boolean getIs_top() {
            return is_top;
        }

        public void setIs_top(boolean is_top) {
            this.is_top = is_top;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getJump_type() {
            return jump_type;
        }

        public void setJump_type(String jump_type) {
            this.jump_type = jump_type;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public boolean isOut_date() {
            return out_date;
        }

        public void setOut_date(boolean out_date) {
            this.out_date = out_date;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public boolean getIs_read() {
            return is_read;
        }

        public void setIs_read(boolean is_read) {
            this.is_read = is_read;
        }

        public String getId() {
            // notice_id wins when it is non-empty; a null or empty notice_id falls back to
            // message_id, which may itself be null.
            return TextUtils.isEmpty(notice_id) ? message_id : notice_id;
        }

        public boolean isShowPinned() {
            return is_top;
        }

        public boolean isOverdue() {
            return out_date;
        }

        public boolean isRead() {
            return is_read;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }

        public static NoticeItem getTestData() {
            NoticeItem data = new NoticeItem();
            data.content = "测试测试测试测试测试测试测试测试测试测试";
            data.time = "2016-06-01";
            data.title = "测试测试";
            return data;
        }
    }
}
