/*
 * Small static file helpers. copyAssetFile streams a bundled asset to a file path in 8 KB chunks
 * and reports success as a boolean, printing and swallowing any IOException.
 */
package com.privaria.cdm.android.common.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

	public static boolean fileIsExists(String path) {
		return new File(path).exists();
	}

	public static boolean deleteFile(String path) {
		return new File(path).delete();
	}

	/**
	 * 复制后关闭两个流
	 */
	static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buf = new byte[8192];
			int len;
			// read returns -1 at the end of the stream, which ends the loop. The finally block
			// closes both streams even when a read or write throws.
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
		} finally {
			in.close();
			out.close();
		}
	}

	/**
	 * 把assets中的文件复制到指定路径
	 */
	public static boolean copyAssetFile(Context context, String path, String assetName) {
		try {
			// The asset stream and the output stream are both opened here, and copy then closes
			// them.
			copy(context.getAssets().open(assetName), new FileOutputStream(path));
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
