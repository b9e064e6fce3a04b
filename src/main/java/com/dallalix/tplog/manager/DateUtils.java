/*
 * Formats the current moment for log lines and day-folder names in the default time zone, and
 * counts days between two formatted dates. Every call builds its own SimpleDateFormat, because
 * that class is not thread-safe.
 */
package com.dallalix.tplog.manager;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 日志用到的日期处理
 */
@SuppressLint("SimpleDateFormat")
class DateUtils {

	/**
	 * 获取当前日志时间，精确到毫秒
	 * @return String 如 2026-12-16 09:30:05.123
	 */
	public static String getCurLogTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
	}

	/**
	 * 获取当天日志文件夹名
	 * @return String 如 20261216
	 */
	public static String getCurLogDirName() {
		return new SimpleDateFormat("yyyyMMdd").format(new Date());
	}

	/**
	 * 计算两个日期之间相差的天数
	 * @param from 起始日期
	 * @param to 结束日期
	 * @param format 日期格式
	 * @return int from 晚于 to 时为负数；无法解析的日期返回 0
	 */
	public static int daysBetween(String from, String to, String format) {
		// Both dates are read as UTC, so a daylight-saving change does not shorten a day.
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		try {
			// Integer division truncates toward zero. Dates two days apart give 172800000 /
			// 86400000 = 2, and swapped they give -2.
			return (int) ((sdf.parse(to).getTime() - sdf.parse(from).getTime()) / (24L * 60 * 60 * 1000));
		} catch (ParseException e) {
			return 0;
		}
	}
}
