/*
 * Stores and reads rows of the SQLite table district, each row holding a region_id, a name and a
 * parent_id, through the helper obtained in the constructor. Every method opens its own database
 * handle from that helper instead of keeping one open. The two finders copy each cursor row into a
 * CityDataItem, so callers get a plain list and never touch a cursor. findAll returns every row,
 * while findByParentId returns only the rows under one parent id.
 */
package com.talnorel.huijiachifan.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class DistrictDBdao {
	private DistrictOpenHelper openHelper;

	public DistrictDBdao(Context context) {
		openHelper = DistrictOpenHelper.getInstance(context);
	}

	public long insert(int region_id, String name, int parent_id) {
		SQLiteDatabase db = openHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("region_id", region_id);
		values.put("name", name);
		values.put("parent_id", parent_id);
		// Returns the new row id, or -1 if SQLite rejects the row; the handle is closed once the
		// insert is done.
		long r = db.insert("district", null, values);
		db.close();
		return r;
	}

	public void deleteAll() {
		SQLiteDatabase db = openHelper.getWritableDatabase();
		db.execSQL("delete from district");
	}

	public void deleteByParentId(int parent_id) {
		SQLiteDatabase db = openHelper.getWritableDatabase();
		// The int is sent as a string bind argument through the ? placeholder, so only rows whose
		// parent_id matches are removed.
		db.delete("district", "parent_id=?",
				new String[] { parent_id + "" });
	}

	public List<CityDataItem> findAll() {
		SQLiteDatabase db = openHelper.getReadableDatabase();
		// Reads all columns and sorts by _id descending, so the highest _id comes first.
		Cursor cursor = db.query("district", null, null,
				null, null, null, "_id desc");
		List<CityDataItem> data = new ArrayList<CityDataItem>();
		CityDataItem item = null;
		if (cursor != null)
			while (cursor.moveToNext()) {
				item = new CityDataItem();
				// Columns are found by name, so the mapping still works if the column order
				// changes.
				int region_id = cursor.getInt(cursor.getColumnIndex("region_id"));
				item.setRegion_id(region_id);
				String name = cursor.getString(cursor.getColumnIndex("name"));
				item.setName(name);
				int parent_id = cursor.getInt(cursor
						.getColumnIndex("parent_id"));
				item.setParent_id(parent_id);
				data.add(item);
			}
		cursor.close();
		db.close();
		return data;
	}
	
	public List<CityDataItem> findByParentId(int parent_id) {
		SQLiteDatabase db = openHelper.getReadableDatabase();
		Cursor cursor = db.query("district", new String[]{"region_id","name","parent_id"}, "parent_id=?",
				new String[]{parent_id+""}, null, null, null);
		List<CityDataItem> data = new ArrayList<CityDataItem>();
		CityDataItem item = null;
		if (cursor != null)
			while (cursor.moveToNext()) {
				item = new CityDataItem();
				int region_id = cursor.getInt(cursor.getColumnIndex("region_id"));
				item.setRegion_id(region_id);
				String name = cursor.getString(cursor.getColumnIndex("name"));
				item.setName(name);
				// Taken from the argument, not the cursor; the where clause makes it equal to the
				// stored value for every returned row.
				item.setParent_id(parent_id);
				data.add(item);
			}
		cursor.close();
		db.close();
		return data;
	}
}
