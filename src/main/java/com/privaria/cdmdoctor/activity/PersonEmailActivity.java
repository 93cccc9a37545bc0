/*
 * Edits the signed-in user's email. onCreate fills the field from the profile cached in
 * UserDataManager, the save button checks the text and starts saveEmailTask, and the task sends
 * the whole profile through RestClient. On success the task stores the profile locally and closes
 * the screen with result code 8. PersonInforActivity launches this editor with request code 8 and
 * reloads its fields when that result arrives. The back arrow closes without setting a result, so
 * that screen gets RESULT_CANCELED and skips the reload.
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

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PersonEmailActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView left;
	private ImageView right;
	private TextView title;
	/**
	 * Any result other than RESULT_CANCELED (0) makes PersonInforActivity reload, and 8 is the
	 * same value as its request code.
	 */
	private static final int RESULT_SUCESS_CODE = 8;
	private EditText email;
	private Button save;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_email);
		initTitle();
		initContent();
	}

	private void initTitle() {
		left = (ImageView) findViewById(R.id.title_left);
		right = (ImageView) findViewById(R.id.title_right);
		title = (TextView) findViewById(R.id.title_text);
		title.setText("修改邮箱");
		right.setVisibility(View.GONE);
		left.setOnClickListener(this);
	}

	private void initContent() {
		email = (EditText) findViewById(R.id.person_email_name);
		save = (Button) findViewById(R.id.person_email_ensure_change);
		save.setOnClickListener(this);
		User.UserProfileFull entity = UserDataManager.getInstance(this)
				.GetUserEntity().getUser();
		// The field is prefilled only when an email is stored, and setSelection then puts the
		// cursor after the last character.
		if (entity.email != null) {
			email.setText(entity.email);
			email.setSelection(email.getText().length());
		}
	}

	private void save() {
		// Emptiness is judged on the trimmed text, so input of only spaces counts as empty.
		if (email.getText().toString().trim().length() != 0) {
			Pattern p = Pattern
					.compile("^[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$");
			Matcher m = p.matcher(email.getText().toString());
			if (m.matches()) {
				// The task starts only while DataConfig.isNetVisible is set; otherwise a message
				// is shown and nothing is sent.
				if (DataConfig.isNetVisible) {
					new saveEmailTask().execute(email.getText().toString());
				} else {
					ShowMessage(R.string.net_is_not_visiable);
				}
			} else {
				ShowMessage("邮箱格式不正确");
			}
		} else {
			ShowMessage("邮箱不能为空");
		}
	}

	private void end() {
		finish();
	}

	private void endWithResult() {
		setResult(RESULT_SUCESS_CODE);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			end();
			break;
		case R.id.person_email_ensure_change:
			save();
			break;
		}
	}

	class saveEmailTask extends AsyncTask<String, String, Integer> {
		@Override
		protected void onPreExecute() {
			startProgressDialog("保存中..");
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(String... params) {
			User.UserProfileFull entity = UserDataManager
					.getInstance(PersonEmailActivity.this).GetUserEntity()
					.getUser();
			// The new email is set on the cached profile object, and that whole object is what
			// updateUserProfileFullById sends.
			entity.setEmail(params[0]);
			RestResult result = RestClient.updateUserProfileFullById(entity);
			Integer integer;
			if (result != null) {
				if (result.getResult()) {
					// The local copy is saved only after the server accepts the update.
					UserDataManager.getInstance(PersonEmailActivity.this)
							.ModifyUser(entity);
					integer = 1;
				} else {
					integer = result.getMsgID();
				}
			} else {
				integer = -1;
			}
			return integer;
		}

		@Override
		protected void onPostExecute(Integer result) {
			stopProgressDialog();
			// A result of 1 finishes with code 8, -1 shows the generic alert, and any other value
			// is passed to showAlert as a message id.
			if (result == 1) {
				endWithResult();
			} else if (result == -1) {
				showAlert("修改失败！");
			} else {
				showAlert(result.intValue());
			}
			super.onPostExecute(result);
		}

	}

}
