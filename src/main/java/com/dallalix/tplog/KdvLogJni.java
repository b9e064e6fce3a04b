package com.dallalix.tplog;

/**
 * Native logging bindings used by OldTPLog. Apart from LogInit, OldTPLog calls these only after
 * LogInit has returned 0.
 */
class KdvLogJni {

	/**
	 * 初始化日志
	 * 
	 * @param configFilePath
	 *            配置文件的路径
	 * @return 错误码
	 */

	static native short LogInit(String configFilePath);

	static native void LogQuit();

	/***
	 * 打印日志到文件和串口
	 * @param bylevel 日志级别
	 * @param wmodule 模块索引号
	 * @param szmsg 日志内容（最大500Byte）
	 */
	static native void LogPrint(byte bylevel, short wmodule, String szmsg);

	/***
	 * 刷新日志缓冲
	 */
	static native void logflush();

	/***
	 * 根据需要选择是否要同时向串口等介质上打印
	 * @param dst 输出控制位置
	 */
	static native void logsetdst(byte dst);

	/**
	 * 设置打印级别
	 * 
	 * @param printlvl 打印在串口和telent的级别
	 * @param filelvl 打印在文件中的级别
	 */
	static native void logsetlvl(byte printlvl, byte filelvl);

	static native void logdisablemod(short wmodule);

	static native void logsetport(short wmodule, short wport);

	static native void logenablemod(short wmodule);

}
