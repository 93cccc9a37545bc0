/*
 * Application class that serves as a process-wide singleton. onCreate stores the instance,
 * configures the common library with the "doctor" role and the server URL, initialises the chat
 * helper, and keeps DataConfig.isNetVisible in step with connectivity broadcasts. It also keeps a
 * list of activities so they can be finished together. Login state is read and written through
 * SessionManager, where a session user id of -1 means logged out.
 */
package com.privaria.cdmdoctor;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.privaria.cdm.android.common.BkwpConfiguration;
import com.privaria.cdm.android.common.data.SessionManager;
import com.privaria.cdm.android.common.entity.Session;
import com.privaria.cdmdoctor.config.DataConfig;
import com.privaria.cdmdoctor.huanchat.DemoHXSDKHelper;
import com.privaria.cdmdoctor.huanchat.HXSDKHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：配置服务器和聊天SDK，跟踪网络状态，保存登录会话，管理打开的界面
 */
public class CdmDoctorApp extends Application {
	private static CdmDoctorApp instance;
	private final List<Activity> activities = new ArrayList<Activity>();

	public static CdmDoctorApp getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until this assignment runs.
		instance = this;
		BkwpConfiguration.getInstance().init(this, "doctor", getString(R.string.server_url));
		// Constructing the helper also makes it the HXSDKHelper singleton, and setUserName and
		// setPassword rely on that.
		new DemoHXSDKHelper().onInit(this);
		// Sets the flag once up front so it holds a value before any broadcast arrives.
		updateNetState();
		registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				updateNetState();
			}
		}, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	private void updateNetState() {
		NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// With no active network the flag is false. FeedbackActivity and ForgetPswActivity check
		// this flag before they start a request.
		DataConfig.isNetVisible = info != null && info.isConnected();
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void finishAllActivity() {
		for (Activity activity : activities) {
			// Activities that are already finishing are skipped. The list is then cleared so
			// finished activities are not held.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}

	public boolean isLogin() {
		return SessionManager.getInstance(this).getSession().getUserId() != -1;
	}

	public boolean isFirstLoginServer() {
		return SessionManager.getInstance(this).getSession().isFistLoginServer();
	}

	public void Login(Session session) {
		SessionManager.getInstance(this).saveSession(session);
	}

	public void Logout() {
		// Writes a session with user id -1, the value isLogin treats as logged out, and false for
		// the first-login flag.
		SessionManager.getInstance(this).saveSession(new Session(-1, null, null, null, false));
	}

	public void setUserName(String userName) {
		// Both setters only store credentials in the chat helper's preferences, which
		// HXSDKHelper.isLogined reads.
		HXSDKHelper.getInstance().setHXId(userName);
	}

	public void setPassword(String password) {
		HXSDKHelper.getInstance().setPassword(password);
	}
}
