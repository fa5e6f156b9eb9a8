package com.valberia.sp.code.bean;

import java.io.Serializable;

/**
 * 肺功能数据-肺功能3代型号（SP70B BEXP,SP80B BEXP）
 */
public class FVCData_BEXP  implements Serializable {

    /**
     * Spelled measureType here but meatureType in FVCData_B, so code reading both types cannot
     * share the accessor name. FVCData_SP10 inherits every field, so any change here alters SP10
     * records and, with no serialVersionUID, their serialized form too.
     */
    private int measureType;          //测量数据类型: 0:FVC,1:VC,2:MVV
    private String measureTypeName; //测量类型的中文名
    private int number; 			//测量次数
    /**
     * Offset from 2000 as sent by the device, e.g. 24 means 2024; add 2000 before display.
     */
    private int year; 			//年（2000年换算）
    private int month; 			//月
    private int day; 				//日
    private int hour; 			//时
    private int minute; 			//分
    private int second; 			//秒
    /**
     * Codes match the ordinals of UserParams.Sex: MALE 0, FEMALE 1.
     */
    private int gender;				//性别：0男，1 女
    private int age; 			//实际年龄
    private int height; 			//身高
    /**
     * Same codes as FVCData_B; 0 to 2 match the UserParams.Standard ordinals, and code 3 has none
     * there.
     */
    private int standardType;			//测量标准：0ECCS 1KNUDSON 静态用，2USA，3MIMS
    private String standardTypeName; //测量标准中文名
    private int drug; 			//是否使用药品：0无，1有
    /**
     * All results below are strings in the units noted and must be parsed before any arithmetic.
     */
    private String fvc;                     //FVC(L)
    /**
     * FEV0.5, FEV1, FEV3 and FEV6 are the volumes exhaled within that many seconds, so for one
     * test they do not decrease in that order, and by definition none exceeds FVC.
     */
    private String fev05;                   //FEV0.5(L)
    private String fev1;                    //FEV1(L)
    /**
     * Percent, not a fraction: FEV1 3.20 L over FVC 4.00 L is stored as 80.
     */
    private String fev1Fvc;                 //FEV1/FVC(%)
    private String fev3;                    //FEV3(L)
    private String fev6;                    //FEV6(L)
    private String pef;                     //PEF(L/s)
    /**
     * FEF25, FEF50 and FEF75 are flows at that percentage of FVC exhaled; FEF2575 is the mean flow
     * between 25 and 75 percent.
     */
    private String fef25;                   //FEF25(L/s)
    private String fef50;                   //FEF50(L/s)
    private String fef75;                   //FEF75(L/s)
    private String fef2575;                //FEF2575(L/s)
    /**
     * PEFT is a time in seconds, unlike the flow and volume strings around it; EVOL is a volume in
     * litres.
     */
    private String peft;                    //PEFT（s）
    private String evol;                    //EVOL（L）

    /**
     * 获取测量数据类型
     * @return 测量数据类型: 0:FVC,1:VC,2:MVV
     */
    public int getMeasureType() {
        return measureType;
    }

    /**
     * 设置测量数据类型
     * @param measureType 测量数据类型: 0:FVC,1:VC,2:MVV
     */
    public void setMeasureType(int measureType) {
        this.measureType = measureType;
    }

    /**
     * 获取测量类型的中文名
     * @return 测量类型中文名
     */
    public String getMeasureTypeName() {
        return measureTypeName;
    }

    /**
     * 设置测量类型的中文名
     * @param measureTypeName 测量类型中文名
     */
    public void setMeasureTypeName(String measureTypeName) {
        this.measureTypeName = measureTypeName;
    }

    /**
     * 获取测量次数
     * @return 测量次数
     */
    public int getNumber() {
        return number;
    }

    /**
     * 设置测量次数
     * @param number 测量次数
     */
    public void setNumber(int number) {
        this.number = number;
    }

    /**
     * 年（2000年换算）
     * @return 2000年换算的年
     */
    public int getYear() {
        return year;
    }

    /**
     * 设置年（2000年换算）
     * @param year 2000年换算的年
     */
    public void setYear(int year) {
        this.year = year;
    }

    /**
     * 获取月
     * @return 月
     */
    public int getMonth() {
        return month;
    }

    /**
     * 设置月
     * @param month 月
     */
    public void setMonth(int month) {
        this.month = month;
    }

    /**
     * 获取日
     * @return 日
     */
    public int getDay() {
        return day;
    }

    /**
     * 设置日
     * @param day 日
     */
    public void setDay(int day) {
        this.day = day;
    }

    /**
     * 获取时
     * @return 时
     */
    public int getHour() {
        return hour;
    }

    /**
     * 设置时
     * @param hour 时
     */
    public void setHour(int hour) {
        this.hour = hour;
    }

    /**
     * 获取分
     * @return 分
     */
    public int getMinute() {
        return minute;
    }

    /**
     * 设置分
     * @param minute 分
     */
    public void setMinute(int minute) {
        this.minute = minute;
    }

    /**
     * 获取秒
     * @return 秒
     */
    public int getSecond() {
        return second;
    }

    /**
     * 设置秒
     * @param second 秒
     */
    public void setSecond(int second) {
        this.second = second;
    }

    /**
     * 获取测量时性别
     * @return 0男1女
     */
    public int getGender() {
        return gender;
    }

    /**
     * 设置测量时性别
     * @param gender 0男1女
     */
    public void setGender(int gender) {
        this.gender = gender;
    }

    /**
     * 获取实际年龄
     * @return 实际年龄
     */
    public int getAge() {
        return age;
    }

    /**
     * 设置实际年龄
     * @param age 实际年龄
     */
    public void setAge(int age) {
        this.age = age;
    }

    /**
     * 获取测量时身高
     * @return 测量时身高
     */
    public int getHeight() {
        return height;
    }

    /**
     * 设置测量时身高
     * @param height 测量时身高
     */
    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * 获取测量标准代码
     * @return 测量标准代码
     */
    public int getStandardType() {
        return standardType;
    }

    /**
     * 设置测量标准
     * @param standardType 测量标准代码
     */
    public void setStandardType(int standardType) {
        this.standardType = standardType;
    }

    /**
     * 获取测量标准中文名
     * @return 测量标准中文名
     */
    public String getStandardTypeName() {
        return standardTypeName;
    }

    /**
     * 设置测量标准中文名
     * @param standardTypeName 测量标准中文名
     */
    public void setStandardTypeName(String standardTypeName) {
        this.standardTypeName = standardTypeName;
    }

    /**
     * 获取服药情况
     * @return 0无，1有
     */
    public int getDrug() {
        return drug;
    }

    /**
     * 设置服药情况
     * @param drug 0无，1有
     */
    public void setDrug(int drug) {
        this.drug = drug;
    }

    /**
     * 获取FVC
     * @return FVC单位(L)
     */
    public String getFVC() {
        return fvc;
    }

    /**
     * 设置FVC
     * @param FVC
     */
    public void setFVC(String FVC) {
        this.fvc = FVC;
    }

    /**
     * 获取FEV05
     * @return FEV05单位(L)
     */
    public String getFEV05() {
        return fev05;
    }

    /**
     * 设置FEV05
     * @param FEV05
     */
    public void setFEV05(String FEV05) {
        this.fev05 = FEV05;
    }

    /**
     * 获取FEV1
     * @return FEV1单位(L)
     */
    public String getFEV1() {
        return fev1;
    }

    /**
     * 设置FEV1
     * @param FEV1
     */
    public void setFEV1(String FEV1) {
        this.fev1 = FEV1;
    }

    /**
     * 获取FEV1/FVC
     * @return FEV1/FVC单位(%)
     */
    public String getFEV1_FVC() {
        return fev1Fvc;
    }

    /**
     * 设置FEV1/FVC
     * @param FEV1_FVC
     */
    public void setFEV1_FVC(String FEV1_FVC) {
        this.fev1Fvc = FEV1_FVC;
    }

    /**
     * 获取FEV3
     * @return FEV3单位(L)
     */
    public String getFEV3() {
        return fev3;
    }

    /**
     * 设置FEV3
     * @param FEV3
     */
    public void setFEV3(String FEV3) {
        this.fev3 = FEV3;
    }

    /**
     * 获取FEV6
     * @return FEV6单位(L)
     */
    public String getFEV6() {
        return fev6;
    }

    /**
     * 设置FEV6
     * @param FEV6
     */
    public void setFEV6(String FEV6) {
        this.fev6 = FEV6;
    }

    /**
     * 获取PEF
     * @return PEF单位(L/s)
     */
    public String getPEF() {
        return pef;
    }

    /**
     * 设置PEF
     * @param PEF
     */
    public void setPEF(String PEF) {
        this.pef = PEF;
    }

    /**
     * 获取FEF25
     * @return FEF25单位(L/s)
     */
    public String getFEF25() {
        return fef25;
    }

    /**
     * 设置FEF25
     * @param FEF25
     */
    public void setFEF25(String FEF25) {
        this.fef25 = FEF25;
    }

    /**
     * 获取FEF50
     * @return FEF50单位(L/s)
     */
    public String getFEF50() {
        return fef50;
    }

    /**
     * 设置FEF50
     * @param FEF50
     */
    public void setFEF50(String FEF50) {
        this.fef50 = FEF50;
    }

    /**
     * 获取FEF75
     * @return FEF75单位(L/s)
     */
    public String getFEF75() {
        return fef75;
    }

    /**
     * 设置FEF75
     * @param FEF75
     */
    public void setFEF75(String FEF75) {
        this.fef75 = FEF75;
    }

    /**
     * 获取FEF2575
     * @return FEF2575单位(L/s)
     */
    public String getFEF2575() {
        return fef2575;
    }

    /**
     * 设置FEF2575
     * @param FEF2575
     */
    public void setFEF2575(String FEF2575) {
        this.fef2575 = FEF2575;
    }

    /**
     * 获取PEFT
     * @return PEFT单位(s)
     */
    public String getPEFT() {
        return peft;
    }

    /**
     * 设置PEFT
     * @param PEFT
     */
    public void setPEFT(String PEFT) {
        this.peft = PEFT;
    }

    /**
     * 获取EVOL
     * @return EVOL单位(L)
     */
    public String getEVOL() {
        return evol;
    }

    /**
     * 设置EVOL
     * @param EVOL
     */
    public void setEVOL(String EVOL) {
        this.evol = EVOL;
    }


}
