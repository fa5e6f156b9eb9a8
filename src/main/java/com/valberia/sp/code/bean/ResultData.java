package com.valberia.sp.code.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 接收到的测试数据
 */
public class ResultData implements Serializable {
    /**
     * Slots for all three model families sit side by side; the setters do not tie them to
     * deviceType, so unused groups may be null. Pick the group by deviceType and check for null.
     */
    private DeviceType deviceType; // 设备类型
    private PredictedValues_B predictedValuesB; // 预测值-通用型号（SP70B,SP80B）
    /**
     * PredictedValues_SP10 extends this type, so an SP10 object also fits here. The list fields
     * differ, since ArrayList<FVCData_SP10> cannot be assigned to ArrayList<FVCData_BEXP>.
     */
    private PredictedValues_BEXP predictedValuesBexp; // 预测值-肺功能3代型号（SP70B BEXP,SP80B BEXP）
    private PredictedValues_SP10 predictedValuesSp10; // 预测值-通用热敏式肺功能仪（SP10）
    private ArrayList<FVCData_B> fvcDatasB; // 肺功能数据-通用型号（SP70B,SP80B）
    private ArrayList<FVCData_BEXP> fvcDatasBexp; // 肺功能数据-肺功能3代型号（SP70B BEXP,SP80B BEXP）
    private ArrayList<FVCData_SP10> fvcDatasSp10; // 肺功能数据-通用热敏式肺功能仪（SP10）
    /**
     * Setters keep the caller's list itself, so later changes to that list show through this
     * object.
     */
    private ArrayList<WaveData> waveDatas; // 曲线点集合

    /**
     * Set on its own and not computed from the list sizes, so it can differ from them.
     */
    private int totalNumber; // 总共数据条数

    /**
     * 获取设备类型
     * @return 设备类型
     */
    public DeviceType getDeviceType() {
        return deviceType;
    }

    /**
     * 设置设备类型
     * @param deviceType 设备类型
     */
    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * 获取数据总条数
     * @return 数据条数
     */
    public int getTotalNumber() {
        return totalNumber;
    }

    /**
     * 设置数据总条数
     * @param totalNumber 数据条数
     */
    public void setTotalNumber(int totalNumber) {
        this.totalNumber = totalNumber;
    }

    /**
     * 获取通用型号的预测值
     * @return 预测值
     */
    public PredictedValues_B getPredictedValues_B() {
        return predictedValuesB;
    }

    /**
     * 设置通用型号的预测值
     * @param predictedValues 通用型号的预测值
     */
    public void setPredictedValues_B(PredictedValues_B predictedValues) {
        this.predictedValuesB = predictedValues;
    }

    /**
     * 获取肺功能3代型号的预测值
     * @return 肺功能3代型号的预测值
     */
    public PredictedValues_BEXP getPredictedValues_BEXP() {
        return predictedValuesBexp;
    }

    /**
     * 设置肺功能3代型号的预测值
     * @param predictedValues 肺功能3代型号的预测值
     */
    public void setPredictedValues_BEXP(PredictedValues_BEXP predictedValues) {
        this.predictedValuesBexp = predictedValues;
    }

    /**
     * 获取通用热敏式肺功能仪的预测值
     * @return 通用热敏式肺功能仪的预测值
     */
    public PredictedValues_SP10 getPredictedValues_SP10() {
        return predictedValuesSp10;
    }

    /**
     * 设置通用热敏式肺功能仪的预测值
     * @param predictedValues 通用热敏式肺功能仪的预测值
     */
    public void setPredictedValues_SP10(PredictedValues_SP10 predictedValues) {
        this.predictedValuesSp10 = predictedValues;
    }

    /**
     * 获取所有通用型号的肺功能数据
     * @return 所有通用型号的肺功能数据集合
     */
    public ArrayList<FVCData_B> getFVCDatas_B() {
        return fvcDatasB;
    }

    /**
     * 设置所有通用型号的肺功能数据
     * @param fvcDatas 所有通用型号的肺功能数据集合
     */
    public void setFVCDatas_B(ArrayList<FVCData_B> fvcDatas) {
        this.fvcDatasB = fvcDatas;
    }

    /**
     * 获取所有肺功能3代型号的肺功能数据
     * @return 所有肺功能3代型号的肺功能数据集合
     */
    public ArrayList<FVCData_BEXP> getFVCDatas_BEXP() {
        return fvcDatasBexp;
    }

    /**
     * 设置所有肺功能3代型号的肺功能数据
     * @param fvcDatas 所有肺功能3代型号的肺功能数据集合
     */
    public void setFVCDatas_BEXP(ArrayList<FVCData_BEXP> fvcDatas) {
        this.fvcDatasBexp = fvcDatas;
    }

    /**
     * 获取所有通用热敏式肺功能仪的肺功能数据
     * @return 所有通用热敏式肺功能仪的肺功能数据集合
     */
    public ArrayList<FVCData_SP10> getFVCDatas_SP10() {
        return fvcDatasSp10;
    }

    /**
     * 设置所有通用热敏式肺功能仪的肺功能数据
     * @param fvcDatas 所有通用热敏式肺功能仪的肺功能数据集合
     */
    public void setFVCDatas_SP10(ArrayList<FVCData_SP10> fvcDatas) {
        this.fvcDatasSp10 = fvcDatas;
    }

    /**
     * 获取流速曲线集合
     * @return 流速曲线集合
     */
    public ArrayList<WaveData> getWaveDatas() {
        return waveDatas;
    }

    /**
     * 设置流速曲线集合
     * @param waveDatas 流速曲线集合
     */
    public void setWaveDatas(ArrayList<WaveData> waveDatas) {
        this.waveDatas = waveDatas;
    }
}
