/*
 * Edits the signed-in user's job title in the same way as the email editor. The field is prefilled
 * from the profile cached in UserDataManager, save trims and checks the text, and saveJobTitleTask
 * sends the whole profile with the new title through RestClient. Only a server success saves the
 * profile locally and finishes with result code 8, which makes PersonInforActivity reload. The
 * back arrow finishes with no result.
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

public class PersonJob_titleActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView left;
	private ImageView right;
	private TextView title;
	/**
	 * Any result other than RESULT_CANCELED makes PersonInforActivity reload.
	 */
	private static final int RESULT_SUCESS_CODE = 8;
	private EditText job_title;
	private Button save;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_job_title);
		initTitle();
		initContent();
	}

	private void initTitle() {
		left = (ImageView) findViewById(R.id.title_left);
		right = (ImageView) findViewById(R.id.title_right);
		title = (TextView) findViewById(R.id.title_text);
		title.setText("填写职称");
		right.setVisibility(View.GONE);
		left.setOnClickListener(this);
	}

	private void initContent() {
		job_title = (EditText) findViewById(R.id.person_job_title_name);
		save = (Button) findViewById(R.id.person_job_title_ensure_change);
		save.setOnClickListener(this);
		User.UserProfileFull entity = UserDataManager.getInstance(this)
				.GetUserEntity().getUser();
		// The field is prefilled only when a title is stored, with the cursor placed after the
		// last character.
		if (entity.title != null) {
			job_title.setText(entity.title);
			job_title.setSelection(job_title.getText().length());
		}
	}

	private void save() {
		String jbl=job_title.getText().toString().trim();
		// isStringEmpty gets the trimmed text, so input of only spaces is refused with the
		// empty-name message.
		if(!CommonUtils.isStringEmpty(jbl)){
			// The trimmed length must be under 16, so 15 characters pass and 16 are rejected. The
			// trimmed text is what gets sent.
			if(jbl.length() < 16){
				// Nothing is sent unless DataConfig.isNetVisible is set.
				if (DataConfig.isNetVisible) {
					new saveJobTitleTask().execute(jbl);
				} else {
					ShowMessage(R.string.net_is_not_visiable);
				}
			}else
				ShowMessage("职称名称不能超过15个字");
		}else
			ShowMessage("职称名称不能为空！");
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
		case R.id.person_job_title_ensure_change:
			save();
			break;
		}
	}

	class saveJobTitleTask extends AsyncTask<String, String, Integer> {
		@Override
		protected void onPreExecute() {
			startProgressDialog("保存中..");
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(String... params) {
			User.UserProfileFull entity = UserDataManager
					.getInstance(PersonJob_titleActivity.this)
					.GetUserEntity().getUser();
			// The title is set on the cached profile object, and that whole object is sent to the
			// server.
			entity.setTitle(params[0]);
			RestResult result = RestClient.updateUserProfileFullById(entity);
			Integer integer;
			// Returns 1 on success, the server's message id when it refuses, or -1 when no
			// response came back.
			if (result != null) {
				if (result.getResult()) {
					// The profile is stored locally only after the server accepts.
					UserDataManager.getInstance(PersonJob_titleActivity.this)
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
			// A result of 1 finishes with code 8, -1 shows the generic failure alert, and any
			// other value is passed to showAlert as a message id.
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
