/*
 * Holds one test's curve as three float arrays of time (s), flow (L/s) and volume (L), tagged with
 * the test number in waveCount. Setters and getters pass array references through unchanged, so
 * later edits to an array show in this object.
 */
package com.valberia.sp.code.bean;

import java.io.Serializable;

/**
 * 曲线数据
 */
public class WaveData implements Serializable {

    private int waveCount;   // 当前测量次数
    private float[] times;   // 曲线时间值s
    private float[] speeds;// 曲线流速值L/s
    private float[] volumes;// 曲线容量值L

    /**
     * 获取当前测量次数
     * @return 当前测量次数
     */
    public int getWaveCount() {
        return waveCount;
    }

    public void setWaveCount(int waveCount) {
        this.waveCount = waveCount;
    }

    /**
     * 获取曲线时间
     * @return 时间曲线数组
     */
    public float[] getTimes() {
        return times;
    }

    /**
     * Nothing here checks that the times, speeds and volumes arrays share one length.
     */
    public void setTimes(float[] times) {
        this.times = times;
    }

    /**
     * 获取曲线流速
     * @return 流速曲线数组
     */
    public float[] getSpeeds() {
        return speeds;
    }

    public void setSpeeds(float[] speeds) {
        this.speeds = speeds;
    }

    /**
     * 获取曲线容量
     * @return 容量曲线数组
     */
    public float[] getVolumes() {
        return volumes;
    }

    public void setVolumes(float[] volumes) {
        this.volumes = volumes;
    }
}
