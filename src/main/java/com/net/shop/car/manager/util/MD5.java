/*
 * MD5 digests of files and strings as uppercase hex; a failure gives an empty string instead of an
 * exception.
 */
package com.net.shop.car.manager.util;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * MD5 工具，结果为大写十六进制
 */
public class MD5 {

	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C',
			'D', 'E', 'F' };

	/**
	 * 文件的 md5，文件不存在或读取失败返回 ""
	 */
	public static String md5sum(String filename) {
		InputStream fis = null;
		byte[] buffer = new byte[1024];
		int numRead;
		try {
			fis = new FileInputStream(filename);
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			// Reading in 1 KB chunks keeps memory flat for large files, and the loop ends when
			// read stops returning bytes.
			while ((numRead = fis.read(buffer)) > 0) {
				md5.update(buffer, 0, numRead);
			}
			return toHexString(md5.digest());
		} catch (Exception e) {
			LogUtil.LogI("md5sum error:" + e.getMessage());
			return "";
		} finally {
			// Closing in finally covers both the success and error paths; a failure to close is
			// ignored.
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * 字符串的 md5
	 */
	public static String md5sumString(String str) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			// UTF-8 bytes make the digest independent of the platform charset. A null str lands in
			// the catch and gives an empty string.
			md5.update(str.getBytes("UTF-8"));
			return toHexString(md5.digest());
		} catch (Exception e) {
			return "";
		}
	}

	private static String toHexString(byte[] b) {
		StringBuilder sb = new StringBuilder(b.length * 2);
		for (int i = 0; i < b.length; i++) {
			// High nibble, then low nibble: byte 0x3C gives '3' then 'C'. Masking with 0xf0 before
			// the shift keeps negative bytes from sign-extending.
			sb.append(HEX_DIGITS[(b[i] & 0xf0) >>> 4]);
			sb.append(HEX_DIGITS[b[i] & 0x0f]);
		}
		return sb.toString();
	}
}
