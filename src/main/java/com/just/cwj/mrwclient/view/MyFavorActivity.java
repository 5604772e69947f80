/*
 * Shows the user's favourites in a draggable list hosted in a PersonalCenterActivity tab. Loading
 * sends request type 40 to MainService with this activity and a refresh type, and shows a progress
 * dialog. The service answers through refresh, whose arguments are a status code, the refresh type
 * and a payload. A list payload redraws the list, and a Boolean payload reports a delete. Dragging
 * uses the parent's shared trash box view.
 */
package com.just.cwj.mrwclient.view;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.just.cwj.mrwclient.R;
import com.just.cwj.mrwclient.component.DragListView;
import com.just.cwj.mrwclient.service.MainService;
import com.just.cwj.mrwclient.service.ServiceRequest;
import com.just.cwj.mrwclient.view.helper.AlertDialogHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyFavorActivity extends BaseActivity {
	private DragListView favorListView;
	ImageView trashBoxImage;
	FrameLayout trashBoxView;
	/**
	 * Index in favorList of the item being deleted. onDeleteResult removes this index, so it must
	 * be set before the delete result arrives.
	 */
	int selectedPosition;
	List favorList;
	private ProgressDialog progressDialog;
	/**
	 * These values are sent as refresh_type and come back as dataList[1]. 0 means a loaded list
	 * and 1 means a delete result.
	 */
	private final int listTypeList = 0;
	private final int listTypeFavor = 1;

	/**
	 * The payload must be a Boolean, because casting and unboxing a null or another type throws.
	 */
	private void onDeleteResult(Object param) {
		if ((Boolean) param) {
			favorList.remove(selectedPosition);
			Toast.makeText(this, "删除成功!", Toast.LENGTH_SHORT).show();
			showFavorList(favorList);
		} else
			Toast.makeText(this, "删除失败!", Toast.LENGTH_SHORT).show();
	}

	/**
	 * An empty list only hides the view. The favorList field keeps its previous value and is
	 * replaced only when the new list has items.
	 */
	private void showFavorList(List favorList) {
		System.out.println(favorList);
		if (favorList.size() > 0) {
			this.favorList = favorList;
			FavorListAdapter adapter = new FavorListAdapter(this, this);
			favorListView.setAdapter(adapter);
			favorListView.setVisibility(View.VISIBLE);
		} else {
			favorListView.setVisibility(View.GONE);
		}
	}

	private void bindListeners() {
		favorListView.setDragListener(new OnFavorDragListener(this));
		favorListView.setOnItemClickListener(new OnFavorItemClickListener(this));
	}

	@Override
	public void refresh(Object... dataList) {
		// The dialog is dismissed first whatever the outcome. A non-zero status means dataList[2]
		// is an error message string.
		progressDialog.dismiss();
		if (((Integer) dataList[0]).intValue() == 0) {
			switch ((Integer) dataList[1]) {
			case listTypeList:
				showFavorList((List) dataList[2]);
				break;
			case listTypeFavor:
				onDeleteResult(dataList[2]);
				break;
			}
		} else {
			AlertDialogHelper.getInstance(this).showMessage((String) dataList[2]);
		}
	}

	@Override
	protected void initViews() {
		super.initViews();
		setContentView(R.layout.layout_my_favor);
		favorListView = (DragListView) findViewById(R.id.my_favor_listview);
		// The cast fails unless this activity runs inside PersonalCenterActivity, which owns the
		// trash box shown over its tab bar.
		PersonalCenterActivity parent = (PersonalCenterActivity) getParent();
		trashBoxView = parent.getTrashBox();
		trashBoxImage = (ImageView) trashBoxView
				.findViewById(R.id.trash_box_img);
		loadFavorList();
		System.out.println(getParent());
	}

	public void showTrashBox() {
		trashBoxView.setVisibility(View.VISIBLE);
	}

	public void hideTrashBox() {
		trashBoxView.setVisibility(View.GONE);
	}

	/**
	 * The activity reference and refresh type travel with the request so the service can call
	 * refresh back. The dialog is kept in a field so refresh can dismiss it.
	 */
	public void loadFavorList() {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("which_activity", this);
		data.put("refresh_type", listTypeList);
		ServiceRequest request = new ServiceRequest(40, data);
		progressDialog = AlertDialogHelper.getInstance(this)
				.createProgressDialog(getString(R.string.sys_prompt_title),
						getString(R.string.waitting_msg));
		progressDialog.show();
		MainService.addTask(request);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bindListeners();
	}
}
