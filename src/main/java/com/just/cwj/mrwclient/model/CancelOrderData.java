/*
 * Request values read by MainService.open through reflection: each non-static field name becomes a
 * form key, and fields still null are left out, so only the values that were set are sent.
 */
package com.just.cwj.mrwclient.model;

import java.io.Serializable;

/**
 * 取消订单请求，各字段按名称发给服务器
 */
public class CancelOrderData implements Serializable {
	private String bureaCode;
	private String orderId;
	private String contact;
	private String certCodes;
	private String certs;

	public void setBureaCode(String bureaCode) {
		this.bureaCode = bureaCode;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public void setCertCodes(String certCodes) {
		this.certCodes = certCodes;
	}

	public void setCerts(String certs) {
		this.certs = certs;
	}
}
