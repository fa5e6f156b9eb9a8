package com.valberia.sp.code.bean;

import java.io.Serializable;

/**
 * 用户参数
 */
public class UserParams implements Serializable {
    private Sex sex; // 性别
    /**
     * Age, height and weight start at 18, 170 and 65 when no setter is called; sex, standard,
     * smoke and measureMode start as null.
     */
    private int age = 18; // 年龄
    private int height = 170; // 身高
    private int weight = 65; // 体重
    private Standard standard; // 预测值标准
    private Smoke smoke; // 是否吸烟
    private MeasureMode measureMode; // 测量项目

    /**
     * Ordinal order matters: MALE 0 and FEMALE 1 match the gender codes in the FVC data beans.
     */
    public enum Sex implements Serializable {
        MALE, FEMALE
    }

    /**
     * ECCS 0, KNUDSON 1 and USA 2 match the standard codes in the FVC data beans; reordering
     * breaks that match.
     */
    public enum Standard implements Serializable {
        ECCS, KNUDSON, USA
    }

    public enum Smoke implements Serializable {
        NOSMOKE, SMOKE
    }

    /**
     * 获取性别
     * @return 性别
     */
    public Sex getSex() {
        return sex;
    }

    /**
     * 获取年龄
     * @return 年龄
     */
    public int getAge() {
        return age;
    }

    /**
     * 获取身高
     * @return 身高
     */
    public int getHeight() {
        return height;
    }

    /**
     * 获取体重
     * @return 体重
     */
    public int getWeight() {
        return weight;
    }

    /**
     * 获取预测值标准
     * @return 预测值标准
     */
    public Standard getStandard() {
        return standard;
    }

    /**
     * 获取是否吸烟
     * @return 是否吸烟
     */
    public Smoke getSmoke() {
        return smoke;
    }

    /**
     * 获取测量项目
     * @return 测量项目
     */
    public MeasureMode getMeasureMode() {
        return measureMode;
    }

    /**
     * 设置性别
     * @param sex 性别
     */
    public void setSex(Sex sex) {
        this.sex = sex;
    }

    /**
     * 设置年龄
     * @param age 年龄
     */
    public void setAge(int age) {
        this.age = age;
    }

    /**
     * 设置身高
     * @param height 身高
     */
    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * 设置体重
     * @param weight 体重
     */
    public void setWeight(int weight) {
        this.weight = weight;
    }

    /**
     * 设置预测值标准
     * @param standard 预测值标准
     */
    public void setStandard(Standard standard) {
        this.standard = standard;
    }

    /**
     * 设置是否吸烟
     * @param smoke 是否吸烟
     */
    public void setSmoke(Smoke smoke) {
        this.smoke = smoke;
    }

    /**
     * 设置测量项目
     * @param measureMode 测量项目
     */
    public void setMeasureMode(MeasureMode measureMode) {
        this.measureMode = measureMode;
    }

    /**
     * 测量项目
     */
    public enum MeasureMode implements Serializable {
        ALL, FVC, VC, MVV, MV,
    }
}
