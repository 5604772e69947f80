/*
 * One row of a server table, keyed through a case-insensitive TreeMap so that train_code and
 * TRAIN_CODE find the same cell.
 */
package com.just.cwj.mrwclient.bean;

import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

/**
 * 应答中的一行，列名不区分大小写
 */
public class OrderRecord implements Serializable {
	private final TreeMap<String, String> values = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

	public String getValue(String name) {
		return values.get(name);
	}

	/**
	 * Returns the live map; ResponseData.parse fills rows through it.
	 */
	public Map<String, String> getValues() {
		return values;
	}

	@Override
	public String toString() {
		return values.toString();
	}
}
