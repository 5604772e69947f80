/*
 * Static fields shared across the whole process; apart from dateFormat and ticketValidDays they
 * start as false, zero or null.
 */
package com.just.cwj.mrwclient.app;

/**
 * 应用的全局配置
 */
public class AppConfig {
	public static String dateFormat = "yyyyMMdd";
	public static boolean flag;
	public static boolean needRefresh;
	public static int orderCount;
	public static boolean payEnabled;
	public static String secInfo;
	public static String[] securityQuestions;
	public static int ticketValidDays = 2;
}
