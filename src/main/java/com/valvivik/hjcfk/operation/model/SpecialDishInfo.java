package com.valvivik.hjcfk.operation.model;

/**
 * 菜品活动数据bean
 */

public class SpecialDishInfo extends PackMessage<SpecialDishInfo> {
    /**
     * Holds one dish promotion's settings; the inherited type adds the message packing.
     */
    public int id;//美食活动id
    public double sale;//活动价格
    public int maxDay;//最大日售量
    public long service_time;//此时间之后不允许再添加活动
    public String createInstructions;//每日创建的活动说明（可不填）

}
