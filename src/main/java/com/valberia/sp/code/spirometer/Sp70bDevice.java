package com.valberia.sp.code.spirometer;

import com.valberia.sp.code.bean.DeviceType;
import com.valberia.sp.code.bean.ResultData;
import com.valberia.sp.code.bean.SdkConstants;

/**
 * 肺活量仪设备实体类
 * 
 */
public class Sp70bDevice extends SP80BDevice {

	/**
	 * The status is an error when the condition flag exceeds 1, or when the user-action or error
	 * flag is non-zero.
	 */
	@Override
	protected boolean isErrorStatus(int conditionFlag, int userActionFlag, int errorFlag) {
		return (conditionFlag > 1) || (userActionFlag > 0) || (errorFlag > 0);
	}

	/**
	 * Delivers only the B predicted values and records, with no wave data.
	 */
	@Override
	protected void reportResult() {
		ResultData result = new ResultData();
		result.setDeviceType(DeviceType.SP70B);
		result.setTotalNumber(totalNumber);
		result.setPredictedValues_B(predictedValuesB);
		result.setFVCDatas_B(fvcDatasB);
		if (listener != null) {
			listener.onSuccess(SdkConstants.OPERATE_GET_DATA, result);
			initData();
		}
	}

}
