/*
 * Compares two string arrays as multisets, so order does not matter but duplicate counts do. Two
 * nulls or the same reference are equal. Otherwise both must be non-null and the same length, and
 * every element of src must claim a distinct, unused element of compare.
 */
package com.talnorel.huijiachifan.util;

/**
 * <p>Title:ComparatorUtil.java<／p>
 * <p>Description:比较工具 <／p>
 */
public class ComparatorUtil {
	
	public static boolean arrayCompare(String[] src, String[] compare) {
		if ((src == null) && (compare == null)) {
			return true;
		}
		if (src == compare) {
			return true;
		}
		if ((src == null) && (compare != null)) {
			return false;
		}
		if ((compare == null) && (src != null)) {
			return false;
		}
		if ((src != null) && (compare != null) && 
		(src.length != compare.length)) {
			return false;
		}
		if ((src.equals(compare)) || (
		src.toString().equals(compare.toString()))) {
			return true;
		}
		int length = src.length;
		int j = 0;
		boolean[] used = new boolean[compare.length];
		// Matches each element of compare at most once, ignoring order.
		for (String str1 : src) {
			for (int k = 0; k < compare.length; k++) {
				if (!used[k] && str1.equals(compare[k])) {
					used[k] = true;
					j++;
					break;
				}
			}
		}
		// Example: {"a","a","b"} vs {"a","b","b"}: the first "a" takes index 0, the second "a"
		// finds no free match, "b" takes index 1; j is 2, not 3, so the result is false.
		if (length != j) {
			return false;
		}
		return true;
	}
	
}
