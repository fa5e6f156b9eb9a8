package com.valberia.sp.code.bean;

/**
 * 预测值-通用热敏式肺功能仪（SP10）
 */
public class PredictedValues_SP10 extends PredictedValues_BEXP {
    // 与SP70B BEXP,SP80B BEXP型号一致
}
