/*
 * Keeps orders in memory in BaseApp's mOrderLists, an array of two SparseArrays, one slot per day
 * type, each keyed by the order's ordinal converted to an int. The update methods add or replace
 * single orders, cacheOrderList refills a whole slot, and getOrderList and getOrdinalPisition read
 * a slot back. The String and int methods take day type 1 or 2 and subtract one to get the slot;
 * the boolean overload picks the slot from istoday and cacheOrderList uses its argument as the
 * slot itself.
 */
package com.valvivik.hjcfk.util;

import android.text.TextUtils;
import android.util.SparseArray;

import com.valvivik.hjcfk.base.BaseApp;
import com.valvivik.hjcfk.order.model.Order;
import com.valvivik.hjcfk.order.model.OrderList;

import java.util.ArrayList;
import java.util.List;

public class MemoryCacheUtil {
	
	
	/**获取当前订单列表-先从内存中获取*/
	public static OrderList getOrderList(int daytype){
		
		// Day type 1 reads slot 0 and 2 reads slot 1; SparseArray keeps keys ascending, so the
		// list comes out sorted by ordinal, and an empty or missing slot gives an OrderList whose
		// list was never set.
		SparseArray<Order> orders = BaseApp.getInstance().mOrderLists[daytype-1];
		 
		OrderList todayorder = new OrderList();
		List<Order> list = new ArrayList<Order>();
		
		if(orders != null && orders.size()!=0){
			
			for(int i = 0; i < orders.size(); i++){
				int key = orders.keyAt(i);
				Order order = orders.get(key);
				list.add(order);
			}
			todayorder.setList(list);
		
		}

		return todayorder;
	}
	
	public static void updateOrderList(Order order, boolean istoday){
		if(order!=null && !TextUtils.isEmpty(order.getOrdinal())){
			int dayIndex = 0;
			if(istoday){
				dayIndex = 0;
			}else{
				dayIndex = 1;
			}
			
			SparseArray<Order>[] orderlists = BaseApp.getInstance().mOrderLists;
			if(orderlists==null){
				// When the array itself is missing, the outer array and the day slot are created.
				BaseApp.getInstance().mOrderLists = new SparseArray[2];
				BaseApp.getInstance().mOrderLists[dayIndex] = new SparseArray<Order>();
			}else{
				if(orderlists[dayIndex]==null){
					BaseApp.getInstance().mOrderLists[dayIndex] = new SparseArray<Order>();
				}
			}
			
			
			// put replaces an entry with the same key, so an updated order overwrites its earlier
			// copy instead of adding a duplicate.
			BaseApp.getInstance().mOrderLists[dayIndex].put(TextUtil.getIntFromString(order.getOrdinal()), order);
		}
	}

	
	
	
	public static void updateOrderList(Order order, String daytype){
		if(order!=null && daytype !=null){
			if(!TextUtils.isEmpty(order.getOrdinal()) && !TextUtils.isEmpty(daytype)){
				// daytype "1" maps to slot 0 and "2" to slot 1; a missing slot is created.
				if(TextUtils.isDigitsOnly(daytype)){
					int i = TextUtil.getIntFromString(daytype)-1;
					if(BaseApp.getInstance().mOrderLists==null){
						BaseApp.getInstance().mOrderLists = new SparseArray[2];
					}
					if(BaseApp.getInstance().mOrderLists[i]==null){
						BaseApp.getInstance().mOrderLists[i] = new SparseArray<Order>();
					}
					SparseArray<Order> orders = BaseApp.getInstance().mOrderLists[i];
					orders.put(TextUtil.getIntFromString(order.getOrdinal()), order);
				}
			}
		}
	}
	
	public static void updateOrderList(Order order, int daytype){
		if(order!=null && !TextUtils.isEmpty(order.getOrdinal())){
			// Only an upper bound is checked, so daytype 1 or 2 is expected; a missing slot is
			// created.
			if(daytype <= 2){
				if(BaseApp.getInstance().mOrderLists==null){
					BaseApp.getInstance().mOrderLists = new SparseArray[2];
				}
				if(BaseApp.getInstance().mOrderLists[daytype-1]==null){
					BaseApp.getInstance().mOrderLists[daytype-1] = new SparseArray<Order>();
				}
				SparseArray<Order> orders = BaseApp.getInstance().mOrderLists[daytype-1];
				orders.put(TextUtil.getIntFromString(order.getOrdinal()), order);
			}
		}
	}
	
	/**缓存订单列表到内存中*/
	public static void cacheOrderList(OrderList list, int daytype){
		
		// A null or empty list leaves the cache as it was, so an empty reply does not wipe the
		// cached orders.
		if(list!= null && list.getList() != null && list.getList().size()!=0){
			
			// Here daytype is the slot index itself, so 0 and 1 are accepted.
			if(daytype<=1){
				SparseArray<Order>[] orders = BaseApp.getInstance().mOrderLists;
				if(orders==null){
					BaseApp.getInstance().mOrderLists = new SparseArray[2];
					BaseApp.getInstance().mOrderLists[daytype] = new SparseArray<Order>();
				}else{
					if(orders[daytype]==null){
						BaseApp.getInstance().mOrderLists[daytype] = new SparseArray<Order>();
					}else{
						// The slot is cleared before refilling, so orders absent from the new list
						// are removed.
						BaseApp.getInstance().mOrderLists[daytype].clear();
					}
				}
				
				for(Order order: list.getList()){
					BaseApp.getInstance().mOrderLists[daytype].put(TextUtil.getIntFromString(order.getOrdinal()), order);
				}
			}
		}
	}
	
	
	/**根据daytype获取当前list,包括所有状态的订单，获取当前ordinal所在的position*/
	public static int  getOrdinalPisition(String ordinal, String daytype){
		
		// -1 comes back for empty or non-digit arguments and when the cache or the day's slot is
		// missing.
		int position = -1;
		
		if(TextUtils.isEmpty(ordinal) || !TextUtils.isDigitsOnly(ordinal)
				||TextUtils.isEmpty(daytype) || !TextUtils.isDigitsOnly(daytype)){
			
			return position;
		
		}else{
			
			int day = TextUtil.getIntFromString(daytype)-1;
			SparseArray<Order> orders = null;
			int key = -1;
			
			SparseArray<Order>[] cache = BaseApp.getInstance().mOrderLists;
			if(cache==null){
				
				return position;
			
			}else{
				
				orders = cache[day];
			
				if(orders==null){
					
					return position;
				
				}else{
					
					key = TextUtil.getIntFromString(ordinal);
					// The index matches the order's position in getOrderList's list for the same
					// day type, since both follow ascending key order; an absent key gives a
					// negative value. Example: keys 3, 7 and 12 with ordinal "7" give 1.
					position = orders.indexOfKey(key);
		
				}
			}
		}
		
		return position;
	}

}
