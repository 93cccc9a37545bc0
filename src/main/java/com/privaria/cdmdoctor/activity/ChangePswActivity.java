/*
 * Change-password screen. It checks the network flag, then checks the old and new inputs, then
 * sends both passwords with the session user id through RestClient in ChangPswTask. The eye
 * checkbox switches only the new-password field between masked and plain text.
 */
package com.privaria.cdmdoctor.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.privaria.cdm.android.common.data.SessionManager;
import com.privaria.cdm.android.common.entity.User;
import com.privaria.cdm.android.common.rest.RestClient;
import com.privaria.cdm.android.common.rest.RestResult;
import com.privaria.cdmdoctor.R;
import com.privaria.cdmdoctor.config.DataConfig;
import com.privaria.cdmdoctor.utils.CommonUtils;

public class ChangePswActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener, View.OnClickListener {
	private TextView oldPsw;
	private TextView newPsw;
	private CheckBox eye;
	private Button change;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changepsw);
		initTitle();
		initContent();
	}

	private ImageView left;
	private ImageView right;
	private TextView title;

	private void initTitle() {
		left = (ImageView) findViewById(R.id.title_left);
		right = (ImageView) findViewById(R.id.title_right);
		title = (TextView) findViewById(R.id.title_text);

		right.setVisibility(View.GONE);
		title.setText(getStringFromSrc(R.string.forget_psw_xiugai_psw));

		left.setOnClickListener(this);
	}

	private void initContent() {
		oldPsw = (TextView) findViewById(R.id.changepsw_old_psw);
		newPsw = (TextView) findViewById(R.id.changepsw_new_psw);
		eye = (CheckBox) findViewById(R.id.changepsw_eys);
		change = (Button) findViewById(R.id.changpsw_ensure_change);

		eye.setOnCheckedChangeListener(this);
		change.setOnClickListener(this);
	}

	private void end() {
		finish();
	}

	/**
	 * The network is checked before the inputs, so when offline only the network message appears.
	 */
	private void changePsw() {
		if (DataConfig.isNetVisible) {
			if (isLegal()) {
				new ChangPswTask().execute();
			}
		} else {
			ShowMessage(R.string.net_is_not_visiable);
		}
	}

	/**
	 * Checks run in order and only the first failure is shown. The new password needs at least 6
	 * characters: "abc12" (5) fails and "abc123" passes. The old password has no length rule.
	 */
	private boolean isLegal() {
		boolean isLegal = false;
		if (CommonUtils.isStringEmpty(oldPsw.getText().toString())) {
			ShowMessage("旧密码不能为空");
		} else {
			if (CommonUtils.isStringEmpty(newPsw.getText().toString())) {
				ShowMessage("新密码不能为空");
			} else {
				if (newPsw.getText().toString().length() < 6) {
					ShowMessage("密码不能少于6位");
				} else
					isLegal = true;
			}
		}
		return isLegal;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.changpsw_ensure_change:
			changePsw();
			break;
		case R.id.title_left:
			end();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.changepsw_eys:
			// Checked shows the new password as plain text; unchecked masks it again.
			if (isChecked) {
				newPsw.setTransformationMethod(HideReturnsTransformationMethod
						.getInstance());
			} else
				newPsw.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
			break;
		default:
			break;
		}
	}

	/**
	 * 修改密码任务。
	 * 
	 * 
	 */
	class ChangPswTask extends AsyncTask<String, String, RestResult> {

		@Override
		protected void onPreExecute() {
			startProgressDialog();
			super.onPreExecute();
		}

		@Override
		protected RestResult doInBackground(String... params) {
			// Passes the session user id, the new password and then the old one, with empty
			// strings in the other positions.
			User.UserSecure user = new User.UserSecure(SessionManager.getInstance(
					ChangePswActivity.this).getSession().getUserId(), "",
					newPsw.getText().toString(), oldPsw.getText().toString(),
					"", "");
			return RestClient.changePasswordWithOldpassword(user);
		}

		@Override
		protected void onPostExecute(RestResult result) {
			stopProgressDialog();
			// A null result only closes the dialog; no message appears and the screen stays open.
			if (result != null) {
				if (result.getResult()) {
					ShowMessage("修改成功！");
					end();
				} else {
					// getMsgID goes through showAlert(int), so it is used as a string resource id.
					showAlert(result.getMsgID());
				}
			}
			super.onPostExecute(result);
		}
	}

}
