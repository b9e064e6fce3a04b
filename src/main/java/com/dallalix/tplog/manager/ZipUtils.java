/*
 * Writes each given file or folder into one zip archive, walking folders recursively. Only regular
 * files become entries, so empty folders are left out.
 */
package com.dallalix.tplog.manager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 对日志文件进行压缩的封装
 */
class ZipUtils {

	/**
	 * 将文件或文件夹（连同其中所有文件）压缩到一个 zip 文件中
	 * @param resFiles 需要压缩的文件或文件夹
	 * @param zipFile 生成的 zip 文件
	 * @throws IOException
	 */
	public static void zipFiles(List<File> resFiles, File zipFile) throws IOException {
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
			for (File res : resFiles) {
				// Entries are named from the given folder's own name on, e.g. 20261201/error.log.
				Path base = res.getAbsoluteFile().getParentFile().toPath();
				try (Stream<Path> paths = Files.walk(res.getAbsoluteFile().toPath())) {
					// Casting the iterator to Iterable lets the loop body throw IOException, which
					// a forEach lambda could not.
					for (Path p : (Iterable<Path>) paths.filter(Files::isRegularFile)::iterator) {
						// Zip entry names need '/' separators. Two inputs with the same name under
						// different parents give the same entry name, and ZipOutputStream throws
						// on the duplicate.
						out.putNextEntry(new ZipEntry(base.relativize(p).toString().replace(File.separatorChar, '/')));
						Files.copy(p, out);
						out.closeEntry();
					}
				}
			}
		}
	}
}
