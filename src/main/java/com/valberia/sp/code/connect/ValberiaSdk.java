package com.valberia.sp.code.connect;

/**
 * SDK设置
 */
public class ValberiaSdk {
    /** 数据下载完成后是否删除设备中存储的测试数据 */
    public static boolean isDelete = false;
}
