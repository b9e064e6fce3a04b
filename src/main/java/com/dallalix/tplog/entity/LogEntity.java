/*
 * Holds one formatted log line together with the file path it will be appended to.
 */
package com.dallalix.tplog.entity;

public class LogEntity {

	private String savePath;
	private String logMsg;
	public String getSavePath() {
		return savePath;
	}
	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}
	public String getLogMsg() {
		return logMsg;
	}
	public void setLogMsg(String logMsg) {
		this.logMsg = logMsg;
	}
	
	
	
}
