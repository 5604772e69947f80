/*
 * Collapses the group shown by a floating header indicator when that header is clicked.
 */
package com.just.cwj.ext;

import android.view.View;

/**
 * 点击浮动的分组标题时收起该分组
 */
class HeaderClickListener implements View.OnClickListener {
	final GroupHeaderIndicator indicator;

	HeaderClickListener(GroupHeaderIndicator indicator) {
		this.indicator = indicator;
	}

	@Override
	public void onClick(View v) {
		// Ignored while no list is attached or the group index is negative.
		if (indicator.listView != null && indicator.groupIndex >= 0) {
			indicator.listView.collapseGroup(indicator.groupIndex);
			indicator.setVisibility(View.GONE);
		}
	}
}
