/*
 * Queued request for the service: a task number that selects the server operation, and a parameter
 * map that callers fill with request data plus which_activity and refresh_type so the result can
 * be routed back.
 */
package com.just.cwj.mrwclient.service;

import java.util.Map;

/**
 * 一个待处理的请求：任务号和参数（which_activity、refresh_type及请求数据）
 */
public class ServiceRequest {
	private final int taskId;
	private final Map<String, Object> params;

	public ServiceRequest(int taskId, Map<String, Object> params) {
		this.taskId = taskId;
		this.params = params;
	}

	public int getTaskId() {
		return taskId;
	}

	public Map<String, Object> getParams() {
		return params;
	}
}
