/*
 * Shows remaining tickets as an expandable list with an ordinary group and a student group, each
 * listing seat types with counts. The first data comes from intent extras, and later searches
 * return a new pair through refresh. Choosing a child opens the booking screen with that group's
 * seat names and the chosen seat code.
 */
package com.just.cwj.mrwclient.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.just.cwj.ext.MyDatePicker;
import com.just.cwj.mrwclient.R;
import com.just.cwj.mrwclient.bean.OrderRecord;
import com.just.cwj.mrwclient.bean.RemainTicketBean;
import com.just.cwj.mrwclient.bean.ResponseData;
import com.just.cwj.mrwclient.utils.CodeMaps;
import com.just.cwj.mrwclient.view.helper.AlertDialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 余票查询结果：普通票和学生票两组，每组列出各席别的余票数
 */
public class YPQueryResultActivity extends BaseActivity {
	MyDatePicker datePicker;
	LinearLayout resultLayout;
	RemainTicketBean remainTicketData;
	ProgressDialog progressDialog;
	/**
	 * Package-visible for the expandable adapter; entry i of seatLists holds the children of entry
	 * i of groupList.
	 */
	List<Map<String, Object>> groupList = new ArrayList<Map<String, Object>>();
	List<List<Map<String, Object>>> seatLists = new ArrayList<List<Map<String, Object>>>();
	/**
	 * Kept so that a child choice can read the rows behind the displayed entries.
	 */
	private ResponseData[] resultData;
	private ExpandableListView resultListView;

	@Override
	protected void initViews() {
		setContentView(R.layout.layout_yp_result);
		Bundle b = getIntent().getExtras();
		datePicker = (MyDatePicker) findViewById(R.id.yp_date);
		resultLayout = (LinearLayout) findViewById(R.id.yp_result);
		resultListView = (ExpandableListView) findViewById(R.id.yp_list);
		((TextView) findViewById(R.id.yp_title)).setText(b.getString("start_end"));
		datePicker.setDate(b.getString("date"));
		remainTicketData = (RemainTicketBean) b.getSerializable("remainTicketBean");
		findViewById(R.id.yp_search).setOnClickListener(new YPQuerySearchClickListener(this));
		resultListView.setOnChildClickListener(new YPQueryChildClickListener(this));
		// Index 0 is the ordinary data and index 1 the student data; a missing entry is skipped.
		showResult(new ResponseData[] { (ResponseData) b.getSerializable("remainTicketCommData"), (ResponseData) b.getSerializable("remainTicketStudentData") });
	}

	private void showResult(ResponseData[] data) {
		resultData = data;
		// Cleared first so a new search replaces the groups instead of adding to them.
		groupList.clear();
		seatLists.clear();
		String[] titles = { "普通票", "学生票" };
		for (int i = 0; i < data.length; i++) {
			// Titles follow the array index, so student data alone yields a single group titled
			// "学生票".
			if (data[i] == null)
				continue;
			Map<String, Object> group = new HashMap<String, Object>();
			group.put("g_text", titles[i]);
			groupList.add(group);
			List<Map<String, Object>> seats = new ArrayList<Map<String, Object>>();
			for (OrderRecord row : data[i].getRows()) {
				Map<String, Object> seat = new HashMap<String, Object>();
				// The name is looked up in CodeMaps.seatCodeToName by seat_type_code, and "num" is
				// copied as it is.
				seat.put("seatType", CodeMaps.seatCodeToName.get(row.getValue("seat_type_code")));
				seat.put("count", row.getValue("num"));
				seats.add(seat);
			}
			seatLists.add(seats);
		}
		// A fresh adapter is set so the list reads the refilled lists.
		resultListView.setAdapter(new YPQueryExpandableAdapter(this, this));
		resultLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 用所选席别打开预订页面
	 */
	void onChildSelected(int groupPosition, int childPosition) {
		// Group 0 reads resultData[0] and any other group reads resultData[1]. childPosition
		// indexes that data's rows directly.
		ResponseData data = resultData[groupPosition == 0 ? 0 : 1];
		ArrayList<String> seatNames = new ArrayList<String>();
		for (Map<String, Object> seat : seatLists.get(groupPosition))
			seatNames.add((String) seat.get("seatType"));
		Intent intent = new Intent(this, YdcpActivity.class);
		intent.putExtra("trainCode", data.getRow(childPosition).getValue("station_train_code"));
		intent.putExtra("startStationTelCode", remainTicketData.getStartStation());
		intent.putExtra("endStationTelCode", remainTicketData.getEndStation());
		// Sends the picker's current date, not the date from the intent.
		intent.putExtra("date", datePicker.getDate());
		intent.putStringArrayListExtra("preOrderList", seatNames);
		intent.putExtra("preOrderSeatCodeSelect", data.getRow(childPosition).getValue("seat_type_code"));
		startActivity(intent);
	}

	@Override
	public void refresh(Object... data) {
		progressDialog.dismiss();
		// On status 0, data[2] is the new ResponseData pair; otherwise it is a message.
		if ((Integer) data[0] == 0)
			showResult((ResponseData[]) data[2]);
		else
			AlertDialogHelper.getInstance(this).showMessage((String) data[2]);
	}
}
