/*
 * Holds the function list in a static field and, on save, writes its String.valueOf text to
 * preferences under functions. If save runs before setFunctions, the text "null" is stored.
 */
package com.just.cwj.mrwclient.store;

import com.just.cwj.mrwclient.utils.CommonUtils;

import java.util.List;

/**
 * 在本地保存服务器下发的功能列表
 */
public class LocalDataStore {
	private static List functions;

	public static void setFunctions(List list) {
		functions = list;
	}

	public static void save() {
		CommonUtils.saveValue(CommonUtils.context, "functions", String.valueOf(functions));
	}
}
