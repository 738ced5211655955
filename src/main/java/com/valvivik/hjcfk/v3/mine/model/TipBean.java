/*
 * Answer to the new-message check, where tip is true when something is new.
 */
package com.valvivik.hjcfk.v3.mine.model;

import com.valvivik.hjcfk.base.BaseModel;

/**
 * 是否有新的留言
 */
public class TipBean extends BaseModel {
    public boolean tip;
}
