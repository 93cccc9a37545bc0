/*
 * Static helpers that show a confirm-only alert, a toast, or a prompt to open network settings.
 * The dialogs need a context that is able to show windows, and they must be shown from the UI
 * thread.
 */
package com.privaria.cdm.android.common.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Toast;

/**
 * 常用的对话框和提示
 */
public class DialogUtils {

	/**
	 * 只有一个确定按钮的对话框
	 */
	public static void showAlert(Context context, String text) {
		// A null listener means the button only dismisses the dialog.
		new AlertDialog.Builder(context).setMessage(text).setPositiveButton("确定", null).show();
	}

	public static void showMessage(Context context, String message, int duration) {
		Toast.makeText(context, message, duration).show();
	}

	/**
	 * 网络不可用时提示用户打开网络设置
	 */
	public static void showNetSettingDialog(final Context context) {
		new AlertDialog.Builder(context).setTitle("网络设置").setMessage("网络不可用，是否进行设置？")
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Opens the platform's wireless settings screen; the cancel button only
						// dismisses the dialog.
						context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
					}
				}).setNegativeButton("取消", null).show();
	}
}
