/*
 * Carries a single guide URL string on top of BaseModel, with no check of its form.
 */
package com.valvivik.hjcfk.operation.model;

import com.valvivik.hjcfk.base.BaseModel;

public class UseGuideInfo extends BaseModel {

    private String using_guide_url;

    public String getUsing_guide_url() {
        return using_guide_url;
    }

    public void setUsing_guide_url(String using_guide_url) {
        this.using_guide_url = using_guide_url;
    }
}
