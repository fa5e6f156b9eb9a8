/*
 * Drives the SP80B download exchange. onDataReceived pushes raw bytes into receiveQueue, and a
 * ReceiveThread pulls them back out and frames packets by their first byte. It parses them into
 * PredictedValues_B and FVCData_B and answers each with the next command through sendData. A final
 * packet or an empty store stops the thread, cancels the timer and hands a ResultData or a status
 * to listener. Multi-byte numbers arrive as 7-bit groups, low group first.
 */
package com.valberia.sp.code.spirometer;

import com.valberia.sp.code.base.ValberiaDevice;
import com.valberia.sp.code.bean.DeviceType;
import com.valberia.sp.code.bean.FVCData_B;
import com.valberia.sp.code.bean.PredictedValues_B;
import com.valberia.sp.code.bean.ResultData;
import com.valberia.sp.code.bean.SdkConstants;
import com.valberia.sp.code.connect.ValberiaSdk;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * SP80B spirometer device.
 */
public class SP80BDevice extends ValberiaDevice {
	/**
	 * Each instance keeps its own receive thread. Incoming bytes go into the shared receiveQueue one
	 * at a time.
	 */
	private String deviceName = "ValberiaSP80B";
	/**
	 * Null while no reader runs; abortOperation clears it so the next incoming data starts a new
	 * thread.
	 */
	public ReceiveThread receiveThread = null;

	@Override
	public void onDataReceived(byte[] data) {
		// If receiveQueue is null, the bytes are dropped, but the thread is still started below.
		if(null != receiveQueue) {
			// Bytes are queued one by one in arrival order; packet boundaries are found later by
			// the reader.
			for (int i = 0; i < data.length; i++) {
				receiveQueue.offer(data[i]);
			}
		}
		// A reader is started on the first data after construction or after abortOperation.
		if(receiveThread == null) {
			receiveThread = new ReceiveThread(receiveQueue);
			receiveThread.start();
		}
	}
	
	@Override
	protected void abortOperation() {
		// Ending the operation ends a running download too, before its result is reported.
		dataRequested = false;
		// Clearing drops any half-read packet so the next exchange starts on a packet header.
		if(null != receiveQueue) {
			receiveQueue.clear();
		}
		// When called from the reader itself this only flags it to stop; its loop ends once the
		// current packet's handling returns.
		if(receiveThread != null){
			receiveThread.stopReceiving();
			receiveThread = null;
		}
	}

	/**
	 * Packs the record count, predicted values and record list into one ResultData. With
	 * totalNumber 0 it passes whatever fvcDatasB currently holds.
	 */
	protected void reportResult() {
		ResultData resultData = new ResultData();
		resultData.setDeviceType(DeviceType.SP80B);
		resultData.setTotalNumber(totalNumber);
		resultData.setPredictedValues_B(predictedValuesB);
		resultData.setFVCDatas_B(fvcDatasB);
		if(listener != null) {
			listener.onSuccess(SdkConstants.OPERATE_GET_DATA, resultData);
			// initData runs only after a listener got the result, so with no listener the
			// collected data stays in place.
			initData();
		}
	}
	
	/**
	 * Any of these counts as an error: condition above 1, user action above 1, or a nonzero error
	 * flag. For example, (1, 1, 0) is fine, while (2, 0, 0) or (0, 0, 3) is an error.
	 */
	protected boolean isErrorStatus(int conditionFlag, int userActionFlag, int errorFlag) {
		if(conditionFlag > 1) {
			return true;
		}
		
		if(userActionFlag > 1) {
			return true;
		}
		
		if(errorFlag > 0) {
			return true;
		}
		
		return false;
	}
    /**
     * Parses the predicted values packet.
     * @param buffer
     */
	private void parsePredictedValues(byte[] buffer) {
		// Replaces any earlier predicted values; reads indices 2 to 9 of the packet.
		predictedValuesB = new PredictedValues_B();
		
		DecimalFormat dFormat = new DecimalFormat("0.00");
		int FVCPValuesLow = buffer[2] & 0x7f;
		int FVCPValuesHigh = buffer[3] & 0x7f;
		// Two 7-bit groups give a value up to 16383. For example, low 0x2C (44) and high 0x03 give
		// 3*128+44 = 428, which is divided by 100 and formatted as "4.28".
		int FVCPValuesData = ((FVCPValuesHigh << 7) | FVCPValuesLow) & 0xffff;
		float FVCPValues = (float) (FVCPValuesData*1.000)/100.000f;
        String fvcPValues = dFormat.format(FVCPValues);
        predictedValuesB.setFVC(fvcPValues);
        
		int FEV1PValuesLow = buffer[4] & 0x7f;
		int FEV1PValuesHigh = buffer[5] & 0x7f;
		int FEV1PValuesData = ((FEV1PValuesHigh << 7) | FEV1PValuesLow) & 0xffff;
		float FEV1PValues = (float)(FEV1PValuesData*1.000)/100.000f;
        String fev1PValues = dFormat.format(FEV1PValues);
        predictedValuesB.setFEV1(fev1PValues);
        
		int PEFPValuesLow = buffer[6] & 0x7f;
		int PEFPValuesHigh = buffer[7] & 0x7f;
		int PEFPValuesData = ((PEFPValuesHigh << 7) | PEFPValuesLow) & 0xffff;
		float PEFPValues = (float)(PEFPValuesData*1.000)/100.000f;
        String pefPValues = dFormat.format(PEFPValues);
        predictedValuesB.setPEF(pefPValues);

		int FEV1FVCPValuesLow = buffer[8] & 0x7f;
		int FEV1FVCPValuesHigh = buffer[9] & 0x7f;
		int FEV1FVCPValuesData = ((FEV1FVCPValuesHigh << 7) | FEV1FVCPValuesLow) & 0xffff;
		// The ratio is divided by 10 and keeps one decimal: low 0x06 and high 0x05 give 646, shown
		// as "64.6".
		float FEV1FVCPValues = (float)(FEV1FVCPValuesData *1.000)/10.000f;
		DecimalFormat dFormat1 = new DecimalFormat("0.0");
        String fev1fvcPValues = dFormat1.format(FEV1FVCPValues);
        predictedValuesB.setFEV1_FVC(fev1fvcPValues);
	}

	private FVCData_B parseFvcData(byte[] buffer) {
		FVCData_B fvcData = new FVCData_B();

		// Codes 0 to 4 get a type and name; any other value leaves both unset in the new
		// FVCData_B.
		int measureTypeFlag = buffer[2] & 0x7f;
		switch (measureTypeFlag) {
		case 0:
			fvcData.setMeatureType(0);
			fvcData.setMeasureTypeName("ALL");
			break;
		case 1:
			fvcData.setMeatureType(1);
			fvcData.setMeasureTypeName("FVC");
			break;
		case 2:
			fvcData.setMeatureType(2);
			fvcData.setMeasureTypeName("VC");
			break;
		case 3:
			fvcData.setMeatureType(3);
			fvcData.setMeasureTypeName("MVV");
			break;
		case 4:
			fvcData.setMeatureType(4);
			fvcData.setMeasureTypeName("MV");
			break;
		default:
			break;
		}

		int numLow = buffer[3] & 0x7f;
		int numHigh = buffer[4] & 0x7f;
        // Record number within the stored set; the reader compares it with totalNumber to spot the
        // last record.
        int numberData =  ((numHigh << 7) | numLow) & 0xffff;
        fvcData.setNumber(numberData);

		int yearFlag = buffer[5] & 0x7f;
		int monthFlag = buffer[6] & 0x7f;
		int dayFlag = buffer[7] & 0x7f;
		int hourFlag = buffer[8] & 0x7f;
		int minuteFlag = buffer[9] & 0x7f;
		int secondFlag = buffer[10] & 0x7f;
		// The year byte is an offset from 2000; the other time fields are stored as received.
		fvcData.setYear(yearFlag + 2000);
		fvcData.setMonth(monthFlag);
		fvcData.setDay(dayFlag);
		fvcData.setHour(hourFlag);
		fvcData.setMinute(minuteFlag);
		fvcData.setSecond(secondFlag);

		int genderFlag = buffer[11] & 0x7f;
		switch (genderFlag) {
		case 0:
			fvcData.setGender(0);
			break;
		case 1:
			fvcData.setGender(1);
			break;
		default:
			break;
		}

		int ageFlag = buffer[12] & 0x7f;
		fvcData.setAge(ageFlag);

		int heightLow = buffer[13] & 0x7f;
		int heightHigh = buffer[14] & 0x7f;
		int heightData = ((heightHigh << 7) | heightLow) & 0xffff;
		fvcData.setHeight(heightData);

		int standardFlag = buffer[15] & 0x7f;
		switch (standardFlag) {
		case 1:
			fvcData.setStandardType(1);
			fvcData.setStandardTypeName("ERS");
			break;
		case 2:
			fvcData.setStandardType(2);
			fvcData.setStandardTypeName("KNUDSON");
			break;
		case 3:
			fvcData.setStandardType(3);
			fvcData.setStandardTypeName("USA");
			break;
		default:
			break;
		}

		// Any nonzero drug byte collapses to 1.
		int drugFlag = buffer[16] & 0x7f;
		if (drugFlag == 0) {
			fvcData.setDrug(0);
		}else {
			fvcData.setDrug(1);
		}
				
		// Measured FVC, FEV1 and PEF use the same divide-by-100, two-decimal form as the predicted
		// values.
		int FVCValue = buffer[17] & 0x7f;
		int FVCValuesHigh = buffer[18] & 0x7f;
		int FVCValuesData = ((FVCValuesHigh << 7) | FVCValue) & 0xffff;
		float FVCValues = (float)(FVCValuesData*1.000)/100.000f;
		DecimalFormat dFormat = new DecimalFormat("0.00");
		fvcData.setFVC(dFormat.format(FVCValues));
		
		int FEV1Data = buffer[19] & 0x7f;
		int FEV1high = buffer[20] & 0x7f;	
		int FEV1ValuesData = ((FEV1high << 7 )| FEV1Data) & 0xffff;	
		float FEV1Values = (float)(FEV1ValuesData*1.000)/100.000f;
		fvcData.setFEV1(dFormat.format(FEV1Values));
	     
		int PEFData = buffer[21] & 0x7f;		
		int PEFhigh = buffer[22] & 0x7f;		
		int PEFValuesData = ((PEFhigh << 7) | PEFData) & 0xffff;		
		float PEFValues = (float)(PEFValuesData*1.000)/100.000f;	
		fvcData.setPEF(dFormat.format(PEFValues));
		
		int FEV1FVCData = buffer[23] & 0x7f;		
		int FEV1FVChigh = buffer[24] & 0x7f;	
		int FEV1FVCValuesData = ((FEV1FVChigh << 7) | FEV1FVCData) & 0xffff;		
		float FEV1FVCValues = (float)(FEV1FVCValuesData *1.000)/10.000f;
		DecimalFormat dFormat1 = new DecimalFormat("0.0");
		fvcData.setFEV1_FVC(dFormat1.format(FEV1FVCValues));

		return fvcData;
	}
	
	/**
	 * Cancels the timeout timer.
	 */
	@Override
	public void cancelTimer(){
		if (timeoutTimer != null) {			
			timeoutTimer.cancel();
			timeoutTimer = null;
		}
	}
	
	/**
	 * Reads packets from the queue and handles them.
	 */
	public class ReceiveThread extends Thread{
		private ConcurrentLinkedQueue<Byte> queue = null;
		private boolean running = false;
		/**
		 * Reused for every packet; the longest read here fills indices 0 to 25.
		 */
		private byte[] buffer =  new byte[128];
		public ReceiveThread(ConcurrentLinkedQueue<Byte> queue) {
			this.queue = queue;
			running = true;
		}
		
		@Override
		public void run() {
			// Loops until running is cleared, polling the queue without sleeping between checks.
			while (running) {
				if(null != queue && !queue.isEmpty()) {
					// One byte is taken as a header. Bytes that match no case below are dropped,
					// so the reader skips ahead until it meets a known header.
					readBytes(buffer, 0, 1);

					switch ( buffer[0] ) {
					// device status
					case (byte) 0xF2:
						// Each case reads the rest of its fixed-length packet into buffer,
						// starting at index 1.
						readBytes(buffer, 1, 7);
						
						// readBytes returns early when stopped and leaves buffer partly filled, so
						// each case checks running before using it.
						if(!running) {
							return;
						}
						int conditionFlag = buffer[6]&0x7f;
						int userActionFlag = buffer[5]&0x7f;
						int errorFlag = buffer[4]&0x7f;
						// Flags come from indices 6, 5 and 4. An error status sends the end
						// command; otherwise the ready command follows.
						if (isErrorStatus(conditionFlag, userActionFlag, errorFlag)) {
							sendData(CommandBuilder.buildEndCommand());
							// Each branch sets errorCode together with startTimer, so the code
							// names the step now waiting for a reply.
							errorCode = SdkConstants.ERRORCODE_PREDICT_TIMEOUT;
							startTimer();
						} else {
							sendData(CommandBuilder.buildReadyCommand());
							errorCode = SdkConstants.ERRORCODE_STORAGE_INFO_TIMEOUT;
							startTimer();
						}

						break;
					// total number of stored records
					case (byte) 0xE0:
						readBytes(buffer, 1, 3);
						if(!running) {
							return;
						}
						int numberLow = buffer[1] & 0x7f;
						int numberHigh = buffer[2] & 0x7f;
						// Total stored record count; for example, low 0x05 and high 0x01 give 133.
						totalNumber =  ((numberHigh << 7) | numberLow) & 0xffff;
						
						// With nothing stored the thread stops, the timer is cancelled and the
						// result is reported at once.
						if(totalNumber == 0){
							abortOperation();
							cancelTimer();
							reportResult();
						} else {							
							fvcDatasB = new ArrayList<FVCData_B>();
							sendData(CommandBuilder.buildSelectCommand(0, 1));
							errorCode = SdkConstants.ERRORCODE_STORAGE_DATA_TIMEOUT;
							startTimer();
						}							

						break;
					// FVC record
					case (byte) 0xE1:			
						readBytes(buffer, 1, 25);
						if(!running) {
							return;
						}
						
						// A second byte of 0x7E or 0x7F marks a packet without a record and ends
						// the download.
						if(buffer[1] == 0X7E || buffer[1] == 0X7F) {
							abortOperation();
							cancelTimer();
							reportResult();	
							
						}else {
							FVCData_B fvcData = parseFvcData(buffer);
							fvcDatasB.add(fvcData);
							
							int numLow = buffer[3] & 0x7f;
							int numHigh = buffer[4] & 0x7f;
							int number =  ((numHigh << 7) | numLow) & 0xffff;  
							// On the last record, the final selection value depends on
							// ValberiaSdk.isDelete; otherwise the next record is requested.
							if(number == totalNumber){
								// last record
								if(ValberiaSdk.isDelete) {
									sendData(CommandBuilder.buildSelectCommand(127, 1));
									
								}else {
									sendData(CommandBuilder.buildSelectCommand(126, 1));
								}
														
							} else {
								sendData(CommandBuilder.buildSelectCommand(1, 1));
								errorCode = SdkConstants.ERRORCODE_STORAGE_WAVE_TIMEOUT;
								startTimer();
							}
						}

						break;
					// predicted values
					case (byte) 0xE4:
						readBytes(buffer, 1, 10);
						if(!running) {
							return;
						}
						parsePredictedValues(buffer);
						
						// After the predicted values the ready command is sent, as after a good
						// status.
						sendData(CommandBuilder.buildReadyCommand());
						errorCode = SdkConstants.ERRORCODE_STORAGE_INFO_TIMEOUT;			
						startTimer();
						break;
					// Answered with the time command; its one data byte is read but not inspected.
					case (byte) 0xF0:
						readBytes(buffer, 1, 1);
						if(!running) {
							return;
						}
						sendData(CommandBuilder.buildTimeCommand());
						errorCode = SdkConstants.ERRORCODE_SETTIME_TIMEOUT;
						startTimer();

						break;
					case (byte) 0xF3:
						readBytes(buffer, 1, 2);
						if(!running) {
							return;
						}
						sendData(CommandBuilder.buildQueryCommand());
						errorCode = SdkConstants.ERRORCODE_VERSION_TIMEOUT;
						startTimer();
						break;

					case (byte) 0xE3:
						readBytes(buffer, 1, 2);
						if(!running) {
							return;
						}
						// Delete and set-parameter results end the operation. A zero second byte
						// means success, and anything else reports ERRORCODE_FAIL.
						abortOperation();
						cancelTimer();

						if(null != listener) {
							if( buffer[1] == 0){
								listener.onSuccess(SdkConstants.OPERATE_DELETE_DATA, null);
							}else{
								listener.onFail(SdkConstants.OPERATE_DELETE_DATA, SdkConstants.ERRORCODE_FAIL);
							}
						}
						break;

					case (byte) 0xFB:
						readBytes(buffer, 1, 2);
						if(!running) {
							return;
						}
						// Same handling as the delete result, reported under OPERATE_SET_PARAMS.
						abortOperation();
						cancelTimer();
																		
						if(null != listener) {
						    if( buffer[1] == 0){
								listener.onSuccess(SdkConstants.OPERATE_SET_PARAMS, null);
							}else{

								listener.onFail(SdkConstants.OPERATE_SET_PARAMS, SdkConstants.ERRORCODE_FAIL);
							}
						}
						break;
					default:
						break;
					}
				}
			}
		}
		
		// Blocks until length bytes are read or the thread is stopped
		public void readBytes(byte[] buffer, int offset, int length) {
			// Fills buffer[offset] through buffer[offset+length-1]; for example, offset 1 and
			// length 7 fill indices 1 to 7.
			for (int i = offset; i < length+offset; i++) {
				if(!running) {
					return;
				}
				if(null != queue && !queue.isEmpty()) {
					buffer[i] = queue.poll();
				} else {
					// When the queue is empty, stepping back retries the same index, so the method
					// waits by looping.
					i--;
				}
			}
		}
		
		/**
		 * Only sets the flag; the loop and readBytes notice it on their next check.
		 */
		public void stopReceiving() {
			running = false;
		}
	}

}
