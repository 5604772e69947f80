/*
 * Static helpers used across the client, all sharing one application Context that init must set
 * first. They cover preference storage, dates, device and version checks, and response checks on
 * ResponseData. They also build a favorite request (task 39) for MainService and show its result.
 * Several helpers read other global state: AppConfig, AppContext, AppSession and AppSettings.
 */
package com.just.cwj.mrwclient.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.just.cwj.ext.MyDatePicker;
import com.just.cwj.mrwclient.R;
import com.just.cwj.mrwclient.app.AppConfig;
import com.just.cwj.mrwclient.app.AppContext;
import com.just.cwj.mrwclient.app.AppSession;
import com.just.cwj.mrwclient.bean.ResponseData;
import com.just.cwj.mrwclient.callback.TaskCallback;
import com.just.cwj.mrwclient.config.AppSettings;
import com.just.cwj.mrwclient.data.FavoriteData;
import com.just.cwj.mrwclient.service.MainService;
import com.just.cwj.mrwclient.service.ServiceRequest;
import com.just.cwj.mrwclient.view.helper.AlertDialogHelper;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class CommonUtils {
	/**
	 * Any method that reads this field throws NullPointerException if init has not run yet.
	 */
	public static Context context;

	public static void init(Context ctx) {
		// The application context is kept rather than ctx itself, so this static field does not
		// hold on to an Activity.
		context = ctx.getApplicationContext();
	}

	/**
	 * 准备SD卡上的应用目录
	 */
	public static void prepare(Context ctx) {
		// The directory is created only when external storage is mounted; mkdirs also creates
		// missing parent folders and does nothing harmful if the folder exists.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			new File(Environment.getExternalStorageDirectory(), "MRWCLIENT").mkdirs();
	}

	public static boolean isTablet() {
		// Masks out the screen size bits; large and xlarge layouts count as tablet, normal and
		// small do not.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/**
	 * 服务器要求强制升级（flag）且已有更新的版本时，当前版本不再支持
	 */
	public static boolean isVersionSupported() {
		try {
			int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
			// With flag off every version is supported; with flag on, installed code 12 against
			// server code 13 gives false, and 13 or higher gives true.
			return !AppConfig.flag || versionCode >= AppContext.getInstance().versionInfo.getVersionCode();
		} catch (PackageManager.NameNotFoundException e) {
			// If the package itself cannot be found, the version is treated as unsupported.
			return false;
		}
	}

	private static SharedPreferences getPreferences(Context ctx) {
		// All keys live in one private preference file named mrwclient.
		return ctx.getSharedPreferences("mrwclient", Context.MODE_PRIVATE);
	}

	public static void saveValue(Context ctx, String key, String value) {
		// commit writes synchronously before returning.
		getPreferences(ctx).edit().putString(key, value).commit();
	}

	public static String getValue(String key) {
		// Returns null when the key has never been saved.
		return getPreferences(context).getString(key, null);
	}

	public static int getSiteId() {
		return getPreferences(context).getInt("siteId", 0);
	}

	public static void setSiteId(int siteId) {
		getPreferences(context).edit().putInt("siteId", siteId).commit();
	}

	public static float getSiteVersion() {
		// The version is stored as text; a missing value reads as 0.0, and text that is not a
		// number throws NumberFormatException.
		return Float.parseFloat(getPreferences(context).getString("siteVersion", "0.0"));
	}

	public static void setSiteVersion(String siteVersion) {
		saveValue(context, "siteVersion", siteVersion);
	}

	public static String getOffsetDate(String format, int days) {
		Calendar calendar = Calendar.getInstance();
		// Negative days go back in time; Calendar carries over month ends, so the 31st plus one
		// day becomes the 1st of the next month.
		calendar.add(Calendar.DAY_OF_MONTH, days);
		// A new formatter is made on each call, using the default locale and time zone.
		return new SimpleDateFormat(format).format(calendar.getTime());
	}

	public static String getToday() {
		return getOffsetDate(AppConfig.dateFormat, 0);
	}

	public static String getCurrentTime() {
		return getOffsetDate("yyyy-MM-dd HH:mm:ss", 0);
	}

	/**
	 * 未通过校验的输入项：日期恢复为今天，并取得焦点
	 */
	public static void resetField(View field) {
		if (field instanceof MyDatePicker)
			((MyDatePicker) field).setDate(getToday());
		// Every field gets focus; only a MyDatePicker also has its date reset.
		field.requestFocus();
	}

	public static void hideSoftInput(Activity activity) {
		View focus = activity.getCurrentFocus();
		// With no focused view there is no window token to hide from, so nothing happens.
		if (focus != null)
			((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
	}

	public static boolean isSuccess(ResponseData data) {
		// Status 0 with zero rows still counts as failure.
		return data.getStatus() == 0 && data.getRowCount() > 0;
	}

	public static String getErrorMessage(ResponseData data) {
		// Uses the first row's errmsg when present, otherwise the generic sys_busy text.
		if (data.hasColumn("errmsg") && data.getRowCount() > 0)
			return data.getRow(0).getValue("errmsg");
		return context.getString(R.string.sys_busy);
	}

	public static boolean isValidStationName(String name) {
		return TrainUtils.findStation("station_name", name) != null;
	}

	public static boolean isNotLoggedIn() {
		return AppSession.userId == null;
	}

	/**
	 * 送票上门只在配置deliverBureaus所列的铁路局开通
	 */
	public static boolean isBureauOpen(String bureauCode) {
		String bureaus = AppSettings.config == null ? null : AppSettings.config.get("deliverBureaus");
		// Wrapping both sides in commas makes the match exact: list "A,QB" with code "B" checks
		// ",A,QB," for ",B," and fails, while code "QB" matches. Only the code is trimmed, so
		// spaces inside the list stop entries from matching.
		return bureaus != null && bureauCode != null && ("," + bureaus + ",").contains("," + bureauCode.trim() + ",");
	}

	/**
	 * 密码和密保答案的编码：MD5的十六进制串
	 */
	public static String encode(String text) {
		try {
			// A null text throws NullPointerException here, which the catch below wraps as
			// IllegalStateException.
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			// Signum 1 keeps the number positive, and %032x pads leading zeros so the result is
			// always 32 hex digits.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static String formatBytes(long bytes) {
		// Example: 500 gives "500B", 1536 gives "1.50KB", and 1048576 gives "1.00MB".
		if (bytes < 1024)
			return bytes + "B";
		if (bytes < 1024 * 1024)
			return String.format("%.2fKB", bytes / 1024f);
		return String.format("%.2fMB", bytes / 1024f / 1024f);
	}

	/**
	 * 加入收藏，结果按refreshType交给activity，再由handleFavoriteResult显示
	 */
	public static void addFavorite(FavoriteData data, TaskCallback activity, int refreshType) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("favorData", data);
		params.put("which_activity", activity);
		params.put("refresh_type", refreshType);
		// The result goes to activity.refresh with refreshType, whose handler is expected to pass
		// it to handleFavoriteResult.
		MainService.addTask(new ServiceRequest(39, params));
	}

	public static void handleFavoriteResult(Object result, Context ctx) {
		// Success needs only status 0 here; no rows are required, unlike isSuccess.
		ResponseData data = (ResponseData) result;
		if (data.getStatus() == 0)
			Toast.makeText(ctx, "收藏成功！", Toast.LENGTH_SHORT).show();
		else
			AlertDialogHelper.getInstance(ctx).showMessage(getErrorMessage(data));
	}
}
