/*
 * Each method parses the task 48 reply text afresh and pulls out one field: the functions array,
 * the secInfo string or the version object. Any JSONException, from bad text or a missing key,
 * turns into null, so callers must check for null.
 */
package com.just.cwj.mrwclient.utils;

import com.just.cwj.mrwclient.model.VersionInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析系统信息（任务48）的应答：功能列表、密保信息和版本信息；无法解析时返回null
 */
public class ResponseParser {

	public static List<String> parseFunctions(String text) {
		try {
			// Items are read in array order; an empty array gives an empty list, not null.
			JSONArray array = new JSONObject(text).getJSONArray("functions");
			List<String> functions = new ArrayList<String>();
			for (int i = 0; i < array.length(); i++)
				functions.add(array.getString(i));
			return functions;
		} catch (JSONException e) {
			return null;
		}
	}

	public static String parseSecInfo(String text) {
		try {
			return new JSONObject(text).getString("secInfo");
		} catch (JSONException e) {
			return null;
		}
	}

	public static VersionInfo parseVersionInfo(String text) {
		try {
			// A JSONException thrown while building VersionInfo is also caught and turned into
			// null.
			return new VersionInfo(new JSONObject(text).getJSONObject("version"));
		} catch (JSONException e) {
			return null;
		}
	}
}
