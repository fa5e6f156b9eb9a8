package com.valberia.sp.code.callback;

/**
 * 连接状态回调
 */
public interface ConnectCallback {
    /**
     * 连接状态变化
     * @param status 连接状态，见 SdkConstants.CONNECT_*
     */
    void onConnectStatus(int status);
}
