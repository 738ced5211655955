/*
 * Holds a reward description as a title plus a list of lines, and joins those lines into one
 * newline-separated string for display.
 */
package com.valvivik.hjcfk.income.model;

import com.valvivik.hjcfk.base.BaseModel;

import java.util.List;

public class RewardDesc extends BaseModel {
    private String desc_title;
    private List<String> desc_content;


    public String getDesc_title() {
        return desc_title;
    }

    public void setDesc_title(String desc_title) {
        this.desc_title = desc_title;
    }

    public List<String> getDesc_content() {
        return desc_content;
    }
    
    /**
     * Appends every line followed by a newline, then cuts off the last one: ["a", "b"] gives
     * "a\nb", while a null or empty list gives "".
     */
    public String getDescContentStr(){
        StringBuffer desccontent = new StringBuffer();
        int len;
        if (desc_content == null) {
            len = 0;
        }else {
            len  = desc_content.size();
        }

        for (int i = 0; i < len; i++){
            desccontent.append(desc_content.get(i) + "\n");
        }
        int strlen = desccontent.length();
        if (strlen == 0) {
            return "";
        }
        // drop the trailing line break
        return desccontent.substring(0,strlen - 1).toString();
    }

    public void setDesc_content(List<String> desc_content) {
        this.desc_content = desc_content;
    }
}
