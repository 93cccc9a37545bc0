/*
 * Final step of password recovery: reads the phone and pin passed by the previous screen and takes
 * a new password. reset() checks the password length and the network flag, then starts ResetTask.
 * ResetTask sends a UserSecure holding phone, new password and pin. A confirmed reset shows a
 * success message and then, through toLogin, calls CdmDoctorApp.finishAllActivity and opens
 * LoginActivity. Failures are reported by the server's message id, and the user stays on this
 * screen.
 */
package com.privaria.cdmdoctor.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.privaria.cdm.android.common.entity.Result;
import com.privaria.cdm.android.common.entity.User;
import com.privaria.cdm.android.common.rest.RestClient;
import com.privaria.cdm.android.common.rest.RestResult;
import com.privaria.cdmdoctor.CdmDoctorApp;
import com.privaria.cdmdoctor.R;
import com.privaria.cdmdoctor.config.DataConfig;

/**
 * 由获取验证码页面跳转过来，有两个参数，phone，pin
 * 
 * 
 */
public class ResetPswActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	private ImageView left, right;
	private TextView title;
	private CheckBox eye;
	private EditText psw;
	private Button reset;
	private String phone;
	private String pin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reset);
		initTitle();
		initContent();
	}

	private void initTitle() {
		left = (ImageView) findViewById(R.id.title_left);
		right = (ImageView) findViewById(R.id.title_right);
		title = (TextView) findViewById(R.id.title_text);
		right.setVisibility(View.GONE);
		title.setText(getStringFromSrc(R.string.reset_reset_new_psw));
		left.setOnClickListener(this);
	}

	private void initContent() {
		eye = (CheckBox) findViewById(R.id.reset_eye);
		eye.setOnCheckedChangeListener(this);
		psw = (EditText) findViewById(R.id.reset_psw);
		reset = (Button) findViewById(R.id.reset_reset);
		reset.setOnClickListener(this);
		// The starting intent must carry extras or getExtras() returns null and this line throws;
		// a missing key only leaves phone or pin null.
		phone = getIntent().getExtras().getString("phone");
		pin = getIntent().getExtras().getString("pin");
	}

	/**
	 * 重置密码的网络组任务
	 */
	private void reset() {
		// Only a 6-character minimum is checked here, with no upper bound; when offline the tap
		// does nothing and no message is shown.
		if (psw.getText().toString().length() < 6) {
			ShowMessage(R.string.login_psw_short);
		} else {
			if (DataConfig.isNetVisible) {
				new ResetTask().execute();
			}
		}

	}

	/**
	 * 重置密码成功返回至登陆界面
	 */
	private void toLogin() {
		Intent intent = new Intent();
		intent.setClass(this, LoginActivity.class);
		CdmDoctorApp.getInstance().finishAllActivity();
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reset_reset:
			reset();
			break;
		case R.id.title_left:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.reset_eye:
			if (isChecked) {
				psw.setTransformationMethod(HideReturnsTransformationMethod
						.getInstance());
			} else {
				psw.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 重置密码异步线程
	 * 
	 * 
	 */
	class ResetTask extends AsyncTask<String, String, RestResult> {
		User.UserSecure secue;

		@Override
		protected void onPreExecute() {
			startProgressDialog();
			super.onPreExecute();
		}

		@Override
		protected RestResult doInBackground(String... params) {
			// Built during the background work from the phone and pin captured in initContent; the
			// id is passed as 0L and two fields as null.
			secue = new User.UserSecure(0L, phone, psw.getText().toString(), null,
					null, pin);
			return RestClient.changePasswordWithPin(secue);
		}

		@Override
		protected void onPostExecute(RestResult result) {
			stopProgressDialog();
			// A null result only closes the progress dialog and shows nothing.
			if (result != null) {
				if (result.getResult()) {
					Result resetResult = (Result) result.getRestEntity();
					// Success needs both a true result flag and a nonzero id in the returned
					// Result; an id of 0 reports the message id through ShowMessage rather than an
					// alert.
					if (resetResult.id != 0) {
						ShowMessage("找回成功！");
						toLogin();
					} else {
						ShowMessage(result.getMsgID());
					}
				} else {
					showAlert(result.getMsgID());
				}
			}
			super.onPostExecute(result);
		}

	}

}
