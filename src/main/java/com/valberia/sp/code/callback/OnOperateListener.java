package com.valberia.sp.code.callback;

import com.valberia.sp.code.bean.ResultData;

/**
 * 操作结果监听器，操作类型见 SdkConstants.OPERATE_*
 */
public interface OnOperateListener {
    /**
     * 操作成功
     * @param operateType 操作类型
     * @param result 获取数据时的测试数据，其他操作为null
     */
    void onSuccess(int operateType, ResultData result);

    /**
     * 操作失败
     * @param operateType 操作类型
     * @param errorCode 错误码
     */
    void onFail(int operateType, int errorCode);
}
