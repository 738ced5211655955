/*
 * Holds a cook's profile and the state of their certificate review, and keeps one shared static
 * instance that the rest of the code reaches through getInstance or getCookinfo. Several getters
 * add rules on top of the raw fields. getKtoken reads the token again on every call.
 * getHealth_time treats an all-zero date as empty. Two methods turn the health-card and ID-card
 * review codes into display status numbers.
 */
package com.valvivik.hjcfk.kitchen.model;

import android.text.TextUtils;

import com.valvivik.hjcfk.base.BaseModel;
import com.valvivik.hjcfk.other.model.AppInfo;
import com.valvivik.hjcfk.util.TextUtil;

public class CookInfo extends BaseModel {
    private String cook_name;
    private String cook_image_url;
    private String gender;
    private String age;
    private String native_place;
    private String native_place_city;// 籍贯城市
    private String province_name;// 省
    private String city_name;// 籍贯城市
    private String occupation;
    private String identity_path;
    private String health_path;
    private String material_cert;
    private String health_cert;
    private String health_time;
    private boolean isApproved = false;// 是否已认证
    private boolean isLogin = false;// 是否已登录
    private String ktoken;
    private String is_check;// 健康证照片审核状态
    private String is_auth;// 身份证审核状态
    private String health_reason;// 健康证审核原因
    private String identity_reason;// 身份证审核原因
    private String current_date;

    /**
     * The shared instance; getInstance creates it on first use, and setCookinfo or the copy
     * constructor replace it.
     */
    private static CookInfo cookinfo;

    public CookInfo() {
        super();
    }

    /**
     * Stores the argument as the shared instance instead of copying its fields, so the new object
     * itself stays empty.
     */
    public CookInfo(CookInfo cookinfo) {
        super();
        CookInfo.cookinfo = cookinfo;
    }

    public static CookInfo getInstance() {
        if (cookinfo == null) {
            cookinfo = new CookInfo();
        }
        return cookinfo;
    }

    public static CookInfo getCookinfo() {
        return cookinfo;
    }

    public static void setCookinfo(CookInfo cookinfo) {
        CookInfo.cookinfo = cookinfo;
    }

    /**
     * 获取ktoken
     *
     * @return
     */
    public String getKtoken() {
        // Every call overwrites the field with AppInfo's current token, so a value given to
        // setKtoken is replaced on the next read; an empty token falls back to a fixed
        // 32-character constant.
        ktoken = AppInfo.getKtoken();
        if (TextUtils.isEmpty(ktoken)) {
            ktoken = "88888888888888888888888888888888";
        }
        return ktoken;
    }

    public void setKtoken(String ktoken) {
        this.ktoken = ktoken;
    }

    public boolean isApproved() {
        return isApproved;
    }

    public void setApproved(boolean isApproved) {
        this.isApproved = isApproved;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public String getCook_image_url() {
        return cook_image_url;
    }

    public void setCook_image_url(String cook_image_url) {
        this.cook_image_url = cook_image_url;
    }

    public String getCook_name() {
        return cook_name;
    }

    public void setCook_name(String cook_name) {
        this.cook_name = cook_name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getNative_place() {
        return native_place;
    }

    public void setNative_place(String native_place) {
        this.native_place = native_place;
    }

    public String getIdentity_path() {
        return identity_path;
    }

    public void setIdentity_path(String identity_path) {
        this.identity_path = identity_path;
    }

    public String getHealth_path() {
        return health_path;
    }

    public void setHealth_path(String health_path) {
        this.health_path = health_path;
    }

    public String getNative_place_city() {
        return native_place_city;
    }

    public void setNative_place_city(String native_place_city) {
        this.native_place_city = native_place_city;
    }

    public String getMaterial_cert() {
        return material_cert;
    }

    public void setMaterial_cert(String material_cert) {
        this.material_cert = material_cert;
    }

    public String getHealth_cert() {
        return health_cert;
    }

    public void setHealth_cert(String health_cert) {
        this.health_cert = health_cert;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getNativePlace() {
        // Joins province and city with a space: ("A","B") gives "A B", province only gives "A ",
        // and both empty gives " ".
        String nativeplace = TextUtils.isEmpty(province_name) ? "" : province_name;
        nativeplace = nativeplace + (TextUtils.isEmpty(city_name) ? " " : " " + city_name);
        return nativeplace;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getHealth_time() {
        // Both null and "0000-00-00 00:00:00" are normalized to "" and written back into the
        // field.
        if (TextUtils.isEmpty(health_time) || "0000-00-00 00:00:00".equals(health_time)) {
            health_time = "";
        }
        return health_time;
    }

    public void setHealth_time(String health_time) {
        this.health_time = health_time;
    }

    public String getIs_check() {
        return is_check;
    }

    public void setIs_check(String is_check) {
        this.is_check = is_check;
    }

    public String getHealth_reason() {
        return health_reason;
    }

    public void setHealth_reason(String health_reason) {
        this.health_reason = health_reason;
    }

    public String getIs_auth() {
        return is_auth;
    }

    public void setIs_auth(String is_auth) {
        this.is_auth = is_auth;
    }

    public String getIdentity_reason() {
        return identity_reason;
    }

    public void setIdentity_reason(String identity_reason) {
        this.identity_reason = identity_reason;
    }

    /**
     * 获取健康证上传和审核状态，用于更换图片背景显示来变换样式
     *
     * @return
     */
    public int getHealthCardImgStatus() {
        // Maps health_cert codes to display status: 1→6, 2→7, 3→5, 4→8, 5→9, 6→5, and -1, 0 and
        // any other value→0; for example "4" gives 8.
        int ostatus = TextUtil.getIntFromString(health_cert);
        int status = 0;
        switch (ostatus) {
            case -1:
                status = 0;
                return status;
            case 0:
                status = 0;
                return status;
            case 1:// 待审核
                status = 6;
                return status;
            case 2:// 已通过
                status = 7;
                return status;
            case 3:// 未通过
                status = 5;
                return status;
            case 4:// 过期
                status = 8;
                return status;
            case 5:// 即将到期
                status = 9;
                return status;
            case 6: // 已锁定
                status = 5;
                return status;
            default:
                return status;
        }
    }

    /**
     * 获取身份证上传和审核状态，用于更换图片背景显示来变换样式
     *
     * @return
     */
    public int getIDCardImgStatus() {
        // Same mapping as the health card for codes 1 to 3 only; here 4, 5 and 6 fall to the
        // default and give 0.
        int ostatus = TextUtil.getIntFromString(is_auth);
        int status = 0;
        switch (ostatus) {
            case -1:
                status = 0;
                return status;
            case 0:
                status = 0;
                return status;
            case 1:// 待审核
                status = 6;
                return status;
            case 2:// 已通过
                status = 7;
                return status;
            case 3:// 未通过
                status = 5;
                return status;
            default:
                return status;
        }
    }

    public String getCurrent_date() {
        return current_date;
    }

    public void setCurrent_date(String current_date) {
        this.current_date = current_date;
    }

    /**
     * 判断健康证有效期日期是否可编辑
     *
     * @return
     */
    public boolean isHealthCardEffectEditable() {
        // The date is editable when health_cert is empty or one of "0", "2", "4", "5"; the codes
        // "1", "3" and "6" keep it locked.
        return TextUtils.isEmpty(health_cert) || "0".equals(health_cert) || "2".equals(health_cert) || "4".equals(health_cert)
                || "5".equals(health_cert);
    }

    public String getProfession() {
        // Gives "" in place of a null or empty occupation.
        return TextUtils.isEmpty(occupation) ? "" : occupation;
    }

}
