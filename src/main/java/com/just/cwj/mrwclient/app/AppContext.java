/*
 * Eager singleton whose versionInfo and session stay null until assigned, while settings exists
 * from construction.
 */
package com.just.cwj.mrwclient.app;

import com.just.cwj.mrwclient.config.AppSettings;
import com.just.cwj.mrwclient.model.VersionInfo;

public class AppContext {
	private static final AppContext instance = new AppContext();
	public VersionInfo versionInfo;
	public AppSession session;
	public final AppSettings settings = new AppSettings();

	public static AppContext getInstance() {
		return instance;
	}
}
