/*
 * Reads and writes rows of the "city" table through a shared open helper obtained once per DAO.
 * Each row carries region_id, name, rank and parent_id. insert adds one row, findAll maps every
 * row into a CityDataItem, findByRegionId looks up a single name, and deleteAll empties the table.
 * Each method asks the helper for its own database handle, so the calls need no set-up order.
 */
package com.talnorel.huijiachifan.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class CityDBdao {

	private CityOpenHelper openHelper;

	public CityDBdao(Context context) {
		this.openHelper = CityOpenHelper.getInstance(context);
	}

	/**
	 * Returns the new row id from SQLiteDatabase.insert, which is -1 when the insert fails.
	 */
	public long insert(int region_id, String name, int rank, int parent_id) {
		SQLiteDatabase db = openHelper.getWritableDatabase();
		
		ContentValues values = new ContentValues();
		// （键：字段名， 值：数据）
		values.put("region_id", region_id);
		values.put("name", name);
		values.put("rank", rank);
		values.put("parent_id", parent_id);

		long r = db.insert("city", null, values);
		
		db.close();

		return r;
	}

	public void deleteAll() {
		SQLiteDatabase db = openHelper.getWritableDatabase();
		db.execSQL("delete from city");
	}

	public List<CityDataItem> findAll() {
		SQLiteDatabase db = openHelper.getReadableDatabase(); // 获得数据库
		// Ordered by _id descending, so the most recently inserted rows come first.
		Cursor cursor = db.query("city", null, null, null, null, null, "_id desc");
		List<CityDataItem> data = new ArrayList<CityDataItem>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				CityDataItem item = new CityDataItem();
				// 每一个item就是表中的一行记录
				int region_id = cursor.getInt(cursor.getColumnIndex("region_id"));
				item.setRegion_id(region_id);
				String name = cursor.getString(cursor.getColumnIndex("name"));
				item.setName(name);
				int rank = cursor.getInt(cursor.getColumnIndex("rank"));
				item.setRank(rank);
				int parent_id = cursor.getInt(cursor.getColumnIndex("parent_id"));
				item.setParent_id(parent_id);
				data.add(item);
			}
		}
		cursor.close();
		db.close(); // 关闭数据库
		return data;
	}

	public String findByRegionId(int region_id) {
		SQLiteDatabase db = openHelper.getReadableDatabase(); // 获得数据库
		// The int id is turned into text because selection arguments are strings.
		Cursor cursor = db.query("city", new String[] { "name" },
				"region_id=?", new String[] { region_id + "" }, null, null,
				null);
		// Null means no row has that region_id. With several matches, only the first row's name is
		// returned.
		if (!cursor.moveToNext()) {
			cursor.close();
			return null;
		}
		String name = cursor.getString(cursor.getColumnIndex("name"));
		return name;
	}
}
