/*
 * Runs the request flow and holds the shared state for one spirometer device. Each request (set
 * user params, get data, delete data) sends a command through the CommunicationManager, records
 * operateType and errorCode, then arms a single 5-second Timer. If cancelTimer is not called
 * before it fires, the timer thread calls abortOperation and reports onFail with those two values.
 * The result fields and curve arrays are only cleared in this class, by initData before a new
 * download. Fields are read and written from both the caller's thread and the timer thread.
 */
package com.valberia.sp.code.base;

import com.valberia.sp.code.spirometer.CommandBuilder;
import com.valberia.sp.code.bean.FVCData_B;
import com.valberia.sp.code.bean.FVCData_BEXP;
import com.valberia.sp.code.bean.FVCData_SP10;
import com.valberia.sp.code.bean.PredictedValues_B;
import com.valberia.sp.code.bean.PredictedValues_BEXP;
import com.valberia.sp.code.bean.PredictedValues_SP10;
import com.valberia.sp.code.bean.SdkConstants;
import com.valberia.sp.code.bean.UserParams;
import com.valberia.sp.code.bean.WaveData;
import com.valberia.sp.code.callback.ConnectCallback;
import com.valberia.sp.code.callback.OnOperateListener;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * SP设备的基类，封装了各SP设备类型的公共处理
 */
public abstract class ValberiaDevice {
    /** 设备连接状态 */
    protected boolean connected = false;
    /**
     * 操作监听器
     */
    protected OnOperateListener listener = null;
    /**
     * 蓝牙通信管理器
     */
    protected CommunicationManager communicationManager;
    /**
     * 蓝牙接收队列
     */
    protected ConcurrentLinkedQueue<Byte> receiveQueue = new ConcurrentLinkedQueue<>();
    /** 通信超时定时器 */
    protected Timer timeoutTimer;
    /** 当前操作失败的错误码 */
    protected int errorCode = -1;
    /** 当前操作的操作类型 */
    protected int operateType = -1;
    /** 标识数据是否被调取 */
    protected boolean dataRequested = false;

    /** 预测值-通用型号（SP70B,SP80B） */
    protected PredictedValues_B predictedValuesB = null;
    /** 肺功能数据-通用型号（SP70B,SP80B） */
    protected ArrayList<FVCData_B> fvcDatasB = null;
    /** 预测值-肺功能3代型号（SP70B BEXP,SP80B BEXP） */
    protected PredictedValues_BEXP predictedValuesBexp = null;
    /** 肺功能数据-肺功能3代型号（SP70B BEXP,SP80B BEXP） */
    protected ArrayList<FVCData_BEXP> fvcDatasBexp = null;
    /** 曲线数据 */
    protected ArrayList<WaveData> waveDatas = null;
    /** 预测值-通用热敏式肺功能仪（SP10） */
    protected PredictedValues_SP10 predictedValuesSp10 = null;
    /** 肺功能数据-通用热敏式肺功能仪（SP10） */
    protected ArrayList<FVCData_SP10> fvcDatasSp10 = null;

    /** 测量数据总数 */
    protected int totalNumber = 0;
    /** 已接收的流速点数 */
    protected int receivedCount = 0;
    /** 曲线时间 */
    protected float[] waveTimes = null;
    /** 曲线流速 */
    protected float[] waveSpeeds = null;
    /** 曲线容量 */
    protected float[] waveVolumes = null;

    /**
     * 初始化数据
     */
    public void initData() {
        // Clearing dataRequested is what lets the next getData call start a new download instead
        // of returning early.
        dataRequested = false;
        errorCode = -1;
        // Every result and curve field goes back to null, so a reader sees no values left over
        // from an earlier download.
        if (predictedValuesB != null) {
            predictedValuesB = null;
        }
        if (fvcDatasB != null) {
            fvcDatasB = null;
        }
        if (predictedValuesBexp != null) {
            predictedValuesBexp = null;
        }
        if (fvcDatasBexp != null) {
            fvcDatasBexp = null;
        }
        if (predictedValuesSp10 != null) {
            predictedValuesSp10 = null;
        }
        if (fvcDatasSp10 != null) {
            fvcDatasSp10 = null;
        }
        if (waveDatas != null) {
            waveDatas = null;
        }
        if (waveTimes != null) {
            waveTimes = null;
        }
        if (waveSpeeds != null) {
            waveSpeeds = null;
        }
        if (waveVolumes != null) {
            waveVolumes = null;
        }
        // The test count and the point counter restart at zero, so the next curve fills its arrays
        // from the first point.
        totalNumber = 0;
        receivedCount = 0;
    }

    /**
     * 发送数据
     * @param bytes 数据
     */
    public void sendData(byte[] bytes) {
        // With no manager set, the bytes are dropped without any report. The callers below still
        // arm the timeout, so a missing manager surfaces as onFail after 5 seconds, but only if a
        // listener is set.
        if (communicationManager != null) {
            communicationManager.sendBytes(bytes);
        }
    }

    /**
     * 数据接收处理
     * @param data 接收到的数据
     */
    public void onDataReceived(byte[] data) {

    }

    /**
     * 设置设备连接状态
     * @param connected 连接状态
     */
    public void setConnectStatus(boolean connected) {
        this.connected = connected;
    }

    /**
     * 获取设备连接状态
     */
    public boolean isConnected() {
        return this.connected;
    }

    /**
     * 设置蓝牙管理器
     * @param manager 蓝牙管理器
     */
    public void setCommunicationManager(CommunicationManager manager) {
        this.communicationManager = manager;
    }

    /**
     * 连接设备
     * @param callback 连接状态回调
     */
    public void connect(ConnectCallback callback) {
        // Without a manager the callback is never invoked.
        if (communicationManager != null) {
            communicationManager.connect(callback);
        }
    }

    /**
     * 断开连接
     */
    public void disconnect() {
        // abortOperation runs before the link is dropped, and it runs even when no manager is set.
        abortOperation();
        if (communicationManager != null) {
            communicationManager.disconnect();
        }
    }

    /**
     * 删除数据
     */
    public void deleteData() {
        // The command goes out before the timer is armed. A timeout here reports onFail(2, 2),
        // which is OPERATE_DELETE_DATA with ERRORCODE_TIMEOUT.
        sendData(CommandBuilder.buildStopCommand());
        operateType = SdkConstants.OPERATE_DELETE_DATA;
        errorCode = SdkConstants.ERRORCODE_TIMEOUT;
        startTimer();
    }

    /**
     * 发送用户参数
     * @param userParams 用户参数
     */
    public void setUserParams(UserParams userParams) {
        // A timeout here reports onFail(0, 2), which is OPERATE_SET_PARAMS with ERRORCODE_TIMEOUT.
        sendData(CommandBuilder.buildUserParamsCommand(userParams));
        operateType = SdkConstants.OPERATE_SET_PARAMS;
        errorCode = SdkConstants.ERRORCODE_TIMEOUT;
        startTimer();
    }

    /**
     * 发动获取数据请求
     */
    public void getData() {
        // A download still running keeps its buffers and counters; a new one starts from cleared ones.
        if (dataRequested)
            return;
        // initData sets dataRequested back to false, so it has to run before the flag is raised on
        // the next line.
        initData();
        dataRequested = true;
        sendData(CommandBuilder.buildResetCommand());
        operateType = SdkConstants.OPERATE_GET_DATA;
        // The download opens with a reset command, so its timeout carries the reset code. The
        // result is onFail(1, 1), which is OPERATE_GET_DATA with ERRORCODE_RESET_TIMEOUT.
        errorCode = SdkConstants.ERRORCODE_RESET_TIMEOUT;
        startTimer();
    }

    /**
     * 设置操作监听器
     * @param listener 操作监听器
     */
    public void setOnOperateListener(OnOperateListener listener) {
        // Only the first non-null listener is kept. Later calls and null arguments leave it
        // unchanged, so this method cannot replace or clear it.
        if (listener != null && this.listener == null)
            this.listener = listener;
    }


    /** 中止当前操作，超时或断开连接时调用 */
    protected abstract void abortOperation();

    /**
     * 取消定时器
     */
    public void cancelTimer() {
        // A cancelled java.util.Timer cannot schedule again, so the field is nulled and startTimer
        // creates a fresh one.
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
    }

    /**
     * 重新开启一个5秒的超时定时器，超时后通知操作失败
     */
    protected void startTimer() {
        // Cancelling first keeps at most one pending timeout per device, and each new request
        // restarts the full 5-second window.
        cancelTimer();
        if (timeoutTimer == null) {
            timeoutTimer = new Timer();
            // This is a one-shot delay of 5000 ms with no repeat.
            timeoutTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // This runs on the Timer's own thread. With no listener, a timeout neither
                    // aborts nor reports anything. operateType and errorCode are read at firing
                    // time, so values changed after scheduling are the ones reported.
                    if (listener != null) {
                        abortOperation();
                        listener.onFail(operateType, errorCode);
                    }
                }
            }, 5000);
        }
    }
}
