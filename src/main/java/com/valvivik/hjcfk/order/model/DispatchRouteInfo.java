/*
 * Serializable route model for a dispatch: a list of coordinate strings plus four point strings
 * for the receiving place, the starting point, the route and the user address. It only stores and
 * returns values; none of the strings are parsed or checked here.
 */
package com.valvivik.hjcfk.order.model;

import com.valvivik.hjcfk.base.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * description：配送路径实体类
 */

public class DispatchRouteInfo extends BaseModel implements Serializable{
    /**
     * 坐标集合
     */
    private ArrayList<String> coordinates;

    private String receive_point;//"receive_point":"收货地"
    private String kitchen_point;//"kitchen_point":"出发地"
    private String walk_point;//"walk_point":"行驶路线"点集合
    private String user_point;//用户地址

    /**
     * Returns the stored list itself, so any change a caller makes to it also changes this object.
     */
    public ArrayList<String> getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(ArrayList<String> coordinates) {
        this.coordinates = coordinates;
    }

    public String getReceive_point() {
        return receive_point;
    }

    public void setReceive_point(String receive_point) {
        this.receive_point = receive_point;
    }

    public String getWalk_point() {
        return walk_point;
    }

    public void setWalk_point(String walk_point) {
        this.walk_point = walk_point;
    }

    public String getKitchen_point() {
        return kitchen_point;
    }

    public void setKitchen_point(String kitchen_point) {
        this.kitchen_point = kitchen_point;
    }

    public String getUser_point() {
        return user_point;
    }

    public void setUser_point(String user_point) {
        this.user_point = user_point;
    }
}
