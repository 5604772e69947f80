/*
 * Booking values serialized by MainService.open: every non-static field becomes a form parameter
 * named exactly after the field, so field names are part of what the server receives.
 */
package com.just.cwj.mrwclient.model;

import java.io.Serializable;

/**
 * 预订车票请求，各字段按名称发给服务器
 */
public class PreOrderRequest implements Serializable {
	private String takeTicketPlace;
	private String contact;
	private String date;
	private String trainCode;
	/**
	 * Passed through as a string; this class does not check its value.
	 */
	private String acceptNoSeat;
	private String startStationTelegraph;
	/**
	 * Sent under the name as written, endStationTelgraph, so changing its spelling changes the key
	 * the server receives.
	 */
	private String endStationTelgraph;
	/**
	 * A string set independently of the four int counts; nothing here derives it from them.
	 */
	private String totalCount;
	/**
	 * The int counts are never null, so all four are always sent, as 0 when unset, while unset
	 * string fields are skipped.
	 */
	private int fullTicketCount;
	private int childrenTicketCount;
	private int studentTicketCount;
	private int disabledTicketCount;
	private String operType;
	private String bunkTypeCode;
	private String certCodes;
	private String certs;

	public void setTakeTicketPlace(String takeTicketPlace) {
		this.takeTicketPlace = takeTicketPlace;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setTrainCode(String trainCode) {
		this.trainCode = trainCode;
	}

	public void setAcceptNoSeat(String acceptNoSeat) {
		this.acceptNoSeat = acceptNoSeat;
	}

	public void setStartStationTelegraph(String startStationTelegraph) {
		this.startStationTelegraph = startStationTelegraph;
	}

	public void setEndStationTelgraph(String endStationTelgraph) {
		this.endStationTelgraph = endStationTelgraph;
	}

	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}

	public void setFullTicketCount(int fullTicketCount) {
		this.fullTicketCount = fullTicketCount;
	}

	public void setChildrenTicketCount(int childrenTicketCount) {
		this.childrenTicketCount = childrenTicketCount;
	}

	public void setStudentTicketCount(int studentTicketCount) {
		this.studentTicketCount = studentTicketCount;
	}

	public int getStudentTicketCount() {
		return studentTicketCount;
	}

	public void setDisabledTicketCount(int disabledTicketCount) {
		this.disabledTicketCount = disabledTicketCount;
	}

	public void setOperType(String operType) {
		this.operType = operType;
	}

	public void setBunkTypeCode(String bunkTypeCode) {
		this.bunkTypeCode = bunkTypeCode;
	}

	public void setCertCodes(String certCodes) {
		this.certCodes = certCodes;
	}

	public void setCerts(String certs) {
		this.certs = certs;
	}
}
