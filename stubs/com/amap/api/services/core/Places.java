package com.amap.api.services.core;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap online services (outside code not served here): the small places table
 * that the geocode, POI search, input tips and the stand-in location device answer from.
 * Each row: name, street address, province, city, district, district code, latitude, longitude.
 */
public final class Places {

    private static final String[][] TABLE = {
            {"科技园", "科苑路15号", "广东省", "深圳市", "南山区", "440305", "22.5405", "113.9535"},
            {"科技园地铁站", "深南大道科苑路口", "广东省", "深圳市", "南山区", "440305", "22.5408", "113.9528"},
            {"科苑公园", "科苑路与高新南一道交汇处", "广东省", "深圳市", "南山区", "440305", "22.5395", "113.9545"},
            {"深圳大学", "南海大道3688号", "广东省", "深圳市", "南山区", "440305", "22.5331", "113.9304"},
            {"海岸城", "文心五路33号", "广东省", "深圳市", "南山区", "440305", "22.5170", "113.9355"},
            {"世界之窗", "深南大道9037号", "广东省", "深圳市", "南山区", "440305", "22.5367", "113.9730"},
            {"市民中心", "福中三路", "广东省", "深圳市", "福田区", "440304", "22.5431", "114.0579"},
            {"华强北", "华强北路", "广东省", "深圳市", "福田区", "440304", "22.5450", "114.0870"},
            {"东门步行街", "东门中路", "广东省", "深圳市", "罗湖区", "440303", "22.5470", "114.1200"},
            {"天安门广场", "东长安街", "北京市", "北京市", "东城区", "110101", "39.9055", "116.3976"},
            {"三里屯", "三里屯路", "北京市", "北京市", "朝阳区", "110105", "39.9365", "116.4545"},
            {"中关村", "中关村大街", "北京市", "北京市", "海淀区", "110108", "39.9834", "116.3162"},
    };

    private Places() {
    }

    /** Every place as a POI. */
    public static List<PoiItem> all() {
        List<PoiItem> list = new ArrayList<PoiItem>();
        for (String[] r : TABLE) {
            list.add(new PoiItem(r[0], r[1], r[2], r[3], r[4], r[5],
                    new LatLonPoint(Double.parseDouble(r[6]), Double.parseDouble(r[7]))));
        }
        return list;
    }

    /** The place closest to the point. */
    public static PoiItem nearest(double latitude, double longitude) {
        PoiItem best = null;
        for (PoiItem p : all()) {
            if (best == null || distance(p, latitude, longitude) < distance(best, latitude, longitude)) {
                best = p;
            }
        }
        return best;
    }

    /** Places within radius metres of the point, nearest first. */
    public static List<PoiItem> near(LatLonPoint point, double radius) {
        List<PoiItem> list = new ArrayList<PoiItem>();
        for (PoiItem p : all()) {
            double d = distance(p, point.getLatitude(), point.getLongitude());
            if (d <= radius) {
                int i = 0;
                while (i < list.size() && distance(list.get(i), point.getLatitude(), point.getLongitude()) <= d) {
                    i++;
                }
                list.add(i, p);
            }
        }
        return list;
    }

    /** Places that match the text in the city (see matches). */
    public static List<PoiItem> match(String text, String city) {
        List<PoiItem> list = new ArrayList<PoiItem>();
        for (PoiItem p : all()) {
            if (matches(p, text, city)) {
                list.add(p);
            }
        }
        return list;
    }

    /**
     * True when the place's name or address contains the text, or the text contains its name (a
     * geocode query such as "广东省深圳市南山区海岸城"); an empty text matches every place. A city
     * (a city name or district code) that is not empty limits the places to it.
     */
    public static boolean matches(PoiItem p, String text, String city) {
        boolean inCity = city == null || city.isEmpty() || city.equals(p.getCityName())
                || city.equals(p.getAdCode());
        return inCity && (text == null || text.isEmpty() || p.getTitle().contains(text)
                || p.getSnippet().contains(text) || text.contains(p.getTitle()));
    }

    /** "广东省深圳市南山区"; a city that is its own province ("北京市") is named once. */
    public static String region(PoiItem p) {
        String province = p.getProvinceName().equals(p.getCityName()) ? "" : p.getProvinceName();
        return province + p.getCityName() + p.getAdName();
    }

    private static double distance(PoiItem p, double latitude, double longitude) {
        return AMapUtils.calculateLineDistance(
                new LatLng(p.getLatLonPoint().getLatitude(), p.getLatLonPoint().getLongitude()),
                new LatLng(latitude, longitude));
    }
}
