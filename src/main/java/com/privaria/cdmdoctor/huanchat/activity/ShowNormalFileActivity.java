/*
 * Downloads the attachment of a chat file message and opens it when the download completes.
 * onCreate takes the FileMessageBody from the "msgbody" extra and starts an EMChatManager download
 * from its remote URL to its local path. Each callback posts its work back with runOnUiThread.
 * Progress moves the bar; success opens the file and closes the screen. Failure removes the local
 * file, shows a toast, and closes.
 */
package com.privaria.cdmdoctor.huanchat.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.privaria.cdmdoctor.R;
import com.privaria.cdmdoctor.activity.BaseActivity;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.FileMessageBody;
import com.easemob.util.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ShowNormalFileActivity extends BaseActivity {
	private ProgressBar progressBar;
	private File file;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_file);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		FileMessageBody messageBody = getIntent()
				.getParcelableExtra("msgbody");

		// The File points at the download target, so the success and error callbacks can open or
		// delete it.
		file = new File(messageBody.getLocalUrl());
		Map<String, String> maps = new HashMap<String, String>();
		// The "share-secret" entry is sent only when the message carries a secret; otherwise the
		// map stays empty.
		if (!TextUtils.isEmpty(messageBody.getSecret())) {
			maps.put("share-secret", messageBody.getSecret());
		}
		EMChatManager.getInstance().downloadFile(messageBody.getRemoteUrl(),
				messageBody.getLocalUrl(), maps, new EMCallBack() {

					@Override
					public void onSuccess() {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// 打开文件
								FileUtils.openFile(file,
										ShowNormalFileActivity.this);
								finish();
							}
						});

					}

					@Override
					public void onProgress(final int progress, String status) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								progressBar.setProgress(progress);

							}
						});
					}

					@Override
					public void onError(int error, final String msg) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// On error, any file at the local path is deleted, so no
								// incomplete download is left there.
								if (file != null && file.exists() && file.isFile())
									file.delete();
								String st1 = getResources().getString(
										R.string.Failed_to_download_file);
								// The toast shows the localized failure text followed by the
								// message passed to onError.
								Toast.makeText(ShowNormalFileActivity.this, st1 + msg,
										Toast.LENGTH_SHORT).show();
								finish();
							}
						});
					}
				});

	}
}
