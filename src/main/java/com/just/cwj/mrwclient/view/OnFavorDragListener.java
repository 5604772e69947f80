/*
 * Turns a drag in the favorites list into a delete gesture. onDragStart records the dragged row in
 * the activity and shows the trash box. onDrop hides the box and queues task 41 only when the
 * finger is released inside it.
 */
package com.just.cwj.mrwclient.view;

import com.just.cwj.mrwclient.bean.OrderRecord;
import com.just.cwj.mrwclient.component.DragListView;
import com.just.cwj.mrwclient.service.MainService;
import com.just.cwj.mrwclient.service.ServiceRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 拖动收藏时显示垃圾箱；松开在垃圾箱上则删除该收藏（任务41，刷新类型1）
 */
class OnFavorDragListener implements DragListView.DragListener {
	final MyFavorActivity activity;

	OnFavorDragListener(MyFavorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDragStart(int position) {
		activity.selectedPosition = position;
		activity.showTrashBox();
	}

	@Override
	public void onDrop(int position, float rawX, float rawY) {
		int[] location = new int[2];
		activity.trashBoxView.getLocationOnScreen(location);
		// Bounds are inclusive screen pixels. For a box at (100, 1500) sized 200 by 120, a drop at
		// (150, 1550) counts and one at (301, 1550) does not.
		boolean overTrash = rawX >= location[0] && rawX <= location[0] + activity.trashBoxView.getWidth() && rawY >= location[1]
				&& rawY <= location[1] + activity.trashBoxView.getHeight();
		// The box is hidden whether or not anything gets deleted.
		activity.hideTrashBox();
		if (overTrash) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("favorId", ((OrderRecord) activity.favorList.get(position)).getValue("ID"));
			params.put("which_activity", activity);
			params.put("refresh_type", 1);
			MainService.addTask(new ServiceRequest(41, params));
		}
	}
}
