/*
 * Static pass-through that hands a bitmap and its target path straight to ImageHelper.saveBitmap.
 */
package com.privaria.cdm.android.common.data;

import android.graphics.Bitmap;

import com.privaria.cdm.android.common.util.ImageHelper;

/**
 * 文章缓存的数据管理
 */
public class KnowledgeDataManager {

	public static void saveBitmap(Bitmap bitmap, String path) {
		ImageHelper.saveBitmap(bitmap, path);
	}
}
