/*
 * Feedback screen. The post button trims the text, rejects empty input and checks
 * DataConfig.isNetVisible, then runs FeedbackTask. The task shows a progress dialog, sends the
 * text through RestClient.sendFeedback in the background, and then either thanks the user and
 * closes the screen or shows an alert.
 */
package com.privaria.cdmdoctor.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.privaria.cdm.android.common.rest.RestClient;
import com.privaria.cdm.android.common.rest.RestResult;
import com.privaria.cdmdoctor.R;
import com.privaria.cdmdoctor.config.DataConfig;
import com.privaria.cdmdoctor.utils.CommonUtils;

/**
 * 意见反馈：把输入的内容发给服务器
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
	private EditText content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		findViewById(R.id.title_right).setVisibility(View.GONE);
		((TextView) findViewById(R.id.title_text)).setText("意见反馈");
		findViewById(R.id.title_left).setOnClickListener(this);
		content = (EditText) findViewById(R.id.feed_back_content);
		findViewById(R.id.feed_back_post).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.feed_back_post:
			String text = content.getText().toString().trim();
			if (CommonUtils.isStringEmpty(text)) {
				ShowMessage("反馈内容不能为空");
			} else if (DataConfig.isNetVisible) {
				// The trimmed text is the task's only parameter and is read as params[0].
				new FeedbackTask().execute(text);
			} else {
				ShowMessage(R.string.net_is_not_visiable);
			}
			break;
		default:
			break;
		}
	}

	class FeedbackTask extends AsyncTask<String, String, RestResult> {
		@Override
		protected void onPreExecute() {
			startProgressDialog("提交中..");
		}

		@Override
		protected RestResult doInBackground(String... params) {
			return RestClient.sendFeedback(params[0]);
		}

		@Override
		protected void onPostExecute(RestResult result) {
			// The dialog is dismissed first, so both outcomes end it before any message appears.
			stopProgressDialog();
			// A null result and a result whose getResult is false are both reported as failure.
			// The screen stays open so the user can submit again.
			if (result != null && result.getResult()) {
				ShowMessage("感谢您的反馈！");
				finish();
			} else {
				showAlert("提交反馈失败！");
			}
		}
	}
}
