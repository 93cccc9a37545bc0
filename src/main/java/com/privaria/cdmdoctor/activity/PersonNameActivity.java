/*
 * Lets the user edit the first name in the stored profile and send the change to the server.
 * onCreate sets up the title bar and fills the EditText from the profile held by UserDataManager.
 * The save button runs save(), which validates the text and starts saveNameTask. The task writes
 * the name into the profile entity and calls RestClient.updateUserProfileFullById off the UI
 * thread. On success it stores the entity back through ModifyUser, and onPostExecute closes the
 * screen with result code 8; otherwise it shows an alert.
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
 * 修改姓名页面
 * 
 * @ClassName: PersonNameActivity
 * @Description: 个人资料——姓名
 * 
 */
public class PersonNameActivity extends BaseActivity implements
		OnClickListener {

	private ImageView left;
	private ImageView right;
	private Button save;
	private TextView title;
	private EditText name;
	/**
	 * Passed to setResult only after the server accepts the change, so the caller can tell a saved
	 * edit from a back press, which finishes without setting a result.
	 */
	private static final int RESULT_SUCESS_CODE = 8; // 结果码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_name);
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
		this.title.setText("修改名字");
		// The right title icon has no use on this screen, so it is removed from the layout.
		this.right.setVisibility(View.GONE);
		this.left.setOnClickListener(this);
	}

	/**
	 * 初始化内容
	 */
	private void initContent() {
		this.name = (EditText) findViewById(R.id.person_name_name);
		this.save = (Button) findViewById(R.id.person_name_ensure_change);
		this.save.setOnClickListener(this);

		User.UserProfileFull entity = UserDataManager.getInstance(this)
				.GetUserEntity().getUser();
		// The public field is tested but the text comes from getFirstName(); when the field is
		// null the EditText keeps its layout content.
		if (entity.firstName != null) {
			name.setText(entity.getFirstName());
			// Places the cursor after the existing name so typing continues at the end.
			name.setSelection(name.getText().length());
		}
	}

	/**
	 * 保存修改
	 */
	private void save() {
		String nickName = name.getText().toString().trim();
		if (!CommonUtils.isStringEmpty(nickName)) {
			// The limit applies to the trimmed length, so up to 10 characters pass: "  Zhang San
			// " trims to 9 and is sent, while an 11-character name is refused.
			if (nickName.length() < 11) {
				// Network availability is checked only after validation, so an empty or over-long
				// name is reported even when offline.
				if (DataConfig.isNetVisible) {
					// The trimmed text is sent, as the length check saw it.
					new saveNameTask().execute(nickName);
				} else {
					ShowMessage(R.string.net_is_not_visiable);
				}
			} else {
				ShowMessage("别闹啊,名字太长了..");
			}
		} else {
			ShowMessage("名字不能为空！");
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
		// Only the back icon and the save button register this listener, so only those two ids
		// reach a real case.
		switch (v.getId()) {
		case R.id.title_left:
			end();
			break;
		case R.id.person_name_ensure_change:
			save();
			break;
		default:
			break;
		}
	}

	/***************************************************************************
	 * * 保存姓名信息
	 * 
	 * @ClassName: saveNameTask
	 * 
	 */
	class saveNameTask extends AsyncTask<String, String, Integer> {
		@Override
		protected void onPreExecute() {
			startProgressDialog("保存中..");
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(String... params) {
			// -1 stands for no usable response and stays so when the REST call returns null.
			int re = -1;

			User.UserProfileFull entity = UserDataManager.getInstance(
					PersonNameActivity.this).GetUserEntity().getUser();
			entity.setFirstName(params[0]);
			RestResult result = RestClient.updateUserProfileFullById(entity);
			if (result != null) {
				// The local profile is updated through ModifyUser only after the server reports
				// success.
				if (result.getResult()) {
					re = 1;
					UserDataManager.getInstance(PersonNameActivity.this)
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
			// 1 closes the screen with the result code, -1 shows the generic failure, and any
			// other value is the server message id handed to showAlert.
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
