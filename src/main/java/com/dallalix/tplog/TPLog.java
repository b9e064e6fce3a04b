package com.dallalix.tplog;

import android.content.Context;
import android.util.Log;

import com.dallalix.tplog.manager.LogManager;

/**
 * This class has the same API as OldTPLog but makes no native calls. Output goes only to logcat
 * and, when set up, the local log file.
 */
public class TPLog {

	public static final byte LOG_MSG_MAX_LENGTH = (byte) 0xFF;// 日志最大输出长度
	public static final byte LOG_MAX_LENGTH_PATH = (byte) 0x80;// 日志最大的路径长度

	//日志默认发送到的 moudle 模块索引号
	public static short LOG_DEF_MODULE_INDEX = (short) 0xFFFF;
	/**
	 * Lower numbers are more severe, and a message passes when its level is at or below the set
	 * level. LOG_LVL_NONE is (byte)0xFF, which is -1, so it lets nothing through.
	 */
	public static final byte LOG_LVL_ERROR = 1;
	public static final byte LOG_LVL_WARNING = 2;
	public static final byte LOG_LVL_KEYSTATUS = 3;
	//从其它module或继承类 log 尽量使用此级别					
	public static final byte LOG_LVL_DETAIL = 4;
	//Log 缓存的内容
	public static final byte LOG_LVL_REPEAT = 5;
	// 关闭所有级别
	public static final byte LOG_LVL_NONE = (byte) 0xFF;

	//日志输出位置，可按位或组合（file/ 1 , serial/ 2, telnet /4）
	public static final byte LOG_DST_NULL = 0;
	/**
	 * These are bit flags, for example FILE | TELNET = 5. setDst ignores them here.
	 */
	public static final byte LOG_DST_FILE = 1;
	public static final byte LOG_DST_SERIAL = 2;
	public static final byte LOG_DST_TELNET = 4;

	/*
	 -----错误码含义-------
	 0:初始化成功
	 1:初始化GDATA错误
	 2:实际配置文件路径长度过长
	 3:打开/读指定的配置文件错误
	 4:初始化SOCKET错误，Windows Only
	 5:创建SOCKET错误，Windows Only
	 6:设置SOCKET的缓冲错误
	 7:初始化打印模块出错
	 8:创建（或打开）信号量出错，Windows Only
	 9:创建日志接收线程出错，Windows Only
	 10:连接TELNET时出错，Windows Only
	 11:BIND连接TELNET端口出错，Windows Only
	 */
	public static final short LOG_ERR_NO_ERR = 0;
	public static final short LOG_ERR_INIT_GDATA_FAILED = 1;
	public static final short LOG_ERR_CFGPATH_TOO_LONG = 2;
	public static final short LOG_ERR_OPEN_CFGFILE_FAILED = 3;
	public static final short LOG_ERR_WIN_SOCK_INIT_ERR = 4;
	public static final short LOG_ERR_SOCKET_CREATE_ERR = 5;
	public static final short LOG_ERR_SET_NET_BUF_FAILED = 6;
	public static final short LOG_ERR_INIT_PRINTER_FAILED = 7;
	public static final short LOG_ERR_CREATE_SEM_FAILED = 8;
	public static final short LOG_ERR_CREATE_RECVTASK_ERR = 9;
	public static final short LOG_ERR_CLIENT_CONNECT_ERR = 10;
	public static final short LOG_ERR_CLIENT_BIND_ERR = 11;

	/**
	 * isDebug is never assigned in this class, so isInit always returns false.
	 */
	private static boolean isDebug = false;
	private static boolean androidLogEnable = true;
	private static short curLogLevel = LOG_LVL_REPEAT;//默认的日志打印级别
	private static short saveLogLevel = LOG_LVL_REPEAT;	//保存日志的打印级别
	private static boolean isSaveLog = false;			//是否需要保存日志

	private TPLog() {
	}

	public static short init(Context mContext, String configFilePath,
			byte printlevel, byte fileLevel, boolean ale) {
		// This passes the current default module, so a value set earlier by setModule carries
		// over.
		return init(mContext, configFilePath, LOG_DEF_MODULE_INDEX,
				printlevel, fileLevel, ale);
	}

	/**
	 * 初始化日志
	 * @param mContext
	 *            上下文
	 * @param configFilePath
	 *            配置文件的路径
	 * @param module
	 *            默认模块编号
	 * @param setloglevel
	 *            打印级别
	 * @param fileLevel
	 *            打印在文件中的级别
	 * @param ale
	 *            未使用
	 * @return 错误码，总是 LOG_ERR_NO_ERR
	 */
	public static short init(Context mContext, String configFilePath,
			short module, byte setloglevel, byte fileLevel, boolean ale) {
		// Only the module index and print level take effect. mContext, ale, fileLevel and the path
		// are never used.
		LOG_DEF_MODULE_INDEX = module;

		// 容错处理
		if (configFilePath == null) {
			configFilePath = "";
		}

		setLvl(setloglevel, fileLevel);
		return LOG_ERR_NO_ERR;
	}

	/**
	 * log文件存放目录
	 * @param localLogDir	本地log存放目录
	 * @param newLogDays	保存多少天(新的)
	 * @param compressDays	多少天后进行压缩
	 * @param deleteDays	多少天后进行删除
	 */
	private static void setLocalSaveLogParams(String localLogDir, int newLogDays, int compressDays, int deleteDays) {
		// A null or blank directory leaves saving off.
		if (localLogDir == null || localLogDir.trim().isEmpty() ) return ;
		LogManager.getInstance().init(localLogDir, newLogDays, compressDays, deleteDays);
		isSaveLog = true;
	}

	/**
	 * 保存的log比例log少一些, 不多于本地logcat
	 * @param localLogDir	本地log存放目录
	 * @param logSaveDays	保存多少天
	 * @param saveLogLvl	保存日志的级别
	 */
	public static void  setLocalSaveLogParams(String localLogDir, int logSaveDays, int saveLogLvl) {
		// The directory is not checked, and saving is switched on anyway. The int level is
		// narrowed to short.
		LogManager.getInstance().init(localLogDir, logSaveDays);
		isSaveLog = true;
		saveLogLevel = (short) saveLogLvl;
	}

	/**
	 * 保存到本地文件的log和logcat一样
	 * @param localLogDir	本地log存放目录
	 * @param logSaveDays	保存多少天
	 */
	public static void  setLocalSaveLogParams(String localLogDir, int logSaveDays) {
		LogManager.getInstance().init(localLogDir, logSaveDays);
		isSaveLog = true;
		// This copies the current logcat level once. A later setLvl does not change saveLogLevel.
		saveLogLevel = curLogLevel;
	}

	/**
	 * 设置模块编号
	 * @param module 模块编号
	 */
	public static void setModule(short module) {
		LOG_DEF_MODULE_INDEX = module;
	}

	/**
	 * 设置日志打印
	 * @param byLevel	 打印级别
	 * @param byFileLevel	 未使用
	 */
	public static void setLvl(byte byLevel, byte byFileLevel) {
		// This level filters logcat only, and the file level is dropped.
		curLogLevel = byLevel;
	}

	/**
	 * 设置是否映射到android logcat上
	 * @param enable
	 */
	public static void setAndroidLogEnable(boolean enable) {
		androidLogEnable = enable;
	}

	/**
	 * 刷新日志，无操作
	 */
	public static void flush() {
	}

	/**
	 * 设置日志打印目标，无操作
	 * @param byDst	打印目标
	 */
	public static void setDst(byte byDst) {
	}

	private static void print(String tag, byte level, String msg) {
		// 映射到android log
		if (androidLogEnable) {
			// KEYSTATUS maps to Log.d, DETAIL to Log.v and REPEAT to Log.i. Levels outside 1 to 5
			// skip logcat.
			switch (level) {
			case LOG_LVL_ERROR:
				if (LOG_LVL_ERROR <= curLogLevel) {
					Log.e(tag, msg);
				}
				break;

			case LOG_LVL_WARNING:
				if (LOG_LVL_WARNING <= curLogLevel) {
					Log.w(tag, msg);
				}
				break;

			case LOG_LVL_KEYSTATUS:
				if (LOG_LVL_KEYSTATUS <= curLogLevel) {
					Log.d(tag, msg);
				}
				break;

			case LOG_LVL_DETAIL:
				if (LOG_LVL_DETAIL <= curLogLevel) {
					Log.v(tag, msg);
				}
				break;

			case LOG_LVL_REPEAT:
				if (LOG_LVL_REPEAT <= curLogLevel) {
					Log.i(tag, msg);
				}
				break;

			default:
				break;
			}
		}

		// Any level not above saveLogLevel is saved, including values outside 1 to 5 such as 0.
		if (isSaveLog && level <= saveLogLevel) {
			LogManager.getInstance().saveLog(tag, msg, level);
		}

	}

	/**
	 * 打印错误日志
	 * @param tag
	 *            标签
	 * @param msg
	 *            日志消息 500Byte
	 */
	public static void printError(String tag, String msg) {
		print(tag, LOG_LVL_ERROR, msg);
	}

	/**
	 * 打印错误日志
	 * @param msg
	 *            日志消息 500Byte
	 */
	public static void printError(String msg) {
		String tag = TPLog.getTag();
		printError(tag, msg);
	}

	/**
	 * 打印错误日志
	 * @param e
	 *            捕获的异常
	 */
	public static void printError(Exception e) {
		if (e == null) {
			return;
		}

		// 解析异常并打印
		StackTraceElement[] ste = e.getStackTrace();
		String errStr = e + "";
		// The whole stack trace is sent as a single message.
		for (StackTraceElement s : ste) {
			errStr += "\nat " + s.getClassName() + "." + s.getMethodName() + "(" + s.getFileName() + ":" + s.getLineNumber() + ")";
		}
		String tag = TPLog.getTag();
		printError(tag, errStr);
	}

	/**
	 * 打印警告日志（不致于让程序出错的提示信息）
	 * @param tag		标签
	 * @param msg		日志消息 500Byte
	 */
	public static void printWarning(String tag, String msg) {
		print(tag, LOG_LVL_WARNING, msg);
	}

	/**
	 * 打印警告日志（不致于让程序出错的提示信息）
	 * @param msg
	 *            日志消息 500Byte
	 */
	public static void printWarning(String msg) {
		String tag = TPLog.getTag();
		printWarning(tag, msg);
	}

	/**
	 * 打印关键状态日志
	 * @param tag
	 *            标签
	 * @param msg
	 *            日志消息 500Byte
	 */
	public static void printKeyStatus(String tag, String msg) {
		print(tag, LOG_LVL_KEYSTATUS, msg);
	}

	/**
	 * 打印关键状态日志
	 * @param msg
	 *            日志消息 500Byte
	 */
	public static void printKeyStatus(String msg) {
		String tag = TPLog.getTag();
		printKeyStatus(tag, msg);
	}

	/**
	 * 打印详细日志（调试时放开屏蔽，着重关键信息，忽略琐碎信息）
	 * @param tag
	 *            标签
	 * @param msg
	 *            日志消息 500Byte
	 */
	public static void printDetail(String tag, String msg) {
		print(tag, LOG_LVL_DETAIL, msg);
	}

	/**
	 * 打印详细日志（调试时放开屏蔽，着重关键信息，忽略琐碎信息）
	 * @param msg
	 *            日志消息 500Byte
	 */
	public static void printDetail(String msg) {
		String tag = TPLog.getTag();
		printDetail(tag, msg);
	}

	/**
	 * 打印调用日志
	 * @param tag
	 *            标签
	 * @param msg
	 *            日志消息 500Byte
	 */
	public static void printRepeat(String tag, String msg) {
		print(tag, LOG_LVL_REPEAT, msg);
	}

	/**
	 * 打印调用日志
	 * @param msg
	 *            日志消息 500Byte
	 */
	public static void printRepeat(String msg) {
		String tag = TPLog.getTag();
		printRepeat(tag, msg);
	}

	public boolean isInit() {
		return isDebug;
	}

	/**
	 * 获取调用此日志的类所在文件名做tag
	 */
	private static String getTag() {
		// s[2] is the caller of the public one-argument method. Adding a call layer shifts the tag
		// to the wrong file. getFileName may return null.
		StackTraceElement[] s = (new Exception()).getStackTrace();
		String fileName = s[2].getFileName();
		return fileName;
	}
}
