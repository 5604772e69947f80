/*
 * Exposes the logged-in user's details from the first row of a stored response; the data lives in
 * static fields, so every instance reads the same values.
 */
package com.just.cwj.mrwclient.app;

import com.just.cwj.mrwclient.bean.ResponseData;

import java.util.Map;

/**
 * 登录用户的会话信息，来自登录应答的第一行
 */
public class AppSession {
	public static String account;
	public static String contact;
	public static String password;
	public static String userId;
	public static ResponseData userInfo;

	/**
	 * Needs userInfo with at least one row; a missing column reads as an empty string.
	 */
	private String value(String name) {
		String v = userInfo.getRow(0).getValue(name);
		return v == null ? "" : v.trim();
	}

	public String getAdUrl() {
		return value("AD_URL");
	}

	public String getOrderInfo() {
		return value("ORDER_INFO");
	}

	public boolean isAdHidden() {
		return !"1".equals(value("AD_SHOW"));
	}

	public boolean isTicketScanEnabled() {
		return "1".equals(value("TICKET_SCAN"));
	}

	/**
	 * 密保信息为“问题序号+答案”，没有设置时返回-1
	 */
	public static int getSecInfoIndex() {
		String secInfo = userInfo == null ? null : userInfo.getRow(0).getValue("secInfo");
		if (secInfo == null || secInfo.trim().length() == 0)
			return -1;
		// Example: a stored value starting with 3 gives index 2.
		return Character.getNumericValue(secInfo.trim().charAt(0)) - 1;
	}

	public static class ResultHolder {
		public static Map<String, String> getEntry(int i) {
			return userInfo.getRow(i).getValues();
		}
	}
}
