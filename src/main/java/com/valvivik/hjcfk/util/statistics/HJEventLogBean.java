/*
 * Builds analytics event records and turns each one into a single comma-separated line. Every
 * public factory goes through getPublicParam, which stamps the current time and copies the static
 * token, latitude, longitude and cityId. It also adds app and device values that are cached once
 * when the class loads, and then the factory sets a type code and, for some overloads, a param.
 * Because those statics are copied when a bean is created, they must be assigned before events are
 * built. Channel is the exception: it is read only in toString, so a later change to it shows up
 * in beans that already exist.
 */
package com.valvivik.hjcfk.util.statistics;

import android.os.Build;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HJEventLogBean {
    /**
     * Written into every bean's platform field by getPublicParam.
     */
    private static final String _plantform = "android";

    /**
     * 道友信息
     */
    public static String token= "";
    /**
     * Session values set by the app; getPublicParam copies token, longitude, latitude and cityId
     * into each new bean, so an empty string is recorded until they are assigned.
     */
    public static String longitude = "";
    public static String latitude = "";
    public static String cityId = "";
    /**
     * Unlike the fields above, channel is never copied into a bean; toString appends its current
     * value when the line is built.
     */
    public static String channel = "";

    /**
     * These three are read from HJClickAgent once, when the class is first initialized, and reused
     * for every bean afterward.
     */
    private static final String _appversion = HJClickAgent.getAppVersion();
    private static final String _deviceid = HJClickAgent.getDeviceID();
    private static final String _appname = HJClickAgent.getAppName();

    /**
     * Per-event fields, printed by toString in its fixed order; type holds the code chosen by the
     * factory that built the bean, "0" to "3".
     */
    private String type;
    private String name;
    private String param;
    private String time;
    private String lat;
    private String lng;
    private String utoken;
    private String cityid;
    private String appversion;
    private String net;
    private String platform;
    private String deviceid;
    private String devicename;
    private String osversion;
    private String appname;
    private String sdkversion;
    //root状态
    private int root;

    public HJEventLogBean(){
        // Root state is checked again for each bean created and stored as 1 or 0, which toString
        // prints as a number.
        root = HJClickAgent.isRootSystem() ? 1 : 0;
    }

    /**
     * 点击
     * @param name
     * @return
     */
    public static HJEventLogBean getClickEvent(String net,String name){
        // Param stays the empty string set by getPublicParam.
        HJEventLogBean bean = getPublicParam(net,name);
        bean.setType("0");
        return bean;
    }

    /**
     * 点击
     * @return
     */
    public static HJEventLogBean getClickEvent(String net,String name,String param){
        HJEventLogBean bean = getPublicParam(net,name);
        bean.setType("0");
        bean.setParam(param);
        return bean;
    }

    /**
     * 点击
     * @return
     */
    public static HJEventLogBean getClickEvent(String net,String name,Map<String,String> param){
        HJEventLogBean bean = getPublicParam(net,name);
        bean.setType("0");
        // The map becomes a JSON object string; a map with two or more entries yields a comma
        // inside it, which toString then quotes so the column count stays 18.
        bean.setParam(getStringFromMap(param));
        return bean;
    }

    /**
     * 页面上行
     * @param name
     * @return
     */
    public static HJEventLogBean getBeginEvent(String net,String name){
        HJEventLogBean bean = getPublicParam(net,name);
        bean.setType("1");
        return bean;
    }

    /**
     * 页面下行
     * @param name
     * @return
     */
    public static HJEventLogBean getEndEvent(String net,String name){
        HJEventLogBean bean = getPublicParam(net,name);
        bean.setType("2");
        return bean;
    }

    /**
     * 网络性能
     * @param name
     * @return
     */
    public static HJEventLogBean getNetEvent(String net,String name){
        HJEventLogBean bean = getPublicParam(net,name);
        bean.setType("3");
        return bean;
    }

    private static HJEventLogBean getPublicParam(String net,String name){
        HJEventLogBean bean = new HJEventLogBean();
        bean.setName(name);
        // Epoch milliseconds as a decimal string, taken when the bean is built rather than when
        // the line is sent.
        bean.setTime(""+System.currentTimeMillis());
        bean.setLat(latitude);
        bean.setLng(longitude);
        bean.setUtoken(token);
        bean.setCityid(cityId);
        // Param starts as empty rather than null, so events without a param print an empty column
        // instead of "null".
        bean.setParam("");
        bean.setNet(net);
        //app 公共参数

        bean.setAppversion(_appversion);
        bean.setPlatform(_plantform);
        bean.setDeviceid(_deviceid);
        // Device model and OS release are read from android.os.Build on every call, while
        // sdkversion is fixed at "1.1".
        bean.setDevicename(Build.MODEL);
        bean.setOsversion(Build.VERSION.RELEASE);
        bean.setAppname(_appname);
        bean.setSdkversion("1.1");

        return bean;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getUtoken() {
        return utoken;
    }

    public void setUtoken(String utoken) {
        this.utoken = utoken;
    }

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public String getAppversion() {
        return appversion;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getDevicename() {
        return devicename;
    }

    public void setDevicename(String devicename) {
        this.devicename = devicename;
    }

    public String getOsversion() {
        return osversion;
    }

    public void setOsversion(String osversion) {
        this.osversion = osversion;
    }

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public String getSdkversion() {
        return sdkversion;
    }

    public void setSdkversion(String sdkversion) {
        this.sdkversion = sdkversion;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getNet() {
        return net;
    }

    public void setNet(String net) {
        this.net = net;
    }


    /**
     * Field order is the wire format: 18 values ending with root and channel. A param holding a
     * comma, such as a JSON param with two keys, is quoted as in CSV so it stays one column; the
     * other values are not escaped. Null fields print as "null".
     */
    @Override
    public String toString() {
        return type
                +","+ name
                +","+ quote(param)
                +","+ time
                +","+ lat
                +","+ lng
                +","+ utoken
                +","+ cityid
                +","+ appversion
                +","+ net
                +","+ platform
                +","+ deviceid
                +","+ devicename
                +","+ osversion
                +","+ appname
                +","+ sdkversion
                +","+ root
                +","+ channel;
    }

    /**
     * A value with a comma goes in double quotes, its own quotes doubled (CSV); others stay as
     * they are.
     */
    private static String quote(String value) {
        // For example a,"b" becomes "a,""b""", while null or a value with no comma is returned
        // unchanged.
        return value != null && value.contains(",") ? "\"" + value.replace("\"", "\"\"") + "\"" : value;
    }

    private static String getStringFromMap(Map<String, String> map) {
        // A null or empty map yields the empty string, the same value getPublicParam uses for no
        // param.
        if (map != null && !map.isEmpty()) {
            JSONObject jsonObj = new JSONObject();
            String result = "";
            try {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    jsonObj.put(entry.getKey(), entry.getValue());
                }
                // Result is assigned only after every entry has been put, so if a put throws,
                // result is still "" and the catch returns that.
                result = jsonObj.toString();
            } catch (JSONException e) {
                return result;
            }
            return result;
        } else {
            return "";
        }
    }
}
