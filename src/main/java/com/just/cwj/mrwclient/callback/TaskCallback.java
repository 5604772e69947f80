/*
 * MainService calls refresh on the main thread with a three-element array.
 */
package com.just.cwj.mrwclient.callback;

/**
 * 接收MainService的处理结果：状态（0为成功）、刷新类型、数据或错误信息
 */
public interface TaskCallback {
	void refresh(Object... data);
}
