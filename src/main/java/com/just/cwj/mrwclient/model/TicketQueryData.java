/*
 * Collects four string query fields through setters alone; being Serializable, the whole object,
 * private fields included, can be written out.
 */
package com.just.cwj.mrwclient.model;

import java.io.Serializable;

/**
 * 订单查询条件，各字段按名称发给服务器
 */
public class TicketQueryData implements Serializable {
	private String userId;
	private String pass;
	private String startDate;
	/**
	 * No setter checks its argument, so null or empty strings are stored unchanged.
	 */
	private String searchType;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setPass(String pass) {
		this.pass = pass;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public void setSearchType(String searchType) {
		this.searchType = searchType;
	}
}
