/*
 * Drives the download of stored spirometer measurements over a byte stream and turns the replies
 * into result beans. onDataReceived queues incoming bytes, and a ReceiveThread reads them frame by
 * frame, taking each frame's length from its first byte. Most frames trigger the next command
 * through CommandBuilder and restart the timer with the errorCode of the reply now awaited:
 * predicted values lead to the ready command, the record total to selecting the first record, each
 * record to an ack, and each wave to the next selection or the delete-or-keep choice. Collected
 * values live in inherited fields that buildResult packs into the result.
 */
package com.valberia.sp.code.spirometer;

import com.valberia.sp.code.base.ValberiaDevice;
import com.valberia.sp.code.bean.DeviceType;
import com.valberia.sp.code.bean.FVCData_BEXP;
import com.valberia.sp.code.bean.PredictedValues_BEXP;
import com.valberia.sp.code.bean.ResultData;
import com.valberia.sp.code.bean.SdkConstants;
import com.valberia.sp.code.bean.WaveData;
import com.valberia.sp.code.connect.ValberiaSdk;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * SP70BEXP设备实体类
 */
public class Sp70bExpDevice extends ValberiaDevice {
	private String deviceName = "ContecSP70BEXP";
	/**
	 * Created lazily by onDataReceived and set back to null by abortOperation, so each operation
	 * gets a fresh thread.
	 */
	public ReceiveThread receiveThread = null;

	@Override
	public void onDataReceived(byte[] buffer) {
		// Bytes are boxed into the shared queue one by one; the thread polls the queue instead of
		// being handed each chunk.
		if (null != receiveQueue) {
			for (int i = 0; i < buffer.length; i++) {
				receiveQueue.offer(buffer[i]);
			}
		}
		// Only the first chunk after a start or abort creates the thread; later chunks just feed
		// the queue.
		if (receiveThread == null) {
			receiveThread = new ReceiveThread(receiveQueue);
			receiveThread.start();
		}
	}

	/**
	 * Called from the receive thread when the total is 0 or a record-absent marker arrives; it
	 * packs the collected lists and values under device type SP70BEXP.
	 */
	protected void buildResult() {
		ResultData result = new ResultData();
		result.setDeviceType(DeviceType.SP70BEXP);
		result.setTotalNumber(totalNumber);
		result.setPredictedValues_BEXP(predictedValuesBexp);
		result.setFVCDatas_BEXP(fvcDatasBexp);
		result.setWaveDatas(waveDatas);
		if (listener != null) {
			listener.onSuccess(SdkConstants.OPERATE_GET_DATA, result);
			initData();
		}
	}

	/**
	 * Clearing the queue drops unread bytes, and stopping the thread makes readBytes return and
	 * the loop exit. When called from inside the receive thread, the current case still finishes,
	 * so a buildResult that follows it still runs.
	 */
	@Override
	protected void abortOperation() {
		// Ending the operation ends a running download too, before its result is reported.
		dataRequested = false;
		if (receiveQueue != null) {
			receiveQueue.clear();
		}
		if (receiveThread != null) {
			receiveThread.stopReceiving();
			receiveThread = null;
		}
	}

	/**
	 * 解析预测值
	 */
	private void parsePredictedValues(byte[] buffer) {
		predictedValuesBexp = new PredictedValues_BEXP();
		int i;
		DecimalFormat format = new DecimalFormat("0.00");// 小数取2位
		// FVC计算
		i = (((buffer[3] & 0x7F) << 7) | (buffer[2] & 0x7F)) & 0xFFFF;
		String fvc1 = format.format((float) (i * 1.000000) / 100);
		predictedValuesBexp.setFVC(fvc1);
		// FEV1计算
		i = (((buffer[5] & 0x7F) << 7) | (buffer[4] & 0x7F)) & 0xFFFF;
		String fev1 = format.format((float) (i * 1.000000) / 100);
		predictedValuesBexp.setFEV1(fev1);
		// PEF计算
		i = (((buffer[7] & 0x7F) << 7) | (buffer[6] & 0x7F)) & 0xFFFF;
		String pef = format.format((float) (i * 1.000000) / 100);
		predictedValuesBexp.setPEF(pef);
		// FEV1%计算
		i = (((buffer[9] & 0x7F) << 7) | (buffer[8] & 0x7F)) & 0xFFFF;
		DecimalFormat format_ = new DecimalFormat("0.0");// 小数取1位
		// FEV1% is scaled by 10 instead of 100: a raw 805 is shown as 80.5.
		float fFev1Percentage = (float) (i * 1.000000) / 10;
		String fev1Percentage = format_.format(fFev1Percentage);
		predictedValuesBexp.setFEV1_FVC(fev1Percentage);
		// MEF25%计算
		i = (((buffer[11] & 0x7F) << 7) | (buffer[10] & 0x7F)) & 0xFFFF;
		String mef25 = format.format((float) (i * 1.000000) / 100);
		predictedValuesBexp.setFEF25(mef25);
		// MEF50%计算
		i = (((buffer[13] & 0x7F) << 7) | (buffer[12] & 0x7F)) & 0xFFFF;
		String mef50 = format.format((float) (i * 1.000000) / 100);
		predictedValuesBexp.setFEF50(mef50);
		// MEF75%计算
		i = (((buffer[15] & 0x7F) << 7) | (buffer[14] & 0x7F)) & 0xFFFF;
		String mef75 = format.format((float) (i * 1.000000) / 100);
		predictedValuesBexp.setFEF75(mef75);
		// MEF25-75计算
		i = (((buffer[17] & 0x7F) << 7) | (buffer[16] & 0x7F)) & 0xFFFF;
		String mef2575 = format.format((float) (i * 1.000000) / 100);
		predictedValuesBexp.setFEF2575(mef2575);
		// FEV3计算
		i = (((buffer[19] & 0x7F) << 7) | (buffer[18] & 0x7F)) & 0xFFFF;
		String fev3 = format.format((float) (i * 1.000000) / 100);
		predictedValuesBexp.setFEV3(fev3);
		// FEV6计算
		i = (((buffer[21] & 0x7F) << 7) | (buffer[20] & 0x7F)) & 0xFFFF;
		String fev6 = format.format((float) (i * 1.000000) / 100);
		predictedValuesBexp.setFEV6(fev6);
	}

	/**
	 * 解析波形数据
	 */
	private void parseWaveData(byte[] buffer) {
		// 首字节的各位依次为后续7个字节的最高位
		short i1 = (short) (((buffer[0] & 0x01) << 7) | (buffer[1] & 0x7F)&0xffff);
		short i2 = (short) (((buffer[0] & 0x02) << 6) | (buffer[2] & 0x7F)&0xffff);
		short i3 = (short) (((buffer[0] & 0x04) << 5) | (buffer[3] & 0x7F)&0xffff);
		// f1 joins the first three 8-bit values into a 24-bit number over 10000, stored as the
		// time; f2 and f3 join two values each over 1000.
		float f1 = (float) ((((i3 << 16) | (i2 << 8) | i1) &0xffffff) * 1.000000 / 10000);
		short i4 = (short) (((buffer[0] & 0x08) << 4) | (buffer[4] & 0x7F)&0xffff);
		short i5 = (short) (((buffer[0] & 0x10) << 3) | (buffer[5] & 0x7F)&0xffff);
		// Example: byte 0 with bit 3 set and byte 4 = 0x68 give i4 = 0x80 | 0x68 = 0xE8; with i5 =
		// 0x03, f2 = 0x03E8 / 1000 = 1.0.
		float f2 = (float) ((((i5 << 8) | i4) & 0xffff) * 1.000000 / 1000);
		short i6 = (short) (((buffer[0] & 0x20) << 2) | (buffer[6] & 0x7F)&0xffff);
		short i7 = (short) (((buffer[0] & 0x40) << 1) | (buffer[7] & 0x7F)&0xffff);
		float f3 = (float) ((((i7 << 8) | i6) & 0xffff) * 1.000000 / 1000);

		// receivedCount is the index of the point being filled; the caller sized the arrays to the
		// point count and increments it after this returns.
		waveTimes[receivedCount] = f1;
		waveSpeeds[receivedCount] = f2;
		waveVolumes[receivedCount] = f3;
	}

	/**
	 * 解析BEXP用户数据
	 */
	private FVCData_BEXP parseFvcData(byte[] buffer) {
		// 测量数据对象
		FVCData_BEXP fvc = new FVCData_BEXP();

		// Byte 1 holds the marker the caller checks, so parsing starts at byte 2; codes outside
		// the listed cases leave the matching fields unset.
		int i;
		// 测量类型
		switch (buffer[2] & 0x7F) {
		case 0:
			fvc.setMeasureType(0);
			fvc.setMeasureTypeName("ALL");
			break;
		case 1:
			fvc.setMeasureType(1);
			fvc.setMeasureTypeName("FVC");
			break;
		case 2:
			fvc.setMeasureType(2);
			fvc.setMeasureTypeName("VC");
			break;
		case 3:
			fvc.setMeasureType(3);
			fvc.setMeasureTypeName("MVV");
			break;
		case 4:
			fvc.setMeasureType(4);
			fvc.setMeasureTypeName("MV");
			break;

		default:
			break;
		}
		// 编号
		i = (((buffer[4] & 0x7F) << 7) | (buffer[3] & 0x7F)) & 0xFFFF;
		fvc.setNumber(i);
		// 年
		int year = ((buffer[5] & 0x7F));
		// The year byte is an offset from 2000, the same encoding buildTimeCommand sends.
		fvc.setYear(2000 + year);
		// 月
		i = (buffer[6] & 0x7F);
		fvc.setMonth(i);
		// 日
		i = (buffer[7] & 0x7F);
		fvc.setDay(i);
		// 时
		i = (buffer[8] & 0x7F);
		fvc.setHour(i);
		// 分
		i = (buffer[9] & 0x7F);
		fvc.setMinute(i);
		// 秒
		i = (buffer[10] & 0x7F);
		fvc.setSecond(i);
		// 性别
		switch (buffer[11] & 0x7F) {
		case 0:
			fvc.setGender(0);
			break;

		case 1:
			fvc.setGender(1);
			break;

		default:
			break;
		}
		// 年龄
		i = (buffer[12] & 0x7F);
		fvc.setAge(i);
		// 身高
		i = (((buffer[14] & 0x7F) << 7) | (buffer[13] & 0x7F)) & 0xFFFF;
		fvc.setHeight(i);
		// 预测标准
		switch (buffer[15] & 0x7F) {
		case 1:
			fvc.setStandardType(1);
			fvc.setStandardTypeName("ERS");
			break;
		case 2:
			fvc.setStandardType(2);
			fvc.setStandardTypeName("K_NUDSON");
			break;
		case 3:
			fvc.setStandardType(3);
			fvc.setStandardTypeName("USA");
			break;

		default:
			break;
		}
		// 是否使用了药物
		if ((buffer[16] & 0x7F) == 0) {
			// 未使用药物
			fvc.setDrug(0);
		} else {
			// 使用了药物
			fvc.setDrug(1);
		}
		// FVC
		i = (((buffer[18] & 0x7F) << 7) | (buffer[17] & 0x7F)) & 0xFFFF;
		float d = (float) ((i * 1.000000) / 100);
		DecimalFormat format = new DecimalFormat("0.00");// 小数取2位
		String fvc1 = format.format(d);
		fvc.setFVC(fvc1);
		// FEV0.5
		i = (((buffer[20] & 0x7F) << 7) | (buffer[19] & 0x7F)) & 0xFFFF;
		float d0 = (float) ((i * 1.000000) / 100);
		String fev05 = format.format(d0);
		fvc.setFEV05(fev05);
		// FEV1
		i = (((buffer[22] & 0x7F) << 7) | (buffer[21] & 0x7F)) & 0xFFFF;
		float d1 = (float) ((i * 1.000000) / 100);
		String fev1 = format.format(d1);
		fvc.setFEV1(fev1);
		// FEV1%
		i = (((buffer[24] & 0x7F) << 7) | (buffer[23] & 0x7F)) & 0xFFFF;
		float dfev1P = (float) ((i * 1.000000) / 10);
		// FEV1% keeps one decimal, like the predicted value; the other readings keep two.
		DecimalFormat format_ = new DecimalFormat("0.0");// 小数取1位
		String fev1P = format_.format(dfev1P);
		fvc.setFEV1_FVC(fev1P);
		// FEV3
		i = (((buffer[26] & 0x7F) << 7) | (buffer[25] & 0x7F)) & 0xFFFF;
		float d3 = (float) ((i * 1.000000) / 100);
		String fev3 = format.format(d3);
		fvc.setFEV3(fev3);
		// FEV6
		i = (((buffer[28] & 0x7F) << 7) | (buffer[27] & 0x7F)) & 0xFFFF;
		float d6 = (float) ((i * 1.000000) / 100);
		String fev6 = format.format(d6);
		fvc.setFEV6(fev6);
		// PEF
		i = (((buffer[30] & 0x7F) << 7) | (buffer[29] & 0x7F)) & 0xFFFF;
		float dPEF = (float) ((i * 1.000000) / 100);
		String pef = format.format(dPEF);
		fvc.setPEF(pef);
		// MEF25
		i = (((buffer[32] & 0x7F) << 7) | (buffer[31] & 0x7F)) & 0xFFFF;
		float dMEF25 = (float) ((i * 1.000000) / 100);
		String mef25 = format.format(dMEF25);
		fvc.setFEF25(mef25);
		// MEF50
		i = (((buffer[34] & 0x7F) << 7) | (buffer[33] & 0x7F)) & 0xFFFF;
		float dMEF50 = (float) ((i * 1.000000) / 100);
		String mef50 = format.format(dMEF50);
		fvc.setFEF50(mef50);
		// MEF75
		i = (((buffer[36] & 0x7F) << 7) | (buffer[35] & 0x7F)) & 0xFFFF;
		float dMEF75 = (float) ((i * 1.000000) / 100);
		String mef75 = format.format(dMEF75);
		fvc.setFEF75(mef75);
		// MEF25-75
		i = (((buffer[38] & 0x7F) << 7) | (buffer[37] & 0x7F)) & 0xFFFF;
		float dMEF2575 = (float) ((i * 1.000000) / 100);
		String mef2575 = format.format(dMEF2575);
		fvc.setFEF2575(mef2575);
		//PEF TIME
		i = (((buffer[40] & 0x7F) << 7) | (buffer[39] & 0x7F)) & 0xFFFF;
		// PEF time and EVOL stay unscaled integers turned into strings.
		fvc.setPEFT(i+"");
		//EVOL
		i = (((buffer[42] & 0x7F) << 7) | (buffer[41] & 0x7F)) & 0xFFFF;
		fvc.setEVOL(i+"");
		return fvc;
	}

	/**
	 * running is set by the constructor and cleared only by stopReceiving, which abortOperation
	 * calls.
	 */
	public class ReceiveThread extends Thread {
		private ConcurrentLinkedQueue<Byte> queue;
		private boolean running = false;
		/**
		 * 128 bytes cover the longest frame read here, the 44-byte record frame (code plus 43
		 * bytes).
		 */
		private byte[] buffer = new byte[128];

		public ReceiveThread(ConcurrentLinkedQueue<Byte> queue) {
			this.queue = queue;
			running = true;
		}

		@Override
		public void run() {
			while (running) {
				if (null == queue) {
					continue;
				}
				if (queue.isEmpty()) {
					continue;
				}
				readBytes(buffer, 0, 1);
				// Each read is followed by this check because readBytes returns early with a
				// partial frame once running is cleared; that frame is then dropped.
				if (!running) {
					return;
				}

				switch (buffer[0]) {
				case (byte) 0xE0:// 返回测量数据总数
					// 读取后续字节
					readBytes(buffer, 1, 9);
					if (!running) {
						return;
					}
					// 测量数据总数
					totalNumber = (((buffer[2] & 0x7F) << 7) | (buffer[1] & 0x7F)) & 0xFFFF;
					// With no stored records the result is reported at once; abortOperation clears
					// running first, and the loop exits after this case.
					if (totalNumber == 0) {
						// 没有数据，直接返回结果
						abortOperation();
						cancelTimer();
						buildResult();
						break;
					}
					// Fresh lists for this download; records and waves are appended in the order
					// received.
					fvcDatasBexp = new ArrayList<>();
					waveDatas = new ArrayList<>();
					// 选择查询命令
					sendData(CommandBuilder.buildSelectCommand(0, 1));
					errorCode = SdkConstants.ERRORCODE_STORAGE_DATA_TIMEOUT;
					startTimer();
					break;
				case (byte) 0xE1:// 返回具体某次测量结果
					// 读取数据
					readBytes(buffer, 1, 43);
					if (!running) {
						return;
					}
					// 判断该条数据是否存在
					if (buffer[1] == 0x7F || buffer[1] == 0x7E) {

						// A marker of 0x7F or 0x7E in byte 1, instead of record data, ends the
						// download with what has been collected so far.
						abortOperation();
						cancelTimer();
						buildResult();

						break;
					}
					FVCData_BEXP fvcData = parseFvcData(buffer);

					fvcDatasBexp.add(fvcData);
					// 请求波形数据
					sendData(CommandBuilder.buildAckCommand());
					errorCode = SdkConstants.ERRORCODE_STORAGE_WAVE_TIMEOUT;
					startTimer();
					break;
				case (byte) 0xE2:// 返回波形数据
					// 读取后续字节
					readBytes(buffer, 1, 4);
					if (!running) {
						return;
					}
					// 当前受测数据
					int currentNumber = (((buffer[2] & 0x7F) << 7) | (buffer[1] & 0x7F)) & 0xFFFF;
					// 波形点数
					int pointCount = (((buffer[4] & 0x7F) << 7) | (buffer[3] & 0x7F)) & 0xFFFF;

					// The arrays are new for each record so each WaveData keeps its own points; a
					// count of 0 gives empty arrays and skips the loop.
					waveTimes = new float[pointCount];
					waveSpeeds = new float[pointCount];
					waveVolumes = new float[pointCount];
					receivedCount = 0;
					// 接收波形数据
					while (pointCount > receivedCount) {
						// 波形byte数组，8个字节代表一个单位的3个数字
						byte[] waveBytes = new byte[64];
						// Each point is 8 bytes: a byte of high bits followed by seven 7-bit
						// bytes, decoded by parseWaveData.
						readBytes(waveBytes, 0, 8);
						if (!running) {
							return;
						}
						parseWaveData(waveBytes);
						receivedCount++;

					}
					WaveData waveData = new WaveData();
					waveData.setWaveCount(pointCount);
					waveData.setTimes(waveTimes);
					waveData.setSpeeds(waveSpeeds);
					waveData.setVolumes(waveVolumes);

					waveDatas.add(waveData);

					// One trailing byte follows the points; it is read to finish the frame and not
					// used.
					readBytes(buffer, 5, 1);
					if (!running) {
						return;
					}
					// 向固件发送数据响应
					if (currentNumber == totalNumber) {// 读取完毕
						// After the last record (current number equal to the total), type 127 or
						// 126 tells the device to delete or keep its stored data, chosen by
						// ValberiaSdk.isDelete; no timer is started for that reply.
						if (ValberiaSdk.isDelete) {// 读取完成后删除数据
							// 删除测量数据命令
							sendData(CommandBuilder.buildSelectCommand(127, 1));
						} else {// 读取完成后不删除数据
							// 无需删除数据命令
							sendData(CommandBuilder
									.buildSelectCommand(126, 1));
						}
					} else {// 未读取完毕则继续读取下一条
						// 选择查询命令
						sendData(CommandBuilder.buildSelectCommand(1, 1));

						errorCode = SdkConstants.ERRORCODE_STORAGE_DATA_TIMEOUT;
						startTimer();
					}
					break;
				case (byte) 0xE3:// 数据读取结束的应答
					// 读取数据
					readBytes(buffer, 1, 2);
					if (!running) {
						return;
					}

					// The 0xE3 reply to that choice ends the operation; a status byte of 0 is
					// reported as success of the delete step.
					abortOperation();
					cancelTimer();
					if (listener != null) {
						if (buffer[1] == 0) {
							listener.onSuccess(SdkConstants.OPERATE_DELETE_DATA, null);
						} else {
							listener.onFail(SdkConstants.OPERATE_DELETE_DATA, SdkConstants.ERRORCODE_FAIL);
						}
					}
					break;
				case (byte) 0xE4:// 返回预测值
					// 读取预测值
					readBytes(buffer, 1, 22);
					if (!running) {
						return;
					}
					// 解析预测值
					parsePredictedValues(buffer);
					// 设备准备
					sendData(CommandBuilder.buildReadyCommand());

					// After the predicted values the ready command is sent, and its reply is
					// awaited under the storage-info timeout.
					errorCode = SdkConstants.ERRORCODE_STORAGE_INFO_TIMEOUT;
					startTimer();
					break;
				case (byte) 0xF0:
					// 读取后续字节
					readBytes(buffer, 1, 1);
					if (!running) {
						return;
					}
					// 发送时间设置命令
					sendData(CommandBuilder.buildTimeCommand());

					// Frame 0xF0 is answered with the current time, 0xF3 with a status query and
					// 0xF2 with the end command, each restarting the timer.
					errorCode = SdkConstants.ERRORCODE_SETTIME_TIMEOUT;
					startTimer();
					break;
				case (byte) 0xF2:
					// 读取后续字节
					readBytes(buffer, 1, 7);
					if (!running) {
						return;
					}
					// 第4~6字节读取后未使用
					// 发送数据结束命令
					sendData(CommandBuilder.buildEndCommand());
					errorCode = SdkConstants.ERRORCODE_PREDICT_TIMEOUT;
					startTimer();
					break;
				case (byte) 0xF3:
					// 读取后续字节
					readBytes(buffer, 1, 2);
					if (!running) {
						return;
					}
					// 发送询问状态命令
					sendData(CommandBuilder.buildQueryCommand());
					errorCode = SdkConstants.ERRORCODE_VERSION_TIMEOUT;
					startTimer();
					break;
				case (byte) 0xFB:
					// 读取数据
					readBytes(buffer, 1, 2);
					if (!running) {
						return;
					}
					// Reply to the user parameters. A status of 0 is reported as success.
					abortOperation();
					cancelTimer();
					if (listener != null) {
						if (buffer[1] == 0) {
							listener.onSuccess(SdkConstants.OPERATE_SET_PARAMS, null);
						} else {
							listener.onFail(SdkConstants.OPERATE_SET_PARAMS, SdkConstants.ERRORCODE_FAIL);
						}
					}
					break;
				// Unknown leading bytes are dropped one at a time until a known code comes up.
				default:
					break;
				}
			}
		}

		/**
		 * Fills buffer[offset] to buffer[offset + byteCount - 1]; i-- holds the slot while the
		 * queue is empty, so the loop spins until a byte arrives or running turns false.
		 */
		public void readBytes(byte[] buffer, int offset, int byteCount) {
			for (int i = offset; i < byteCount + offset && running; i++) {
				if (null == queue) {
					i--;
					continue;
				}
				if (queue.isEmpty()) {
					i--;
					continue;
				} else {
					buffer[i] = queue.poll();
				}
			}
		}

		/**
		 * The loop in run and any pending readBytes see the cleared flag on their next check.
		 */
		public void stopReceiving() {
			running = false;
		}
	}

}
