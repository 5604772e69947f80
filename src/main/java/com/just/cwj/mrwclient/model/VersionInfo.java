/*
 * Immutable view of a server version description built from JSON; every key read is required, so a
 * missing one makes the constructor throw JSONException.
 */
package com.just.cwj.mrwclient.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 服务器上的版本信息
 */
public class VersionInfo {
	private final String apkUrl;
	private final Map<String, String> config = new HashMap<String, String>();
	private final String fileSize;
	private final String flag;
	private final int siteId;
	private final String siteVersion;
	private final int versionCode;
	private final String versionName;

	public VersionInfo(JSONObject json) throws JSONException {
		apkUrl = json.getString("apkUrl");
		fileSize = json.getString("fileSize");
		flag = json.getString("flag");
		// siteId and versionCode must be numeric for getInt to succeed.
		siteId = json.getInt("siteId");
		siteVersion = json.getString("siteVersion");
		versionCode = json.getInt("versionCode");
		versionName = json.getString("versionName");
		JSONObject conf = json.getJSONObject("config");
		// Copies each entry of the nested config object into the map; an empty object leaves the
		// map empty.
		for (Iterator<String> keys = conf.keys(); keys.hasNext();) {
			String key = keys.next();
			config.put(key, conf.getString(key));
		}
	}

	public String getApkUrl() {
		return apkUrl;
	}

	/**
	 * Returns the live map, so changes made by the caller show up here.
	 */
	public Map<String, String> getConfig() {
		return config;
	}

	public String getFileSize() {
		return fileSize;
	}

	public String getFlag() {
		return flag;
	}

	public int getSiteId() {
		return siteId;
	}

	public String getSiteVersion() {
		return siteVersion;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}
}
