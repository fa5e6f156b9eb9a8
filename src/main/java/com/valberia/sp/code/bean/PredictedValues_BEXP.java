package com.valberia.sp.code.bean;

import java.io.Serializable;

/**
 * 预测值-肺功能3代型号（SP70B BEXP,SP80B BEXP）
 */
public class PredictedValues_BEXP implements Serializable {

    /**
     * Covers the FVCData_BEXP results except FEV0.5, PEFT and EVOL, which get no predicted value.
     * PredictedValues_SP10 inherits these fields, so changes here reach SP10 too. Field order
     * differs from FVCData_BEXP, so match by name, not position.
     */
    private String fvc;
    private String fev1;
    private String fev1Fvc;
    private String pef;
    /**
     * FEF values are flows in L/s; FEV3 and FEV6 below are volumes in litres. All are strings,
     * parsed by the reader.
     */
    private String fef25;
    private String fef50;
    private String fef75;
    private String fef2575;
    private String fev3;
    private String fev6;

    /**
     * 获取FVC预测值
     * @return FVC预测值单位(L)
     */
    public String getFVC() {
        return fvc;
    }

    /**
     * 设置FVC预测值
     * @param FVC FVC预测值
     */
    public void setFVC(String FVC) {
        this.fvc = FVC;
    }

    /**
     * 获取FEV1预测值
     * @return FEV1预测值单位(L)
     */
    public String getFEV1() {
        return fev1;
    }

    /**
     * 设置FEV1预测值
     * @param FEV1 FEV1预测值
     */
    public void setFEV1(String FEV1) {
        this.fev1 = FEV1;
    }

    /**
     * 获取FEV1/FVC预测值
     * @return FEV1/FVC预测值单位(%)
     */
    public String getFEV1_FVC() {
        return fev1Fvc;
    }

    /**
     * 设置FEV1/FVC预测值
     * @param FEV1_FVC FEV1/FVC预测值
     */
    public void setFEV1_FVC(String FEV1_FVC) {
        this.fev1Fvc = FEV1_FVC;
    }

    /**
     * 获取PEF预测值
     * @return PEF预测值单位(L/s)
     */
    public String getPEF() {
        return pef;
    }

    /**
     * 设置PEF预测值
     * @param PEF PEF预测值
     */
    public void setPEF(String PEF) {
        this.pef = PEF;
    }

    /**
     * 获取FEF25预测值
     * @return FEF25预测值单位(L/s)
     */
    public String getFEF25() {
        return fef25;
    }

    /**
     * 设置FEF25预测值
     * @param FEF25 FEF25预测值
     */
    public void setFEF25(String FEF25) {
        this.fef25 = FEF25;
    }

    /**
     * 获取FEF50预测值
     * @return FEF50预测值单位(L/s)
     */
    public String getFEF50() {
        return fef50;
    }

    /**
     * 设置FEF50预测值
     * @param FEF50 FEF50预测值
     */
    public void setFEF50(String FEF50) {
        this.fef50 = FEF50;
    }

    /**
     * 获取FEF75预测值
     * @return FEF75预测值单位(L/s)
     */
    public String getFEF75() {
        return fef75;
    }

    /**
     * 设置FEF75预测值
     * @param FEF75 FEF75预测值
     */
    public void setFEF75(String FEF75) {
        this.fef75 = FEF75;
    }

    /**
     * 获取FEF2575预测值
     * @return FEF2575预测值单位(L/s)
     */
    public String getFEF2575() {
        return fef2575;
    }

    /**
     * 设置FEF2575预测值
     * @param FEF2575 FEF2575预测值
     */
    public void setFEF2575(String FEF2575) {
        this.fef2575 = FEF2575;
    }

    /**
     * 获取FEV3预测值
     * @return FEV3预测值单位(L)
     */
    public String getFEV3() {
        return fev3;
    }

    /**
     * 设置FEV3预测值
     * @param FEV3 FEV3预测值
     */
    public void setFEV3(String FEV3) {
        this.fev3 = FEV3;
    }

    /**
     * 获取FEV6预测值
     * @return FEV6预测值单位(L)
     */
    public String getFEV6() {
        return fev6;
    }

    /**
     * 设置FEV6预测值
     * @param FEV6 FEV6预测值
     */
    public void setFEV6(String FEV6) {
        this.fev6 = FEV6;
    }
}
