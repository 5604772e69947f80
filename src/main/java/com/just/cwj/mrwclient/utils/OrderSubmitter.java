/*
 * Covers home ticket delivery for an order: canPay gates it, checkStatus decides whether an order
 * may apply, and submit queues the application as task 26 for MainService, with the reply routed
 * to the caller's refresh. The status constants are what checkStatus returns.
 */
package com.just.cwj.mrwclient.utils;

import android.content.Context;

import com.just.cwj.mrwclient.app.AppConfig;
import com.just.cwj.mrwclient.callback.TaskCallback;
import com.just.cwj.mrwclient.service.MainService;
import com.just.cwj.mrwclient.service.ServiceRequest;
import com.just.cwj.mrwclient.view.helper.AlertDialogHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 送票上门：检查订单能否申请，并提交申请（任务26）
 */
public class OrderSubmitter {
	public static final int STATUS_OK = 0;
	public static final int STATUS_OUT_OF_DATE = 1;
	public static final int STATUS_REAPPLY = 2;

	/**
	 * Both payment must be enabled in AppConfig and a user must be logged in.
	 */
	public boolean canPay() {
		return AppConfig.payEnabled && !CommonUtils.isNotLoggedIn();
	}

	/**
	 * 已申请过的订单不能再申请；取票截止前不足ticketValidDays天的订单已过送票期限
	 */
	public int checkStatus(String fetchTimeLimit, String deliverStatus) {
		// Any delivery status other than "0" means an application exists; a null status throws
		// NullPointerException.
		if (!"0".equals(deliverStatus.trim()))
			return STATUS_REAPPLY;
		try {
			// Dots are turned into dashes, so a "yyyy.MM.dd HH:mm:ss" value parses like a dashed
			// one.
			long limit = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(fetchTimeLimit.replace(".", "-")).getTime();
			// 24L keeps the product in long arithmetic; with ticketValidDays 2 the limit is
			// 172,800,000 ms, and a deadline closer than that, or already past, is out of date.
			if (limit - System.currentTimeMillis() < AppConfig.ticketValidDays * 24L * 3600 * 1000)
				return STATUS_OUT_OF_DATE;
		} catch (ParseException e) {
			// A deadline that cannot be parsed is treated as out of date.
			return STATUS_OUT_OF_DATE;
		}
		return STATUS_OK;
	}

	public void submit(String payId, String trainDate, String bureauCode, TaskCallback activity, int refreshType, boolean showProgress) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("payId", payId);
		params.put("trainDate", trainDate);
		params.put("bureauCode", bureauCode);
		params.put("which_activity", activity);
		params.put("refresh_type", refreshType);
		MainService.addTask(new ServiceRequest(26, params));
	}

	public void showMessage(Context context, String message, boolean finish) {
		AlertDialogHelper.getInstance(context).showMessage(message);
	}

	public void showMessage(Context context, int messageId, boolean finish) {
		showMessage(context, context.getString(messageId), finish);
	}
}
