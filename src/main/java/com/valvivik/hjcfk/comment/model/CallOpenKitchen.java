/*
 * Field-only record for one user log entry, with its times held as int.
 */
package com.valvivik.hjcfk.comment.model;

public class CallOpenKitchen {
    public int userId;
    public String nickName;
    public String avatarUrl;
    public int logId;
    public int createTime;
    public int eatNum;
}
