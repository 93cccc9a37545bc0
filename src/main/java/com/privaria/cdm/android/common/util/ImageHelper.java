/*
 * Writes a Bitmap to a file path as PNG and reports success as a boolean instead of throwing.
 */
package com.privaria.cdm.android.common.util;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

public class ImageHelper {

	/**
	 * 把图片以PNG格式保存到指定路径
	 */
	public static boolean saveBitmap(Bitmap bitmap, String path) {
		try {
			FileOutputStream out = new FileOutputStream(path);
			try {
				// PNG is lossless, so the quality value 100 has no effect on the output. The
				// finally block closes the stream even when compress returns false or throws.
				return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			// A failure to open, write or close the file becomes a false return, so callers only
			// need to check the boolean.
			e.printStackTrace();
			return false;
		}
	}
}
