package com.valvivik.hjcfk.v3.home.model;

import com.valvivik.hjcfk.base.BaseModel;

/*
 * 提示框、置灰状态控制
*/
public class TipInfo extends BaseModel {
    /**
     * flag 0:显示，1：置灰
     * is_force 接单列表和抢单列表不可点击规则 0:不可点击 1:能点击
     */
    public int flag, is_force;
}
