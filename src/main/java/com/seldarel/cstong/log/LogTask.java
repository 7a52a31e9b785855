/*
 * Calls submitLog up to five times, sleeping one second after each false return, and stops at the
 * first true.
 */
package com.seldarel.cstong.log;

public abstract class LogTask implements Runnable {

	@Override
	public void run() {
		int needRun = 5;
		for(int index = 0; index < needRun; ++index) {
			if(submitLog()) {
				break;
			}
			try {
				Thread.sleep(1000);
			} catch (Exception e) {
			}
		}
	}
	
	public abstract boolean submitLog();
	
}
