/*
 * Station-to-station search. The query button checks both station fields, then queues task 22 with
 * from, to and the picked date. refresh shows an error or a no-match toast, or fills the list with
 * one line per train. Tapping a line opens the train query screen for that train code.
 */
package com.just.cwj.mrwclient.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.just.cwj.ext.MyDatePicker;
import com.just.cwj.mrwclient.R;
import com.just.cwj.mrwclient.bean.OrderRecord;
import com.just.cwj.mrwclient.bean.ResponseData;
import com.just.cwj.mrwclient.service.MainService;
import com.just.cwj.mrwclient.service.ServiceRequest;
import com.just.cwj.mrwclient.utils.CommonUtils;
import com.just.cwj.mrwclient.view.helper.AlertDialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 站站查询：两站之间的车次，选中车次后打开车次查询
 */
public class ZzQueryActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private EditText fromInput;
	private EditText toInput;
	private MyDatePicker datePicker;
	private ListView resultList;
	private ResponseData trains;
	private ProgressDialog progressDialog;

	@Override
	protected void initViews() {
		setContentView(R.layout.layout_zzcx);
		fromInput = (EditText) findViewById(R.id.zz_from);
		toInput = (EditText) findViewById(R.id.zz_to);
		datePicker = (MyDatePicker) findViewById(R.id.zz_date);
		resultList = (ListView) findViewById(R.id.searchResultList);
		findViewById(R.id.zz_query).setOnClickListener(this);
		resultList.setOnItemClickListener(this);
		// Optional "from" and "to" extras prefill the fields, but no search starts until the
		// button is pressed.
		Bundle b = getIntent().getExtras();
		if (b != null) {
			fromInput.setText(b.getString("from"));
			toInput.setText(b.getString("to"));
		}
	}

	@Override
	public void onClick(View v) {
		String from = fromInput.getText().toString().trim();
		String to = toInput.getText().toString().trim();
		// The values are trimmed first, so input of only spaces counts as empty.
		if ("".equals(from) || "".equals(to)) {
			Toast.makeText(this, "请输入出发站和到达站。", Toast.LENGTH_SHORT).show();
			return;
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("from", from);
		params.put("to", to);
		params.put("date", datePicker.getDate());
		params.put("which_activity", this);
		params.put("refresh_type", 0);
		// Kept in a field so refresh can dismiss it when task 22 replies.
		progressDialog = AlertDialogHelper.getInstance(this).createProgressDialog(getString(R.string.sys_prompt_title), getString(R.string.waitting_msg));
		progressDialog.show();
		MainService.addTask(new ServiceRequest(22, params));
	}

	@Override
	public void refresh(Object... data) {
		progressDialog.dismiss();
		// A non-zero status carries its message in data[2].
		if ((Integer) data[0] != 0) {
			AlertDialogHelper.getInstance(this).showMessage((String) data[2]);
			return;
		}
		trains = (ResponseData) data[2];
		// A result that is not a success clears the list, so trains from an earlier search no
		// longer show.
		if (!CommonUtils.isSuccess(trains)) {
			Toast.makeText(this, R.string.no_match_result, Toast.LENGTH_SHORT).show();
			resultList.setAdapter(null);
			return;
		}
		// Lines are built in row order, so a list position equals a row index in trains.
		List<String> lines = new ArrayList<String>();
		// Example: G1 from A at 08:00 to B at 12:00 gives "G1  A 08:00 - B 12:00".
		for (OrderRecord train : trains.getRows())
			lines.add(train.getValue("station_train_code") + "  " + train.getValue("from_station_name") + " " + train.getValue("start_time") + " - "
					+ train.getValue("to_station_name") + " " + train.getValue("arrive_time"));
		resultList.setAdapter(new ArrayAdapter<String>(this, R.layout.listitem_moment, lines));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, CcQueryActivity.class);
		// Reads the row at the tapped position from the result the list was built from.
		intent.putExtra("trainCode", trains.getRow(position).getValue("station_train_code"));
		startActivity(intent);
	}
}
