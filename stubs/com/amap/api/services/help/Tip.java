package com.amap.api.services.help;

/**
 * Stand-in for the AMap input tips service (outside code not served here): one suggestion, its
 * name, region ("广东省深圳市南山区") and district code.
 */
public class Tip {

    private final String name;
    private final String district;
    private final String adcode;

    Tip(String name, String district, String adcode) {
        this.name = name;
        this.district = district;
        this.adcode = adcode;
    }

    public String getName() {
        return name;
    }

    public String getDistrict() {
        return district;
    }

    public String getAdcode() {
        return adcode;
    }
}
