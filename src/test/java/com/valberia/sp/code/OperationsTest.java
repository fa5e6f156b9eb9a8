/*
 * Drives each SDK operation over a connected Session against a SpirometerStandIn and checks what
 * reaches the listener. It covers the user-parameter command bytes, downloads of B and EXP tests
 * with predicted values and curves, SP10 beans, deletion, and the timeout of a device that never
 * answers. Each test fills its own spirometer through bFamily or expFamily, connects, then takes
 * outcomes from the Session's queue with a wait per call. ValberiaSdk.isDelete is a static shared
 * by every test, so it is reset after each one.
 */
package com.valberia.sp.code;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valberia.sp.code.bean.DeviceType;
import com.valberia.sp.code.bean.FVCData_B;
import com.valberia.sp.code.bean.FVCData_BEXP;
import com.valberia.sp.code.bean.FVCData_SP10;
import com.valberia.sp.code.bean.ResultData;
import com.valberia.sp.code.bean.SdkConstants;
import com.valberia.sp.code.bean.UserParams;
import com.valberia.sp.code.bean.WaveData;
import com.valberia.sp.code.connect.ValberiaSdk;
import com.valberia.sp.stubs.SpirometerStandIn;
import com.valberia.sp.stubs.SpirometerStandIn.StoredTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class OperationsTest {

    @After
    public void keepTestsByDefault() {
        // Without this, the test that sets isDelete true would make later downloads in the same
        // JVM delete the spirometer's tests.
        ValberiaSdk.isDelete = false;
    }

    /**
     * With no curve arrays given, the test's curve is empty.
     */
    private static StoredTest storedTest(double[] values, double[]... curve) {
        StoredTest test = new StoredTest();
        test.values = values;
        test.curve = curve;
        return test;
    }

    private static SpirometerStandIn bFamily() {
        SpirometerStandIn spirometer = new SpirometerStandIn(false, true);
        // B order: FVC, FEV1, PEF, FEV1/FVC, sent scaled by 100, 100, 100 and 10.
        spirometer.predicted = new double[] {4.5, 3.6, 8.2, 80.0};
        spirometer.tests.add(storedTest(new double[] {4.16, 3.41, 7.5, 82.0}));
        spirometer.tests.add(storedTest(new double[] {3.9, 3.12, 6.85, 80.1}));
        return spirometer;
    }

    /** Two EXP tests with curves; the second holds the largest 14-bit value in every field. */
    private static SpirometerStandIn expFamily() {
        SpirometerStandIn spirometer = new SpirometerStandIn(true, true);
        spirometer.predicted = new double[] {4.5, 3.6, 8.2, 80.0, 7.1, 4.6, 2.0, 3.9, 5.2, 5.6};
        spirometer.tests.add(storedTest(
                new double[] {4.16, 2.9, 3.41, 82.0, 3.95, 4.1, 7.5, 6.8, 4.4, 1.9, 3.7, 120, 15},
                new double[] {0.01, 2.5, 0.025}, new double[] {0.02, 6.75, 0.09},
                new double[] {1.5, 0.4, 4.16}));
        // 163.83 × 100 = 16383 = 2^14 − 1 for the fields scaled by 100; FEV1/FVC is scaled by 10,
        // hence 1638.3 at index 3; PEF time and EVOL, indexes 11 and 12, have scale 1.
        double[] largest = new double[13];
        java.util.Arrays.fill(largest, 163.83);
        largest[3] = 1638.3;
        largest[11] = largest[12] = 16383;
        // Time 1677.7215 × 10000 = 16777215, the largest value of three bytes; flow and volume
        // 65.535 × 1000 = 65535, the largest of two.
        spirometer.tests.add(storedTest(largest, new double[] {1677.7215, 65.535, 65.535}));
        return spirometer;
    }

    @Test
    public void setUserParamsSendsThemAndSucceeds() throws Exception {
        SpirometerStandIn spirometer = new SpirometerStandIn(false, true);
        Session session = Session.connected(DeviceType.SP80B, spirometer);
        UserParams params = new UserParams();
        params.setSex(UserParams.Sex.FEMALE);
        params.setAge(52);
        params.setHeight(180);
        params.setWeight(70);
        params.setStandard(UserParams.Standard.USA);
        params.setSmoke(UserParams.Smoke.SMOKE);

        session.device.setUserParams(params);

        // A null second slot means onSuccess with no ResultData; a failure would put an Integer
        // error code there.
        assertArrayEquals(new Object[] {SdkConstants.OPERATE_SET_PARAMS, null}, session.nextOutcome(3));
        // height 180 = 128 + 52: its bit 7 goes to bit 2 of byte 1, its low 7 bits to byte 4
        assertArrayEquals(new byte[] {(byte) 0x8B, 0x04, 1, 52, 52, 70, 3, 1, 66}, spirometer.userParams);
    }

    @Test
    public void userActionFlagOfOneFetchesPredictedValuesOnSp70bOnly() throws Exception {
        SpirometerStandIn sp80b = bFamily();
        // The spirometer puts this flag in byte 5 of its 0x82 reply; on SP80B it brings no
        // predicted values, yet both tests still arrive.
        sp80b.userActionFlag = 1;
        ResultData result = Session.connected(DeviceType.SP80B, sp80b).download();
        assertEquals(DeviceType.SP80B, result.getDeviceType());
        assertNull(result.getPredictedValues_B());
        assertEquals(2, result.getFVCDatas_B().size());

        SpirometerStandIn sp70b = bFamily();
        sp70b.userActionFlag = 1;
        result = Session.connected(DeviceType.SP70B, sp70b).download();
        assertEquals(DeviceType.SP70B, result.getDeviceType());
        assertEquals(2, result.getTotalNumber());
        // Values come back as strings at the precision of their scale: 4.5 at scale 100 reads
        // "4.50", and 80.0 at scale 10 reads "80.0".
        assertEquals("4.50", result.getPredictedValues_B().getFVC());
        assertEquals("3.60", result.getPredictedValues_B().getFEV1());
        assertEquals("8.20", result.getPredictedValues_B().getPEF());
        assertEquals("80.0", result.getPredictedValues_B().getFEV1_FVC());
        List<FVCData_B> tests = result.getFVCDatas_B();
        assertEquals(2, tests.size());
        FVCData_B first = tests.get(0);
        assertEquals(1, first.getNumber());
        assertEquals("FVC", first.getMeasureTypeName());
        assertEquals(2026, first.getYear());
        assertEquals(16, first.getDay());
        assertEquals(30, first.getMinute());
        // Height 175 and standard 1, read as "ERS", are StoredTest defaults, as are the time
        // fields above.
        assertEquals(175, first.getHeight());
        assertEquals("ERS", first.getStandardTypeName());
        assertEquals("4.16", first.getFVC());
        assertEquals("3.41", first.getFEV1());
        assertEquals("7.50", first.getPEF());
        assertEquals("82.0", first.getFEV1_FVC());
        assertEquals(2, tests.get(1).getNumber());
        assertEquals("6.85", tests.get(1).getPEF());
        assertEquals("80.1", tests.get(1).getFEV1_FVC());
    }

    @Test
    public void getDataDuringADownloadLeavesItRunning() throws Exception {
        Session session = Session.connected(DeviceType.SP80BEXP, expFamily());
        // This getData starts the download; the one inside download() arrives while it is still
        // running.
        session.device.getData();

        ResultData result = session.download();

        assertEquals(2, result.getFVCDatas_BEXP().size());
        assertEquals(2, result.getWaveDatas().size());
        // Only one outcome is delivered: the second request neither restarts the download nor
        // reports on its own within a second.
        assertNull(session.outcomes.poll(1, TimeUnit.SECONDS));
    }

    @Test
    public void downloadsExpTestsWithTheirCurves() throws Exception {
        ResultData result = Session.connected(DeviceType.SP70BEXP, expFamily()).download();
        assertEquals(DeviceType.SP70BEXP, result.getDeviceType());
        assertEquals(2, result.getTotalNumber());
        // In EXP predicted order FEF50 is index 5 (4.6) and FEV6 is index 9 (5.6).
        assertEquals("4.60", result.getPredictedValues_BEXP().getFEF50());
        assertEquals("5.60", result.getPredictedValues_BEXP().getFEV6());
        FVCData_BEXP first = result.getFVCDatas_BEXP().get(0);
        assertEquals("2.90", first.getFEV05());
        assertEquals("3.41", first.getFEV1());
        assertEquals("82.0", first.getFEV1_FVC());
        assertEquals("3.95", first.getFEV3());
        assertEquals("7.50", first.getPEF());
        assertEquals("3.70", first.getFEF2575());
        // PEF time has scale 1, so 120 comes back with no decimals.
        assertEquals("120", first.getPEFT());
        FVCData_BEXP largest = result.getFVCDatas_BEXP().get(1);
        for (String value : new String[] {largest.getFVC(), largest.getFEV05(), largest.getFEV1(),
                largest.getFEV3(), largest.getFEV6(), largest.getPEF(), largest.getFEF25(),
                largest.getFEF50(), largest.getFEF75(), largest.getFEF2575()}) {
            // The largest raw value, 16383, at scale 100 must read back as "163.83" in each of the
            // ten fields scaled by 100.
            assertEquals("163.83", value);
        }
        // 16383 at scale 10 reads "1638.3", and at scale 1 EVOL reads "16383".
        assertEquals("1638.3", largest.getFEV1_FVC());
        assertEquals("16383", largest.getEVOL());

        List<WaveData> curves = result.getWaveDatas();
        assertEquals(2, curves.size());
        WaveData curve = curves.get(0);
        assertEquals(3, curve.getWaveCount());
        // Time travels in units of 0.0001 s and flow and volume in units of 0.001, so the floats
        // that come back are compared with a tolerance.
        assertArrayEquals(new float[] {0.01f, 0.02f, 1.5f}, curve.getTimes(), 1e-6f);
        assertArrayEquals(new float[] {2.5f, 6.75f, 0.4f}, curve.getSpeeds(), 1e-6f);
        assertArrayEquals(new float[] {0.025f, 0.09f, 4.16f}, curve.getVolumes(), 1e-6f);
        // every byte of a point at its largest: the high bits all come from the point's first byte
        assertEquals(1677.7215f, curves.get(1).getTimes()[0], 1e-3f);
        assertEquals(65.535f, curves.get(1).getSpeeds()[0], 1e-6f);
        assertEquals(65.535f, curves.get(1).getVolumes()[0], 1e-6f);
    }

    @Test
    public void sp10DeliversExpTestsAsSp10Beans() throws Exception {
        // The same EXP spirometer with an SP10 device: results fill the SP10 getters rather than
        // the BEXP ones.
        ResultData result = Session.connected(DeviceType.SP10, expFamily()).download();
        assertEquals(DeviceType.SP10, result.getDeviceType());
        // Predicted FEF25 is index 4 (7.1) and FEF25-75 is index 7 (3.9).
        assertEquals("7.10", result.getPredictedValues_SP10().getFEF25());
        assertEquals("3.90", result.getPredictedValues_SP10().getFEF2575());
        List<FVCData_SP10> tests = result.getFVCDatas_SP10();
        assertEquals(2, tests.size());
        assertEquals(1, tests.get(0).getNumber());
        assertEquals("4.16", tests.get(0).getFVC());
        assertEquals("1.90", tests.get(0).getFEF75());
        // EVOL is the thirteenth test value, 15, at scale 1.
        assertEquals("15", tests.get(0).getEVOL());
        assertEquals(2, result.getWaveDatas().size());
    }

    @Test
    public void isDeleteChoosesWhetherTheSpirometerKeepsItsTests() throws Exception {
        SpirometerStandIn kept = bFamily();
        Session.connected(DeviceType.SP80B, kept).download();
        // With isDelete false, the spirometer still holds both tests after the download.
        assertEquals(2, kept.tests.size());

        ValberiaSdk.isDelete = true;
        SpirometerStandIn emptied = expFamily();
        Session session = Session.connected(DeviceType.SP80BEXP, emptied);
        assertEquals(DeviceType.SP80BEXP, session.download().getDeviceType());
        // With isDelete true, the spirometer is empty once the download has reported.
        assertTrue(emptied.tests.isEmpty());

        // A second download from the emptied spirometer: a count of 0 and no test list, yet
        // predicted values are still present.
        ResultData empty = session.download();
        assertEquals(0, empty.getTotalNumber());
        assertNull(empty.getFVCDatas_BEXP());
        assertNotNull(empty.getPredictedValues_BEXP());
    }

    @Test
    public void deleteDataEmptiesTheSpirometer() throws Exception {
        SpirometerStandIn spirometer = expFamily();
        Session session = Session.connected(DeviceType.SP70BEXP, spirometer);

        session.device.deleteData();

        assertArrayEquals(new Object[] {SdkConstants.OPERATE_DELETE_DATA, null}, session.nextOutcome(3));
        assertTrue(spirometer.tests.isEmpty());
    }

    @Test
    public void silentDeviceTimesOut() throws Exception {
        // No spirometer is attached to this Bluetooth device, so nothing ever answers.
        Session session = new Session(DeviceType.SP80B, null);
        long start = System.nanoTime();

        session.device.getData();

        assertArrayEquals(new Object[] {SdkConstants.OPERATE_GET_DATA, SdkConstants.ERRORCODE_RESET_TIMEOUT},
                session.nextOutcome(7));
        // The failure took at least 5 seconds from just before getData; nextOutcome allowed up to
        // 7.
        assertTrue(System.nanoTime() - start >= 5_000_000_000L);

        // the timeout ended the download, so the next request starts another
        session.device.getData();
        assertArrayEquals(new Object[] {SdkConstants.OPERATE_GET_DATA, SdkConstants.ERRORCODE_RESET_TIMEOUT},
                session.nextOutcome(7));
    }
}
