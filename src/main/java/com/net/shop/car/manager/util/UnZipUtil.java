/*
 * Extracts a zip stream entry by entry into a directory, creating the directory and any parent
 * folders as needed. It then reports success, or the exception's message, to the optional callback
 * exactly once.
 */
package com.net.shop.car.manager.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压 zip 到目录
 */
public class UnZipUtil {

	public interface UnZipResualtInterface {
		void success();

		void fail(String e);
	}

	/**
	 * @param inputStream zip 流
	 * @param outDir 解压目录
	 * @param isReWrite 是否覆盖已存在的文件
	 */
	public static void unZip(InputStream inputStream, String outDir, boolean isReWrite,
			UnZipResualtInterface resultInterface) {
		ZipInputStream zis = null;
		try {
			File dir = new File(outDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			zis = new ZipInputStream(inputStream);
			byte[] buffer = new byte[4096];
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				// Entry names come from the archive; a name such as "../x" resolves outside dir
				// and is skipped by the FileUtil.isInDir check.
				File file = new File(dir, entry.getName());
				// 不允许解压到目录之外
				if (!FileUtil.isInDir(dir, file)) {
					continue;
				}
				if (entry.isDirectory()) {
					if (!file.exists()) {
						file.mkdirs();
					}
					continue;
				}
				// With isReWrite false, an existing file is kept and that entry's bytes are
				// skipped.
				if (file.exists() && !isReWrite) {
					continue;
				}
				File parent = file.getParentFile();
				if (parent != null && !parent.exists()) {
					parent.mkdirs();
				}
				FileOutputStream out = new FileOutputStream(file);
				try {
					int count;
					// read returns -1 at the end of the current entry, not at the end of the
					// archive, so each file receives only its own bytes.
					while ((count = zis.read(buffer)) > 0) {
						out.write(buffer, 0, count);
					}
				} finally {
					out.close();
				}
			}
		} catch (Exception e) {
			// Any failure stops the extraction; files already written stay on disk.
			LogUtil.LogI("解压失败:" + e.getMessage());
			if (resultInterface != null) {
				resultInterface.fail(e.getMessage());
			}
			return;
		}
		if (resultInterface != null) {
			resultInterface.success();
		}
	}
}
