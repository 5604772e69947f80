/*
 * Feeds the remaining-ticket result list from two lists held by YPQueryResultActivity. groupList
 * holds one map per group, whose "g_text" entry is the header. seatLists holds one list of seat
 * maps per group, with "seatType" and "count" entries. Both are read on each call, and seatLists
 * needs an entry at every position of groupList.
 */
package com.just.cwj.mrwclient.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.just.cwj.mrwclient.R;

class YPQueryExpandableAdapter extends BaseExpandableListAdapter {
	final YPQueryResultActivity activity;
	Context context;

	public YPQueryExpandableAdapter(YPQueryResultActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return activity.seatLists.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// A recycled row is reused and only a null convertView is inflated; both text fields are
		// then overwritten, so no stale values remain.
		if(convertView == null) {
			LayoutInflater layoutInflater = (LayoutInflater)activity.
					getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.listitem_yp_child, null);
		}
		((TextView)convertView.findViewById(R.id.seatType)).setText(activity.seatLists.get(groupPosition).get(childPosition).get("seatType").toString());
		((TextView)convertView.findViewById(R.id.count)).setText(activity.seatLists.get(groupPosition).get(childPosition).get("count").toString());
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return activity.seatLists.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return activity.groupList.get(groupPosition).get("g_text");
	}

	@Override
	public int getGroupCount() {
		return activity.groupList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if(convertView == null){
		    LayoutInflater layoutInflater = (LayoutInflater)activity.
          	getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		    convertView = layoutInflater.inflate(R.layout.member_listview, null);
		}
		// Background and arrow are set on every call because a recycled header may have been drawn
		// for a group in the other expanded state.
		convertView.setBackgroundResource(R.drawable.expand_group_bar);
		TextView groupName = (TextView) convertView.findViewById(R.id.content_001);
		groupName.setText(getGroup(groupPosition).toString());
		ImageView narrow= (ImageView) convertView.findViewById(R.id.narrow);
		if(isExpanded){
			narrow.setBackgroundResource(R.drawable.narrow_select);
		}else{
			narrow.setBackgroundResource(R.drawable.narrow);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets taps on seat rows reach the child click listener.
		return true;
	}

}
