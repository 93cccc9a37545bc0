/*
 * Lets the signed-in user enter their physician certificate number and saves it to the server. The
 * field is prefilled from the profile cached by UserDataManager. save() rejects empty or overlong
 * input with a centered toast and an offline state with a message. saveUpinTask then sends the
 * full profile with the new number. Server success updates the cached profile and closes the
 * screen with result code 8. A missing response or a server error shows an alert instead and
 * leaves the screen open.
 */
package com.privaria.cdmdoctor.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.privaria.cdm.android.common.data.UserDataManager;
import com.privaria.cdm.android.common.entity.User;
import com.privaria.cdm.android.common.rest.RestClient;
import com.privaria.cdm.android.common.rest.RestResult;
import com.privaria.cdmdoctor.R;
import com.privaria.cdmdoctor.config.DataConfig;
import com.privaria.cdmdoctor.utils.CommonUtils;

/**
 * 个人中心--个人信息--填写医师资格证编号
 * 
 */
public class PersonUpinActivity extends BaseActivity implements View.OnClickListener {

	private ImageView left, right;
	private TextView title;
	private EditText upin;
	/**
	 * Result code returned to the caller on success; it is 8 rather than Activity.RESULT_OK.
	 */
	private static final int RESULT_SUCESS_CODE = 8;
	private Button save;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_upin);
		initTitle();
		initContent();
	}

	private void initTitle() {
		left = (ImageView) findViewById(R.id.title_left);
		right = (ImageView) findViewById(R.id.title_right);
		title = (TextView) findViewById(R.id.title_text);
		title.setText("填写医师资格证编号");
		right.setVisibility(View.GONE);
		left.setOnClickListener(this);
	}

	private void initContent() {
		upin = (EditText) findViewById(R.id.person_upin_name);
		// Switches the keyboard to digits only; save() itself does no digit check, so only the
		// length limit is enforced in code.
		upin.setInputType(InputType.TYPE_CLASS_NUMBER);
		save = (Button) findViewById(R.id.person_upin_ensure_change);
		save.setOnClickListener(this);
		User.UserProfileFull profile = UserDataManager.getInstance(this)
				.GetUserEntity().getUser();
		if (profile.upin != null) {
			upin.setText(profile.upin);
			// Places the cursor at the end of the prefilled number.
			upin.setSelection(upin.getText().length());
		}
	}

	private void save() {
		// Checks run in order: empty input first, then the network flag, then length, so an
		// offline user with an empty field sees the empty-input toast.
		if (!CommonUtils.isStringEmpty(upin.getText().toString().trim())) {
			if (DataConfig.isNetVisible) {
				// The limit applies to the untrimmed text: 27 characters pass, and 28 or more show
				// the format toast without sending anything.
				if (upin.getText().toString().length() < 28) {
					new saveUpinTask().execute(upin.getText().toString());
				} else {
					// Uses the application context and centers the toast at offset (0, 0) so the
					// message appears mid-screen.
					Toast toast = Toast.makeText(this.getApplicationContext(),
							"证书编码不符合规范!", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}

			} else {
				ShowMessage(R.string.net_is_not_visiable);
			}
		} else {
			Toast toast = Toast.makeText(this.getApplicationContext(),
					"证书编码不能为空！", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	private void end() {
		finish();
	}

	private void endWithResult() {
		// 关闭Activity, 结果码表示保存成功
		this.setResult(RESULT_SUCESS_CODE, null);
		finish();
	}

	class saveUpinTask extends AsyncTask<String, String, Integer> {
		@Override
		protected void onPreExecute() {
			startProgressDialog("保存中..");
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(String... params) {
			User.UserProfileFull profile = UserDataManager.getInstance(
					PersonUpinActivity.this).GetUserEntity().getUser();
			profile.setUpin(params[0]);
			RestResult result = RestClient.updateUserProfileFullById(profile);
			// Outcome code for onPostExecute: 1 saved, -1 no response, otherwise the server's
			// message id.
			Integer reason = null;
			if (null != result) {
				if (result.getResult()) {
					// The cache is written only after the server accepts the change.
					UserDataManager.getInstance(PersonUpinActivity.this)
							.ModifyUser(profile);
					reason = 1;
				} else {
					reason = result.getMsgID();
				}
			} else {
				reason = -1;
			}
			return reason;
		}

		@Override
		protected void onPostExecute(Integer result) {
			stopProgressDialog();
			// 1 finishes with the success code, -1 shows a generic failure alert, and other values
			// are shown as a message id.
			if (result.intValue() == 1) {
				endWithResult();
			} else if (result.intValue() == -1) {
				showAlert("修改失败！");
			} else {
				showAlert(result.intValue());
			}
			super.onPostExecute(result);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			end();
			break;
		case R.id.person_upin_ensure_change:
			save();
			break;

		default:
			break;
		}
	}

}
