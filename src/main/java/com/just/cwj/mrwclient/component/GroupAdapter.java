/*
 * Adapter for an expandable list in which titles and groups are parallel arrays: each title labels
 * a group and each ResponseData row becomes one child line.
 */
package com.just.cwj.mrwclient.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.just.cwj.mrwclient.bean.OrderRecord;
import com.just.cwj.mrwclient.bean.ResponseData;

/**
 * 订单分组列表的适配器：每组一个标题，组内每行一个订单
 */
public class GroupAdapter extends BaseExpandableListAdapter {
	private final Context context;
	private final String[] titles;
	/**
	 * The group count comes from this array, so titles must be at least as long.
	 */
	private final ResponseData[] groups;

	public GroupAdapter(Context context, String[] titles, ResponseData[] groups) {
		this.context = context;
		this.titles = titles;
		this.groups = groups;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return titles[groupPosition];
	}

	@Override
	public int getGroupCount() {
		return groups.length;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups[groupPosition].getRow(childPosition);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups[groupPosition].getRowCount();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are positions within the current arrays.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// Reused views are cast to TextView; both getGroupView and getChildView create only
		// TextViews.
		TextView view = convertView == null ? new TextView(context) : (TextView) convertView;
		view.setPadding(48, 12, 12, 12);
		// Example: title A with 3 rows shows A（3）.
		view.setText(titles[groupPosition] + "（" + getChildrenCount(groupPosition) + "）");
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		TextView view = convertView == null ? new TextView(context) : (TextView) convertView;
		OrderRecord record = groups[groupPosition].getRow(childPosition);
		view.setPadding(24, 12, 12, 12);
		// Lookups are case-insensitive through OrderRecord; TRAIN_CODE must be present because it
		// is trimmed, while other missing columns print as null.
		view.setText("订单号：" + record.getValue("TICKET_ID") + "\n" + record.getValue("TRAIN_CODE").trim() + " "
				+ record.getValue("FROM_STATION_NAME") + "-" + record.getValue("TO_STATION_NAME") + " " + record.getValue("TRAIN_DATE"));
		return view;
	}
}
