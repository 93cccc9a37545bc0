/*
 * Edits the specialty field of the stored user profile and sends it to the server. onCreate sets
 * up the title bar and loads the current specialty from UserDataManager into the EditText. save()
 * refuses blank input and checks the network flag, then starts saveSpecialityTask with the text.
 * The task sets the specialty on the profile entity and posts it through
 * RestClient.updateUserProfileFullById. On success it keeps the entity through ModifyUser, and
 * onPostExecute finishes with result code 8; otherwise it shows an alert.
 */
package com.privaria.cdmdoctor.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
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
 * * 修改专业领域
 * 
 * @ClassName: PersonSpecialityActivity
 */
public class PersonSpecialityActivity extends BaseActivity implements
		OnClickListener {

	private ImageView left;
	private ImageView right;
	private Button save;
	private TextView title;
	private EditText speciality;
	/**
	 * Given to setResult only after a successful save, letting the caller refresh the profile
	 * view.
	 */
	private static final int RESULT_SUCESS_CODE = 8; // 结果码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_speciality);
		initTitle();
		initContent();
	}

	private void initTitle() {
		this.left = (ImageView) findViewById(R.id.title_left);
		this.right = (ImageView) findViewById(R.id.title_right);
		this.title = (TextView) findViewById(R.id.title_text);
		this.title.setText("擅长领域");
		// The right title icon is hidden because this screen has no second action.
		this.right.setVisibility(View.GONE);
		this.left.setOnClickListener(this);
	}

	private void initContent() {
		this.speciality = (EditText) findViewById(R.id.person_speciality_name);
		this.save = (Button) findViewById(R.id.person_speciality_ensure_change);
		this.save.setOnClickListener(this);

		User.UserProfileFull entity = UserDataManager.getInstance(this)
				.GetUserEntity().getUser();
		// The getter supplies both the null test and the text; a null specialty leaves the field
		// as laid out.
		if (entity.getSpecialty() != null) {
			speciality.setText(entity.getSpecialty());
			speciality.setSelection(speciality.getText().length());
		}
	}

	/**
	 * 保存修改
	 */
	private void save() {
		// Trimming only decides emptiness: "   " is refused, while "  cardiology  " is sent with
		// its spaces because execute gets the untrimmed text. No length limit is applied.
		if (!CommonUtils.isStringEmpty(speciality.getText().toString().trim())) {
			// Validation runs before the network check, so a blank entry is reported even offline.
			if (DataConfig.isNetVisible) {
				new saveSpecialityTask().execute(speciality.getText().toString());
			} else {
				ShowMessage(R.string.net_is_not_visiable);
			}
		} else {
			ShowMessage("专业技能不能为空！");
		}
	}

	/**
	 * 结束
	 */
	private void end() {
		finish();
	}

	/**
	 * 带返回值结束
	 */
	private void endWithResult() {
		setResult(RESULT_SUCESS_CODE);
		finish();
	}

	@Override
	public void onClick(View v) {
		// Only the back icon and save button set this listener, so only their ids are handled.
		switch (v.getId()) {
		case R.id.title_left:
			end();
			break;
		case R.id.person_speciality_ensure_change:
			save();
			break;
		default:
			break;
		}
	}

	/***************************************************************************
	 * * 保存擅长领域
	 * 
	 * @ClassName: saveSpecialityTask
	 * 
	 */
	class saveSpecialityTask extends AsyncTask<String, String, Integer> {
		@Override
		protected void onPreExecute() {
			startProgressDialog("保存中..");
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(String... params) {
			// Stays -1 when no RestResult comes back, which shows the generic failure alert.
			int re = -1;

			User.UserProfileFull entity = UserDataManager.getInstance(
					PersonSpecialityActivity.this).GetUserEntity().getUser();
			entity.setSpecialty(params[0]);
			RestResult result = RestClient.updateUserProfileFullById(entity);
			if (result != null) {
				// The local profile is updated only on server success; a refusal returns the
				// server message id instead.
				if (result.getResult()) {
					re = 1;
					UserDataManager.getInstance(PersonSpecialityActivity.this)
							.ModifyUser(entity);

				} else {
					// 定义一个返回错误号，从RestResult中取得
					re = result.getMsgID();
				}
			}
			return re;
		}

		@Override
		protected void onPostExecute(Integer result) {
			stopProgressDialog();
			// 1 finishes with result code 8, -1 shows the generic failure, other values are
			// message ids passed to showAlert.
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
