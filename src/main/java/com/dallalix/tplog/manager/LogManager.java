package com.dallalix.tplog.manager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 这里主要管理日志的存储工作
 */
public class LogManager {

	/**
	 * These defaults apply until an init overload replaces them. Day counts compare a folder's
	 * yyyyMMdd name with today.
	 */
	private int logSaveDays = 7;//默认日志停留天数7天
	private int logCompressDays = 30;//默认日志压缩周期 30 天
	private int logDeleteDays = 90;//默认日志删除周期90天 
	
	/**
	 * Created lazily inside the class-locked getInstance.
	 */
	private static LogManager mInstance = null;
	
	// 当前天
	private String today = "";
	
	private LogManager() {
		
	}
	
	/**
	 * 单例模式
	 * @Title: getInstance
	 * @Description: 返回该类的单例，获取一些参数
	 * @return LogManager
	 * @throws
	 */
	public synchronized static LogManager getInstance() {
		if (mInstance == null) {
			mInstance = new LogManager();
		}
		return mInstance;
	}
	
	/**
	 * 初始化日志路径
	 * @Title: init
	 * @Description: 初始化日志路径
	 * @param localLogDir  日志存储的根目录
	 * @return void
	 * @throws
	 */
	public void init(String localLogDir) {
		// The retention values keep their current settings.
		FileUtils.init(localLogDir);
	}

	/**
	 * 初始化日志路径
	 * @Title: init
	 * @Description: 初始化日志路径
	 * @param localLogDir   日志存储的根目录
	 * @param saveDays  日志停留天数 > 0
	 * @return void
	 * @throws
	 */
	public void init(String localLogDir, int saveDays) {
		// saveDays is stored as given, without the lower bound that the four-argument init
		// applies.
		FileUtils.init(localLogDir);
		this.logSaveDays = saveDays;
	}

	
	/**
	 * 初始化日志路径
	 * @Title: init
	 * @Description: 初始化日志路径
	 * @param localLogDir   日志存储的根目录
	 * @param saveDays  日志停留天数 > 0
	 * @param compressDays  日志压缩周期(默认30 天)
	 * @param deleteDays    日志删除周期(默认90 天)
	 * @return void
	 * @throws
	 */
	public void init(String localLogDir, int saveDays, int compressDays, int deleteDays) {
		FileUtils.init(localLogDir);
		
		// Lower bounds are at least 1 day kept, at least a 10-day compression period and at least
		// 1 day before deletion. For example (0, 5, 0) becomes (1, 10, 1).
		if (saveDays < 1) {
			saveDays = 1;
		}
		if (compressDays < 10) {
			compressDays = 10;
		}
		if (deleteDays < 1) {
			deleteDays = 1;
		}
		this.logSaveDays = saveDays;
		this.logCompressDays = compressDays;
		this.logDeleteDays = deleteDays;
	}
	
	/**
	 * 将日志信息保存到日志文件中
	 * @Title: saveLog
	 * @Description: 将日志信息保存到日志文件中
	 * @param tag 日志类型
	 * @param log 日志信息
	 * @param level 存储级别 可配
	 * @return void
	 * @throws
	 */
	public void saveLog(String tag, String log, int level) {

		// The write is queued and done on a background thread; this call does not wait for it.
		SaveUtils.save(tag, log, level);
		
		// 验证是否有新的日志文件产生
		checkLogFile();
	}
	

	/**
	 * 验证是否有新的日志文件产生
	 * @Title: checkLogFile
	 * @Description: 验证是否有新的日志文件产生
	 * @return void
	 * @throws
	 */
	private void checkLogFile() {
		// today starts empty, so the first saved log always triggers a cleanup. Later logs trigger
		// one only when the day folder name changes.
		String curLogDirName = DateUtils.getCurLogDirName();
		if (curLogDirName.equals(today))
			return;// 说明日期未变，则无需进行日志的搬运和删除操作
		// Updated before the thread starts, so further logs on the same day do not start another
		// cleanup.
		today = curLogDirName;
		
		// 针对应用的启动或者其他来触发执行
		new Thread() {
			public void run() {
				// Runs off the caller's thread so that deleting folders does not delay saveLog.
				deleteOldDayDirs();
			};
		}.start();

	}
	
	/**
	 * 是否是第一天
	 * @Title: isFirstDayOfMonth
	 * @Description: 是否是第一天
	 * @return boolean
	 * @throws
	 */
	private boolean isFirstDayOfMonth() {
		Calendar c = Calendar.getInstance();
		int t = c.get(Calendar.DAY_OF_MONTH);
		c = null;
		if (t == 1)
			return true;
		return false;
	}
	
	/**
	 * 将日志信息存储到较远的本地文件夹中
	 * @Title: storeLog
	 * @Description: 将日志信息存储到较远的本地文件夹中
	 * @return void
	 * @throws
	 */
	private void storeLog() {
		String logDir = FileUtils.logDir + "";
		File file = new File(logDir);
		File[] files = file.listFiles();
		if (files == null || files.length == 0)
			return;
		// 将超过一定天数的文件夹进行移动操作
		for (int i = 0; i < files.length; i++) {
			String logFileName = files[i].getName();
			int days = DateUtils.daysBetween(logFileName, today, "yyyyMMdd");
			if (days >= logSaveDays) {
			    // 将文件夹拷贝到较远文件夹下存储，并删除当前文件夹
				FileUtils.copyDir(files[i].getAbsolutePath(), FileUtils.logFileStoreDir);
				files[i].delete();
			}
		}
		
	}
	
	/**
	 * 针对具体的回看天数进行日志的压缩操作
	 * @Title: compressLog
	 * @Description: 针对具体的回看天数进行日志的压缩操作
	 * @return void
	 * @throws
	 */
	private void compressLog() {
		String storeLogDir = FileUtils.logFileStoreDir + "";
		File file = new File(storeLogDir);
		File[] files = file.listFiles();
		if (files == null || files.length == 0)
			return;
		if (files.length < logCompressDays)
			return;
		
		List<File> zipResFiles = new ArrayList<File>();
		// 将需要压缩的文件存入
		for (int i = 0; i < logCompressDays; i++) {
			zipResFiles.add(files[i]);
		}
		Collections.sort(zipResFiles, new Comparator<File>() {

			@Override
			public int compare(File lhs, File rhs) {
				if (lhs.getName().compareTo(rhs.getName()) > 0)
					return 1;
				else if (lhs.getName().equals(rhs.getName()))
					return 0;
				return -1;
			}
		});
		
		String zipFileName = zipResFiles.get(0).getName() + "-" + zipResFiles.get(logCompressDays - 1) + ".zip";
		String zipFilePath = FileUtils.linkToPath(zipFileName, FileUtils.logZipStoreDir);
		try {
			ZipUtils.zipFiles(zipResFiles, new File(zipFilePath));//压缩日志 zip
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		zipResFiles.clear();
		zipResFiles = null;
		files = null;
		storeLogDir = null;
		zipFileName = null;
		zipFilePath = null;
	}
	
	/**
	 * 删除压缩文件中的（较远的）文件
	 * @Title: deleteLog
	 * @Description: 删除压缩文件中的（较远的）文件
	 * @return void
	 * @throws
	 */
	private void deleteLog() {
		String storeLogDir = FileUtils.logZipStoreDir + "";
		File file = new File(storeLogDir);
		File[] files = file.listFiles();
		if (files == null || files.length == 0)
			return;
		
		
		for (int i = 0; i < files.length; i++) {
			String zipName = files[i].getName();
			String[] splitZipName = zipName.split("-");
			if (splitZipName.length == 2) {
				String lastLogDateInZip = splitZipName[1];//获取压缩文件最后一天的时间
				int days = DateUtils.daysBetween(lastLogDateInZip, today, "yyyyMMdd");
				if (days > logDeleteDays) {//判断日期时间是否还在 删除的日期只能为 logDeleteDays  天
					files[i].delete();
				}
			}
		}
		
		file = null;
		files = null;
		storeLogDir = null;
	}
	
	private void deleteOldDayDirs() {
		String saveLogDir = FileUtils.logDir + "";
		File file = new File(saveLogDir);
		File[] files = file.listFiles();
		if (files == null || files.length == 0)
			return;
		
		
		for (File f : files) {

			// Each child of the root folder is treated as a day folder named yyyyMMdd.
			int days = DateUtils.daysBetween(f.getName(), today, "yyyyMMdd");
			// abs also removes folders dated ahead of today, e.g. one dated 8 days ahead is
			// removed when logSaveDays is 7.
			days = Math.abs(days);
			/** 时间已经超过规定的存储时间*/
			if (days >= logSaveDays) {
				// Removes the folder with all its contents; plain files at the root are skipped by
				// deleteDir.
				FileUtils.deleteDir(f);
			}
		}
		
		files = null;
		file = null;
	}
	
	

	
	
}
