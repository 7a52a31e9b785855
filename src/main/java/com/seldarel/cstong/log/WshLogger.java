package com.seldarel.cstong.log;

import android.util.Base64;

import com.cc.android.util.Utils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class WshLogger {
	
	/**
	 * All loggers share three threads. Extra tasks queue, and a task sleeping between retries
	 * keeps its thread busy.
	 */
	private static Executor threadPool = Executors.newFixedThreadPool(3);
	
	/**
	 * 执行任务
	 * 
	 * @param task
	 */
	public static void log(Runnable task) {
		threadPool.execute(task);
	}
	
	/**
	 * 任务日志
	 * 
	 * @param type
	 * @param result
	 * @param description
	 * @param startTime
	 */
	public static void log(InterfaceLogTask.LogType type, InterfaceLogTask.LogResult result, String description,
			long startTime) {
		// Integer division truncates, so 2,900 ms becomes 2.
		long elapsed = (System.currentTimeMillis() - startTime) / 1000;

		// Base64-encode the description and strip all whitespace from the result
		description = Base64.encodeToString(description.getBytes(), Base64.DEFAULT).replaceAll("\\s", "");

		// Base64.DEFAULT breaks lines and ends with a newline; removing them sends one line. A
		// null description throws on the caller's thread.
		LogTask task = new InterfaceLogTask(type, result, description, elapsed);
		threadPool.execute(task);
	}
	
	/**
	 * 分享日志
	 * 
	 * @param target
	 *            分享目标
	 * @param content
	 *            分享内容
	 * @param isSMS
	 *            是否短信方式
	 */
	public static void log(String target, String content, boolean isSMS) {
		Runnable task = new ShareLogTask(target, content, isSMS);
		threadPool.execute(task);
	}
	
	/**
	 * 页面日志
	 * 
	 * @param module
	 *            页面
	 * @param action
	 *            可选参数值
	 */
	public static void logModule(String module, String action) {
		// A null or empty module logs nothing. A null or empty action is sent as "".
		if(Utils.isEmpty(module)) {
			return;
		}
		BlockLogTask task = new BlockLogTask(module, action);
		threadPool.execute(task);
	}
	
}
