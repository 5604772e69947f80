/*
 * Reads server-sent settings from a static map; null when the map is unset or the key is missing.
 */
package com.just.cwj.mrwclient.config;

import java.util.Map;

/**
 * 服务器下发的配置项
 */
public class AppSettings {
	public static Map<String, String> config;

	public String getNoStationTip() {
		return config == null ? null : config.get("noStationTip");
	}
}
