package com.valvivik.hjcfk.util;

/**
 * 比较工具
 * 
 */

public class ComparatorUtil {

	/**
	 * 
	 * 要比较的数组的元素不管顺序是否相同，只要元素相同则返回true，否则为false
	 * 
	 * @param strArr1
	 * @param strArr2
	 * @return
	 */
	public static boolean arrayCompare(String[] strArr1, String[] strArr2) {
		boolean result = true;
		if (strArr1 == strArr2) {
			return true;
		}
		// A null array and an empty one count as equal.
		if ((strArr1 != null && strArr2 == null && strArr1.length == 0)
				|| (strArr2 != null && strArr1 == null && strArr2.length == 0)) {
			return true;
		}
		if (strArr1 == null && strArr2 != null) {
			result = false;
		} else if (strArr2 == null && strArr1 != null) {
			result = false;
		} else if (strArr1 != null && strArr2 != null) {
			if (strArr1.length != strArr2.length) {
				result = false;
			} else {
				// Array equals and toString compare identity, so this shortcut only holds for the
				// same instance.
				if (strArr1.equals(strArr2) || strArr1.toString().equals(strArr2.toString())) {
					return true;
				}
				int length = strArr1.length;
				int count = 0;
				// Each element of strArr2 can be matched at most once, so duplicates must appear
				// equally often in both arrays. A null element in strArr1 throws.
				boolean[] used = new boolean[length];
				for (int i = 0; i < length; i++) {
					String temp = strArr1[i];
					for (int j = 0; j < length; j++) {
						if (!used[j] && temp.equals(strArr2[j])) {
							used[j] = true;
							count++;
							break;
						}
					}
				}
				if (length != count) {
					result = false;
				}
			}
		} else {
			result = false;
		}

		return result;
	}
}
