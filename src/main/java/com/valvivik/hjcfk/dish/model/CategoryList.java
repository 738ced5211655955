/*
 * Category list model with null-tolerant accessors over a list of CategoryItem. newInstance gives
 * an instance backed by an empty LinkedList, while setList adopts the caller's list as is. The add
 * methods do nothing until a list exists. Each item keeps id, sequence, name and count as strings
 * and builds display titles from name and count. operateStatus holds one of the OS_ constants.
 */
package com.valvivik.hjcfk.dish.model;

import com.valvivik.hjcfk.base.BaseModel;
import com.valvivik.hjcfk.util.TextUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 类目列表模型
 */
public class CategoryList extends BaseModel {

	private List<CategoryItem> list;
	public static final int OS_NORMAL = 0;//正常
	public static final int OS_REORDER = 1;//重新排序
	public static final int OS_DELETE = 2;//删除

	/**
	 * Expected to hold OS_NORMAL, OS_REORDER or OS_DELETE. It starts at 0, which is OS_NORMAL.
	 */
	public int operateStatus;
	
	public List<CategoryItem> getList() {
		return list;
	}

	public void setList(List<CategoryItem> list) {
		this.list = list;
	}
	
	public static CategoryList newInstance() {
		CategoryList categoryList = new CategoryList();
		// new CategoryList() has a null list, which makes add a no-op, so this factory is the way
		// to get an instance that accepts items.
		categoryList.list = new LinkedList<CategoryItem>();
		return categoryList;
	}
	
	public boolean isEmpty(){
		return list == null || list.isEmpty();
	}
	
    public int size() {
    	return list == null ? 0 : list.size();
    }
    
    public CategoryItem get(int position) {
    	// Positions outside 0..size()-1, or a null list, give null instead of throwing.
    	return position >= 0 && position < size() ? list.get(position) : null;
    }
    
    public CategoryItem remove(int position) {
    	// Returns the removed item, or null when the list is null or the position is past the end.
    	return list != null && list.size() > position ?  list.remove(position) : null;
    }
    
    public void add(CategoryItem dish) {
    	if(list != null)
    		list.add(dish);
    }
    
    public void add(int index, CategoryItem dish) {
    	if(list != null)
    		list.add(index, dish);
    }
	
	public void set(int position, CategoryItem dish) {
		// Replaces only a slot that currently holds a non-null item. A slot holding null, or an
		// out-of-range position, leaves the list unchanged.
		if(get(position) != null)
			list.set(position, dish);
	}
	
	/**
	 * 获取测试数据
	 */
	public static CategoryList getTestData() {
		// Ten items with every field left null.
		CategoryList categoryList = new CategoryList();
		categoryList.list = new ArrayList<CategoryItem>(10);
		for(int i=0; i<10; ++i) {
			CategoryItem item = new CategoryItem();
			categoryList.list.add(item);
		}
		return categoryList;
	}
	
	public static final  class CategoryItem {
		
		private String category_id;
		private String category_sequence;
		private String category_name;
		private String category_count;
		public boolean isChecked;
		
		public String getCategory_id() {
			return category_id;
		}
		public void setCategory_id(String category_id) {
			this.category_id = category_id;
		}
		public String getCategory_sequence() {
			return category_sequence;
		}
		public void setCategory_sequence(String category_sequence) {
			this.category_sequence = category_sequence;
		}
		public String getCategory_name() {
			return category_name;
		}
		public void setCategory_name(String category_name) {
			this.category_name = category_name;
		}
		public String getCategory_count() {
			return category_count;
		}
		public void setCategory_count(String category_count) {
			this.category_count = category_count;
		}
		
		public String getTitle() {
			// For name "Soup" and count "3" this gives "Soup\n(3)", while getTitle2 gives
			// "Soup(3)". A null field is printed as "null".
			return category_name + "\n(" + category_count + ")";
		}

		public String getTitle2() {
			return category_name + "(" + category_count + ")";
		}
		
		public String getTitleNoNum() {
			return category_name;
		}

		public boolean hasDish() {
			// -1 is passed as the default, and it fails the > 0 test just like a count of 0.
			int intFromString = TextUtil.getIntFromString(category_count, -1);
			return intFromString > 0;
		}
		
	}
}
