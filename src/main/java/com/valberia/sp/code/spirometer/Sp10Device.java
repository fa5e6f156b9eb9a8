/*
 * Reports downloaded measurements as SP10 results by reusing the whole SP70BEXP receive and
 * download flow and replacing only its final result step. When a download ends, the inherited
 * receive thread calls buildResult, which copies the BEXP predicted values and each BEXP record
 * field by field into SP10 beans. It attaches the wave list unchanged and hands the result to the
 * listener.
 */
package com.valberia.sp.code.spirometer;

import com.valberia.sp.code.bean.DeviceType;
import com.valberia.sp.code.bean.FVCData_SP10;
import com.valberia.sp.code.bean.PredictedValues_SP10;
import com.valberia.sp.code.bean.ResultData;
import com.valberia.sp.code.bean.SdkConstants;

import java.util.ArrayList;

/**
 * SP10设备实体类
 */
public class Sp10Device  extends Sp70bExpDevice {

	/**
	 * Same reporting step as the parent, but the result is typed SP10 and holds converted copies
	 * instead of the BEXP objects; a fresh PredictedValues_SP10 is built on each call.
	 */
	@Override
	protected void buildResult() {
		ResultData result = new ResultData();
		result.setDeviceType(DeviceType.SP10);
		result.setTotalNumber(totalNumber);
		predictedValuesSp10 = new PredictedValues_SP10();
		predictedValuesSp10.setFVC(predictedValuesBexp.getFVC());
		predictedValuesSp10.setFEV1(predictedValuesBexp.getFEV1());
		predictedValuesSp10.setFEV1_FVC(predictedValuesBexp.getFEV1_FVC());
		predictedValuesSp10.setPEF(predictedValuesBexp.getPEF());
		predictedValuesSp10.setFEF25(predictedValuesBexp.getFEF25());
		predictedValuesSp10.setFEF50(predictedValuesBexp.getFEF50());
		predictedValuesSp10.setFEF75(predictedValuesBexp.getFEF75());
		predictedValuesSp10.setFEF2575(predictedValuesBexp.getFEF2575());
		predictedValuesSp10.setFEV3(predictedValuesBexp.getFEV3());
		predictedValuesSp10.setFEV6(predictedValuesBexp.getFEV6());
		result.setPredictedValues_SP10(predictedValuesSp10);
		// Records are converted only when a BEXP list exists; otherwise fvcDatasSp10 is not
		// rebuilt here and is passed on as it stands.
		if (null != fvcDatasBexp) {
			//创建一个绑定sp10的用户数据对象
			fvcDatasSp10 = new ArrayList<FVCData_SP10>();
			//用于sp10和bexp的转换
			for (int i = 0; i < fvcDatasBexp.size(); i++) {
				// Each SP10 record takes the BEXP values unchanged, keeping the string-formatted
				// readings as they are, PEFT and EVOL included.
				FVCData_SP10 fvc = new FVCData_SP10();
				fvc.setMeasureTypeName(fvcDatasBexp.get(i).getMeasureTypeName());
				fvc.setMeasureType(fvcDatasBexp.get(i).getMeasureType());
				fvc.setNumber(fvcDatasBexp.get(i).getNumber());
				fvc.setYear(fvcDatasBexp.get(i).getYear());
				fvc.setMonth(fvcDatasBexp.get(i).getMonth());
				fvc.setDay(fvcDatasBexp.get(i).getDay());
				fvc.setHour(fvcDatasBexp.get(i).getHour());
				fvc.setMinute(fvcDatasBexp.get(i).getMinute());
				fvc.setSecond(fvcDatasBexp.get(i).getSecond());
				fvc.setGender(fvcDatasBexp.get(i).getGender());
				fvc.setAge(fvcDatasBexp.get(i).getAge());
				fvc.setHeight(fvcDatasBexp.get(i).getHeight());
				fvc.setStandardType(fvcDatasBexp.get(i).getStandardType());
				fvc.setStandardTypeName(fvcDatasBexp.get(i).getStandardTypeName());
				fvc.setDrug(fvcDatasBexp.get(i).getDrug());
				fvc.setFVC(fvcDatasBexp.get(i).getFVC());
				fvc.setFEV05(fvcDatasBexp.get(i).getFEV05());
				fvc.setFEV1(fvcDatasBexp.get(i).getFEV1());
				fvc.setFEV1_FVC(fvcDatasBexp.get(i).getFEV1_FVC());
				fvc.setFEV3(fvcDatasBexp.get(i).getFEV3());
				fvc.setFEV6(fvcDatasBexp.get(i).getFEV6());
				fvc.setPEF(fvcDatasBexp.get(i).getPEF());
				fvc.setFEF25(fvcDatasBexp.get(i).getFEF25());
				fvc.setFEF50(fvcDatasBexp.get(i).getFEF50());
				fvc.setFEF75(fvcDatasBexp.get(i).getFEF75());
				fvc.setFEF2575(fvcDatasBexp.get(i).getFEF2575());
				fvc.setPEFT(fvcDatasBexp.get(i).getPEFT());
				fvc.setEVOL(fvcDatasBexp.get(i).getEVOL());
				fvcDatasSp10.add(fvc);
			}

		}

		result.setFVCDatas_SP10(fvcDatasSp10);
		// waveDatas goes out without conversion, one entry per downloaded record in the order the
		// waves arrived.
		result.setWaveDatas(waveDatas);
		if (listener != null) {
			listener.onSuccess(SdkConstants.OPERATE_GET_DATA, result);
			// initData runs only after a listener has received the result, so without a listener
			// the downloaded state stays in place.
			initData();
		}
	}

}
