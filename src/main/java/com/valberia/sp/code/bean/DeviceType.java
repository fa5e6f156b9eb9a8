/*
 * Supported device models; ResultData stores one beside its per-model result fields.
 */
package com.valberia.sp.code.bean;

public enum DeviceType {
    /*通用型号*/
    SP70B,
    SP80B,
    /*肺功能三代*/
    SP70BEXP,
    SP80BEXP,
    SP10,
}
