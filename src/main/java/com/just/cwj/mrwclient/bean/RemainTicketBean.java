/*
 * When placed in a MainService request, its non-static fields are sent by name as form parameters
 * and fields still null are left out.
 */
package com.just.cwj.mrwclient.bean;

import java.io.Serializable;

/**
 * 余票查询条件，各字段按名称发给服务器
 */
public class RemainTicketBean implements Serializable {
	private String date;
	private String loginId;
	private String fullTrainCode;
	private String startStation;
	private String endStation;
	/**
	 * Field names are the form keys, so renaming bureaCode changes what the server receives.
	 */
	private String bureaCode;

	public void setDate(String date) {
		this.date = date;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public void setFullTrainCode(String fullTrainCode) {
		this.fullTrainCode = fullTrainCode;
	}

	public void setStartStation(String startStation) {
		this.startStation = startStation;
	}

	public String getStartStation() {
		return startStation;
	}

	public void setEndStation(String endStation) {
		this.endStation = endStation;
	}

	public String getEndStation() {
		return endStation;
	}

	public void setBureaCode(String bureaCode) {
		this.bureaCode = bureaCode;
	}
}
