/*
 * Turns an unfinished task entry into a display item: a label, an action word, an icon, and a jump
 * target that is either a screen class or a URL. newInstance picks these values by the entry's
 * name, and the getters expose them.
 */
package com.valvivik.hjcfk.v3.operate.model;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseModel;
import com.valvivik.hjcfk.kitchen.activity.EditCookInfoActivity;
import com.valvivik.hjcfk.kitchen.activity.EditOpeningTimeActivity;

public class UnFinishedTask extends BaseModel {

    /**
     * newInstance sets exactly one of jumpUrl and jumpClass and leaves the other null, so a caller
     * can tell which kind of jump to make.
     */
    private String jumpUrl;
    private Class jumpClass;
    private String taskName;
    private String action;
    private int iconResId;

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setJumpClass(Class jumpClass) {
        this.jumpClass = jumpClass;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public Class getJumpClass() {
        return jumpClass;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getAction() {
        return action;
    }

    /**
     * The names "health" and "id_card" both open EditCookInfoActivity, each with its own label and
     * icon, and "business_time" opens EditOpeningTimeActivity. Any other name falls to the last
     * branch, and because equals is called on the literal, a null name simply matches nothing and
     * lands there too. That branch takes the entry's own URL, which may itself be null.
     */
    public static UnFinishedTask newInstance(OperateInfo.CookTaskInfo kitchen) {
        UnFinishedTask unFinishedTask = new UnFinishedTask();

        if ("health".equals(kitchen.getName())) {

            unFinishedTask.jumpUrl = null;
            unFinishedTask.jumpClass = EditCookInfoActivity.class;
            unFinishedTask.taskName = "健康证未上传";
            unFinishedTask.action = "去上传";
            unFinishedTask.iconResId = R.drawable.ic_operate_task_health;

        } else if ("id_card".equals(kitchen.getName())) {

            unFinishedTask.jumpUrl = null;
            unFinishedTask.jumpClass = EditCookInfoActivity.class;
            unFinishedTask.taskName = "身份证未上传";
            unFinishedTask.action = "去上传";
            unFinishedTask.iconResId = R.drawable.ic_operate_task_idcard;
        } else if ("business_time".equals(kitchen.getName())) {

            unFinishedTask.jumpUrl = null;
            unFinishedTask.jumpClass = EditOpeningTimeActivity.class;
            unFinishedTask.taskName = "营业时间未设置";
            unFinishedTask.action = "去设置";
            unFinishedTask.iconResId = R.drawable.ic_operate_task_opentime;
        } else {

            unFinishedTask.jumpUrl = kitchen.getUrl();
            unFinishedTask.jumpClass = null;
            unFinishedTask.taskName = "餐盒物料未获取";
            unFinishedTask.action = "去获取";
            unFinishedTask.iconResId = R.drawable.ic_operate_task_shopdeduct;
        }

        return unFinishedTask;
    }
}
