package com.valberia.sp.code.bean;

import java.io.Serializable;

/**
 * 预测值-通用型号（SP70B,SP80B）
 */
public class PredictedValues_B implements Serializable {
    /**
     * Same four quantities and units as FVCData_B, so each measured value pairs with the field of
     * the same name. Values are strings; parse before comparing.
     */
    private String fvc;
    private String fev1;
    private String pef;
    private String fev1Fvc;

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
}
