/*
 * Header bar that follows an ExpandableListView's scrolling: it shows the title of the group whose
 * child rows are at the top of the list and hides itself otherwise. Each scroll reads the packed
 * positions of the first two visible rows, and the title view is looked up on first display.
 */
package com.just.cwj.ext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.just.cwj.mrwclient.R;
import com.just.cwj.mrwclient.component.GroupAdapter;

public class GroupHeaderIndicator extends LinearLayout implements AbsListView.OnScrollListener {

	private TextView titleView;
	ExpandableListView listView;
	int groupIndex;

	/**
	 * constructor
	 * 
	 * @param context
	 */
	public GroupHeaderIndicator(Context context, AttributeSet attr) {
		super(context, attr);
		this.setOnClickListener(new HeaderClickListener(this));
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		listView = (ExpandableListView) view;
		
		// the position of the expanded group
		long lastPos = listView.getExpandableListPosition(firstVisibleItem);
		int gid = ExpandableListView.getPackedPositionGroup(lastPos);
		// A child index of -1 marks a group row, so position1 and position2 tell whether the first
		// and second visible rows are children; the branches below decide visibility from that
		// pair.
		int position1 = ExpandableListView.getPackedPositionChild(lastPos);
		int position2 = ExpandableListView.getPackedPositionChild(listView.getExpandableListPosition(firstVisibleItem + 1));
		GroupAdapter gadapter = (GroupAdapter) (listView.getExpandableListAdapter());

		String title = "";
		// gid is -1 when no row sits at that position, and the title then stays empty.
		if (gid > -1) {
			title = gadapter.getGroup(gid).toString();
		}

		if (groupIndex != gid) {
			groupIndex = gid;
		}
		
		if (position1 == -1 && position2 == -1) {// off screen down or up
			this.setVisibility(View.GONE);
		} else if (position2 == -1 && position1 >= 0) {// packedPositionChild >=0 when off screen up

			// Example: child 3 of a group is at the top and the next group's header is right below
			// it, so the bar hides while that group scrolls out.
			this.setVisibility(View.GONE);
		} else {// on screen
			this.setVisibility(View.VISIBLE);
			if (titleView == null)
				titleView = (TextView) findViewById(R.id.title);
			titleView.setText(title);
			this.postInvalidate();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
