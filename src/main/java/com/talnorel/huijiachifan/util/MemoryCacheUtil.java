/*
 * Keeps the order cache held in the BaseApp singleton's mOrderLists, an array of two SparseArrays
 * keyed by each order's ordinal parsed to an int. Slot 0 is today when istoday is true and slot 1
 * otherwise; the String and int overloads, getOrderList and getOrdinalPisition take a 1-based day
 * type, while cacheOrderList takes the 0-based slot. Updates create the array and slot on first
 * use, cacheOrderList replaces a slot wholesale, and the readers return a list copy or a position.
 */
package com.talnorel.huijiachifan.util;

import android.text.TextUtils;
import android.util.SparseArray;

import com.talnorel.huijiachifan.BaseApp;
import com.talnorel.huijiachifan.model.Order;
import com.talnorel.huijiachifan.model.OrderList;

import java.util.ArrayList;
import java.util.List;

public class MemoryCacheUtil {

	public MemoryCacheUtil() {
	}
	public static OrderList getOrderList(int daytype){
		// Expects mOrderLists to exist and daytype to be 1 or 2; SparseArray keeps keys ascending,
		// so the list comes out sorted by ordinal, and an empty slot leaves the list unset.
		SparseArray<Order> orders = BaseApp.getInstance().mOrderLists[daytype-1];
		OrderList todayorder = new OrderList();
		List<Order> list = new ArrayList<Order>();
		if(orders ==null||orders.size()==0){
		}else{
			for(int i=0;i<orders.size();i++){
				int key = orders.keyAt(i);
				Order order = orders.get(key);
				list.add(order);
			}
			todayorder.setList(list);
		}
		return todayorder;
		
	}
	
	public static void updateOrderList(Order order,boolean istoday){
		// Orders without an ordinal are ignored; put replaces any order already stored under the
		// same ordinal.
		if(order!=null&&!TextUtils.isEmpty(order.getOrdinal())){
			int i;
			if(istoday){
				i=0;
			}else{
				i=1;
			}
			SparseArray<Order>[] orderlists = BaseApp.getInstance().mOrderLists;
			
			// On a fresh array only the chosen slot is created; the other stays null until
			// something fills it.
			if(orderlists==null){
				BaseApp.getInstance().mOrderLists=new SparseArray[2];
				BaseApp.getInstance().mOrderLists[i]=new SparseArray<Order>();
			}
			else{
				if(orderlists[i]==null){
					BaseApp.getInstance().mOrderLists[i]=new SparseArray<Order>();
				}
			}
			BaseApp.getInstance().mOrderLists[i].put(
					TextUtil.getIntFromString(order.getOrdinal()), order);
		}
		
	}
	public static void updateOrderList(Order order,String daytype){
		if(order!=null&&daytype!=null&&!TextUtils.isEmpty(order.getOrdinal())&&!TextUtils.isEmpty(daytype)&&TextUtils.isDigitsOnly(daytype)){
			// The 1-based day type becomes a slot index, so "1" is slot 0; only "1" and "2" fall
			// inside the two-slot array.
			int i = TextUtil.getIntFromString(daytype)-1;
			if(BaseApp.getInstance().mOrderLists==null){
				BaseApp.getInstance().mOrderLists=new SparseArray[2];
			}
			if(BaseApp.getInstance().mOrderLists[i]==null){
				BaseApp.getInstance().mOrderLists[i]=new SparseArray<Order>();
			}
			SparseArray<Order> orders = BaseApp.getInstance().mOrderLists[i];
			orders.put(TextUtil.getIntFromString(order.getOrdinal()), order);
		}
		
	}
	
	public static void updateOrderList(Order order,int daytype){							
		// Only the upper bound is checked: daytype 1 or 2 selects slot 0 or 1, and larger values
		// are ignored.
		if(order!=null&&!TextUtils.isEmpty(order.getOrdinal())&&daytype<=2){							
			if(BaseApp.getInstance().mOrderLists==null){
				BaseApp.getInstance().mOrderLists=new SparseArray[2];
			}
			if(BaseApp.getInstance().mOrderLists[daytype-1]==null){
				BaseApp.getInstance().mOrderLists[daytype-1]=new SparseArray<Order>();
			}
			SparseArray<Order> orders = BaseApp.getInstance().mOrderLists[daytype-1];			
				orders.put(TextUtil.getIntFromString(order.getOrdinal()), order);				
		}
		
	}
	public static void cacheOrderList(OrderList list,int daytype){
		if(list!=null&&list.getList()!=null&& 
				list.getList().size()!=0&&daytype<=1){
			SparseArray<Order>[] orders = BaseApp.getInstance().mOrderLists;
			if(orders==null){
				BaseApp.getInstance().mOrderLists=new SparseArray[2];
				BaseApp.getInstance().mOrderLists[daytype]=new SparseArray<Order>();
			}else{
				if(orders[daytype]==null){
					BaseApp.getInstance().mOrderLists[daytype]=new SparseArray<Order>();
				}else{
					// Clearing before refilling makes the slot match the new list exactly,
					// dropping orders not in it.
					BaseApp.getInstance().mOrderLists[daytype].clear();
				}
			}
			for(Order order:list.getList()){
				BaseApp.getInstance().mOrderLists[daytype].put(
						TextUtil.getIntFromString(order.getOrdinal()), order);
			}
		}
	
	}
	
	public static int getOrdinalPisition(String ordinal,String daytype){
		int position=-1;
		if(!TextUtils.isEmpty(ordinal)&&TextUtils.isDigitsOnly(ordinal)&&
				!TextUtils.isEmpty(daytype)&&TextUtils.isDigitsOnly(daytype)){
			int day = TextUtil.getIntFromString(daytype)-1;
			SparseArray<Order>[] orderlists = BaseApp.getInstance().mOrderLists;
			if(orderlists==null){
				return position;
			}else if(orderlists[day]==null){//还没初始化
				return position;
			} else {
				int key = TextUtil.getIntFromString(ordinal);
				// indexOfKey gives the position in ascending ordinal order, or a negative value if
				// absent; with ordinals 3, 7, 9 stored, "7" gives 1.
				position = orderlists[day].indexOfKey(key);//下标
				return position;
			}
		}
		return position;
		
	}

}
