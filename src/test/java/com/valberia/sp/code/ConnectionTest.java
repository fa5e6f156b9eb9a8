/*
 * Checks the connection statuses the LE link reports through a Session. It covers a normal connect
 * and disconnect, a link lost with a GATT error and a device lacking the data service. It also
 * checks that a device never attached to a SpirometerStandIn gets no link at all.
 */
package com.valberia.sp.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.valberia.sp.code.bean.DeviceType;
import com.valberia.sp.code.bean.SdkConstants;
import com.valberia.sp.code.factory.ConnectionFactory;
import com.valberia.sp.code.factory.DeviceFactory;
import com.valberia.sp.stubs.SpirometerStandIn;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {

    @Test
    public void connectsThenDisconnects() throws Exception {
        // Session.connected has already checked CONNECTING and then CONNECTED.
        Session session = Session.connected(DeviceType.SP80B, new SpirometerStandIn(false, true));
        assertTrue(session.device.isConnected());

        session.device.disconnect();
        assertEquals(SdkConstants.CONNECT_DISCONNECTED, session.nextStatus());
        assertFalse(session.device.isConnected());
    }

    @Test
    public void linkLostWithGattErrorIsReportedAsException() throws Exception {
        Session session = Session.connected(DeviceType.SP70BEXP, new SpirometerStandIn(true, true));

        // 133 is not GATT_SUCCESS, so the link reports the drop as an exception rather than a
        // plain disconnect.
        shadowOf(session.bluetoothDevice).simulateGattConnectionChange(133, BluetoothProfile.STATE_DISCONNECTED);

        assertEquals(SdkConstants.CONNECT_DISCONNECT_EXCEPTION, session.nextStatus());
        assertFalse(session.device.isConnected());
    }

    @Test
    public void deviceWithoutDataServiceIsRefused() throws Exception {
        // Built without connected(), which would demand CONNECTED; this spirometer offers another
        // service only.
        Session session = new Session(DeviceType.SP80BEXP, new SpirometerStandIn(true, false));
        session.device.connect(session);
        assertEquals(SdkConstants.CONNECT_CONNECTING, session.nextStatus());
        assertEquals(SdkConstants.CONNECT_DISCONNECT_SERVICE_UNFOUND, session.nextStatus());
        assertFalse(session.device.isConnected());
    }

    @Test
    public void classicDeviceGetsNoConnection() {
        // This address is never attached, so its device is never set to the LE type, and the
        // factory returns null for it.
        assertNull(ConnectionFactory.getInstance().createConnection(RuntimeEnvironment.getApplication(),
                BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:FF"),
                DeviceFactory.getInstance().createDevice(DeviceType.SP70B)));
    }
}
