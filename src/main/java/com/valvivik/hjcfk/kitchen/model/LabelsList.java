/*
 * Holds groups of tags and flattens them into one item list, with parallel lists of titles and
 * names whose indexes match that item list. It also marks tags as selected from an array of names.
 * getItemsList rebuilds itemsList on each call. setLabelItemByPosition works on the most recent
 * build, so getItemsList or setSelectedArr must run first.
 */
package com.valvivik.hjcfk.kitchen.model;

import android.text.TextUtils;

import com.valvivik.hjcfk.base.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜品介绍的标签列表model，两层结构：父列表下挂子标签列表。
 *
 */
public class LabelsList extends BaseModel {
    private List<LabelChildList> list;// 父列表
    private List<LabelItem> itemsList;// 子列表集合
    private List<String> itemNameList;// 名字列表
    /**
     * Grows with each setSelectedArr call; nothing in this class clears it.
     */
    private List<LabelItem> selectedLabels = new ArrayList<>();// 已选择标签

    public List<LabelChildList> getList() {
        return list;
    }

    public void setList(List<LabelChildList> list) {
        this.list = list;
    }

    /**
     * 获取子列表个数总和
     *
     * @return
     */
    public int size() {
        // Counts child items across all groups; a null group or a null child list counts as 0.
        int size = 0;
        if (list == null) {
            return size;
        } else {
            for (LabelChildList item : list) {
                size += item == null || item.getChile_list() == null ? 0 : item.getChile_list().size();
            }
        }
        return size;
    }

    /**
     * 子列表总集合+groupid
     *
     * @return
     */
    public List<String> getTitlesList() {
        // Adds one title per child item, so index k matches item k of getItemsList, and assigns
        // group ids as a side effect. gid only advances for groups whose child list is not null:
        // groups A(2 items), B(null), C(1) give [A,A,C] and the ids A=0, C=1.
        List<String> t_list = new ArrayList<>();
        if (list != null) {
            int gid = 0;
            for (LabelChildList child : list) {
                child.setGroupId(gid);
                if (child.getChile_list() != null) {
                    int count = child.getChile_list().size();
                    for (int i = 0; i < count; i++) {
                        t_list.add(child.getTitle());
                    }
                    gid = gid + 1;
                }

            }
        }
        return t_list;
    }

    /**
     * 获取每组list结合长度
     *
     * @return
     */
    public int[][] getGroupSizes() {
        if (list == null) {
            return new int[0][];
        } else {
            // Each row is a one-element array holding that group's size: sizes 2 and 0 give
            // {{2},{0}}.
            int[][] groupSizes = new int[list.size()][1];
            int len = list.size();
            for (int j = 0; j < len; j++) {
                LabelChildList labelChildList = list.get(j);
                List<LabelItem> lagelItems = labelChildList == null ? null : labelChildList.getChile_list();
                groupSizes[j][0] = lagelItems == null ? 0 : lagelItems.size();
            }
            return groupSizes;
        }
    }

    /**
     * 获取分组ID名字集合
     *
     * @return
     */
    public List<String> getGroupsList() {
        // Unlike getTitlesList, this has one entry per group, including groups whose child list is
        // null.
        List<String> t_list = new ArrayList<>();
        if (list == null) {
            return t_list;
        } else {
            for (LabelChildList child : list) {
                t_list.add(child.getTitle());
            }
            return t_list;
        }

    }

    /**
     * 获取子ChildList列表总结合
     *
     * @return
     */
    public List<LabelItem> getItemsList() {
        // Replaces itemsList with a new flattened list in group order; addAll puts in the same
        // LabelItem objects, so changes to them show in the groups.
        this.itemsList = new ArrayList<>();
        if (list == null) {
            return this.itemsList;
        } else {
            for (LabelChildList childlist : list) {
                if (childlist.getChile_list() != null) {
                    this.itemsList.addAll(childlist.getChile_list());
                }
            }
            return this.itemsList;
        }
    }

    /**
     * 获取所有的name列表
     *
     * @return
     */
    public List<String> getItemNamesList() {
        this.itemNameList = new ArrayList<>();
        if (list != null) {
            for (LabelChildList childlist : list) {
                if (childlist.getChildNamelist() != null) {
                    this.itemNameList.addAll(childlist.getChildNamelist());
                }
            }
        }
        return this.itemNameList;
    }

    /**
     * 根据项在总集合的位置，设置当前标签
     *
     * @param position
     * @param item
     */
    public void setLabelItemByPosition(int position, LabelItem item) {
        // Only positions below the current size are applied; does nothing until itemsList has been
        // built.
        if (this.itemsList != null) {
            int count = this.itemsList.size();
            if (position < count) {
                this.itemsList.set(position, item);
            }
        }
    }

    /**
     * 根据标签名字数组设置已选中的标签
     *
     * @param featuresArr
     */
    public void setSelectedArr(String[] featuresArr) {
        // Names not found in any group become new labels with tag_id "-1" and are added to
        // selectedLabels first; found names are handled in the second loop. Example: items [X,Y,Z]
        // with names [Z,Q] give selectedLabels [Q,Z], and Z gets position 2.
        if (featuresArr != null) {
            itemsList = getItemsList();
            int position = 0;
            List<String> tempArr = new ArrayList<>();
            List<String> tempList = getItemNamesList();
            if (tempList != null) {
                for (String featrue : featuresArr) {
                    if (tempList.contains(featrue)) {
                        tempArr.add(featrue);
                    } else {//不存在于列表
                        LabelItem temp = new LabelItem();
                        temp.setTag_id("-1");
                        temp.setPosition(-1);
                        temp.setTag_name(featrue);
                        selectedLabels.add(temp);
                    }

                }
            }

            // position stays 0, so location starts at 0 and tracks each item's index in itemsList.
            int location = position;
            for (LabelItem lableitem : itemsList) {
                for (String featrue : tempArr) {
                    if (!TextUtils.isEmpty(featrue) && featrue.equals(lableitem.getTag_name())) {
                        LabelItem temp = lableitem;
                        temp.setCheck(true);
                        // A position that is already set is kept; only -1 is replaced by the
                        // flattened index.
                        if (-1 == temp.getPosition()) {
                            temp.setPosition(location);
                        }
                        itemsList.set(location, temp);
                        // A name listed twice in featuresArr adds the same item twice.
                        selectedLabels.add(temp);
                    }
                }
                location++;
            }
        }

    }

    public List<LabelItem> getSelectedLabels() {
        // Recreates the list if setSelectedLabels was given null.
        if (selectedLabels == null) {
            selectedLabels = new ArrayList<>();
        }
        return selectedLabels;
    }

    public void setSelectedLabels(List<LabelItem> selectedLabels) {
        this.selectedLabels = selectedLabels;
    }

}
