/*
 * Base class for the app's plain activities. It forces portrait with no title bar and registers
 * each instance with CdmDoctorApp. It also offers helpers for resources, toasts, alerts,
 * navigation and one progress dialog per activity.
 */
package com.privaria.cdmdoctor.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.privaria.cdm.android.common.util.DialogUtils;
import com.privaria.cdmdoctor.CdmDoctorApp;
import com.privaria.cdmdoctor.utils.CommonUtils;

/**
 * 所有界面的父类。
 * 
 */
public class BaseActivity extends Activity {
	/**
	 * At most one dialog exists per activity; it is null whenever stopProgressDialog has closed
	 * it.
	 */
	private ProgressDialog progressDialog = null;

	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
	 super.onCreate(savedInstanceState);
	 // Runs inside super.onCreate, before the subclass calls setContentView, because
	 // requestWindowFeature must be called before content is set.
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
	 * @param context
	 *            上下文
	 * @param msg
	 *            key 信息
	 */
	public void showToast(Context context, String msg) {
		// Empty messages, as judged by CommonUtils.isStringEmpty, produce no toast.
		if (!CommonUtils.isStringEmpty(msg)) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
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

	/**
	 * 跳转界面
	 * 
	 * @param c
	 *            要进入的页面
	 */
	public void toMainActivity(Class<?> c) {
		Intent i = new Intent();
		i.setClass(BaseActivity.this, c);
		startActivity(i);
	}

	/**
	 * 显示网络设置对话框
	 */
	public void showNetSettingDialog() {
		DialogUtils.showNetSettingDialog(this);
	}

	/**
	 * 弹出只有一个按钮的对话框
	 * 
	 * @param text
	 *            对话框内容
	 */
	public void showAlert(String text) {
		DialogUtils.showAlert(this, text);
	}

	public void showAlert(int TextId) {
		showAlert(getText(TextId).toString());
	}

	/**
	 * 开启进度对话框
	 */
	public void startProgressDialog() {
		// Default spinner message used by query screens.
		startProgressDialog("查询中..");
	}

	/**
	 * 开启进度对话框
	 * 
	 * @param info
	 *            提示信息
	 */
	public void startProgressDialog(String info) {
		// The message and flags are applied only when the dialog is built. Calling again while it
		// is open re-shows it with its first message.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage(info);
			// Neither back nor an outside touch closes it; only stopProgressDialog does.
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
		}
		progressDialog.show();
	}

	/**
	 * 关闭进度等待对话框
	 */
	protected void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Nulling it means the next start builds a new dialog with the new message, and a stop
			// without a start does nothing.
			progressDialog = null;
		}
	}

	/**
	 * Every ShowMessage overload ends in DialogUtils.showMessage; the shorter forms use the short
	 * duration.
	 */
	public void ShowMessage(int messageId) {
		ShowMessage(getString(messageId), Toast.LENGTH_SHORT);
	}

	public void ShowMessage(String message) {
		ShowMessage(message, Toast.LENGTH_SHORT);
	}

	public void ShowMessage(String message, int duration) {
		DialogUtils.showMessage(this, message, duration);
	}
}
