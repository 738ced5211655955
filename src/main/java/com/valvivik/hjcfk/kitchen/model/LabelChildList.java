/*
 * One titled group of tags. It lists the group's tag names and stamps a group number onto each of
 * its items.
 */
package com.valvivik.hjcfk.kitchen.model;

import com.valvivik.hjcfk.base.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class LabelChildList extends BaseModel {
    private String title;// 父列表名称
    private List<LabelItem> chile_list;// 子列表
    private List<String> childNamelist;// 子列表名字列表

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<LabelItem> getChile_list() {
        return chile_list;
    }

    public void setChile_list(List<LabelItem> chile_list) {
        this.chile_list = chile_list;
    }

    /**
     * 获取子名字列表
     *
     * @return
     */
    public List<String> getChildNamelist() {
        // Rebuilt on every call in the order of chile_list; a null chile_list gives an empty list.
        this.childNamelist = new ArrayList<>();
        if (chile_list != null) {
            for (LabelItem item : chile_list) {
                this.childNamelist.add(item.getTag_name());
            }
        }
        return childNamelist;
    }

    /**
     * 设置groupid
     *
     * @param gid
     */
    public void setGroupId(int gid) {
        // Stamps gid on every item; the set() call writes the same item back at its own index.
        if (chile_list != null) {
            int location = 0;
            for (LabelItem item : chile_list) {
                item.setGroupId(gid);
                chile_list.set(location, item);
                location++;
            }
        }
    }

}
