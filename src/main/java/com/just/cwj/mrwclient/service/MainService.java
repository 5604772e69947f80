/*
 * Runs server requests off the main thread: addTask queues work on one worker thread, execute
 * sends it and shapes the answer by task id, and doTask posts a three-element result to the
 * requester's refresh on the main looper. open builds a URL-encoded POST form, expanding bean
 * objects by reflection, and traffic in both directions is counted. download resumes an update
 * file and reports progress to a ProgressDialog.
 */
package com.just.cwj.mrwclient.service;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;

import com.just.cwj.mrwclient.R;
import com.just.cwj.mrwclient.app.AppSession;
import com.just.cwj.mrwclient.bean.ResponseData;
import com.just.cwj.mrwclient.callback.TaskCallback;
import com.just.cwj.mrwclient.component.ConfirmDialog2;
import com.just.cwj.mrwclient.utils.CommonUtils;
import com.just.cwj.mrwclient.utils.NetUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台服务：请求排队后由一个工作线程依次发给服务器，结果在主线程交给请求方的refresh
 */
public class MainService extends Service {
	public static boolean started;
	/**
	 * A single thread runs tasks one at a time in submission order, so a long download delays
	 * every later request.
	 */
	private static final ExecutorService worker = Executors.newSingleThreadExecutor();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public static void addTask(final ServiceRequest request) {
		worker.execute(new Runnable() {

			@Override
			public void run() {
				doTask(request);
			}
		});
	}

	static void doTask(ServiceRequest request) {
		Map<String, Object> params = request.getParams();
		Object[] result;
		try {
			// Result layout: index 0 is the status (0 success, 1 failure), index 1 the caller's
			// refresh_type unchanged, index 2 the payload or an error message.
			result = new Object[] { 0, params.get("refresh_type"), execute(request.getTaskId(), params) };
		} catch (IllegalStateException e) {
			// 服务器拒绝了请求
			result = new Object[] { 1, params.get("refresh_type"), e.getMessage() };
		} catch (Exception e) {
			// Any other failure, such as a network or JSON error, becomes a fixed message.
			e.printStackTrace();
			result = new Object[] { 1, params.get("refresh_type"), "网络连接失败，请稍后重试。" };
		}
		// which_activity must hold the TaskCallback; open skips it when building the form.
		final TaskCallback target = (TaskCallback) params.get("which_activity");
		final Object[] data = result;
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				target.refresh(data);
			}
		});
	}

	private static Object execute(int taskId, Map<String, Object> params) throws Exception {
		switch (taskId) {
		case 48:
			// 系统信息：原文交给SplashActivity解析，连不上时为null
			try {
				return new String(send(taskId, params), "UTF-8");
			} catch (IOException e) {
				return null;
			}
		case 7:
			download(params);
			return null;
		case 9:
			CommonUtils.saveValue(CommonUtils.context, "stations", new String(send(taskId, params), "UTF-8"));
			return null;
		}
		JSONObject json = new JSONObject(new String(send(taskId, params), "UTF-8"));
		// Task 18 may omit student, giving null in the second slot; task 41 turns a non-zero
		// status into an IllegalStateException so doTask reports the server's message.
		switch (taskId) {
		case 18:
			return new ResponseData[] { ResponseData.parse(json.getJSONObject("common")),
					json.has("student") ? ResponseData.parse(json.getJSONObject("student")) : null };
		case 40:
			return ResponseData.parse(json).getRows();
		case 41:
			ResponseData data = ResponseData.parse(json);
			if (data.getStatus() != 0)
				throw new IllegalStateException(CommonUtils.getErrorMessage(data));
			return Boolean.TRUE;
		}
		return ResponseData.parse(json);
	}

	/**
	 * 以表单形式发送请求参数：字符串和数字原样发送，其余对象按其字段名发送
	 */
	static byte[] send(int taskId, Map<String, Object> params) throws Exception {
		HttpURLConnection conn = open(taskId, params);
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream answer = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;)
			answer.write(buffer, 0, n);
		in.close();
		// Received bytes are counted only after the whole answer has been read.
		NetUtil.addTraffic(CommonUtils.context, 0, answer.size());
		return answer.toByteArray();
	}

	private static HttpURLConnection open(int taskId, Map<String, Object> params) throws Exception {
		// The user parameter always comes first, empty when no one is logged in, then the others
		// in map iteration order. Example: refresh_type 3 plus a bean whose startStation is A adds
		// &refresh_type=3&startStation=A, since an Integer is a Number.
		StringBuilder form = new StringBuilder("user=" + (AppSession.userId == null ? "" : URLEncoder.encode(AppSession.userId, "UTF-8")));
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			Object value = entry.getValue();
			if (value instanceof String || value instanceof Number) {
				appendParam(form, entry.getKey(), value);
			} else if (value != null && !(value instanceof Context) && !(value instanceof TaskCallback) && !(value instanceof ProgressDialog)) {
				for (Field field : value.getClass().getDeclaredFields()) {
					if (!Modifier.isStatic(field.getModifiers())) {
						field.setAccessible(true);
						appendParam(form, field.getName(), field.get(value));
					}
				}
			}
		}
		// A mrwclient.server system property overrides the server_url resource; the base must end
		// with a slash because task/ is appended directly.
		String server = System.getProperty("mrwclient.server", CommonUtils.context.getString(R.string.server_url));
		HttpURLConnection conn = (HttpURLConnection) new URL(server + "task/" + taskId).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(30000);
		// Enabling output makes HttpURLConnection send a POST.
		conn.setDoOutput(true);
		byte[] body = form.toString().getBytes("UTF-8");
		OutputStream out = conn.getOutputStream();
		out.write(body);
		out.close();
		NetUtil.addTraffic(CommonUtils.context, body.length, 0);
		return conn;
	}

	private static void appendParam(StringBuilder form, String key, Object value) throws IOException {
		if (value != null)
			form.append('&').append(key).append('=').append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
	}

	/**
	 * 下载新版本：续传已有的临时文件，边下载边更新进度，完成后改名为mrwclient.apk
	 */
	private static void download(Map<String, Object> params) throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "MRWCLIENT");
		dir.mkdirs();
		File tmp = new File(dir, "mrwclient.apk.tmp." + params.get("version"));
		// Resume offset is the byte count already on disk, sent as from because a Long is a
		// Number; the version in the temp name keeps another version's partial file from being
		// resumed.
		params.put("from", tmp.length());
		HttpURLConnection conn = open(7, params);
		final ProgressDialog pd = (ProgressDialog) params.get("pd");
		// Example: 300000 bytes on disk plus a content length of 700000 gives a maximum of
		// 1000000, and progress starts near 300000.
		final int size = (int) tmp.length() + conn.getContentLength();
		InputStream in = conn.getInputStream();
		// Opened in append mode so new bytes follow the partial download.
		FileOutputStream out = new FileOutputStream(tmp, true);
		byte[] buffer = new byte[1024];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
			NetUtil.addTraffic(CommonUtils.context, 0, n);
			final int done = (int) tmp.length();
			new Handler(Looper.getMainLooper()).post(new Runnable() {

				@Override
				public void run() {
					pd.setMax(size);
					pd.setProgress(done);
				}
			});
		}
		in.close();
		out.close();
		// A failed rename reaches the requester as an error message through doTask.
		if (!tmp.renameTo(new File(dir, "mrwclient.apk")))
			throw new IllegalStateException("保存更新文件失败。");
	}

	public static void exitApp(Context context) {
		started = false;
		context.stopService(new Intent(context, MainService.class));
		if (context instanceof Activity)
			((Activity) context).finish();
	}

	public static void alertNoNetwork(final Context context) {
		ConfirmDialog2 dialog = new ConfirmDialog2(context, "网络不可用，请检查网络设置后再试。");
		dialog.setTextSize(18f);
		// With a listener set the dialog does not dismiss itself; pressing OK goes straight to
		// exitApp.
		dialog.setOkListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				exitApp(context);
			}
		});
		dialog.show();
	}
}
