/*
 * Joins a ValberiaDevice to its link for one Bluetooth device as an app would, and serves as both
 * the connection listener and the operation listener. Callbacks may come from the
 * SpirometerStandIn's own thread, so they only append to two blocking queues. The test thread
 * takes from those queues with a timeout and fails when nothing arrives in time. connected,
 * download and the next methods wrap the common waits and their checks.
 */
package com.valberia.sp.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.valberia.sp.code.base.CommunicationManager;
import com.valberia.sp.code.base.ValberiaDevice;
import com.valberia.sp.code.bean.DeviceType;
import com.valberia.sp.code.bean.ResultData;
import com.valberia.sp.code.bean.SdkConstants;
import com.valberia.sp.code.callback.ConnectCallback;
import com.valberia.sp.code.callback.OnOperateListener;
import com.valberia.sp.code.factory.ConnectionFactory;
import com.valberia.sp.code.factory.DeviceFactory;
import com.valberia.sp.stubs.SpirometerStandIn;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** A device and its link joined as an app joins them, recording what the SDK reports. */
class Session implements ConnectCallback, OnOperateListener {
    /**
     * Connection statuses in the order the link reports them.
     */
    final BlockingQueue<Integer> statuses = new LinkedBlockingQueue<>();
    /**
     * Each entry is the two-slot array described on nextOutcome.
     */
    final BlockingQueue<Object[]> outcomes = new LinkedBlockingQueue<>();
    final ValberiaDevice device;
    final BluetoothDevice bluetoothDevice;

    /**
     * Shared by every session in the JVM, so each gets its own address, 00:11:22:33:44:00 then
     * :01, and no two sessions share a Bluetooth device.
     */
    private static int nextAddress;

    Session(DeviceType type, SpirometerStandIn spirometer) {
        Context context = RuntimeEnvironment.getApplication();
        bluetoothDevice = context.getSystemService(BluetoothManager.class).getAdapter()
                .getRemoteDevice(String.format("00:11:22:33:44:%02X", nextAddress++));
        // With null the device stays unattached and nothing answers it; ConnectionTest shows that
        // such a device gets a null link.
        if (spirometer != null) {
            spirometer.attach(bluetoothDevice);
        }
        device = DeviceFactory.getInstance().createDevice(type);
        CommunicationManager link = ConnectionFactory.getInstance().createConnection(context, bluetoothDevice, device);
        device.setCommunicationManager(link);
        device.setOnOperateListener(this);
    }

    /** Connects a session to a stand-in with the data service. */
    static Session connected(DeviceType type, SpirometerStandIn spirometer) throws InterruptedException {
        Session session = new Session(type, spirometer);
        session.device.connect(session);
        // Both statuses must arrive in this order, each within 2 seconds.
        assertEquals(SdkConstants.CONNECT_CONNECTING, session.nextStatus());
        assertEquals(SdkConstants.CONNECT_CONNECTED, session.nextStatus());
        return session;
    }

    int nextStatus() throws InterruptedException {
        Integer status = statuses.poll(2, TimeUnit.SECONDS);
        assertNotNull("no connection status", status);
        return status;
    }

    /** {operateType, ResultData} on success, {operateType, errorCode} on failure. */
    Object[] nextOutcome(int seconds) throws InterruptedException {
        Object[] outcome = outcomes.poll(seconds, TimeUnit.SECONDS);
        assertNotNull("no operation outcome", outcome);
        return outcome;
    }

    /** The result of a download that must succeed. */
    ResultData download() throws InterruptedException {
        device.getData();
        // On failure the second slot holds an Integer, so the cast below throws
        // ClassCastException; the test fails either way.
        Object[] outcome = nextOutcome(3);
        assertEquals(SdkConstants.OPERATE_GET_DATA, outcome[0]);
        return (ResultData) outcome[1];
    }

    @Override
    public void onConnectStatus(int status) {
        statuses.add(status);
    }

    @Override
    public void onSuccess(int operateType, ResultData result) {
        outcomes.add(new Object[] {operateType, result});
    }

    @Override
    public void onFail(int operateType, int errorCode) {
        outcomes.add(new Object[] {operateType, errorCode});
    }
}
