/*
 * Both methods return their input unchanged; no Base64 work happens.
 */
package com.hyphenate.easeui.utils;

public class Base64Utils {
	public static String encodeBase64(String str){
	     return str;
		}

		public static String decodeBase64(String str) {
		return str;
	}
}
