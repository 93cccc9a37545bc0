/*
 * Shows a full-screen splash for about two seconds, then opens MainActivity if the app, the server
 * and the chat helper all report a finished login, and LoginActivity otherwise. SplashTask runs
 * the check and the wait on a background thread and returns LOGINED or UNLOGINED. onPostExecute
 * maps that code to a screen through toAnotherLogin, which also finishes the splash.
 */
package com.privaria.cdmdoctor.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.WindowManager;

import com.privaria.cdmdoctor.CdmDoctorApp;
import com.privaria.cdmdoctor.R;
import com.privaria.cdmdoctor.huanchat.DemoHXSDKHelper;
import com.privaria.cdmdoctor.utils.CommonUtils;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;

public class SplashActivity extends BaseActivity {

	/**
	 * Result codes passed from doInBackground to onPostExecute; any other value would show an
	 * error alert.
	 */
	private static final int UNLOGINED = -1;
	private static final int LOGINED = 1;
	private static final long LOAD_TIME = 2000; // 2s

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		fullScreen();
		setContentView(R.layout.splash);
		
		startLoading();
	}

	private void startLoading() {
		SplashTask task = new SplashTask();
		task.execute();
	}
	
	private void toAnotherLogin(Class<?> c) {
		Intent intent = new Intent();
		intent.setClass(SplashActivity.this, c);
		startActivity(intent);
		// finish removes the splash from the back stack, so Back from the next screen does not
		// return here.
		finish();
	}
	
	private void loadAllChat(){
		EMGroupManager.getInstance().loadAllGroups();
		EMChatManager.getInstance().loadAllConversations();
		
	}
	
	// 以全屏界面显示
	private void fullScreen() {
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	class SplashTask extends AsyncTask<String, String, Integer> {
		@Override
		protected Integer doInBackground(String... params) {
			Integer ret = UNLOGINED;
			long startTime = CommonUtils.getSysMillistime();
			// All three must hold: an app-level login, no pending first server login, and a
			// logged-in chat helper.
			if (CdmDoctorApp.getInstance().isLogin()
					&& !CdmDoctorApp.getInstance().isFirstLoginServer() && DemoHXSDKHelper.getInstance().isLogined()) {
				// 进行自动登录之后的初始化工作
				loadAllChat();
				ret = LOGINED;
				// Time spent loading chat data counts toward the two seconds: loading in 500 ms
				// leaves a 1500 ms sleep, and loading for longer than 2000 ms adds no wait.
				long costTime = CommonUtils.getSysMillistime() - startTime;
				// 等待一段时间
				if (LOAD_TIME > costTime) {
					try {
						Thread.sleep(LOAD_TIME - costTime);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			} else {
				try {
					// The not-logged-in path always waits the full two seconds.
					Thread.sleep(LOAD_TIME);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				ret = UNLOGINED;
			}
			return ret;
		}

		@Override
		protected void onPostExecute(Integer result) {
			switch (result) {
			case UNLOGINED:
				toAnotherLogin(LoginActivity.class);
				break;
			case LOGINED:
				toAnotherLogin(MainActivity.class);
				break;
			default:
				showAlert("未知错误！");
				break;
			}
			super.onPostExecute(result);
		}
	}
}
