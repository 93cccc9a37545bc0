/*
 * Main screen that loads its layout and registers a chat connection listener. When the SDK reports
 * a disconnect with EMError.CONNECTION_CONFLICT, the listener sets the static isConflict flag. No
 * code here resets the flag.
 */
package com.privaria.cdmdoctor.activity;

import android.os.Bundle;

import com.easemob.EMConnectionListener;
import com.easemob.EMError;
import com.easemob.chat.EMChatManager;
import com.privaria.cdmdoctor.R;

/**
 * 主界面，显示“我的”页面（MineFragment，在布局中声明）
 */
public class MainActivity extends BaseFragmentActivity {
	/**
	 * 同一账号在其他设备登录时为true
	 */
	public static boolean isConflict = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		EMChatManager.getInstance().addConnectionListener(new EMConnectionListener() {
			@Override
			public void onConnected() {
			}

			@Override
			public void onDisconnected(int error) {
				// Other disconnect codes leave the flag unchanged.
				if (error == EMError.CONNECTION_CONFLICT) {
					isConflict = true;
				}
			}
		});
	}
}
