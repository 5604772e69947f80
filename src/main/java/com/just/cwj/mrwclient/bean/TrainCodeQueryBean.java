/*
 * Query values whose non-static field names become form keys when the object is passed as a
 * MainService request parameter; null fields are omitted, so unset criteria are not sent.
 */
package com.just.cwj.mrwclient.bean;

import java.io.Serializable;

/**
 * 车次查询条件，各字段按名称发给服务器
 */
public class TrainCodeQueryBean implements Serializable {
	private String loginId;
	private String reserveType;
	private String date;
	private String bureauCode;
	private String trainParts;

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public void setReserveType(String reserveType) {
		this.reserveType = reserveType;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setBureauCode(String bureauCode) {
		this.bureauCode = bureauCode;
	}

	public void setTrainParts(String trainParts) {
		this.trainParts = trainParts;
	}
}
