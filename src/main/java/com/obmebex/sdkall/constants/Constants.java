package com.obmebex.sdkall.constants;

/**
 * Frame-wide settings: the frame's version shown on the login view, and the debug and log switches
 * that the channel request turns on when it is created.
 */
public class Constants {

	/** 聚合SDK版本号 */
	public static final String SDKVERSION = "1.0.0";

	private static Constants instance;

	/** Debug mode also copies every log line to standard output. */
	private boolean debug = false;
	/** Log switch read by LogUtil; off until a request turns it on. */
	private boolean logFlag = false;

	private Constants() {
	}

	public static Constants getInstance() {
		if (instance == null) {
			instance = new Constants();
		}
		return instance;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public void setLogFalg(boolean logFlag) {
		this.logFlag = logFlag;
	}

	public boolean isDebug() {
		return debug;
	}

	public boolean isLogFalg() {
		return logFlag;
	}
}
