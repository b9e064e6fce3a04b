/*
 * Formats each log call into one text line and queues it with its target file under a per-day
 * folder beneath FileUtils.logDir. The first save starts one background SaveThread. That thread
 * blocks on the shared queue until entries arrive, then takes them all in one batch. It merges
 * entries bound for the same file and appends each file's text in a single write.
 */
package com.dallalix.tplog.manager;

import android.annotation.SuppressLint;

import com.dallalix.tplog.TPLog;
import com.dallalix.tplog.entity.LogEntity;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 将日志信息根据不同的类别来进行区分保存
 */
@SuppressLint("SimpleDateFormat") 
class SaveUtils {

	/**
	 * 根据日志等级来获取存储
	 * @param level
	 * @return
	 */
	public static String getLevelString(int level) {
		// An unmatched level falls through the switch and leaves this empty, so the line reads
		// like "12:00 /tag:msg".
		String levelString = "";
		
		switch(level) {
		case TPLog.LOG_LVL_ERROR:
			levelString = "E";
			break;
		case TPLog.LOG_LVL_WARNING:
			levelString = "W";
			break;
		case TPLog.LOG_LVL_KEYSTATUS:
			levelString = "K";
			break;
		case TPLog.LOG_LVL_DETAIL:
			levelString = "D";
			break;
		case TPLog.LOG_LVL_REPEAT:
			levelString = "R";
			break;
		}
		
		return levelString;
	}
	

	private static LogQueue<LogEntity> logQueue = new LogQueue<LogEntity>();
	private static SaveThread mSaveThread;

	/**
	 * 将日志信息根据不同的类别进行保存
	 * @Title: save
	 * @Description: 将日志信息根据不同的类别进行保存
	 * @param tag
	 * @param log
	 * @param level
	 * @return void
	 * @throws
	 */
	public static void save(String tag, String log, int level) {
		
		// For example, level LOG_LVL_ERROR, tag "Net" and log "ok" give "<current log time>
		// E/Net:ok" plus a newline.
		String msg = DateUtils.getCurLogTime() + " " + getLevelString(level) + "/" + tag + ":" + log + "\n";
		// 得到存储文件夹路径
		String logFilePath = FileUtils.logDir + File.separator + DateUtils.getCurLogDirName();
		// The day folder is created on the caller's thread before queuing, so the writer thread
		// only opens and appends.
		FileUtils.mkdir(logFilePath);
		// 得到文件名和文件夹路径
		logFilePath = FileUtils.linkToPath(FileUtils.getLogFileName(level), logFilePath);
		LogEntity mEntity = new LogEntity();
		mEntity.setLogMsg(msg);
		mEntity.setSavePath(logFilePath);
		
		logQueue.add(mEntity);
		
		// The writer thread is started lazily by the first save, once even when saves race.
		synchronized (SaveUtils.class) {
			if (mSaveThread == null) {
				mSaveThread = new SaveThread();
				mSaveThread.startThread();
			}
		}
	}
	
	/**
	 * 根据日志缓存队列，分类存储日志
	 */
	static class SaveThread extends Thread {
		/**
		 * Set before start() in startThread, so the loop runs from its first check; it is
		 * rechecked once per batch.
		 */
		private boolean running = false;
		@Override
		public void run() { 
			while(running) {
				
				// Blocks while the queue is empty, then drains everything queued so far, in
				// arrival order.
				List<LogEntity> result = logQueue.pollAll();
				
				/**
				 * 为了不出现多次写的现象，将相同的日志统一存储
				 */
				Map<String, LogEntity> map = new HashMap<String, LogEntity>();
				int count = result.size();
				for (int i = 0; i < count; i++) {
					LogEntity le = result.get(i);
					// The first entity for a path keeps collecting later messages in order, so
					// each file gets one append per batch.
					if (map.containsKey(le.getSavePath())) {
						String logStr = map.get(le.getSavePath()).getLogMsg();
						logStr += le.getLogMsg();
						map.get(le.getSavePath()).setLogMsg(logStr);
						le = null;
					} else {
						map.put(le.getSavePath(), le);
					}
				}
				Set<String> key = map.keySet();
				for (String s : key) {
					LogEntity le = map.get(s);
					FileUtils.writeMsgToFile(le.getLogMsg(), le.getSavePath());
				}
				
			}
		}
		
		public void startThread() {
			running = true;
			start();
		}
		
		/**
		 * The interrupt ends a wait inside pollAll; pollAll catches it, so the loop can see the
		 * cleared flag and exit.
		 */
		public void stopThread() {
			running = false;
			this.interrupt();
		}
		
	}
}
