/*
 * Carries a list of strings in a public field with no accessors, null until assigned.
 */
package com.valvivik.hjcfk.setting.model;

import com.valvivik.hjcfk.base.BaseModel;

import java.util.List;

public class WebViewBean extends BaseModel{
    public List<String> list;
}
