/*
 * Lets the signed-in user edit the disease they treat and saves it to the server. onCreate sets up
 * the title bar and fills the text box from the profile cached by UserDataManager. The save button
 * checks the input and the network flag, then starts saveTreatDiseaseTask, which sends the whole
 * profile with the new value in the background. Only after the server accepts it is the cached
 * profile replaced and the screen closed with result code 8. Any failure shows an alert and keeps
 * the screen open so the user can retry.
 */
package com.privaria.cdmdoctor.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.privaria.cdm.android.common.data.UserDataManager;
import com.privaria.cdm.android.common.entity.User;
import com.privaria.cdm.android.common.rest.RestClient;
import com.privaria.cdm.android.common.rest.RestResult;
import com.privaria.cdmdoctor.R;
import com.privaria.cdmdoctor.config.DataConfig;
import com.privaria.cdmdoctor.utils.CommonUtils;

/**
 * 个人中心--个人信息--填写治疗疾病
 * 
 */
public class PersonTreatDiseaseActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView left, right;
	private TextView title;
	private EditText treatDisease;
	/**
	 * Result code returned to the caller on a successful save; it is 8, not Activity.RESULT_OK, so
	 * the caller has to compare against this value.
	 */
	private static final int RESULT_SUCESS_CODE = 8;
	private Button save;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_treatdisease);
		initTitle();
		initContent();
	}

	private void initTitle() {
		left = (ImageView) findViewById(R.id.title_left);
		right = (ImageView) findViewById(R.id.title_right);
		title = (TextView) findViewById(R.id.title_text);
		title.setText("治疗疾病");
		right.setVisibility(View.GONE);
		left.setOnClickListener(this);
	}

	private void initContent() {
		treatDisease = (EditText) findViewById(R.id.person_treatDisease_name);
		save = (Button) findViewById(R.id.person_treatDisease_ensure_change);
		save.setOnClickListener(this);
		User.UserProfileFull profile = UserDataManager.getInstance(this)
				.GetUserEntity().getUser();
		if (profile.getTreateDisease() != null) {
			treatDisease.setText(profile.getTreateDisease());
			// Moves the cursor past the prefilled text so typing continues from its end.
			treatDisease.setSelection(treatDisease.getText().length());
			System.out.println("treatDisease");
		}
	}

	private void save() {
		// Whitespace-only input counts as empty and is rejected, but the untrimmed text is what
		// gets sent.
		if (!CommonUtils.isStringEmpty(treatDisease.getText().toString().trim())) {
			if (DataConfig.isNetVisible) {
				new saveTreatDiseaseTask()
						.execute(treatDisease.getText().toString());
			} else {
				ShowMessage(R.string.net_is_not_visiable);
			}
		} else {
			ShowMessage("治疗疾病信息不能为空！");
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

	class saveTreatDiseaseTask extends AsyncTask<String, String, Integer> {
		@Override
		protected void onPreExecute() {
			startProgressDialog("保存中..");
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(String... params) {
			User.UserProfileFull profile = UserDataManager.getInstance(
					PersonTreatDiseaseActivity.this).GetUserEntity().getUser();
			profile.setTreateDisease(params[0]);
			RestResult result = RestClient.updateUserProfileFullById(profile);
			// Outcome code read by onPostExecute: 1 means saved, -1 means no response, and any
			// other value is the server's message id.
			Integer reason = null;
			if (null != result) {
				if (result.getResult()) {
					// The local cache is updated only after the server reports success, so a
					// failed save leaves the cached profile unmodified.
					UserDataManager.getInstance(PersonTreatDiseaseActivity.this)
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
			// Maps the code from doInBackground: 1 closes with the success result, -1 shows a
			// generic failure alert, and anything else is passed to showAlert as a message id.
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
		case R.id.person_treatDisease_ensure_change:
			save();
			break;

		default:
			break;
		}
	}

}
