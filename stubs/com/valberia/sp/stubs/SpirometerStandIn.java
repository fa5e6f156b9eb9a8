package com.valberia.sp.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.valberia.sp.code.factory.BleUuids;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for an SP-series spirometer, a device we don't have, on Robolectric's Bluetooth LE
 * shadows: the B family (SP70B, SP80B) or the EXP family (SP70BEXP, SP80BEXP, SP10). It offers
 * the data service, sees every command the SDK writes and answers each one from what it holds,
 * from its own thread a few milliseconds later, as a real link would.
 */
public class SpirometerStandIn {
    /** Packet scales of a stored test's values: B FVC, FEV1, PEF, FEV1/FVC. */
    private static final int[] B_SCALES = {100, 100, 100, 10};
    /** EXP FVC, FEV0.5, FEV1, FEV1/FVC, FEV3, FEV6, PEF, FEF25, FEF50, FEF75, FEF25-75, PEF time, EVOL. */
    private static final int[] EXP_TEST_SCALES = {100, 100, 100, 10, 100, 100, 100, 100, 100, 100, 100, 1, 1};
    /** EXP predicted FVC, FEV1, PEF, FEV1/FVC, FEF25, FEF50, FEF75, FEF25-75, FEV3, FEV6. */
    private static final int[] EXP_PREDICTED_SCALES = {100, 100, 100, 10, 100, 100, 100, 100, 100, 100};

    /** One stored test: the fields of the 0xE1 packet and, for EXP, its curve. */
    public static class StoredTest {
        public int measureType = 1;
        /** Year from 2000, month, day, hour, minute, second. */
        public int[] time = {26, 12, 16, 9, 30, 0};
        public int gender = 0;
        public int age = 40;
        public int height = 175;
        public int standard = 1;
        public int drug = 0;
        /** In the order and units of the family's packet (see the scales above). */
        public double[] values;
        /** EXP: points of {time s, flow L/s, volume L}. */
        public double[][] curve = new double[0][];
    }

    private final boolean exp;
    public final List<StoredTest> tests = new CopyOnWriteArrayList<>();
    /** In the order of the family's 0xE4 packet: B FVC, FEV1, PEF, FEV1/FVC; EXP as its scales. */
    public double[] predicted;
    public volatile int errorFlag;
    public volatile int userActionFlag;
    public volatile int conditionFlag;
    /** The last 0x8B command received. */
    public volatile byte[] userParams;

    private final boolean dataService;
    private final ScheduledExecutorService thread = Executors.newSingleThreadScheduledExecutor();
    private BluetoothGatt gatt;
    private BluetoothGattCallback appCallback;
    private BluetoothGattCharacteristic notifyCharacteristic;
    private int cursor;

    /**
     * @param exp         EXP family packets rather than B family ones
     * @param dataService false offers another service only, as a device that is no spirometer
     */
    public SpirometerStandIn(boolean exp, boolean dataService) {
        this.exp = exp;
        this.dataService = dataService;
        predicted = new double[exp ? EXP_PREDICTED_SCALES.length : B_SCALES.length];
    }

    /** Makes the device an LE device whose link comes up by itself after connectGatt returns. */
    public void attach(BluetoothDevice device) {
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_LE);
        shadowOf(device).setGattConnectionInterceptor(gatt -> {
            this.gatt = gatt;
            appCallback = shadowOf(gatt).getGattCallback();
            shadowOf(gatt).setGattCallback(new Wire());
            shadowOf(gatt).addDiscoverableService(buildService());
            thread.schedule(() -> shadowOf(gatt).notifyConnection(device.getAddress()), 5,
                    TimeUnit.MILLISECONDS);
        });
    }

    private BluetoothGattService buildService() {
        if (!dataService) {
            return new BluetoothGattService(BleUuids.deviceInfoService, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        }
        BluetoothGattService service = new BluetoothGattService(BleUuids.dataService,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(BleUuids.writeCharacteristic,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        notifyCharacteristic = new BluetoothGattCharacteristic(BleUuids.notifyCharacteristic,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        notifyCharacteristic.addDescriptor(new BluetoothGattDescriptor(BleUuids.clientConfigDescriptor,
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notifyCharacteristic);
        shadowOf(gatt).allowCharacteristicNotification(notifyCharacteristic);
        return service;
    }

    /** Passes every callback on to the app's and takes each command written to the spirometer. */
    private class Wire extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            appCallback.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            appCallback.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            appCallback.onDescriptorWrite(g, descriptor, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            byte[] command = c.getValue().clone();
            thread.schedule(() -> answer(command), 5, TimeUnit.MILLISECONDS);
            appCallback.onCharacteristicWrite(g, c, status);
        }
    }

    private void answer(byte[] command) {
        switch (command[0] & 0xff) {
        case 0x80:
            send(new byte[2], 0xF0);
            break;
        case 0x83:
            send(new byte[3], 0xF3);
            break;
        case 0x82: {
            byte[] p = new byte[8];
            p[4] = (byte) errorFlag;
            p[5] = (byte) userActionFlag;
            p[6] = (byte) conditionFlag;
            send(p, 0xF2);
            break;
        }
        case 0x94: {
            byte[] p = new byte[exp ? 23 : 11];
            putValues(p, 2, predicted, exp ? EXP_PREDICTED_SCALES : B_SCALES);
            send(p, 0xE4);
            break;
        }
        case 0x90: {
            byte[] p = new byte[exp ? 10 : 4];
            put14(p, 1, tests.size());
            send(p, 0xE0);
            break;
        }
        case 0x91:
            select(command[1]);
            break;
        case 0x92:
            sendCurve();
            break;
        case 0x93:
            tests.clear();
            send(new byte[3], 0xE3);
            break;
        case 0x8B:
            userParams = command;
            send(new byte[3], 0xFB);
            break;
        default:
            break;
        }
    }

    /** Select 0 is the first test, 1 the next; 126 ends the download, 127 ends it and deletes. */
    private void select(int type) {
        byte[] p = new byte[exp ? 44 : 26];
        if (type == 126 || type == 127) {
            if (type == 127) {
                tests.clear();
            }
            p[1] = (byte) type;
            send(p, 0xE1);
            return;
        }
        cursor = type == 0 ? 0 : cursor + 1;
        StoredTest test = tests.get(cursor);
        p[2] = (byte) test.measureType;
        put14(p, 3, cursor + 1);
        for (int i = 0; i < 6; i++) {
            p[5 + i] = (byte) test.time[i];
        }
        p[11] = (byte) test.gender;
        p[12] = (byte) test.age;
        put14(p, 13, test.height);
        p[15] = (byte) test.standard;
        p[16] = (byte) test.drug;
        putValues(p, 17, test.values, exp ? EXP_TEST_SCALES : B_SCALES);
        send(p, 0xE1);
    }

    /** 0xE2: test number, point count, 8 bytes a point, checksum. */
    private void sendCurve() {
        double[][] curve = tests.get(cursor).curve;
        byte[] p = new byte[5 + 8 * curve.length + 1];
        put14(p, 1, cursor + 1);
        put14(p, 3, curve.length);
        for (int i = 0; i < curve.length; i++) {
            long time = Math.round(curve[i][0] * 10000);
            long flow = Math.round(curve[i][1] * 1000);
            long volume = Math.round(curve[i][2] * 1000);
            long[] raw = {time, time >> 8, time >> 16, flow, flow >> 8, volume, volume >> 8};
            int at = 5 + 8 * i;
            // The first byte of a point carries bit 7 of each of the seven bytes after it.
            for (int b = 0; b < 7; b++) {
                p[at] |= (byte) (((raw[b] >> 7) & 1) << b);
                p[at + 1 + b] = (byte) (raw[b] & 0x7f);
            }
        }
        send(p, 0xE2);
    }

    private static void putValues(byte[] p, int offset, double[] values, int[] scales) {
        for (int i = 0; i < scales.length; i++) {
            put14(p, offset + 2 * i, (int) Math.round(values[i] * scales[i]));
        }
    }

    /** A 14-bit value as two 7-bit bytes, low first. */
    private static void put14(byte[] p, int offset, int value) {
        p[offset] = (byte) (value & 0x7f);
        p[offset + 1] = (byte) ((value >> 7) & 0x7f);
    }

    /** Sets the header and the checksum, then notifies the app as Android 13+ does. */
    private void send(byte[] packet, int header) {
        packet[0] = (byte) header;
        int sum = 0;
        for (int i = 0; i < packet.length - 1; i++) {
            sum += packet[i] & 0xff;
        }
        packet[packet.length - 1] = (byte) (sum & 0x7f);
        notifyCharacteristic.setValue(packet);
        appCallback.onCharacteristicChanged(gatt, notifyCharacteristic, packet);
    }
}
