/*
 * Collects a new user's name and organization, checks them, and saves them to the server profile,
 * then logs into the chat service and opens MainActivity. init reads the user id, a session string
 * and a login name from the launching Intent. onClick checks the input with isLegal and, when the
 * network flag allows, starts UploadTask. UploadTask fetches the full profile, replaces the two
 * fields, sends it back and stores it locally; on success it clears the first-login flag in the
 * saved session and calls loginHuanChat. One progress dialog covers the whole chain and is closed
 * on every ending path.
 */
package com.privaria.cdmdoctor.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.privaria.cdm.android.common.data.ConfigurationManager;
import com.privaria.cdm.android.common.data.SessionManager;
import com.privaria.cdm.android.common.data.UserDataManager;
import com.privaria.cdm.android.common.entity.Session;
import com.privaria.cdm.android.common.entity.User;
import com.privaria.cdm.android.common.rest.RestClient;
import com.privaria.cdm.android.common.rest.RestResult;
import com.privaria.cdm.android.common.util.Utils;
import com.privaria.cdmdoctor.CdmDoctorApp;
import com.privaria.cdmdoctor.R;
import com.privaria.cdmdoctor.config.DataConfig;
import com.privaria.cdmdoctor.utils.CommonUtils;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.util.EMLog;

public class SetInforNameActivity extends BaseActivity implements View.OnClickListener {

	private TextView name;
	private TextView organization;
	private Button complete;

	private String sessionId;
	/**
	 * Holds only the id and the two typed fields; UploadTask copies those fields onto the profile
	 * fetched from the server, so this object itself is never sent.
	 */
	private User.UserProfileFull user;
	private long id;
	/**
	 * Read from the extra under the key "name"; saved as the last login user name only after the
	 * upload succeeds.
	 */
	private String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.set_infor_name);
		init();
	}

	private void init() {
		user = new User.UserProfileFull();
		name = (TextView) findViewById(R.id.set_infor_name);
		organization = (TextView) findViewById(R.id.set_infor_organization);
		complete = (Button) findViewById(R.id.set_info_bt);

		complete.setOnClickListener(this);
		// The launching Intent must carry extras, or getExtras() returns null and these lines
		// throw; a missing "id" gives 0 and missing strings give null.
		id = getIntent().getExtras().getLong("id");
		sessionId = getIntent().getExtras().getString("session");
		phone = getIntent().getExtras().getString("name");

		user.setId(id);
	}
 
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.set_info_bt:
			if(isLegal()){
				// Trimmed text is stored, so leading and trailing spaces never reach the server.
				user.setFirstName(name.getText().toString().trim());
				user.setOrganization(organization.getText().toString().trim());
				// When the DataConfig.isNetVisible flag is false, no task starts and only a toast
				// is shown, so the user can tap again later.
				if (DataConfig.isNetVisible) {
					new UploadTask().execute();
				} else {
					showToast(getApplicationContext(), "请连接网络之后再试...");
				}
			}
			break;

		default:
			break;
		}
	}
	 
	/**
	 * 判断注册信息是否合理
	 * @return boolean 
	 * */
	private  boolean isLegal(){
		// Checks run in order and only the first failure is shown: empty name, name over 20
		// characters, empty organization, organization over 20. The length checks count untrimmed
		// text, so 18 letters plus 3 trailing spaces (21) are rejected even though only 18 would
		// be stored.
		boolean yes = false;
		if (CommonUtils.isStringEmpty(name.getText().toString().trim())) {
			ShowMessage("名字不能为空");
		} else if (name.getText().toString().length() > 20) {
			ShowMessage("名字不能太长");
		} else if (CommonUtils.isStringEmpty(organization.getText().toString().trim())) {
			ShowMessage("医院不能为空");
		} else if (organization.getText().toString().length() > 20) {
			ShowMessage("医院名称不能太长");
		} else {
			yes = true;
		}
		return yes;
	}

	/**
	 * 登录聊天服务器并设置用户昵称
	 */
	private void loginHuanChat() {
		// Reads the profile that UploadTask just stored through AddUser rather than the field
		// user, so the nickname comes from the updated full profile.
		User.UserProfileFull user = UserDataManager.getInstance(this)
				.GetUserEntity().getUser();
		if (user != null) {
			// The chat account name comes from the user id, e.g. id 42 gives "doctor42", and the
			// password is the MD5 of that name.
			final String EMUserName = "doctor" + user.getId();
			final String EMPassowrd = Utils.MD5(EMUserName);
			EMChatManager.getInstance().login(EMUserName, EMPassowrd,
					new EMCallBack() {

						@Override
						public void onSuccess() {
							// Credentials are kept on the application object only after the chat
							// login succeeds.
							CdmDoctorApp.getInstance().setUserName(EMUserName);
							CdmDoctorApp.getInstance().setPassword(EMPassowrd);
							// ** manually load all local groups and
							// conversations
							EMGroupManager.getInstance().loadAllGroups();
							EMChatManager.getInstance().loadAllConversations();

							// update current user's display name
							boolean updatenick = EMChatManager.getInstance()
									.updateCurrentUserNick(
											user.getFirstName());
							// A failed nickname update is only logged; the switch to MainActivity
							// still happens.
							if (!updatenick) {
								EMLog.e("LoginActivity",
										"update current user nick fail");
							}
							stopProgressDialog();
							try {
								Intent intent = new Intent();
								intent.setClass(SetInforNameActivity.this,
										MainActivity.class);
								startActivity(intent);
								// finish removes this form from the back stack, so Back from
								// MainActivity does not return to it.
								finish();

							} catch (Exception e) {
								Log.e("", e.getMessage() + "");
							}
						}

						@Override
						public void onProgress(int progress, String status) {

						}

						@Override
						public void onError(final int code, final String message) {
							Log.e("LoginActivity",
									String.format("login failed! code:%s message:%s",
													code, message));
							// The alert and the dialog dismissal are posted with runOnUiThread
							// because view work must run on the main thread.
							runOnUiThread(new Runnable() {
								public void run() {
									showAlert("登录失败！");
									stopProgressDialog();
								}
							});
						}
					});
		} else {
			// With no stored user the chat login is skipped, so the progress dialog from
			// UploadTask must be closed here.
			stopProgressDialog();
			showAlert("获取用户信息失败！");
		}
	}

	/**
	 * Returns an empty string for success and "failed" otherwise; onPostExecute only tests the
	 * length.
	 */
	class UploadTask extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			startProgressDialog("保存中..");
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			// Fetches the full profile first, so the update sends every existing field with only
			// the name and organization replaced.
			RestResult restResult = RestClient.getUserProfileFullById(id);
			User.UserProfileFull userfull;
			if (restResult != null && restResult.getResult()) {
				userfull = (User.UserProfileFull) restResult.getRestEntity();
				userfull.setFirstName(user.getFirstName());
				userfull.setOrganization(user.getOrganization());
				RestResult result = RestClient.updateUserProfileFullById(userfull);
				if (result != null && result.getResult()) {

					// The last login name and the first login time are recorded, and success
					// reported, only if the local store accepts the profile; a failure at any
					// earlier step falls through to "failed".
					if (UserDataManager.getInstance(SetInforNameActivity.this).AddUser(userfull)) {
						ConfigurationManager.getInstance(
								SetInforNameActivity.this).SetLastLoginUserName(
								phone);
						// 第一登陆
						ConfigurationManager.getInstance(
								SetInforNameActivity.this).SetFirstLoginTime(
								Utils.GetSystemTime());
						return "";
					}
				}
			}
			return "failed";
		}

		@Override
		protected void onPostExecute(String result) {
			// A non-empty result means failure: the dialog is closed and an alert shown, and the
			// user stays on the form to try again.
			if (result.length() > 0) {
				stopProgressDialog();
				showAlert("保存失败");
			} else {
				// The session's first-login flag is cleared and saved before the chat login
				// starts, so it stays cleared even if the chat login then fails.
				Session session = SessionManager.getInstance(SetInforNameActivity.this).getSession();
				session.setFistLoginServer(false);
				SessionManager.getInstance(SetInforNameActivity.this).saveSession(session);
				loginHuanChat();
			}
			super.onPostExecute(result);
		}
	}

}
