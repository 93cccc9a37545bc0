/*
 * Edits the profile introduction (info field) and saves it to the server. onCreate sets up the
 * title bar and loads the current text from UserDataManager into the EditText. save() refuses
 * blank input and checks the network flag, then starts saveSynopsisTask. The task puts the text
 * into the profile entity, sends it through RestClient.updateUserProfileFullById and, on success,
 * keeps it through ModifyUser. onPostExecute then closes with result code 8 or shows an alert.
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
 * * 修改简介页面
 * 
 * @ClassName: PersonSynopsisActivity
 */
public class PersonSynopsisActivity extends BaseActivity implements
		OnClickListener {

	private ImageView left;
	private ImageView right;
	private Button save;
	private TextView title;
	private EditText synopsis;
	/**
	 * Used with setResult only after a successful save, so the caller can reload the introduction.
	 */
	private static final int RESULT_SUCESS_CODE = 8; // 结果码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_synopsis);
		initTitle();
		initContent();
	}

	private void initTitle() {
		this.left = (ImageView) findViewById(R.id.title_left);
		this.right = (ImageView) findViewById(R.id.title_right);
		this.title = (TextView) findViewById(R.id.title_text);
		this.title.setText("简介");
		// No right-hand action exists here, so that title icon is hidden.
		this.right.setVisibility(View.GONE);
		this.left.setOnClickListener(this);
	}

	private void initContent() {
		this.synopsis = (EditText) findViewById(R.id.person_synopsis_name);
		this.save = (Button) findViewById(R.id.person_synopsis_ensure_change);
		this.save.setOnClickListener(this);

		User.UserProfileFull entity = UserDataManager.getInstance(this)
				.GetUserEntity().getUser();
		// getInfo() supplies both the null test and the text shown.
		if (entity.getInfo() != null) {
			synopsis.setText(entity.getInfo());
			// Places the cursor at the end of the loaded introduction.
			synopsis.setSelection(synopsis.getText().length());
		}
	}

	/**
	 * 保存修改
	 */
	private void save() {
		// Only the emptiness test uses the trimmed text: all-space input is refused, while the raw
		// text with any spaces is sent and its length is not limited.
		if (!CommonUtils.isStringEmpty(synopsis.getText().toString().trim())) {
			// Validation comes first, so blank input is reported even offline.
			if (DataConfig.isNetVisible) {
				new saveSynopsisTask().execute(synopsis.getText().toString());
			} else {
				ShowMessage(R.string.net_is_not_visiable);
			}
		} else {
			ShowMessage("您的简介不能为空！");
		}

	}

	/**
	 * Finishes without setResult, so the caller gets no success code.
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
		// Only the back icon and save button register this listener, so only their ids are
		// handled.
		switch (v.getId()) {
		case R.id.title_left:
			end();
			break;
		case R.id.person_synopsis_ensure_change:
			save();
			break;
		default:
			break;
		}
	}

	/***************************************************************************
	 * * 保存简介信息
	 * 
	 * @ClassName: saveSynopsisTask
	 * 
	 */
	class saveSynopsisTask extends AsyncTask<String, String, Integer> {
		@Override
		protected void onPreExecute() {
			startProgressDialog("保存中..");
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(String... params) {
			// Stays -1 when RestClient returns null, which leads to the generic failure alert.
			int re = -1;

			User.UserProfileFull entity = UserDataManager.getInstance(
					PersonSynopsisActivity.this).GetUserEntity().getUser();
			entity.setInfo(params[0]);
			RestResult result = RestClient.updateUserProfileFullById(entity);
			if (result != null) {
				// The local profile changes through ModifyUser only after the server accepts;
				// otherwise the server message id is returned.
				if (result.getResult()) {
					re = 1;
					UserDataManager.getInstance(PersonSynopsisActivity.this)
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
			// 1 finishes with result code 8, -1 shows the generic failure, and other values go to
			// showAlert as message ids.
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
