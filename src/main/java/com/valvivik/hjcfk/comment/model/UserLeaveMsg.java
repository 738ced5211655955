/*
 * Holds one user message as parsed from the list JSON and written back to JSON for the detail
 * screen. It carries a list of content entries, each with a type, a time and a text, and both
 * classes are Serializable.
 */
package com.valvivik.hjcfk.comment.model;

import java.io.Serializable;
import java.util.List;

public class UserLeaveMsg implements Serializable {
    public String userId;
    public String nickName;
    public String avatarUrl;
    public String messageId;
    public long createTime;
    public String logId;
    public String phone;
    public String user_phone;
    public int eatNum;
    public String leaveMessage;
    public long leaveTime;
    public List<ContentBean> content;

    /**
     * Serializable so that a UserLeaveMsg whose content list is non-empty can be serialized.
     */
    public static class ContentBean implements Serializable {
        public int type;
        public long createTime;
        public String message;
    }
}
