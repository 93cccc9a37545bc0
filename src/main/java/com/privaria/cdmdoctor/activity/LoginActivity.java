/*
 * Signs a doctor in by phone number and password, then sends them to profile setup or the main
 * screen. A login click runs isLegal and then LoginTask. The task's background step saves the
 * phone number, calls RestClient.login, registers the session with CdmDoctorApp and, for a
 * returning user, caches the full profile unless the cached one already has the same id. It
 * returns an empty string on success or an error message. loginUser then shows the message, opens
 * SetInforNameActivity on a first login, or logs into chat through loginHuanChat before opening
 * MainActivity. The fields id, sessionId and isFirstLogintoServer are written by the task and read
 * by those later steps.
 */
package com.privaria.cdmdoctor.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.privaria.cdm.android.common.data.ConfigurationManager;
import com.privaria.cdm.android.common.data.UserDataManager;
import com.privaria.cdm.android.common.entity.LoginResult;
import com.privaria.cdm.android.common.entity.Session;
import com.privaria.cdm.android.common.entity.User;
import com.privaria.cdm.android.common.rest.RestClient;
import com.privaria.cdm.android.common.rest.RestResult;
import com.privaria.cdm.android.common.util.Utils;
import com.privaria.cdmdoctor.CdmDoctorApp;
import com.privaria.cdmdoctor.R;
import com.privaria.cdmdoctor.config.DataConfig;
import com.privaria.cdmdoctor.constant.IntentParamsConstants;
import com.privaria.cdmdoctor.constant.SharePreConstants;
import com.privaria.cdmdoctor.utils.CommonUtils;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.util.EMLog;

public class LoginActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		init();
	}
	private EditText phoneNo, psw;
	private Button login;
	private TextView forgetPsw, toRegister;
	private CheckBox eye;
	/**
	 * Set by LoginTask from the login response and forwarded to SetInforNameActivity; they hold no
	 * session data until a login has succeeded.
	 */
	private long id;
	private String sessionId;
	private void init(){
		phoneNo = (EditText)findViewById(R.id.login_name);
		psw = (EditText)findViewById(R.id.login_psw);
		login = (Button)findViewById(R.id.login_login);
		forgetPsw = (TextView)findViewById(R.id.login_forget_psw);
		toRegister = (TextView)findViewById(R.id.login_register);
		eye = (CheckBox)findViewById(R.id.long_eye);
		eye.setOnCheckedChangeListener(this);
		login.setOnClickListener(this);
		forgetPsw.setOnClickListener(this);
		toRegister.setOnClickListener(this);
		// Prefills the phone field with the number saveData stored on an earlier attempt, or
		// leaves it empty when none was stored.
		preferences = getSharedPreferences(SharePreConstants.SP_NAME, MODE_PRIVATE);
		phoneNo.setText(preferences.getString(SharePreConstants.PHONE_NUM, ""));
	}
	/**
	 * Inclusive password length bounds checked in isLegal: 6 to 20 characters pass, 5 is rejected
	 * as too short and 21 as too long.
	 */
	private static final int PSW_MIN_LENTH = 6;
	private static final int PSW_MAX_LENTH = 20;
	/**
	 * True when the server reports this account's first login; loginUser uses it to choose profile
	 * setup over chat login.
	 */
	private boolean isFirstLogintoServer;
	/**
	 * Checks the fields in order and stops at the first failure, showing one toast and returning
	 * false. The phone number is trimmed but the password is not, so surrounding spaces count
	 * toward its length.
	 */
	private boolean isLegal(){
		boolean isLegal = false;
		if(CommonUtils.isStringEmpty(phoneNo.getText().toString().trim())){
			showToast(LoginActivity.this, getStringFromSrc(R.string.login_phonenum_null));
		} else if(!CommonUtils.isPhoneNum(phoneNo.getText().toString().trim())){
			showToast(LoginActivity.this, getStringFromSrc(R.string.login_phonenum_illegal));
		} else if(CommonUtils.isStringEmpty(psw.getText().toString())){
			showToast(LoginActivity.this, getStringFromSrc(R.string.login_psw_short));
		} else if(psw.getText().toString().length()<PSW_MIN_LENTH){
			showToast(LoginActivity.this, getStringFromSrc(R.string.login_psw_short));
		} else if(psw.getText().toString().length()>PSW_MAX_LENTH){
			showToast(LoginActivity.this, getStringFromSrc(R.string.login_psw_long));
		} else {
			isLegal = true;
		}		
		return isLegal;
	}
	/**
	 * Started for a result so onActivityResult can put the newly registered number into the phone
	 * field.
	 */
	private void toRegisterActivity(){
		Intent intent = new Intent();
		intent.setClass(this, RegisterActivity.class);
		startActivityForResult(intent, IntentParamsConstants.REGISTER_CODE);	
	}
	/**
	 * Hands the id, session and trimmed phone number to first-login profile setup without
	 * finishing this screen.
	 */
	private void toSetInforActivity(){
		Intent intent = new Intent();
		intent.setClass(this, SetInforNameActivity.class);
		Bundle bundle = new Bundle();
		bundle.putLong("id", id);
		bundle.putString("session", sessionId);
		bundle.putString("name", phoneNo.getText().toString().trim());
		intent.putExtras(bundle);
		startActivity(intent);
	}
	private void toAnotherActivity(Class<?> cl){
		Intent intent = new Intent();
		intent.setClass(this, cl);
		startActivity(intent);
	}
	/**
	 * Nothing is sent unless validation passes and DataConfig reports a network.
	 */
	private void login(){
		if(isLegal()){
			if (DataConfig.isNetVisible) {
				new LoginTask().execute(phoneNo.getText().toString().trim(), psw.getText().toString());
			} else {
				showToast(LoginActivity.this, getStringFromSrc(R.string.net_is_not_visiable));
			}
		}
	}
	/**
	 * An empty result means success. A non-empty message closes the progress dialog and is shown
	 * as an alert. For returning users the dialog stays up until loginHuanChat's callbacks close
	 * it.
	 */
	private void loginUser(String result){
		if(result.length() > 0){
			stopProgressDialog();
			showAlert(result);
		} else {
			if (!isFirstLogintoServer) {
				loginHuanChat();
			}else{
				stopProgressDialog();
				toSetInforActivity();
			}
		}
	}
	private class LoginTask extends AsyncTask<String, String, String>{
		@Override
		protected void onPreExecute() {
			// The dialog opened here is closed by loginUser on failure or first login, or later by
			// the chat login paths.
			startProgressDialog("\u767b\u5f55\u4e2d..");
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(String... params) {
			//登录、获取用户信息、存储数据
			saveData();
			// Parameters come from login(): the trimmed phone number first, the raw password
			// second.
			String username = params[0];
			String password = params[1];
			RestResult restResult = RestClient.login(new User.LoginUser(username, password));
			// A null result yields a fixed failure message.
			if(restResult == null){
				return "\u767b\u9646\u5931\u8d25";
			} else if(!restResult.getResult()){
				// On a server-side failure the result carries a string resource id, which is
				// resolved into the text loginUser shows.
				return getText(restResult.getMsgID()).toString();
			} else {
				LoginResult result = (LoginResult)restResult.getRestEntity();
				/* 要使用的参数 */
				id = result.getId();
				sessionId = result.getSessionId();
				// The session is registered with the application before branching, so it is set on
				// both first and returning logins.
				Session session = new Session(result.getId(), result.getSessionId(), "doctor", "", result.isFirst_login());
				CdmDoctorApp.getInstance().Login(session);
				isFirstLogintoServer = result.isFirst_login();
				// A first login skips profile caching; loginUser will then open profile setup.
				if(result.isFirst_login()){
					return "";
				} else {
					ConfigurationManager.getInstance(LoginActivity.this).SetLastLoginUserName(phoneNo.getText().toString().trim());
					ConfigurationManager.getInstance(LoginActivity.this).SetFirstLoginTime(Utils.GetSystemTime());
					// Reuses the cached profile when it belongs to the same id. Otherwise it
					// fetches the full profile and stores it, because loginHuanChat reads the
					// profile from UserDataManager.
					if(UserDataManager.getInstance(LoginActivity.this).GetUserEntity() != null 
							&& UserDataManager.getInstance(LoginActivity.this).GetUserEntity().getUser().getId() == result.getId()){
						return "";
					} else {
						restResult = RestClient.getUserProfileFullById(session.getUserId());
						if(restResult == null || !restResult.getResult()){
							return getText(R.string.get_user_profile_fail).toString();
						} else {
							User.UserProfileFull profile = (User.UserProfileFull) restResult.getRestEntity();
							UserDataManager.getInstance(LoginActivity.this).AddUser(profile);
							return "";
						}
					}
				}
			}
		}
		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread and passes the message to loginUser.
			loginUser(result);
		}
	}
	/**
	 * Builds chat credentials from the cached profile. The user name is "doctor" plus the numeric
	 * id, so id 42 gives doctor42, and the password is Utils.MD5 of that name. On success it
	 * stores both in CdmDoctorApp, loads groups and conversations, sets the nickname to the first
	 * name, then opens MainActivity and finishes this screen.
	 */
	private void loginHuanChat(){
		final User.UserProfileFull doctor = UserDataManager.getInstance(this).GetUserEntity().getUser();
		if (doctor != null){
			final String EMUserName = "doctor" + doctor.getId();
			final String EMPassowrd = Utils.MD5(EMUserName);
			EMChatManager.getInstance().login(EMUserName, EMPassowrd, new EMCallBack() {
				public void onSuccess() {	          
					CdmDoctorApp.getInstance().setUserName(EMUserName);
					CdmDoctorApp.getInstance().setPassword(EMPassowrd);             
					EMGroupManager.getInstance().loadAllGroups();
					EMChatManager.getInstance().loadAllConversations();                  
					boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(doctor.getFirstName());
					// A failed nickname update is only logged and does not stop entry to the main
					// screen.
					if (!updatenick) {
						EMLog.e("LoginActivity", "update current user nick fail");
					}
					stopProgressDialog();
					toAnotherActivity(MainActivity.class);
					finish();
				}
				@Override
				public void onProgress(int arg0, String arg1) {	
				}
				@Override
				public void onError(final int arg0, final String arg1) {
					Log.e("LoginActivity", String.format("login failed! code:%s message:%s", arg0, arg1));
					// The alert and dialog are handled on the UI thread from the error callback.
					runOnUiThread(new Runnable() {
						public void run() {
							showAlert("\u767b\u5f55\u5931\u8d25\uff01");
							stopProgressDialog();
						}
					});
				}
			});	
		} else {
			// Without a cached profile the dialog is closed and an alert shown, leaving the user
			// on this screen.
			stopProgressDialog();
			showAlert("\u521d\u59cb\u5316\u73af\u4fe1\u767b\u9646\u4fe1\u606f\u5931\u8d25\uff01");
		}
		
	}
	private SharedPreferences preferences;
	/**
	 * Runs before the login request, so the number is remembered whether or not login succeeds;
	 * commit writes synchronously.
	 */
	private void saveData(){
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(SharePreConstants.PHONE_NUM, phoneNo.getText().toString().trim());
		editor.commit();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_login:
			login();
			break;
		case R.id.login_forget_psw:
			toAnotherActivity(ForgetPswActivity.class);
			break;
		case R.id.login_register:
			toRegisterActivity();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case IntentParamsConstants.REGISTER_CODE:
			if(data != null){
				// Runs only when the register screen returned data, replacing the phone field with
				// the registered name extra.
				phoneNo.setText(data.getExtras().getString(IntentParamsConstants.REGISTER_PARAMS_NAME));
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.long_eye:
			// Checked shows the password as plain text; unchecked masks it again.
			if(isChecked){
				psw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			} else {
				psw.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
			break;

		default:
			break;
		}
	}
}
