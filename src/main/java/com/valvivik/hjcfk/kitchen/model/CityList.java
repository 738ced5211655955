/*
 * Parses a "-"-separated list of "id*name" pairs into City objects, and turns the list back into
 * that same text form. It also gives the cities' names as an array and their ids as a list, both
 * in list order. A null or empty input string leaves the list null. Both getCityNameArrays and
 * getCityIDList need a non-null list.
 */
package com.valvivik.hjcfk.kitchen.model;

import android.text.TextUtils;

import com.valvivik.hjcfk.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class CityList {
    private List<City> list;

    public CityList() {
        super();
    }

    /**
     * Splits the text on "-" into pairs, then splits each pair on "*" into id and name, so
     * "1*A-2*B" gives cities (1,A) and (2,B); each pair must contain a "*" because idname[1] is
     * read without a check.
     */
    public CityList(String cityliststr) {
        if (!TextUtils.isEmpty(cityliststr)) {
            list = new ArrayList<>();
            String[] idnamepairs = cityliststr.split("-");
            for (String s : idnamepairs) {
                String[] idname = s.split("\\*");
                City c = new City(idname[0], idname[1]);
                list.add(c);
            }
            // Logs the parsed list through toString, which prints the same "id*name-..." text that
            // was parsed.
            Logger.e("citylist", list.toString());
        } else {
            list = null;
        }
    }

    public List<City> getList() {
        return list;
    }

    public void setList(List<City> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        if (list == null) {
            return "CityList [list=" + null + "]";
        } else {
            StringBuilder sb = new StringBuilder();
            for (City city : list) {
                sb.append(city.toString() + "-");
            }
            // Drops the trailing "-"; e.g. cities (1,A),(2,B) give "1*A-2*B". An empty list leaves
            // sb empty and gives an empty string.
            return sb.length() == 0 ? "" : sb.substring(0, sb.length() - 1);
        }
    }

    /**
     * 获取地址name组合的字符串数组
     *
     * @return
     */
    public String[] getCityNameArrays() {
        // The array length and order follow the list; a null list fails on list.size().
        String[] citynames = new String[list.size()];
        int i = 0;
        for (City city : list) {
            citynames[i] = city.getName();
            i++;
        }
        return citynames;
    }

    /**
     * 获取地址id数组
     *
     * @return
     */
    public ArrayList<String> getCityIDList() {
        // Ids come from getId, so a city with only region_id set contributes its region_id.
        ArrayList<String> cityidlist = new ArrayList<>();
        for (City city : list) {
            cityidlist.add(city.getId());
        }
        return cityidlist;
    }

    /**
     * A city holds an id and a name; region_id serves as a fallback source for the id.
     */
    public static class City {
        private String coordinate;
        private String region_id;
        private String id;
        private String name;

        public City() {
            super();
        }

        /**
         * 构造方法
         *
         * @param id   城市id
         * @param name 城市名
         */
        public City(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getCoordinate() {
            return coordinate;
        }

        public void setCoordinate(String coordinate) {
            this.coordinate = coordinate;

        }

        /**
         * When id is null and region_id is set, copies region_id into id and keeps it there, so a
         * later setRegion_id no longer changes what this returns.
         */
        public String getId() {
            if (id == null && region_id != null) {
                id = region_id;
                return id;
            } else {
                return id;
            }
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            // Builds the "id*name" form that the CityList constructor parses, with the id taken
            // through the region_id fallback.
            return getId() + "*" + name;
        }

        public String getRegion_id() {
            return region_id;
        }

        public void setRegion_id(String region_id) {
            this.region_id = region_id;
        }

    }
}
