/*
 * Supplies one shared factory that maps a DeviceType to a new spirometer device object. Each call
 * builds a fresh instance, so no device object is handed out twice.
 */
package com.valberia.sp.code.factory;

import com.valberia.sp.code.base.ValberiaDevice;
import com.valberia.sp.code.bean.DeviceType;
import com.valberia.sp.code.spirometer.SP80BDevice;
import com.valberia.sp.code.spirometer.SP80BExpDevice;
import com.valberia.sp.code.spirometer.Sp10Device;
import com.valberia.sp.code.spirometer.Sp70bDevice;
import com.valberia.sp.code.spirometer.Sp70bExpDevice;

public class DeviceFactory {

	private static class InstanceHolder {
		private static final DeviceFactory INSTANCE = new DeviceFactory();
	}
	
	private DeviceFactory() {
	}
	
	public static DeviceFactory getInstance() {
		return InstanceHolder.INSTANCE;
	}
	
	/**
	 * Returns null for a null type and for any type without a case below.
	 */
	public ValberiaDevice createDevice(DeviceType dType) {
		ValberiaDevice device = null;
		if(null == dType) { 
			return device;
		}
		switch (dType) {
		case SP70BEXP:
			device = new Sp70bExpDevice();
			break;
		case SP80BEXP:
			device = new SP80BExpDevice();
			break;
		case SP70B:
			device = new Sp70bDevice();
			break;
		case SP80B:
			device = new SP80BDevice();
			break;
		case SP10:
			device = new Sp10Device();
			break;
		default:
			break;
		}
		
		return device;
	}
	
}
