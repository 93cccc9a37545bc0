/*
 * Small static helpers: a lowercase hex MD5 of a string's UTF-8 bytes, the current time, a random
 * UUID string, writing bytes to a file, and number-to-string conversion.
 */
package com.privaria.cdm.android.common.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class Utils {

	/**
	 * 字符串的MD5，32位小写十六进制
	 */
	public static String MD5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff and using %02x keeps leading zeros. Each of the 16 digest
				// bytes therefore gives exactly two characters, 32 in all; for example, byte -1
				// becomes ff and byte 10 becomes 0a.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException | IOException e) {
			// Both checked exceptions are rethrown unchecked, so callers of MD5 need no try block.
			throw new RuntimeException(e);
		}
	}

	public static long GetSystemTime() {
		return System.currentTimeMillis();
	}

	public static String getUUID() {
		return UUID.randomUUID().toString();
	}

	public static void saveFile(File file, byte[] data) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(data);
		} finally {
			// Closing in finally releases the file even when write throws; the exception still
			// propagates to the caller.
			out.close();
		}
	}

	public static String long2str(long v) {
		return String.valueOf(v);
	}

	public static String int2str(int v) {
		return String.valueOf(v);
	}
}
