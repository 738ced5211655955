/*
 * Holds cities parsed from, or written back to, a compact text form where each city is "id*name"
 * and cities are joined by "-". The String constructor splits that text into City objects, and
 * toString joins them again, so "1*A-2*B" survives a round trip unchanged. For empty input the
 * list stays null. The name array and id list views read it directly.
 */
package com.talnorel.huijiachifan.model;

import android.text.TextUtils;

import com.talnorel.huijiachifan.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class CityList {

	public class City {
		
		private String region_id;

		private String id;

		private String name;
		
		private String coordinate;

		public City() {
			super();
		}

		public City(String id, String name) {
			super();
			this.id = id;
			this.name = name;
		}
		
		public String getCoordinate() {
			return coordinate;
		}

		public void setCoordinate(String coordinate) {
			this.coordinate = coordinate;
		}
		
		public String getId() {
			
			// Falls back to region_id when no id was given, and stores that value in id. Later
			// calls return it even if region_id changes afterwards.
			if(id == null && region_id != null){
				id = region_id;
			}
			
			return id;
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
			return getId() + "*" + name;
		}

		public String getRegion_id() {
			return region_id;
		}

		public void setRegion_id(String region_id) {
			this.region_id = region_id;
		}

	}

	private List<City> list;

	public CityList() {
		super();
	}

	/** 解析 "id*name-id*name" 格式的字符串 */
	public CityList(String cityliststr) {
		super();

		// Null or empty text leaves list null rather than empty.
		if (!TextUtils.isEmpty(cityliststr)) {
			list = new ArrayList<City>();
			String[] idnamepairs = cityliststr.split("-");

			for (String idnamestr : idnamepairs) {
				String[] idname = idnamestr.split("\\*");
				// A pair without "*" has no idname[1] and throws ArrayIndexOutOfBoundsException.
				City c = new City(idname[0], idname[1]);
				list.add(c);
			}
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
		if (null != list) {

			StringBuilder sb = new StringBuilder();
			for (City city : list) {
				sb.append(city.toString() + "-");
			}

			// Drops the final "-". An empty list gives "".
			return sb.length() == 0 ? "" : sb.substring(0, sb.length() - 1);
		}
		return "CityList [list=null]";
	}

	public String[] getCityNameArrays() {
		// Expects a non-null list. It is null after the no-argument constructor or after empty
		// text.
		String[] citynames = new String[list.size()];
		int i = 0;
		for (City city : list) {
			citynames[i] = city.getName();
			i++;
		}
		return citynames;
	}

	public ArrayList<String> getCityIDList() {
		ArrayList<String> cityidlist = new ArrayList<String>();
		for (City city : list) {
			// Goes through getId, so cities known only by region_id contribute that value.
			cityidlist.add(city.getId());
		}
		return cityidlist;
	}
}
