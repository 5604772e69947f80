/*
 * Holds query values only through setters; when the object is placed in a MainService request,
 * open reads each non-static declared field by reflection and sends its name and value as a form
 * parameter, skipping fields left null.
 */
package com.just.cwj.mrwclient.bean;

import java.io.Serializable;

/**
 * 联络站（停靠站）查询条件，各字段按名称发给服务器
 */
public class DockStationBean implements Serializable {
	private String reserveType;
	private String loginId;
	private String date;
	private String stationTrainCode;
	private String fullTrainCode;
	private String trainNos;

	public void setReserveType(String reserveType) {
		this.reserveType = reserveType;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setStationTrainCode(String stationTrainCode) {
		this.stationTrainCode = stationTrainCode;
	}

	public void setFullTrainCode(String fullTrainCode) {
		this.fullTrainCode = fullTrainCode;
	}

	public void setTrainNos(String trainNos) {
		this.trainNos = trainNos;
	}
}
