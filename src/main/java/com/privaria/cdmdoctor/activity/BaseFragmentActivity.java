/*
 * Gives FragmentActivity screens the same start-up as BaseActivity: portrait, no title bar and
 * registration with CdmDoctorApp, plus the same resource helpers. Unlike BaseActivity, it has no
 * dialog helpers, and its toast always uses this activity as context.
 */
package com.privaria.cdmdoctor.activity;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.widget.Toast;

import com.privaria.cdmdoctor.CdmDoctorApp;
import com.privaria.cdmdoctor.utils.CommonUtils;

/**
 * 所有界面的父类。
 * 
 */
public class BaseFragmentActivity extends FragmentActivity {

	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
	 super.onCreate(savedInstanceState);
	 // Called before any subclass setContentView, as requestWindowFeature requires.
	 initSeting();
	 CdmDoctorApp.getInstance().addActivity(this);
	 }

	private void initSeting() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * 显示Toast信息。
	 * 
	 * @param msg
	 *            key 信息
	 */
	public void showToast(String msg) {
		// Empty messages, as judged by CommonUtils.isStringEmpty, produce no toast.
		if (!CommonUtils.isStringEmpty(msg)) {
			Toast.makeText(BaseFragmentActivity.this, msg, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * 获取src中的String。
	 * 
	 * @param stringKey
	 *            key值
	 * @return 字符串
	 */
	public String getStringFromSrc(int stringKey) {
		return getResources().getString(stringKey);
	}

	/**
	 * 获取src中的Drawable。
	 * 
	 * @param drawableKey
	 *            key值
	 * @return 图片
	 */
	public Drawable getDrawableFromSrc(int drawableKey) {
		return getResources().getDrawable(drawableKey);
	}

	/**
	 * 获取src中的Color。
	 * 
	 * @param colorKey
	 *            key值
	 * @return 颜色
	 */
	public int getColorFromSrc(int colorKey) {
		return getResources().getColor(colorKey);
	}

}
