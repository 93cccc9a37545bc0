/*
 * Shows a placeholder in an ImageView at once, then loads the picture for a URL on a background
 * pool. The downloaded bytes are kept in a cache file named from the URL's hash, and the file is
 * decoded scaled down by a power of two near mSize. DisplayImage tags the view with the URL before
 * starting LoadTask. LoadTask calls getBitmap off the main thread and applies the result only if
 * the view's tag still matches, so reused list rows do not show an earlier URL's picture.
 */
package com.privaria.cdm.android.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

/**
 * 先显示占位图，再显示从网址下载的图片。下载的文件缓存在FileCache的目录中，
 * 解码时缩小到大约size像素
 */
public class ImageLoader {
	private Context mContext;
	private int mStubId;
	private int mSize;

	public ImageLoader(Context context, int stubId, int size) {
		mContext = context;
		mStubId = stubId;
		mSize = size;
	}

	public void DisplayImage(String url, ImageView imageView) {
		imageView.setImageResource(mStubId);
		imageView.setTag(url);
		if (url != null && url.length() > 0) {
			// The thread pool executor lets several rows load at once instead of queueing on the
			// single serial executor. A null or empty URL leaves only the placeholder.
			new LoadTask(url, imageView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	private Bitmap getBitmap(String url) {
		// Files are keyed by url.hashCode(), so two URLs with the same hash share one cache file,
		// and a file already present is never downloaded again.
		File file = new File(FileCache.getInstance().getNewImageFilePathWithNoTimeStamp("cache" + url.hashCode()));
		try {
			if (!file.exists()) {
				FileUtils.copy(new URL(url).openStream(), new FileOutputStream(file));
			}
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			// This first pass fills only the outWidth and outHeight of bounds and allocates no
			// pixels.
			BitmapFactory.decodeFile(file.getPath(), bounds);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 1;
			// The sample size doubles while both sides would still be at least mSize after one
			// more halving. For example, with 400x300 and mSize 70: 200,150 pass so it becomes 2;
			// 100,75 pass so it becomes 4; 50 fails, so the image decodes at about 100x75.
			while (bounds.outWidth / options.inSampleSize / 2 >= mSize
					&& bounds.outHeight / options.inSampleSize / 2 >= mSize) {
				options.inSampleSize *= 2;
			}
			return BitmapFactory.decodeFile(file.getPath(), options);
		} catch (Exception e) {
			// Any exception deletes the cache file, so a partial download is fetched again on the
			// next call instead of being reused.
			file.delete();
			return null;
		}
	}

	private class LoadTask extends AsyncTask<Void, Void, Bitmap> {
		private String url;
		private ImageView imageView;

		LoadTask(String url, ImageView imageView) {
			this.url = url;
			this.imageView = imageView;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			// Runs on a worker thread, where the network and disk work happens.
			return getBitmap(url);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// 同一个ImageView之后又换了网址时，不显示旧的图片
			if (bitmap != null && url.equals(imageView.getTag())) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}
}
