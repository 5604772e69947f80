/*
 * Builds lookup tables once, when the class loads. Seat names map to seat codes and back, and
 * certificate names map only to their codes.
 */
package com.just.cwj.mrwclient.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 席别、证件类型的名称与代码
 */
public class CodeMaps {
	public static final Map seatNameToCode = new HashMap();
	public static final Map seatCodeToName = new HashMap();
	public static final Map certNameToCode = new HashMap();

	static {
		// Each pair goes into both seat maps, so a seat code such as "M" can be turned back into
		// its name as well as the name into the code.
		String[][] seats = { { "硬座", "1" }, { "软座", "2" }, { "硬卧", "3" }, { "软卧", "4" }, { "高级软卧", "6" }, { "一等座", "M" },
				{ "二等座", "O" }, { "商务座", "9" }, { "特等座", "P" }, { "观光座", "Q" }, { "一等包厢", "H" } };
		for (String[] seat : seats) {
			seatNameToCode.put(seat[0], seat[1]);
			seatCodeToName.put(seat[1], seat[0]);
		}
		// Certificates are filled one way only, so there is no code-to-name lookup for them.
		String[][] certs = { { "二代身份证", "1" }, { "一代身份证", "2" }, { "港澳通行证", "C" }, { "台湾通行证", "G" }, { "护照", "B" } };
		for (String[] cert : certs)
			certNameToCode.put(cert[0], cert[1]);
	}
}
