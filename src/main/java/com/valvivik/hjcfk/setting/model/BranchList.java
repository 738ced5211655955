/*
 * Wraps a list of branch entries, each an id and a name, and derives parallel id and name lists
 * from it on demand. The derived lists are instance fields that are reused on every call rather
 * than rebuilt as new objects.
 */
package com.valvivik.hjcfk.setting.model;

import com.valvivik.hjcfk.base.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class BranchList extends BaseModel {

    private List<BranchInfo> list;
    private List<String> branchIdList = new ArrayList<String>();
    private List<String> branchNameList = new ArrayList<String>();

    public static class BranchInfo {

        private String branch_id;
        private String branch_name;

        public String getBranch_id() {
            return branch_id;
        }

        public void setBranch_id(String branch_id) {
            this.branch_id = branch_id;
        }

        public String getBranch_name() {
            return branch_name;
        }

        public void setBranch_name(String branch_name) {
            this.branch_name = branch_name;
        }
    }

    public List<BranchInfo> getList() {
        return list;
    }

    public void setList(List<BranchInfo> list) {
        this.list = list;
    }

    /**
     * Clears and refills the same list object on each call, so a list returned earlier changes
     * too; with list null it returns the last built contents, or an empty list if none was ever
     * built.
     */
    public List<String> getBranchNameList() {
        if (list == null) {
            return branchNameList;
        }
        branchNameList.clear();
        for (BranchInfo value : list) {
            branchNameList.add(value.getBranch_name());
        }
        return branchNameList;
    }

    public List<String> getBranchIdList() {
        if (list == null) return branchIdList;
        branchIdList.clear();
        for (BranchInfo value : list) {
            branchIdList.add(value.getBranch_id());
        }
        return branchIdList;
    }


    /**
     * Returns null, not an empty array, when list is null, and keeps at most the first 50 names:
     * 72 entries give 50, and 10 give 10.
     */
    public String[] getBranchNameArr() {
        if (list == null) return null;
        // 最多取前50个支行名称
        final int maxCount = 50;
        int size = list.size();
        if (size > maxCount) size = maxCount;
        String[] result = new String[size];
        for (int i = 0; i < result.length; i++) {
            result[i] = list.get(i).getBranch_name();
        }
        return result;
    }

    /**
     * Empties the list in place; a list passed to setList is this same object, so the caller's
     * list is emptied too.
     */
    public void clear() {
        if (list != null) {
            list.clear();
        }
    }
}
