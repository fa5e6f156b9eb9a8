package com.valberia.sp.code.bean;

import java.io.Serializable;

/**
 * 肺功能数据-通用型号（SP70B,SP80B）
 */
public class FVCData_B implements Serializable {

    /**
     * Java serialization uses field names and, with no serialVersionUID declared, a hash of the
     * class shape; renaming or adding fields breaks reading earlier serialized records. The
     * misspelled name is part of that form and of the getter name.
     */
    private int meatureType;          //测量数据类型: 0:FVC,1:VC,2:MVV
    /**
     * Display name only; it is set separately from the type code, so the two can disagree.
     */
    private String measureTypeName; //测量类型的中文名
    private int number; 			//测量次数
    /**
     * Stored as the device's offset from 2000, e.g. 24 means 2024; add 2000 before display.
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
    private int age; 			    //实际年龄
    private int height; 			//身高
    /**
     * Codes 0 to 2 match the ordinals of UserParams.Standard; code 3 has no counterpart there.
     */
    private int standardType;		//测量标准：0ECCS 1KNUDSON 静态用，2USA，3MIMS
    private String standardTypeName; //测量标准中文名
    private int drug; 			//是否使用药品：0无，1有
    /**
     * Results are held as strings in the units noted; parse before comparing or computing.
     * FEV1/FVC is the ratio in percent, e.g. 3.00 L over 4.00 L gives 75.
     */
    private String fvc;                     //FVC(L)
    private String fev1;                    //FEV1(L)
    private String pef;                     //PEF(L/s)
    private String fev1Fvc;                 //FEV1/FVC(%)

    /**
     * 获取测量数据类型
     * @return 测量数据类型: 0:FVC,1:VC,2:MVV
     */
    public int getMeatureType() {
        return meatureType;
    }

    /**
     * 设置测量数据类型
     * @param meatureType 测量数据类型: 0:FVC,1:VC,2:MVV
     */
    public void setMeatureType(int meatureType) {
        this.meatureType = meatureType;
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
     */
    public int getYear() {
        return year;
    }
    /**
     * 设置年（2000年换算）
     */
    public void setYear(int year) {
        this.year = year;
    }

    /**
     * 获取月
     */
    public int getMonth() {
        return month;
    }
    /**
     * 设置月
     * */
    public void setMonth(int month) {
        this.month = month;
    }

    /**
     * 获取日
     */
    public int getDay() {
        return day;
    }
    /**
     * 设置日
     * */
    public void setDay(int day) {
        this.day = day;
    }

    /**
     * 获取时
     */
    public int getHour() {
        return hour;
    }
    /**
     * 设置时
     * */
    public void setHour(int hour) {
        this.hour = hour;
    }

    /**
     * 获取分
     */
    public int getMinute() {
        return minute;
    }
    /**
     * 设置分
     * */
    public void setMinute(int minute) {
        this.minute = minute;
    }

    /**
     * 获取秒
     */
    public int getSecond() {
        return second;
    }
    /**
     * 设置秒
     * */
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
     * @return 测量标准：0ECCS 1KNUDSON 静态用，2USA，3MIMS
     */
    public int getStandardType() {
        return standardType;
    }

    /**
     * 设置测量标准
     * @param standardType 测量标准：0ECCS 1KNUDSON 静态用，2USA，3MIMS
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

}
