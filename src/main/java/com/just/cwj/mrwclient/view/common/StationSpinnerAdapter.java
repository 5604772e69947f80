/*
 * Shows each row's "value" entry in text1 of the given layout, and uses the platform's standard
 * spinner drop-down layout for the open list.
 */
package com.just.cwj.mrwclient.view.common;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * 车站下拉列表：显示value，key为车站在停靠站列表中的行号
 */
public class StationSpinnerAdapter extends SimpleAdapter {

	public StationSpinnerAdapter(Context context, int resource, List<Map<String, Object>> data) {
		// Only the "value" key is bound to a view, so any other entries of a row's map stay in the
		// data for the caller to read back from the selected item.
		super(context, data, resource, new String[] { "value" }, new int[] { android.R.id.text1 });
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}
}
