/*
 * Registers a new account with a phone number, a password and an SMS code. getCodeTask asks the
 * server for a pin for the entered phone. On success it writes the returned pin into the code
 * field and starts a 60-second TimeCount that keeps the code button disabled. RegisterTask builds
 * a RegisterUser from the three fields once isLegal passes and the network flag is set. On success
 * it hands the phone and password back to the caller with result code 1 and closes. The register
 * button is enabled only while the agreement box is checked, and the eye box toggles password
 * visibility.
 */
package com.privaria.cdmdoctor.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.privaria.cdm.android.common.entity.PinGeneration;
import com.privaria.cdm.android.common.entity.User;
import com.privaria.cdm.android.common.rest.RestClient;
import com.privaria.cdm.android.common.rest.RestResult;
import com.privaria.cdmdoctor.R;
import com.privaria.cdmdoctor.config.DataConfig;
import com.privaria.cdmdoctor.constant.IntentParamsConstants;
import com.privaria.cdmdoctor.utils.CommonUtils;

/**
 * 注册页面
 * 
 * 
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	private ImageView left, right;
	private TextView title;
	
	private EditText phoneNum;// 手机号
	private EditText psw;// 密码
	private CheckBox eye;// 是否显示密码
	private EditText code;// 验证码
	private Button btCode;// 获取验证码
	private Button btRegister;// 注册
	private CheckBox agree;// 同意服务条款
	private TextView deal;// 服务条款
	/**
	 * Countdown length in milliseconds; with REPEAT_TIME of 1000 the button label updates about
	 * once per second for 60 seconds.
	 */
	private static final long ALL_TIME = 60000;
	private static final long REPEAT_TIME = 1000;
	private static final String TAG = "RegisterActivity";
	/**
	 * Inclusive password length bounds: 6 to 20 characters are accepted by isLegal.
	 */
	private static final int PSW_MIN_LENTH = 6;
	private static final int PSW_MAX_LENTH = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		iniTitle();
		initcontnet();
	}

	private void iniTitle() {
		left = (ImageView) findViewById(R.id.title_left);
		right = (ImageView) findViewById(R.id.title_right);
		title = (TextView) findViewById(R.id.title_text);
		right.setVisibility(View.GONE);
		title.setText(getStringFromSrc(R.string.register_title));
		left.setOnClickListener(this);
	}

	private void initcontnet() {
		phoneNum = (EditText) findViewById(R.id.register_name);
		phoneNum.setInputType(InputType.TYPE_CLASS_NUMBER);
		psw = (EditText) findViewById(R.id.register_psw);
		eye = (CheckBox) findViewById(R.id.register_eys);
		code = (EditText) findViewById(R.id.register_code);
		code.setInputType(InputType.TYPE_CLASS_NUMBER);
		btCode = (Button) findViewById(R.id.register_get_code);
		btRegister = (Button) findViewById(R.id.register_register);
		agree = (CheckBox) findViewById(R.id.register_agree);
		deal = (TextView) findViewById(R.id.register_deal);
		eye.setOnCheckedChangeListener(this);
		btCode.setOnClickListener(this);
		btRegister.setOnClickListener(this);
		agree.setOnCheckedChangeListener(this);
		deal.setOnClickListener(this);
	}

	private void back() {
		finish();
	}

	private void toAnotherActivity(Class<?> c) {
		Intent intent = new Intent();
		intent.setClass(this, c);
		startActivity(intent);
	}

	// 注册
	private void register() {
		// isLegal shows its own toast for the first failed check, so no message is needed on this
		// branch.
		if (isLegal()) {
			if (DataConfig.isNetVisible) {
				new RegisterTask().execute();
			} else {
				showToast(this, getStringFromSrc(R.string.net_is_not_visiable));
			}
		}

	}

	// 获取验证码，使用手机号获取验证码
	private void requestCode() {
		// 发起网络请求，获取验证码，60秒后可以重新获取验证码
		if (DataConfig.isNetVisible) {
			// Reached only when the network flag is set; when it is not, tapping the code button
			// does nothing and shows no message.
			if (CommonUtils.isPhoneNum(phoneNum.getText().toString().trim())) {
				new getCodeTask().execute();
			} else {
				showToast(this, getStringFromSrc(R.string.login_phonenum_illegal));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			back();
			break;
		// 获取验证码
		case R.id.register_get_code:
			requestCode();
			break;
		case R.id.register_register:
			register();
			break;
		case R.id.register_deal:
			toAnotherActivity(DealActivity.class);
			break;

		default:
			break;
		}

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.register_eys:
			if (isChecked) {
				// HideReturnsTransformationMethod shows the password as plain text;
				// PasswordTransformationMethod masks it again.
				psw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			} else {
				psw.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
			break;
		case R.id.register_agree:
			if (isChecked) {
				// The button follows the checkbox only on changes; its starting enabled state
				// comes from the layout, since this listener is not called at setup.
				btRegister.setEnabled(true);
			} else {
				btRegister.setEnabled(false);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Countdown that keeps the code button disabled and showing the remaining seconds, then
	 * re-enables it with its original label.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			btCode.setEnabled(true);
			btCode.setText(getStringFromSrc(R.string.register_get_code));
		}

		@Override
		public void onTick(long millisUntilFinished) {
			btCode.setEnabled(false);
			// Integer division truncates, so 59999 ms and 59000 ms both show 59 followed by the
			// resend suffix.
			btCode.setText(millisUntilFinished / 1000
					+ getStringFromSrc(R.string.register_reget_code));

		}
	}

	/**
	 * 判断手机号、密码和验证码是否合法
	 */
	private boolean isLegal() {
		// Checks stop at the first failure and show one toast. The order is empty phone, invalid
		// phone, empty password, too short, too long, then empty code. An empty password gets the
		// same too-short message. The password is not trimmed, so spaces count: 5 characters fail
		// as short and 21 fail as long.
		boolean islegal = false;
		if (CommonUtils.isStringEmpty(phoneNum.getText().toString().trim())) {
			showToast(this, getStringFromSrc(R.string.login_phonenum_null));
		} else if (!(CommonUtils.isPhoneNum(phoneNum.getText().toString().trim()))) {
			showToast(this, getStringFromSrc(R.string.login_phonenum_illegal));
		} else if (CommonUtils.isStringEmpty(psw.getText().toString())) {
			showToast(this, getStringFromSrc(R.string.login_psw_short));
		} else if (psw.getText().toString().length() < PSW_MIN_LENTH) {
			showToast(this, getStringFromSrc(R.string.login_psw_short));
		} else if (psw.getText().toString().length() > PSW_MAX_LENTH) {
			showToast(this, getStringFromSrc(R.string.login_psw_long));
		} else {
			if (CommonUtils.isStringEmpty(code.getText().toString().trim())) {
				showToast(this, getStringFromSrc(R.string.register_code_can_not_null));
			} else {
				islegal = true;
			}
		}
		return islegal;
	}

	/**
	 * 获取验证码网络异步任务
	 */
	class getCodeTask extends AsyncTask<String, String, RestResult> {
		PinGeneration mGeneration;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			startProgressDialog();
			// The phone number is read on the UI thread before the background work starts; the
			// request object holds that trimmed value.
			mGeneration=new PinGeneration(phoneNum.getText().toString().trim(),false);
		}

		@Override
		protected RestResult doInBackground(String... params) {
			return RestClient.getPin(mGeneration);
		}
		@Override
		protected void onPostExecute(RestResult result) {
			stopProgressDialog();
			// A null result only closes the progress dialog; no message is shown and the countdown
			// does not start.
			if (result != null) {
				if (result.getResult()) {
					// The returned entity is cast to User.Pin and its pin is placed in the code
					// field, so the user does not have to type it.
					User.Pin codePin=(User.Pin) result.getRestEntity();
					code.setText(codePin.pin);
					// Each successful request starts a new TimeCount; the button stays disabled
					// during the countdown, which prevents another request until it ends.
					new TimeCount(ALL_TIME, REPEAT_TIME).start();// 前面的时间是倒计时时间60s，后面是间隔时间
				} else {
					showAlert(result.getMsgID());
				}
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * 注册异步任务
	 */
	class RegisterTask extends AsyncTask<String, String, RestResult> {
		User.RegisterUser register;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			startProgressDialog();
			// Phone and code are trimmed to match the checks in isLegal, while the password is
			// sent exactly as typed.
			register=new User.RegisterUser(phoneNum.getText().toString().trim(),
					psw.getText().toString(),code.getText().toString().trim());
			
		}

		@Override
		protected RestResult doInBackground(String... params) {
			return RestClient.registerUser(register);
		}

		@Override
		protected void onPostExecute(RestResult result) {
			stopProgressDialog();
			if (result != null) {
				if (result.getResult()) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					// Returns the trimmed phone and the raw password in the result extras under
					// the IntentParamsConstants keys, with result code 1.
					bundle.putString(IntentParamsConstants.REGISTER_PARAMS_NAME, phoneNum
							.getText().toString().trim());
					bundle.putString(IntentParamsConstants.REGISTER_PARAMS_PSW, psw.getText()
							.toString());
					intent.putExtras(bundle);
					RegisterActivity.this.setResult(1, intent);
					finish();
					showToast(RegisterActivity.this, "注册成功！");
				} else {
					// Server-side refusals are reported by message id; a null result closes the
					// dialog with no message.
					showAlert(result.getMsgID());
				}
			}
		}
	}
}
