/*
 * Returns a java.util.logging Logger named by the given class's fully qualified name.
 */
package com.just.cwj.mrwclient.utils;

import java.util.logging.Logger;

public class LogFactory {

	public static Logger getLogger(Class<?> clazz) {
		return Logger.getLogger(clazz.getName());
	}
}
