/*
 * Validates the chosen date before querying. If it is today or later, the old results are hidden
 * and the date is stored in the activity's remainTicketData. That data is then queued with
 * MainService as request 18, with refresh_type 0, behind a progress dialog. An earlier date only
 * shows a toast and resets the date picker.
 */
package com.just.cwj.mrwclient.view;

import android.view.View;
import android.widget.Toast;

import com.just.cwj.mrwclient.R;
import com.just.cwj.mrwclient.service.MainService;
import com.just.cwj.mrwclient.service.ServiceRequest;
import com.just.cwj.mrwclient.utils.CommonUtils;
import com.just.cwj.mrwclient.view.helper.AlertDialogHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 实现余票查询按钮点击事件，验证通过后显示提交进度框，发往服务器
 */
class YPQuerySearchClickListener implements View.OnClickListener {
	final YPQueryResultActivity activity;
	
	YPQuerySearchClickListener(YPQueryResultActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		// Plain string comparison: it orders dates correctly only when the picker text and
		// getToday share the same zero-padded, year-first layout. Equal strings count as today and
		// pass.
		if(activity.datePicker.getDate().trim().compareTo(CommonUtils.getToday())<0){
			Toast.makeText(activity, "查询日期不能在今天之前。", Toast.LENGTH_SHORT).show();
			CommonUtils.resetField(activity.datePicker);
		}else{
			activity.resultLayout.setVisibility(View.GONE);
			Map<String,Object> params = new HashMap<String,Object>();
			activity.remainTicketData.setDate(activity.datePicker.getDate());
			params.put("remainTicketData", activity.remainTicketData);
			params.put("which_activity", activity);
			params.put("refresh_type", 0);
			ServiceRequest serviceRequest = new ServiceRequest(18, params);
			activity.progressDialog = AlertDialogHelper.getInstance(activity).createProgressDialog(activity.getString(R.string.sys_prompt_title), 
					activity.getString(R.string.waitting_msg));
			activity.progressDialog.show();
			MainService.addTask(serviceRequest);
		}
	}

}
