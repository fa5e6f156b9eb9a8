package com.valberia.sp.code.base;

import com.valberia.sp.code.callback.ConnectCallback;

/**
 * 蓝牙通信管理器，负责蓝牙连接和数据传输
 */
public abstract class CommunicationManager {
    /** 打印日志标志变量 */
    public static boolean enabled = false;

    /**
     * 连接蓝牙设备
     * @param callback 连接状态回调
     */
    public abstract void connect(ConnectCallback callback);

    /**
     * 断开蓝牙连接
     */
    public abstract void disconnect();

    /**
     * 向蓝牙设备发送字节数据
     * @param bytes 待发送的字节数组
     */
	public abstract void sendBytes(byte[] bytes);
}
