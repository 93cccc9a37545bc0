/*
 * Edits the practising licence number in the stored user profile and uploads it. onCreate sets up
 * the title bar, makes the input numeric and pre-fills it from the profile held by
 * UserDataManager. save() refuses blank input, then checks the network flag and a length limit
 * before starting saveStateLicenseNumberTask. The task writes the number into the profile entity
 * and posts it through RestClient.updateUserProfileFullById on a worker thread. On success the
 * entity is kept through ModifyUser and the screen closes with result code 8; otherwise an alert
 * stays on screen.
 */
package com.privaria.cdmdoctor.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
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
 * 
 * @ClassName: PersonStateLicenseNumberActivity
 * @Description: 个人资料——执业证书编号
 * 
 */
public class PersonStateLicenseNumberActivity extends BaseActivity implements OnClickListener {

	private ImageView left;
	private ImageView right;
	private Button save;
	private TextView title;
	private EditText state;
	/**
	 * Set as the activity result only after the server accepts the number; the back icon finishes
	 * without it.
	 */
	private static final int RESULT_SUCESS_CODE=8;		//结果码
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_state);
		initTitle();
		initContent();
	}
	private void initTitle() {
		this.left=(ImageView) findViewById(R.id.title_left);
		this.right=(ImageView) findViewById(R.id.title_right);
		this.title=(TextView) findViewById(R.id.title_text);
		this.title.setText("填写执业证书编号");
		this.right.setVisibility(View.GONE);
		this.left.setOnClickListener(this);
	}
	
	private void initContent() {
		this.state=(EditText) findViewById(R.id.person_state_name);
		// Input type is set in code to the number class, so the soft keyboard offers digits.
		this.state.setInputType(InputType.TYPE_CLASS_NUMBER);
		this.save=(Button) findViewById(R.id.person_state_ensure_change);
		this.save.setOnClickListener(this);
		
		User.UserProfileFull entity=UserDataManager.getInstance(this).GetUserEntity().getUser();
		// Reads the public field directly; when null, the field keeps its layout content.
		if (entity.stateLicenseNumber!=null) {
			state.setText(entity.stateLicenseNumber);
			// Moves the cursor after the existing number.
			state.setSelection(state.getText().length());
		}
	}
	/**
	 * 保存修改
	 */
	private void save() {
		// Trimming only decides emptiness; the length check and the value sent both use the raw
		// text with any spaces.
		if (!CommonUtils.isStringEmpty(state.getText().toString().trim())) {
			// Here the network check comes before the length check, so offline users get the
			// network message even for an over-long number.
			if (DataConfig.isNetVisible) {
				// Raw length below 28 allows 27 characters: 27 digits are sent, 28 are refused,
				// and surrounding spaces count.
				if (state.getText().toString().length() < 28) {
					new saveStateLicenseNumberTask().execute(state.getText().toString());
				} else {
					// Errors use a Toast shown directly; CENTER gravity with zero offsets puts it
					// in the middle of the screen.
					Toast toast = Toast.makeText(getApplicationContext(),
							"证书编码不符合规范!", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			} else {
				ShowMessage(R.string.net_is_not_visiable);
			}

		} else {
			Toast toast = Toast.makeText(getApplicationContext(),
					"证书编码不能为空！", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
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
		// The back icon and save button are the only views registered, so only their ids are
		// handled.
		switch(v.getId()){
		case R.id.title_left:
			end();
			break;
		case R.id.person_state_ensure_change:
			save();
			break;
		default:
			break;
		}
	}
	/***************************************************************************
	 * * 保存执业证书编号
	 * @ClassName: saveStateLicenseNumberTask
	 * 
	 */
	class saveStateLicenseNumberTask extends AsyncTask<String, String, Integer>{
		@Override
		protected void onPreExecute() {
			startProgressDialog("保存中..");
			super.onPreExecute();
		}
		@Override
		protected Integer doInBackground(String... params) {
			// Stays -1 when no RestResult is returned, which onPostExecute shows as a generic
			// failure.
			int re = -1;
			
			User.UserProfileFull entity=UserDataManager.getInstance(PersonStateLicenseNumberActivity.this).GetUserEntity().getUser();
			entity.setStateLicenseNumber(params[0]);
			RestResult result=RestClient.updateUserProfileFullById(entity);
			if (result!=null) {
				// ModifyUser stores the entity only on server success; a refusal returns the
				// server message id.
				if (result.getResult()) {
					re=1;
					UserDataManager.getInstance(PersonStateLicenseNumberActivity.this).ModifyUser(entity);
					
				}else {
					//定义一个返回错误号，从RestResult中取得
					re=result.getMsgID();
				}
			}
			return re;
		}
		@Override
		protected void onPostExecute(Integer result) {
			stopProgressDialog();
			// 1 ends with the result code, -1 shows the generic text, other values go to showAlert
			// as message ids.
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
