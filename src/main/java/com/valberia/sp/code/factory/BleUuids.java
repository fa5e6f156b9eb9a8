/*
 * Gathers the Bluetooth LE identifiers as shared constants. It covers three standard GATT
 * services, one vendor data service with a write and a notify characteristic, the notification
 * descriptor, and three further short-form UUIDs that are parsed afresh on each getter call.
 */
package com.valberia.sp.code.factory;

import java.util.UUID;

public class BleUuids {
	
	/**
	 * Mutable and shared by every caller in the process; nothing in this class changes it from its
	 * initial value.
	 */
	public static String address = "" ;
	public static final UUID genericAccessService = UUID.fromString("00001800-0000-1000-8000-00805f9b34fb"); 
	public static final UUID genericAttributeService = UUID.fromString("00001801-0000-1000-8000-00805f9b34fb"); 
	public static final UUID deviceInfoService = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb"); 

	public static final UUID dataService = UUID.fromString("49535343-fe7d-4ae5-8fa9-9fafd205e455"); 

	public static final UUID writeCharacteristic = UUID.fromString("49535343-8841-43f4-a8d4-ecbe34729bb3");
	public static final UUID notifyCharacteristic = UUID.fromString("49535343-1e4d-4bd9-ba61-23c647249616");
	/**
	 * Standard Client Characteristic Configuration descriptor; writing it on the notify
	 * characteristic turns notifications on.
	 */
	public static final UUID clientConfigDescriptor = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
	
	private static final String ff12UuidText = "0000ff12-0000-1000-8000-00805f9b34fb";
	private static final String ff02UuidText = "0000ff02-0000-1000-8000-00805f9b34fb";
	private static final String ff01UuidText = "0000ff01-0000-1000-8000-00805f9b34fb";
	
	/**
	 * Each call returns a new UUID object, so compare results with equals rather than ==.
	 */
	public static UUID getFf12Uuid() {
		return UUID.fromString(ff12UuidText);
	}

	
	public static UUID getFf02Uuid() {
		return UUID.fromString(ff02UuidText);
	}
	
	public static UUID getFf01Uuid() {
		return UUID.fromString(ff01UuidText);
	}
	
}
