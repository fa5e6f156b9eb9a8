/*
 * Provides one shared factory that wraps an Android BluetoothDevice and its matching
 * ValberiaDevice in a BleConnection, returned as a CommunicationManager.
 */
package com.valberia.sp.code.factory;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.valberia.sp.code.base.CommunicationManager;
import com.valberia.sp.code.base.ValberiaDevice;
import com.valberia.sp.code.connect.BleConnection;

@SuppressLint("NewApi")
public class ConnectionFactory {	
	
	/**
	 * Holder class: the JVM creates INSTANCE when getInstance first touches it, and class loading
	 * makes that happen once.
	 */
	private static class InstanceHolder{
		private static final ConnectionFactory INSTANCE = new ConnectionFactory();
	}
	
	private ConnectionFactory(){}
	
	public static ConnectionFactory getInstance(){
		return InstanceHolder.INSTANCE;
	}
	
	// Only BLE devices are supported
	public CommunicationManager createConnection(Context context,BluetoothDevice bluetoothDevice,ValberiaDevice monitorDevice){		
		BleConnection comManager = null;
		// getType needs API level 18; the class-level NewApi suppression covers this call.
		int bluetoothDeviceType = bluetoothDevice.getType();
		switch(bluetoothDeviceType){
		case BluetoothDevice.DEVICE_TYPE_LE: 
			comManager = new BleConnection(context,bluetoothDevice,monitorDevice);
			break;
		// Classic, dual-mode and unknown types fall here and null is returned, so callers must
		// check the result.
		default:
			break;
		}
		return comManager ;
	}
}
