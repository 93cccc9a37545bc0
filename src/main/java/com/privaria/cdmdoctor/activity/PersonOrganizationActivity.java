/*
 * Edits the hospital (organization) name in the stored user profile and uploads it. onCreate sets
 * up the title bar and pre-fills the EditText from the profile held by UserDataManager. Pressing
 * save runs save(), which rejects empty or too long input and checks the network flag before
 * starting saveOrganizationTask. The task sets the organization on the profile entity and sends it
 * with RestClient.updateUserProfileFullById on a worker thread. A successful reply is saved
 * locally through ModifyUser and closes the screen with result code 8; failures stay on screen
 * with an alert.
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
 * 
 * @ClassName: PersonOrganizationActivity
 * @Description: 个人资料——医院名称
 * 
 */
public class PersonOrganizationActivity extends BaseActivity implements
		OnClickListener {

	private ImageView left;
	private ImageView right;
	private Button save;
	private TextView title;
	private EditText organization;
	/**
	 * Returned through setResult only on a successful save; leaving through the back icon finishes
	 * without it.
	 */
	private static final int RESULT_SUCESS_CODE = 8; // 结果码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_organization);
		initTitle();
		initContent();
	}

	/**
	 * 初始化标题
	 */
	private void initTitle() {
		this.left = (ImageView) findViewById(R.id.title_left);
		this.right = (ImageView) findViewById(R.id.title_right);
		this.title = (TextView) findViewById(R.id.title_text);
		this.title.setText("修改医院");
		this.right.setVisibility(View.GONE);
		this.left.setOnClickListener(this);
	}

	/**
	 * 初始化内容
	 */
	private void initContent() {
		this.organization = (EditText) findViewById(R.id.person_organization_name);
		this.save = (Button) findViewById(R.id.person_organization_ensure_change);
		this.save.setOnClickListener(this);

		User.UserProfileFull entity = UserDataManager.getInstance(this)
				.GetUserEntity().getUser();
		// Here the public organization field supplies both the null test and the text shown.
		if (entity.organization != null) {
			organization.setText(entity.organization);
			// Moves the cursor to the end of the pre-filled name.
			organization.setSelection(organization.getText().length());
		}
	}

	/**
	 * 保存修改
	 */
	private void save() {
		String orgName = organization.getText().toString().trim();
		if (!CommonUtils.isStringEmpty(orgName)) {
			// Trimmed length below 16 allows at most 15 characters, matching the refusal message:
			// a 15-character name is sent, a 16-character one is refused.
			if (orgName.length() < 16) {
				// The offline check runs only after the text is valid, so validation messages show
				// even without network.
				if (DataConfig.isNetVisible) {
					// The trimmed text is sent, as the length check saw it.
					new saveOrganizationTask().execute(orgName);
				} else {
					ShowMessage(R.string.net_is_not_visiable);
				}
			} else {
				ShowMessage("医院名称不能超过15个字!");
			}
		}else {
			ShowMessage("医院名称不能为空！");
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
		// Dispatches by view id; the back icon and save button are the only views given this
		// listener.
		switch (v.getId()) {
		case R.id.title_left:
			end();
			break;
		case R.id.person_organization_ensure_change:
			save();
			break;
		default:
			break;
		}
	}

	/***************************************************************************
	 * * 保存医院名称
	 * 
	 * @ClassName: saveOrganizationTask
	 * 
	 */
	class saveOrganizationTask extends AsyncTask<String, String, Integer> {
		@Override
		protected void onPreExecute() {
			startProgressDialog("保存中..");
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(String... params) {
			// Stays -1 when RestClient returns null, which onPostExecute reports as a generic
			// failure.
			int re = -1;

			User.UserProfileFull entity = UserDataManager.getInstance(
					PersonOrganizationActivity.this).GetUserEntity().getUser();
			entity.setOrganization(params[0]);
			RestResult result = RestClient.updateUserProfileFullById(entity);
			if (result != null) {
				// The entity is stored locally through ModifyUser only when the server reports
				// success; otherwise its message id is returned.
				if (result.getResult()) {
					re = 1;
					UserDataManager.getInstance(PersonOrganizationActivity.this)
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
			// 1 ends with the result code, -1 shows the generic failure text, and any other number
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
