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
		// Covers the same array passed twice; both-null was already handled above.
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
		// Arrays inherit identity equals and toString, so this passes only for the same instance.
		if ((src.equals(compare)) || (
		src.toString().equals(compare.toString()))) {
			return true;
		}
		int length = src.length;
		int j = 0;
		// Counts every matching pair, ignoring order; duplicates can make j differ from length
		// even when the contents match.
		for (String str1 : src) {
			for (String str2 : compare) {
				// A null element in src throws here.
				if (str1.equals(str2)) {
					j++;
				}
			}
		}
		if (length != j) {
			return false;
		}
		return true;
	}
	
}
