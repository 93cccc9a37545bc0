/*
 * Password recovery screen. The get-code button checks the trimmed phone number with
 * CommonUtils.isPhoneNum and checks network availability. GetCodeTask then requests a PIN for that
 * phone and, on success, fills the code field with the returned PIN. The reset button checks the
 * phone and that a code is present, then opens ResetPswActivity with the phone and pin extras. The
 * code is not checked with the server on this screen.
 */
package com.privaria.cdmdoctor.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.privaria.cdm.android.common.entity.PinGeneration;
import com.privaria.cdm.android.common.entity.User;
import com.privaria.cdm.android.common.rest.RestClient;
import com.privaria.cdm.android.common.rest.RestResult;
import com.privaria.cdmdoctor.R;
import com.privaria.cdmdoctor.config.DataConfig;
import com.privaria.cdmdoctor.utils.CommonUtils;

/**
 * 找回密码：为已注册的手机号获取验证码，然后到ResetPswActivity设置新密码
 */
public class ForgetPswActivity extends BaseActivity implements View.OnClickListener {
	private EditText phoneNum;
	private EditText code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_psw);
		ImageView left = (ImageView) findViewById(R.id.title_left);
		findViewById(R.id.title_right).setVisibility(View.GONE);
		((TextView) findViewById(R.id.title_text)).setText("找回密码");
		left.setOnClickListener(this);
		phoneNum = (EditText) findViewById(R.id.forget_psw_phonenum);
		code = (EditText) findViewById(R.id.forget_psw_code);
		((Button) findViewById(R.id.forget_psw_get_code)).setOnClickListener(this);
		((Button) findViewById(R.id.forget_psw_rest)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The phone is read on every click, including back, so both buttons see the same trimmed
		// value.
		String phone = phoneNum.getText().toString().trim();
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.forget_psw_get_code:
			if (!CommonUtils.isPhoneNum(phone)) {
				showToast(this, getStringFromSrc(R.string.login_phonenum_illegal));
			} else if (DataConfig.isNetVisible) {
				// The phone passed to the task has already been trimmed and validated.
				new GetCodeTask().execute(phone);
			} else {
				ShowMessage(R.string.net_is_not_visiable);
			}
			break;
		case R.id.forget_psw_rest:
			if (!CommonUtils.isPhoneNum(phone)) {
				showToast(this, getStringFromSrc(R.string.login_phonenum_illegal));
			} else if (CommonUtils.isStringEmpty(code.getText().toString().trim())) {
				showToast(this, getStringFromSrc(R.string.register_code_can_not_null));
			} else {
				Intent intent = new Intent(this, ResetPswActivity.class);
				intent.putExtra("phone", phone);
				// The trimmed code is sent as the pin extra, matching the emptiness check above.
				intent.putExtra("pin", code.getText().toString().trim());
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	class GetCodeTask extends AsyncTask<String, String, RestResult> {
		@Override
		protected void onPreExecute() {
			startProgressDialog();
		}

		@Override
		protected RestResult doInBackground(String... params) {
			return RestClient.getPin(new PinGeneration(params[0], true));
		}

		@Override
		protected void onPostExecute(RestResult result) {
			stopProgressDialog();
			// A null result means no usable response. A false result shows the server's message id
			// instead of a fixed text.
			if (result == null) {
				showAlert("获取验证码失败");
			} else if (result.getResult()) {
				// On success the result entity is cast to User.Pin, so getPin must return that
				// type whenever getResult is true.
				code.setText(((User.Pin) result.getRestEntity()).pin);
			} else {
				showAlert(result.getMsgID());
			}
		}
	}
}
