/*
 * Runs one whole app session against a SpirometerStandIn under Robolectric. It fills the
 * spirometer with three stored tests and predicted values and joins an SDK device to its Bluetooth
 * link. It then connects, sends user parameters, downloads, deletes and disconnects, in that
 * order, printing what comes back. Both SDK callbacks only push strings onto a shared queue, and
 * the test thread waits on that queue between steps, so each request is made only after the
 * previous one has reported. Nothing is asserted, and a step that never reports only lets the
 * session move on once the wait runs out.
 */
package com.valberia.sp.example;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.valberia.sp.code.base.CommunicationManager;
import com.valberia.sp.code.base.ValberiaDevice;
import com.valberia.sp.code.bean.DeviceType;
import com.valberia.sp.code.bean.FVCData_B;
import com.valberia.sp.code.bean.FVCData_BEXP;
import com.valberia.sp.code.bean.PredictedValues_B;
import com.valberia.sp.code.bean.PredictedValues_BEXP;
import com.valberia.sp.code.bean.ResultData;
import com.valberia.sp.code.bean.UserParams;
import com.valberia.sp.code.bean.WaveData;
import com.valberia.sp.code.callback.OnOperateListener;
import com.valberia.sp.code.factory.ConnectionFactory;
import com.valberia.sp.code.factory.DeviceFactory;
import com.valberia.sp.stubs.SpirometerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * An app's part of a session with a spirometer, run under Robolectric against the stand-in:
 * mvn -q test -Dtest=SpirometerExample -Dmodel=SP70B (SP70B, SP80B, SP70BEXP, SP80BEXP or SP10).
 */
@RunWith(RobolectricTestRunner.class)
public class SpirometerExample {
    /**
     * Filled from the SDK callbacks and drained by the test thread: "status N" from the connect
     * callback, "done" from either operation outcome.
     */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();

    @Test
    public void session() throws InterruptedException {
        // SP80BEXP when the property is unset; valueOf throws IllegalArgumentException for a name
        // that is no DeviceType constant.
        DeviceType model = DeviceType.valueOf(System.getProperty("model", "SP80BEXP"));
        System.out.println("model " + model);

        // The spirometer: a stand-in holding three stored tests.
        Context context = RuntimeEnvironment.getApplication();
        BluetoothDevice bluetoothDevice = context.getSystemService(BluetoothManager.class).getAdapter()
                .getRemoteDevice("00:11:22:33:44:55");
        // Every model but SP70B and SP80B, SP10 included, takes the EXP packet layout, which fixes
        // the length of each values array below.
        boolean exp = model != DeviceType.SP70B && model != DeviceType.SP80B;
        SpirometerStandIn spirometer = new SpirometerStandIn(exp, true);
        for (int i = 0; i < 3; i++) {
            SpirometerStandIn.StoredTest test = new SpirometerStandIn.StoredTest();
            // Only FVC and FEV1 change between tests, dropping by 0.1 each time, so the printed
            // tests can be told apart: test 0 has FVC 4.1, test 2 about 3.9.
            test.values = exp
                    ? new double[] {4.1 - i / 10.0, 2.8, 3.4 - i / 10.0, 82.9, 3.9, 4.0, 7.5, 6.8, 4.4, 1.9, 3.7, 110, 12}
                    : new double[] {4.1 - i / 10.0, 3.4 - i / 10.0, 7.5, 82.9};
            // Each point is {time s, flow L/s, volume L}.
            test.curve = new double[][] {{0.01, 2.5, 0.03}, {0.1, 7.4, 0.55}, {1.0, 1.2, 3.4}, {3.0, 0.1, 4.0}};
            spirometer.tests.add(test);
        }
        // The array must be as long as the family's scale list, ten for EXP and four for B,
        // because the spirometer reads one value per scale.
        spirometer.predicted = exp ? new double[] {4.5, 3.6, 8.2, 80, 7.1, 4.6, 2.0, 3.9, 4.3, 4.4}
                : new double[] {4.5, 3.6, 8.2, 80};
        // Comes before the link is created, so the Bluetooth device is already an LE device with
        // its connection intercepted when the factory looks at it.
        spirometer.attach(bluetoothDevice);

        // The app: the device, its link, joined.
        ValberiaDevice device = DeviceFactory.getInstance().createDevice(model);
        // The device gets its link here, and the link is given the device, so each can reach the
        // other.
        CommunicationManager link = ConnectionFactory.getInstance().createConnection(context, bluetoothDevice, device);
        device.setCommunicationManager(link);
        // Both outcomes post "done", so a wait for "done" ends on failure as well as on success;
        // only the printed line tells them apart.
        device.setOnOperateListener(new OnOperateListener() {
            @Override
            public void onSuccess(int operateType, ResultData result) {
                System.out.println("operation " + operateType + " succeeded");
                if (result != null) {
                    print(result);
                }
                events.add("done");
            }

            @Override
            public void onFail(int operateType, int errorCode) {
                System.out.println("operation " + operateType + " failed, error " + errorCode);
                events.add("done");
            }
        });

        device.connect(status -> {
            System.out.println("connection status " + status);
            events.add("status " + status);
        });
        // Any status before "status 3" is dropped by await, and the session goes on even if that
        // status never comes.
        await("status 3");

        UserParams params = new UserParams();
        params.setSex(UserParams.Sex.FEMALE);
        params.setAge(45);
        params.setHeight(168);
        params.setWeight(60);
        device.setUserParams(params);
        await("done");
        // Each request waits for the previous outcome; OperationsTest shows that a getData made
        // while a download runs gets no outcome of its own.
        device.getData();
        await("done");
        device.deleteData();
        await("done");
        // Only asks the link to drop; the "status 4" awaited next comes later from the link's
        // callback.
        device.disconnect();
        await("status 4");
    }

    /**
     * Returns as soon as the wanted event is taken, or when 7 seconds pass with no event at all;
     * other events are thrown away, and the test never fails here.
     */
    private void await(String event) throws InterruptedException {
        String next;
        do {
            next = events.poll(7, TimeUnit.SECONDS);
        } while (next != null && !next.equals(event));
    }

    /**
     * Prints whichever beans the result holds: B predicted values and tests, or the EXP-layout
     * ones with the SP10 getters tried first, and then each curve's point count.
     */
    private static void print(ResultData result) {
        System.out.println("type " + result.getDeviceType() + ", " + result.getTotalNumber() + " tests");
        PredictedValues_B predictedB = result.getPredictedValues_B();
        // The SP10 bean is assignable to PredictedValues_BEXP, so one variable and one print line
        // serve both; BEXP is read only when SP10 is null.
        PredictedValues_BEXP predicted = result.getPredictedValues_SP10() != null
                ? result.getPredictedValues_SP10() : result.getPredictedValues_BEXP();
        if (predictedB != null) {
            System.out.println("predicted FVC " + predictedB.getFVC() + " FEV1 " + predictedB.getFEV1()
                    + " PEF " + predictedB.getPEF() + " FEV1/FVC " + predictedB.getFEV1_FVC());
        } else if (predicted != null) {
            System.out.println("predicted FVC " + predicted.getFVC() + " FEV1 " + predicted.getFEV1()
                    + " PEF " + predicted.getPEF() + " FEV1/FVC " + predicted.getFEV1_FVC()
                    + " FEF25-75 " + predicted.getFEF2575());
        } else {
            System.out.println("predicted values: none");
        }
        if (result.getFVCDatas_B() != null) {
            for (FVCData_B test : result.getFVCDatas_B()) {
                System.out.println("test " + test.getNumber() + " (" + test.getMeasureTypeName() + "): FVC "
                        + test.getFVC() + " FEV1 " + test.getFEV1() + " PEF " + test.getPEF()
                        + " FEV1/FVC " + test.getFEV1_FVC());
            }
        }
        // SP10 tests can be added to a List<FVCData_BEXP>, so they share the loop with BEXP tests;
        // with neither list present the loop prints nothing.
        List<FVCData_BEXP> tests = new ArrayList<>();
        if (result.getFVCDatas_SP10() != null) {
            tests.addAll(result.getFVCDatas_SP10());
        } else if (result.getFVCDatas_BEXP() != null) {
            tests.addAll(result.getFVCDatas_BEXP());
        }
        for (FVCData_BEXP test : tests) {
            System.out.println("test " + test.getNumber() + " (" + test.getMeasureTypeName() + "): FVC "
                    + test.getFVC() + " FEV1 " + test.getFEV1() + " PEF " + test.getPEF() + " FEV1/FVC "
                    + test.getFEV1_FVC() + " FEF25-75 " + test.getFEF2575());
        }
        if (result.getWaveDatas() != null) {
            for (WaveData curve : result.getWaveDatas()) {
                System.out.println("curve of " + curve.getWaveCount() + " points");
            }
        }
    }
}
