/*
 * Looks up stations in the JSON list saved under the preference key stations. findStation parses
 * that text and scans the rows for one whose given column equals the value. The public getters use
 * it to map a telecode or a take-ticket place to display values, with a fallback when nothing
 * matches.
 */
package com.just.cwj.mrwclient.utils;

import com.just.cwj.mrwclient.bean.OrderRecord;
import com.just.cwj.mrwclient.bean.ResponseData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 读取本地保存的站名列表（任务9下载）
 */
public class TrainUtils {

	static OrderRecord findStation(String column, String value) {
		String stations = CommonUtils.getValue("stations");
		// No saved list or no search value means no match.
		if (stations == null || value == null)
			return null;
		try {
			// The saved text is parsed again on every call, and the first matching row wins.
			ResponseData data = ResponseData.parse(new JSONObject(stations));
			for (OrderRecord row : data.getRows())
				if (value.trim().equals(row.getValue(column)))
					return row;
		} catch (JSONException e) {
			// A parse failure is printed and the lookup ends with null.
			e.printStackTrace();
		}
		return null;
	}

	public static String getStationName(String telecode) {
		OrderRecord station = findStation("station_telecode", telecode);
		// An unknown telecode is shown as itself.
		return station == null ? telecode : station.getValue("station_name");
	}

	public static String getTakeTicketPlace(String telecode) {
		OrderRecord station = findStation("station_telecode", telecode);
		return station == null ? "" : station.getValue("take_ticket_place");
	}

	/**
	 * @param place 取票地点代码，可带单引号
	 */
	public static String getPlaceName(String place) {
		// Quotes are stripped, so "'ABC'" is looked up as ABC; a null place throws
		// NullPointerException.
		OrderRecord station = findStation("take_ticket_place", place.replace("'", ""));
		return station == null ? "" : station.getValue("place_name");
	}
}
