/*
 * Public-field model of a dispatch state, coordinates and route point strings. These are the same
 * points DispatchRouteInfo keeps, but without accessors or Serializable.
 */
package com.valvivik.hjcfk.order.model;

import java.util.List;

public class Logistics {


    public String dispatch_state;//配送状态


    //坐标
    public List<String> coordinates;

    /**
     * 收货地址
     */
    public String receive_point;

    /**
     * 出发点地址
     */
    public String kitchen_point;

    /**
     * 行驶路线
     */
    public String walk_point;

    /**
     * 下单用户地址
     */
    public String user_point;

}
