package com.dallalix.tplog.manager;

import com.dallalix.tplog.TPLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 对文件进行操作的封装
 * @ClassName:  FileUtils   
 *
 */
class FileUtils {

	/** 程序错误日志文件名*/
	public static final String ERROR_FILE_NAME = "error.log";
	/** 程序运行日志文件名*/
	public static final String DETAIL_FILE_NAME = "detall.log";
	/** 程序关键状态日志文件名*/
	public static final String KEYSTATUS_FILE_NAME = "keystatus.log";
	/** 程序开发时的日志文件名*/
	public static final String REPEAT_FILE_NAME = "repeat.log";
	/** 程序警告文件名*/
	public static final String WARNING_FILE_NAME = "warning.log";
	
	/**
	 * 日志保存的文件夹
	 */
	public static String logDir = "";
	/**
	 * 当前最新日志存储路径
	 */
	public static String newLogDir = "newLog";
	/**
	 * 历史日志存储文件夹
	 */
	public static String logStoreDir = "store";
	/**
	 * 阶段性的日志文件存放文件夹
	 */
	public static String logFileStoreDir = "logFile";
	/**
	 * 阶段性的日志压缩包存放文件夹
	 */
	public static String logZipStoreDir = "logZip";
	/**
	 * 程序初始化的时候要创建一些文件夹
	 */
	public static void init(String logDir) {
		// 先完成新日志的初始化工作
		FileUtils.logDir = logDir;
		// Creates the root folder and any missing parents; a folder that already exists is left as
		// it is.
		mkdir(FileUtils.logDir);
		
	}
	
	/**
	 * 根据日志保存级别，得到日志保存的文件名
	 * @Title: getLogFileName
	 * @Description: 根据日志保存级别，得到日志保存的文件名
	 * @param level
	 * @return String
	 * @throws
	 */
	public static String getLogFileName(int level) {
		// Levels outside 1 to 5 keep the empty name, so linkToPath then gives only the folder path
		// plus a separator.
		String fileName = "";
		switch(level) {

		case TPLog.LOG_LVL_ERROR:
			fileName = ERROR_FILE_NAME;
			break;
		case TPLog.LOG_LVL_WARNING:
			fileName = WARNING_FILE_NAME;
			break;
		case TPLog.LOG_LVL_KEYSTATUS:
			fileName = KEYSTATUS_FILE_NAME;
			break;
		case TPLog.LOG_LVL_DETAIL:
			fileName = DETAIL_FILE_NAME;
			break;
		case TPLog.LOG_LVL_REPEAT:
			fileName = REPEAT_FILE_NAME;
			break;
		}
		return fileName;
	}
	
	/**
	 * 完全删除一个目录
	 * @Title: deleteDir
	 * @Description: 完全删除一个目录
	 * @param dir
	 * @return void
	 * @throws
	 */
	public static void deleteDir(File dir) {
		// Does nothing for null, missing or non-directory input, so a plain file is never removed
		// here.
		if (dir == null || !dir.exists() || !dir.isDirectory())
			return;

		File[] files = dir.listFiles();
		if (files != null) {
			// Files are removed first and subfolders recursively, because a directory can only be
			// deleted once it is empty.
			for (File file : files) {
				if (file.isFile())
					file.delete();
				else
				    deleteDir(file);
			}
		}
		dir.delete();
	}
	
	/**
	 * 创建文件夹
	 * @Title: mkdir
	 * @Description: 创建文件夹
	 * @param path
	 * @return void
	 * @throws
	 */
	public static void mkdir(String path) {
		File file = new File(path);
		if (!file.exists() || !file.isDirectory())
		{
			// mkdirs also creates missing parent folders; its result is not checked.
			file.mkdirs();
			file.mkdir();
		}
	}
	
	
	/**
	 * 将文件名与文件夹路径连接起来
	 * @Title: linkToPath
	 * @Description: 将文件名与文件夹路径连接起来
	 * @param params
	 * @param path
	 * @return String
	 * @throws
	 */
	public static String linkToPath(String params, String path) {
		String linkPath = "";
		// Only a trailing "/" is recognised; any other path gets File.separator added, e.g.
		// ("a.log", "logs") gives "logs/a.log" on Android.
		if (path.endsWith("/"))
		    linkPath = path + params;
		else
		    linkPath = path + File.separator + params;
		return linkPath;
	}
	
	/**
	 * 将信息写入指定文件中
	 * @Title: writeMsgToFile
	 * @Description: 将信息写入指定文件中
	 * @param msg
	 * @param filePath
	 * @return void
	 * @throws
	 */
	public static void writeMsgToFile(String msg, String filePath) {
		OutputStream out = null;
		try {
			// Opens in append mode, so each call adds to the end of the file and never truncates
			// it. getBytes uses the platform default charset.
			out = new FileOutputStream(filePath, true);
			out.write(msg.getBytes());
		} catch (IOException e) {
			// Failures are only printed; the caller is not told.
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
					out = null;
					filePath = null;
					msg = null;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	
	/**
	 * 复制文件夹到指定的文件夹
	 * @Title: copyDir
	 * @Description: 复制文件夹到指定的文件夹
	 * @param sourceDir
	 * @param dstDir
	 * @return void
	 * @throws
	 */
	public static void copyDir(String sourceDir, String dstDir) {
		File file = new File(sourceDir);
		if (!file.exists() || !file.isDirectory())
			return;

		// The copy goes into a subfolder named after the source, e.g. copying "logs/a" into
		// "store" fills "store/a".
		File dstFile = new File(linkToPath(file.getName(), dstDir));
		// Only dstDir is created here. dstFile itself is made later by copyFile or the recursive
		// call, so a source folder with no children leaves no copy.
		mkdir(dstDir);

		File[] files = file.listFiles();
		for (int i = 0; i < files.length; i++) {
			if (files[i].isDirectory()) {
				copyDir(files[i].getAbsolutePath(), dstFile.getAbsolutePath());

			} else
			    copyFile(files[i].getAbsolutePath(), dstFile.getAbsolutePath());
		}

		file = null;
		dstFile = null;
		files = null;

	}
	
	/**
	 * 
	 * @Title: copyFile
	 * @Description: 将 sourceFile 文件拷贝到指定的文件夹
	 * @param sourceFile
	 * @param dstDir
	 * @return void
	 * @throws
	 */
	public static void copyFile(String sourceFile, String dstDir) {
		File file = new File(sourceFile);
		if (!file.exists())
			return;
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(file);
			String outFilePath = linkToPath(file.getName(), dstDir);
			mkdir(dstDir);
			// Any existing file with the same name in dstDir is overwritten.
			out = new FileOutputStream(outFilePath);
			byte[] buffer = new byte[1024];
			int len = -1;
			// Copies in 1 KB chunks, and len holds the number of bytes actually read each time.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
				in = null;
				out = null;
				file = null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
}
