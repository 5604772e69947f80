/*
 * Feeds the main menu grid from maps of icon and title, drawing each cell as a centered TextView.
 */
package com.just.cwj.mrwclient.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * 主菜单九宫格：图标在上，标题在下
 */
class GridMenuAdapter extends BaseAdapter {
	final MainActivity activity;
	private final Context context;
	private final List<Map<String, Object>> data;

	GridMenuAdapter(Context context, MainActivity activity, List<Map<String, Object>> data) {
		this.context = context;
		this.activity = activity;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView item = convertView == null ? new TextView(context) : (TextView) convertView;
		item.setGravity(Gravity.CENTER);
		// The value must be a drawable resource id; a missing key unboxes null and throws
		// NullPointerException.
		item.setCompoundDrawablesWithIntrinsicBounds(0, (Integer) data.get(position).get("grid_view_item_icon"), 0, 0);
		item.setText((String) data.get(position).get("grid_view_item_title"));
		return item;
	}
}
