package com.valberia.sp.code.bean;

/**
 * 肺功能数据-通用热敏式肺功能仪（SP10）
 */
public class FVCData_SP10 extends FVCData_BEXP {
    // 与SP70B BEXP,SP80B BEXP型号一致
}
