/*
 * Request values sent by field name through MainService.open's reflection; fields left null are
 * omitted from the form.
 */
package com.just.cwj.mrwclient.bean;

import java.io.Serializable;

/**
 * 密码保护修改请求，各字段按名称发给服务器
 */
public class SecInfoRequest implements Serializable {
	private String account;
	private String pass;
	private String secInfo;

	public void setAccount(String account) {
		this.account = account;
	}

	public void setPass(String pass) {
		this.pass = pass;
	}

	public void setSecInfo(String secInfo) {
		this.secInfo = secInfo;
	}
}
