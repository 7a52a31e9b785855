/*
 * Log entry for an interface call, sent to the system module's setdeviceinterfacelog action. It
 * carries the numeric codes of its LogType and LogResult, a description and an elapsed value.
 * submitLog reports success only when no exception is thrown, which drives LogTask's retries.
 */
package com.seldarel.cstong.log;

import com.lanvaza.http.HttpProxy;

import org.json.JSONObject;

/**
 * 接口调用日志
 */
public class InterfaceLogTask extends LogTask {

	private LogType type;
	private LogResult result;
	private String description;
	private long elapsed;
	
	public InterfaceLogTask(LogType type, LogResult result,
			String description, long elapsed) {
		this.type = type;
		this.result = result;
		this.description = description;
		this.elapsed = elapsed;
	}
	
	@Override
	public boolean submitLog() {
		boolean result = false;
		try {
			JSONObject params = new JSONObject();
			params.put("type", type.value());
			// this. is needed because the local boolean result shadows the LogResult field.
			params.put("result", this.result.value());
			params.put("description", description);
			params.put("elapsed", elapsed);
			HttpProxy.excuteRequest("system", "setdeviceinterfacelog", params, false);
			result = true;
		} catch (Exception e) {
		}
		return result;
	}
	
	/**
	 * Each constant carries the integer code sent as type.
	 */
	public static enum LogType {
		WAP_MHRZ(101), 
		HTTP_HEAD(102), 
		/**
		 * Axon
		 */
		AXON(103),
		/**
		 * 基础接口日志
		 */
		INTERFACE(201);
		
		private int value = 0;
		private LogType(int value) {
			this.value = value;
		}
		public int value() {
			return this.value;
		}
		
	}
	
	/**
	 * SUCCESS sends 1 and FAILURE sends 0 as the result code.
	 */
	public static enum LogResult {
		/**
		 * 成功
		 */
		SUCCESS(1),
		/**
		 * 失败
		 */
		FAILURE(0);
		
		private int value = 0;
		private LogResult(int value) {
			this.value = value;
		}
		
		public int value() {
			return this.value;
		}
		
	}
	
}
