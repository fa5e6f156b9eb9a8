package com.valberia.sp.code.bean;

/**
 * SDK通用类型常量
 */
public class SdkConstants {
    // 操作类型
    /** 发送用户参数 */
    public final static int OPERATE_SET_PARAMS = 0;
    /** 测试数据获取 */
    public final static int OPERATE_GET_DATA = 1;
    /** 删除数据 */
    public final static int OPERATE_DELETE_DATA = 2;
    // 扫描错误码
    /** 不支持蓝牙 */
    public final static int SCAN_FAIL_BT_UNSUPPORT = 0;
    /** 蓝牙不可用 */
    public final static int SCAN_FAIL_BT_DISABLE = 1;
    // 连接状态
    /** 不支持的设备类型 */
    public final static int CONNECT_UNSUPPORT_DEVICETYPE = 0;
    /** 不支持的蓝牙类型 */
    public final static int CONNECT_UNSUPPORT_BLUETOOTHTYPE = 1;
    /** 连接中 */
    public final static int CONNECT_CONNECTING = 2;
    /** 已连接 */
    public final static int CONNECT_CONNECTED = 3;
    /** 已断开 */
    public final static int CONNECT_DISCONNECTED = 4;
    /** 服务未找到 */
    public final static int CONNECT_DISCONNECT_SERVICE_UNFOUND = 5;
    /** 通知失败 */
    public final static int CONNECT_DISCONNECT_NOTIFY_FAIL = 6;
    /** 连接异常 */
    public final static int CONNECT_DISCONNECT_EXCEPTION = 7;
    // 错误码
    /** 未连接 */
    public final static int ERRORCODE_UNCONNECT = 0;
    /** 操作失败 */
    public final static int ERRORCODE_FAIL = 1;
    /** 操作超时 */
    public final static int ERRORCODE_TIMEOUT = 2;
    // 细分错误码
    /** 发送重置指令超时 */
    public final static int ERRORCODE_RESET_TIMEOUT = 1;
    /** 发送时间超时 */
    public final static int ERRORCODE_SETTIME_TIMEOUT = 2;
    /** 发送版本请求指令超时 */
    public final static int ERRORCODE_VERSION_TIMEOUT = 3;
    /** 发送预测值超时 */
    public final static int ERRORCODE_PREDICT_TIMEOUT = 4;
    /** 发送存储情况请求指令超时 */
    public final static int ERRORCODE_STORAGE_INFO_TIMEOUT = 5;
    /** 发送存有数据请求指令超时 */
    public final static int ERRORCODE_STORAGE_DATA_TIMEOUT = 6;
    /** 发送存的曲线请求指令超时 */
    public final static int ERRORCODE_STORAGE_WAVE_TIMEOUT = 7;

    /** SDK版本 */
    public final static String SDK_VERSION = "1.3";

}
