/*
 * Lets the doctor edit the department name on the cached profile. initContent prefills the field
 * from UserDataManager. save validates the trimmed text and runs saveDepartmentTask. The task sets
 * the department, sends the profile with RestClient.updateUserProfileFullById and, on success,
 * writes it back with ModifyUser. A successful save finishes with result code RESULT_SUCESS_CODE;
 * the back button finishes without setting a result.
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

public class PersonDepartmentActivity extends BaseActivity implements View.OnClickListener{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_department);
		initTitle();
		initContent();
	}
	private ImageView left;
	private ImageView right;
	private TextView title;
	private EditText department;
	private Button save;
	private void initTitle(){
		left = (ImageView)findViewById(R.id.title_left);
		right = (ImageView)findViewById(R.id.title_right);
		title = (TextView)findViewById(R.id.title_text);
		title.setText("\u4fee\u6539\u79d1\u5ba4\u540d\u5b57");
		right.setVisibility(View.GONE);
		left.setOnClickListener(this);
	}
	private void initContent(){
		department = (EditText)findViewById(R.id.person_department_name);
		save = (Button)findViewById(R.id.person_department_ensure_change);
		save.setOnClickListener(this);
		User.UserProfileFull entity = UserDataManager.getInstance(this).GetUserEntity().getUser();
		// Only a non-null department is copied in, and the cursor is then placed after its last
		// character.
		if(entity.department != null){
			department.setText(entity.department);
			department.setSelection(department.getText().length());
		}
	}
	private static final int RESULT_SUCESS_CODE = 8;
	private void save(){
		String dpt = department.getText().toString().trim();
		if(!CommonUtils.isStringEmpty(dpt)){
			// Accepts 1 to 15 characters after trimming: 15 passes and 16 is rejected.
			if(dpt.length() < 16){
				if(DataConfig.isNetVisible){
					new saveDepartmentTask().execute(dpt);
				} else {
					ShowMessage(R.string.net_is_not_visiable);
				}
			} else {
				ShowMessage("\u79d1\u5ba4\u540d\u79f0\u4e0d\u80fd\u8d85\u8fc715\u4e2a\u5b57!");
			}
		} else {
			ShowMessage("\u79d1\u5ba4\u540d\u79f0\u4e0d\u80fd\u4e3a\u7a7a\uff01");
		}
	}
	private void end(){
		finish();
	}
	private void endWithResult(){
		this.setResult(RESULT_SUCESS_CODE);
		finish();
	}
	class saveDepartmentTask extends AsyncTask<String, String, Integer>{
		@Override
		protected void onPreExecute() {
			startProgressDialog("\u4fdd\u5b58\u4e2d..");
			super.onPreExecute();
		}
		@Override
		protected Integer doInBackground(String... params){
			User.UserProfileFull entity = UserDataManager.getInstance(PersonDepartmentActivity.this).GetUserEntity().getUser();
			// The department is set on the entity from UserDataManager before the request.
			// ModifyUser is called only when the server reports success.
			entity.setDepartment(params[0]);
			RestResult result = RestClient.updateUserProfileFullById(entity);
			// Returns 1 for success, -1 for no response, or the server's message resource id
			// otherwise; onPostExecute branches on these three cases.
			if(result != null){
				if(result.getResult()){
					UserDataManager.getInstance(PersonDepartmentActivity.this).ModifyUser(entity);
					return 1;
				} else {
					return result.getMsgID();
				}
			} else {
				return -1;
			}
		}
		@Override
		protected void onPostExecute(Integer result) {
			stopProgressDialog();
			if(result == 1){
				endWithResult();
			} else if(result == -1){
				showAlert("\u4fee\u6539\u5931\u8d25\uff01");
			} else {
				// Any other value is passed to showAlert as a message id.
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
		case R.id.person_department_ensure_change:
			save();
			break;
		default:
			break;
		}
	}
}
