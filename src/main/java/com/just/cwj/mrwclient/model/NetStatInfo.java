/*
 * Running totals of bytes sent and received, split by the wifi flag into the Wifi and Gprs fields,
 * plus a request count; add accumulates and the getters read.
 */
package com.just.cwj.mrwclient.model;

/**
 * 自统计开始以来的请求次数和收发字节数
 */
public class NetStatInfo {
	String startTime;
	String endTime;
	int reqCount;
	long sendGprs;
	long recvGprs;
	long sendWifi;
	long recvWifi;

	public NetStatInfo(String startTime) {
		this.startTime = startTime;
	}

	/**
	 * 记入收发的字节数；有发送的一次计为一次请求
	 */
	public void add(boolean wifi, long sent, long received) {
		// Example: add(false, 200, 800) adds 1 request, 200 to sendGprs and 800 to recvGprs;
		// add(true, 0, 500) adds only 500 to recvWifi.
		if (sent > 0)
			reqCount++;
		if (wifi) {
			sendWifi += sent;
			recvWifi += received;
		} else {
			sendGprs += sent;
			recvGprs += received;
		}
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public int getReqCount() {
		return reqCount;
	}

	public long getSendGprs() {
		return sendGprs;
	}

	public long getRecvGprs() {
		return recvGprs;
	}

	public long getSendWifi() {
		return sendWifi;
	}

	public long getRecvWifi() {
		return recvWifi;
	}
}
