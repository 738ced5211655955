/*
 * A single selectable tag with its id, name, checked flag, position and group number.
 */
package com.valvivik.hjcfk.kitchen.model;

import com.valvivik.hjcfk.base.BaseModel;

public class LabelItem extends BaseModel {
    private String tag_id;// 标签ID
    private String tag_name;// 标签名称
    private boolean isCheck;// 标签状态
    /**
     * -1 means no position has been assigned yet; LabelsList.setSelectedArr fills it with the
     * index in the flattened item list.
     */
    private int position = -1;// 标签位置
    private int groupId = 0;// 标签所处分组编号
    public int i = -1;
    public int j = -1;

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public boolean isCheck() {
        return isCheck;
    }

    /**
     * Returns this so calls can be chained.
     */
    public LabelItem setCheck(boolean isCheck) {
        this.isCheck = isCheck;
        return this;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getTag_id() {
        return tag_id;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }

}
