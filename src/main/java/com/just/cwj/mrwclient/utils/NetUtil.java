/*
 * Checks connectivity and keeps one running traffic tally in a static NetStatInfo. The tally
 * starts when the class loads, grows with each addTraffic call, gets its end time stamped on each
 * read and is replaced on clear. All methods that touch the tally are synchronized on the class,
 * so concurrent requests do not interleave their updates.
 */
package com.just.cwj.mrwclient.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.just.cwj.mrwclient.model.NetStatInfo;

/**
 * 网络状态和MainService的流量统计
 */
public class NetUtil {
	/**
	 * Created when the class first loads; getCurrentTime needs no context, so this works before
	 * CommonUtils.init.
	 */
	private static NetStatInfo netStat = new NetStatInfo(CommonUtils.getCurrentTime());

	private static NetworkInfo getActiveNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager.getActiveNetworkInfo();
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		// No active network counts as unavailable.
		return info != null && info.isConnected();
	}

	/**
	 * 记录一次请求的收发字节数，按当前网络计入WIFI或GPRS
	 */
	public static synchronized void addTraffic(Context context, long sent, long received) {
		NetworkInfo info = getActiveNetwork(context);
		// Bytes count as WIFI only when the active network is Wi-Fi; mobile data and no network at
		// all both go to the other bucket.
		netStat.add(info != null && info.getType() == ConnectivityManager.TYPE_WIFI, sent, received);
	}

	public static synchronized NetStatInfo getNetStat() {
		// The same object is returned each time, so a caller holding it sees later additions too.
		netStat.setEndTime(CommonUtils.getCurrentTime());
		return netStat;
	}

	public static synchronized void clearNetStat() {
		// A new object replaces the tally, so references returned earlier keep the old counts.
		netStat = new NetStatInfo(CommonUtils.getCurrentTime());
	}
}
