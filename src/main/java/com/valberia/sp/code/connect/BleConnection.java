/*
 * Keeps one Bluetooth LE GATT link to a spirometer on behalf of a ValberiaDevice. connect starts
 * the link, and the GATT callback then discovers the data service, keeps its write characteristic
 * and turns on notifications on its notify characteristic. The device is marked connected and
 * CONNECT_CONNECTED is reported only once the write that enables notifications succeeds, so
 * replies to commands sent after that status have a way in. Every failure on the way, and every
 * link loss, goes through close. close clears the gatt and write characteristic that sendBytes
 * needs, marks the device disconnected and reports one final status. Incoming notifications are
 * handed to the device as raw bytes.
 */
package com.valberia.sp.code.connect;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.util.Log;

import com.valberia.sp.code.base.CommunicationManager;
import com.valberia.sp.code.base.ValberiaDevice;
import com.valberia.sp.code.bean.SdkConstants;
import com.valberia.sp.code.callback.ConnectCallback;
import com.valberia.sp.code.factory.BleUuids;

/**
 * 低功耗蓝牙通信管理器：连接设备，打开数据通知，收发数据
 */
@SuppressLint("MissingPermission")
public class BleConnection extends CommunicationManager {
    private static final String TAG = "BleConnection";

    private final Context context;
    private final BluetoothDevice bluetoothDevice;
    private final ValberiaDevice monitorDevice;
    /**
     * Set by connect; report does nothing while it is null.
     */
    private ConnectCallback callback;
    private BluetoothGatt gatt;
    /**
     * Non-null only from a successful service discovery until close; sendBytes drops writes at any
     * other time.
     */
    private BluetoothGattCharacteristic writeCharacteristic;

    public BleConnection(Context context, BluetoothDevice bluetoothDevice, ValberiaDevice monitorDevice) {
        this.context = context;
        this.bluetoothDevice = bluetoothDevice;
        this.monitorDevice = monitorDevice;
    }

    @Override
    public void connect(ConnectCallback callback) {
        this.callback = callback;
        report(SdkConstants.CONNECT_CONNECTING);
        // autoConnect false asks for a direct connection; the outcome arrives in gattCallback,
        // after CONNECTING has already been reported.
        gatt = bluetoothDevice.connectGatt(context, false, gattCallback);
    }

    @Override
    public void disconnect() {
        if (gatt != null) {
            // Only asks the stack to drop the link; the status and the cleanup come later through
            // onConnectionStateChange. Before connect, or after close, there is nothing to do.
            gatt.disconnect();
        }
    }

    @Override
    public void sendBytes(byte[] bytes) {
        // Before the service is found, or after close, the bytes are dropped without any signal to
        // the caller.
        if (gatt == null || writeCharacteristic == null) {
            return;
        }
        if (enabled) {
            Log.d(TAG, "send: " + toHex(bytes));
        }
        writeCharacteristic.setValue(bytes);
        gatt.writeCharacteristic(writeCharacteristic);
    }

    private void report(int status) {
        if (callback != null) {
            callback.onConnectStatus(status);
        }
    }

    /**
     * 关闭GATT（随之断开链路）并报告连接状态
     */
    private void close(BluetoothGatt gatt, int status) {
        // The device is marked disconnected and the fields are cleared before the status goes out,
        // so anything reacting to the status already sees a closed link.
        monitorDevice.setConnectStatus(false);
        gatt.close();
        this.gatt = null;
        writeCharacteristic = null;
        report(status);
    }

    /**
     * Example: {0x83, 0x1A} gives "83 1A"; masking with 0xff formats each byte as 0 to 255.
     */
    private static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format("%02X ", b & 0xff));
        }
        return builder.toString().trim();
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // A drop with GATT_SUCCESS, as after disconnect(), is a plain DISCONNECTED; any
                // other status, such as 133 in ConnectionTest, becomes DISCONNECT_EXCEPTION.
                close(gatt, status == BluetoothGatt.GATT_SUCCESS ? SdkConstants.CONNECT_DISCONNECTED
                        : SdkConstants.CONNECT_DISCONNECT_EXCEPTION);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattService service = gatt.getService(BleUuids.dataService);
            BluetoothGattCharacteristic notify = service == null ? null
                    : service.getCharacteristic(BleUuids.notifyCharacteristic);
            BluetoothGattCharacteristic write = service == null ? null
                    : service.getCharacteristic(BleUuids.writeCharacteristic);
            // A device without the data service, or with either characteristic missing, is closed
            // with SERVICE_UNFOUND.
            if (notify == null || write == null) {
                close(gatt, SdkConstants.CONNECT_DISCONNECT_SERVICE_UNFOUND);
                return;
            }
            writeCharacteristic = write;
            BluetoothGattDescriptor descriptor = notify.getDescriptor(BleUuids.clientConfigDescriptor);
            // setCharacteristicNotification only enables delivery on the phone's side; the
            // descriptor write below asks the spirometer to start notifying, and both must
            // succeed.
            if (descriptor == null || !gatt.setCharacteristicNotification(notify, true)) {
                close(gatt, SdkConstants.CONNECT_DISCONNECT_NOTIFY_FAIL);
                return;
            }
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            // A write that cannot start fails here at once; one that starts finishes in
            // onDescriptorWrite.
            if (!gatt.writeDescriptor(descriptor)) {
                close(gatt, SdkConstants.CONNECT_DISCONNECT_NOTIFY_FAIL);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // Only the notification descriptor is ever written, so this callback always completes
            // connection setup, one way or the other.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                close(gatt, SdkConstants.CONNECT_DISCONNECT_NOTIFY_FAIL);
                return;
            }
            monitorDevice.setConnectStatus(true);
            report(SdkConstants.CONNECT_CONNECTED);
        }

        /**
         * Android 13+ sets the characteristic's value before calling this form through the new one.
         */
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            byte[] bytes = characteristic.getValue();
            if (enabled) {
                Log.d(TAG, "receive: " + toHex(bytes));
            }
            // Each notification is passed to the device in one call, unchanged.
            monitorDevice.onDataReceived(bytes);
        }
    };
}
