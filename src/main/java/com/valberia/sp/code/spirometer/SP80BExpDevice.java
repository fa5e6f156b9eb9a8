/*
 * Reuses the Sp70bExpDevice behaviour and changes only how the result is assembled. The result is
 * tagged as SP80BEXP and carries the EXP predicted values, records and wave data.
 */
package com.valberia.sp.code.spirometer;

import com.valberia.sp.code.bean.DeviceType;
import com.valberia.sp.code.bean.ResultData;
import com.valberia.sp.code.bean.SdkConstants;

public class SP80BExpDevice extends Sp70bExpDevice {

	@Override
	protected void buildResult() {
		ResultData resultData = new ResultData();
		resultData.setDeviceType(DeviceType.SP80BEXP);
		resultData.setTotalNumber(totalNumber);
		resultData.setPredictedValues_BEXP(predictedValuesBexp);
		resultData.setFVCDatas_BEXP(fvcDatasBexp);
		resultData.setWaveDatas(waveDatas);
		// initData runs only after a listener received the result; with no listener the fields
		// keep their data.
		if(null != listener) {
			listener.onSuccess(SdkConstants.OPERATE_GET_DATA, resultData);
			initData();
		}
		
	}

}
