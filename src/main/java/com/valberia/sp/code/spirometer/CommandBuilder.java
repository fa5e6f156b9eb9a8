/*
 * Builds the command frames sent to the spirometer as new byte arrays: a command code with its
 * high bit set, payload bytes kept to 7 bits, and a last byte holding the checksum. Each builder
 * also stores its array in the shared static buffer field before returning it, so that field holds
 * the frame built most recently. Most builders compute the last byte with checksum, while the
 * reset and ready frames carry a fixed second byte.
 */
package com.valberia.sp.code.spirometer;

import com.valberia.sp.code.bean.UserParams;

import java.util.Calendar;

/**
 * 命令构造类
 */
public class CommandBuilder {
	// 发送buffer
	static byte[] buffer;

	/**
	 * 0X80 DEV_RESET_COM 复位命令
	 */
	public static byte[] buildResetCommand() {
		// The fixed 0x00 equals what checksum would give for this frame: 0x80 & 0x7F is 0.
		buffer = new byte[] { (byte) 0x80, 0x00 };
		return buffer;
	}

	/**
	 * 0X82 DEV_QSTART_COM 询问状态命令
	 */
	public static byte[] buildQueryCommand() {
		buffer = new byte[2];
		buffer[0] = (byte) 0x82;
		// buffer[1] is still 0 when checksum runs, so only the code byte counts: 0x82 gives 0x02.
		buffer[1] = (byte) checksum(buffer);
		return buffer;
	}

	/**
	 * 0X83 DEV_TIMESET_COM 时间设置命令
	 */
	public static byte[] buildTimeCommand() {
		buffer = new byte[10];
		buffer[0] = (byte) 0x83;
		Calendar now = Calendar.getInstance();
		// The year goes out as an offset from 2000 in 7 bits, and Calendar's 0-based month is made
		// 1-based before it is masked.
		int year = now.get(Calendar.YEAR) - 2000;
		int month = now.get(Calendar.MONTH) + 1;
		int day = now.get(Calendar.DAY_OF_MONTH);
		int hour = now.get(Calendar.HOUR_OF_DAY);
		int minute = now.get(Calendar.MINUTE);
		int second = now.get(Calendar.SECOND);
		int millis = now.get(Calendar.MILLISECOND);
		buffer[1] = (byte) (year & 0x7f);
		buffer[2] = (byte) (month & 0xf);
		buffer[3] = (byte) (day & 0xff);
		buffer[4] = (byte) (hour & 0xff);
		buffer[5] = (byte) (minute & 0xff);
		buffer[6] = (byte) (second & 0xff);
		// 毫秒拆为低7位和高位两个字节
		buffer[7] = (byte) (millis & 0x7f);
		// Example: 999 ms gives 999 & 0x7F = 103 and 999 >> 7 = 7, since 7 * 128 + 103 = 999.
		buffer[8] = (byte) (millis >> 7 & 0x7f);
		buffer[9] = (byte) checksum(buffer);
		return buffer;
	}

	/**
	 * 0X8B DEV_USERINFO_COM 用户参数设置命令
	 */
	public static byte[] buildUserParamsCommand(UserParams userParams) {
		buffer = new byte[9];
		// These are the values sent when a field is null or has an unlisted value: sex 0, standard
		// 1, smoke 0.
		int sexValue = 0;
		int standard = 1;
		int smoke = 0;
		if (null != userParams.getSex()) {
			switch (userParams.getSex()) {
			case MALE:
				sexValue = 0;
				break;

			case FEMALE:
				sexValue = 1;
				break;

			default:
				break;
			}
		}
		if (null != userParams.getStandard()) {
			switch (userParams.getStandard()) {
			case ECCS:
				standard = 1;
				break;

			case KNUDSON:
				standard = 2;
				break;

			case USA:
				standard = 3;
				break;
			default:
				break;
			}
		}
		if (null != userParams.getSmoke()) {
			switch (userParams.getSmoke()) {
			case NOSMOKE:
				smoke = 0;
				break;

			case SMOKE:
				smoke = 1;
				break;

			default:
				break;
			}
		}
		buffer[0] = (byte) 0x8B;
		// 身高、体重的最高位分别放在第1字节的第2、3位，其余低7位单独存放
		buffer[1] = (byte) (((userParams.getHeight() & 0x80)>>5) | ((userParams.getWeight() & 0x80) >> 4));
		buffer[2] = (byte) (sexValue & 0x7f);
		buffer[3] = (byte) (userParams.getAge() & 0x7f);
		// Example: height 170 (0xAA) sends 42 in this byte and sets bit 2 (0x04) in byte 1; a
		// weight with its high bit set adds 0x08 there.
		buffer[4] = (byte) (userParams.getHeight() & 0x7f);
		buffer[5] = (byte) (userParams.getWeight() & 0x7f);
		buffer[6] = (byte) (standard & 0x7f);
		buffer[7] = (byte) (smoke & 0x7f);
		buffer[8] = (byte) checksum(buffer);
		return buffer;
	}

	/**
	 * 0X90 FVC_START_COM 测量准备命令
	 */
	public static byte[] buildReadyCommand() {
		// 0x10 equals the checksum of the code byte: 0x90 & 0x7F.
		buffer = new byte[] { (byte) 0x90, 0x10 };
		return buffer;
	}

	/**
	 * 0X91 FVC_PARAMETER_COM 数据选中命令
	 */
	public static byte[] buildSelectCommand(int type, int index) {
		buffer = new byte[4];
		buffer[0] = (byte) 0x91;
		// type and index are cast without a 7-bit mask; the receive thread passes types 0, 1, 126
		// and 127, each with index 1.
		buffer[1] = (byte) type;
		buffer[2] = (byte) index;
		// Example for type 0 and index 1: 0x91 + 0 + 1 = 0x92, masked to 0x12.
		buffer[3] = (byte) checksum(buffer);
		return buffer;
	}

	/**
	 * 0X92 FVC_PARA_ENQ_COM 数据回答命令
	 */
	public static byte[] buildAckCommand() {
		buffer = new byte[3];
		buffer[0] = (byte) 0x92;
		buffer[1] = 0x00;
		buffer[2] = (byte) checksum(buffer);
		return buffer;
	}

	/**
	 * 0X93 DEV_STOP_COM 测量停止命令
	 */
	public static byte[] buildStopCommand() {
		buffer = new byte[2];
		buffer[0] = (byte) 0x93;
		buffer[1] = (byte) checksum(buffer);
		return buffer;
	}

	/**
	 * 0X94 DEV_END_COM 结束通讯命令
	 */
	public static byte[] buildEndCommand() {
		buffer = new byte[2];
		buffer[0] = (byte) 0x94;
		buffer[1] = (byte) checksum(buffer);
		return buffer;
	}

	/**
	 * 校验位计算方法：除最后一个字节外所有字节的累加和，取低7位
	 */
	private static short checksum(byte[] buffer) {
		short sum = 0;
		for (int i = 0; i < buffer.length - 1; i++) {
			// & 0xFF adds each byte as 0 to 255 instead of a negative value; nine bytes of 255 at
			// most stay well inside a short.
			sum += buffer[i] & 0xff;
		}
		// Keeping only the low 7 bits keeps the checksum in the same 0 to 127 range as the payload
		// bytes.
		return (short) (sum & 0x7f);
	}

}
