/*
 * Shows the signed-in user's profile, read from the user cached in UserDataManager, and sends each
 * row to an editor or an action. Tapping a text row starts that field's editor with request code
 * 8; when it returns any result but RESULT_CANCELED, onActivityResult reloads every field from the
 * cache. The head row opens DialogManger's picker, and its gallery or camera result goes to the
 * system crop action with code 3. The cropped bitmap then goes to postHeadTask, which writes it as
 * a JPEG, uploads it and stores the returned avatar URL. The exit button logs out of the chat SDK
 * first and, only on success, clears the app session and opens LoginActivity.
 */
package com.privaria.cdmdoctor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.privaria.cdm.android.common.data.UserDataManager;
import com.privaria.cdm.android.common.entity.AvatarImageUrl;
import com.privaria.cdm.android.common.entity.Document;
import com.privaria.cdm.android.common.entity.User;
import com.privaria.cdm.android.common.rest.RestClient;
import com.privaria.cdm.android.common.rest.RestResult;
import com.privaria.cdm.android.common.util.FileCache;
import com.privaria.cdm.android.common.util.ImageLoader;
import com.privaria.cdmdoctor.CdmDoctorApp;
import com.privaria.cdmdoctor.R;
import com.privaria.cdmdoctor.huanchat.DemoHXSDKHelper;
import com.privaria.cdmdoctor.utils.CommonUtils;
import com.privaria.cdmdoctor.utils.DialogManger;
import com.easemob.EMCallBack;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

import retrofit.mime.TypedFile;

public class PersonInforActivity extends BaseActivity implements View.OnClickListener {
	private ImageView left;
	private ImageView right;
	private TextView title;

	private static final int REQUEST_CODE = 6;
	/**
	 * Used as the request code in toAnotherActivity and matched in onActivityResult.
	 */
	private static final int RESULT_INFOR_CODE = 8;// 结果码
	/**
	 * Request code for the crop started in startPhotoZoom; it must stay distinct from the
	 * DialogManger codes so each case in onActivityResult has one source.
	 */
	private static final int ZOOM_REQUEST_CODE = 3;
	private ImageView head;
	private Button exit;

	private TextView name;
	private TextView email;
	private TextView organization;
	private TextView department;
	private TextView job_title;
	private TextView upin;
	private TextView stateLicenseNumber;
	private TextView specialty;
	private TextView treateDisease;
	private TextView info;
	private ImageLoader imageLoader;
	
	private FrameLayout headFrameLayout;
	private FrameLayout nameFrameLayout;
	private FrameLayout emailFrameLayout;
	private FrameLayout organizationFrameLayout;
	private FrameLayout departmentFrameLayout;
	private FrameLayout job_titleFrameLayout;
	private FrameLayout upinFrameLayout;
	private FrameLayout stateLicenseNumberFrameLayout;
	private FrameLayout specialityFrameLayout;
	private FrameLayout infoFrameLayout;
	private FrameLayout treateDiseaseFrameLayout;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_msg);
		initTitle();
		initContent();
	}

	private void initTitle() {
		left = (ImageView) findViewById(R.id.title_left);
		right = (ImageView) findViewById(R.id.title_right);
		title = (TextView) findViewById(R.id.title_text);
		right.setVisibility(View.GONE);
		title.setText(getStringFromSrc(R.string.person_infor_title));
		left.setOnClickListener(this);
	}

	private void initContent() {
		// The loader must exist before the user block below, which calls DisplayImage for the
		// avatar.
		imageLoader = new ImageLoader(this, R.drawable.person_head, 70);
		head = (ImageView) findViewById(R.id.person_infor_head_image);
		exit = (Button) findViewById(R.id.person_infor_exit);
		exit.setOnClickListener(this);
		name = (TextView) findViewById(R.id.person_infor_name);
		email = (TextView) findViewById(R.id.person_infor_email);
		organization = (TextView) findViewById(R.id.person_infor_organization);
		department = (TextView) findViewById(R.id.person_infor_department);
		job_title = (TextView) findViewById(R.id.person_infor_job_title);
		upin = (TextView) findViewById(R.id.person_infor_upin);
		stateLicenseNumber = (TextView) findViewById(R.id.person_infor_stateLicenseNumber);
		specialty = (TextView) findViewById(R.id.person_infor_speciality_in);
		treateDisease = (TextView) findViewById(R.id.person_infor_treatDisease_in);
		info = (TextView) findViewById(R.id.person_infor_synopsis_in);
		User.UserProfileFull user = UserDataManager.getInstance(this)
				.GetUserEntity().getUser();
		// With no cached user, the text views keep whatever the layout gives them.
		if (user != null) {
			name.setText(user.firstName);
			email.setText(user.email);
			organization.setText(user.organization);
			department.setText(user.department);
			job_title.setText(user.title);
			upin.setText(user.upin);
			stateLicenseNumber.setText(user.stateLicenseNumber);
			specialty.setText(user.specialty);
			treateDisease.setText(user.treateDisease);
			info.setText(user.info);
			imageLoader.DisplayImage(user.getAvatarUrl(), head);
		}
		// Each row container, not the text inside it, takes the click, and onClick matches on
		// these container ids.
		headFrameLayout=(FrameLayout)findViewById(R.id.person_infor_head_frag);
		nameFrameLayout=(FrameLayout)findViewById(R.id.person_infor_name_frag);
		emailFrameLayout=(FrameLayout)findViewById(R.id.person_infor_email_frag);
		organizationFrameLayout=(FrameLayout)findViewById(R.id.person_infor_organization_frag);
		departmentFrameLayout=(FrameLayout)findViewById(R.id.person_infor_department_frag);
		job_titleFrameLayout=(FrameLayout)findViewById(R.id.person_infor_job_title_frag);
		upinFrameLayout=(FrameLayout)findViewById(R.id.person_infor_upin_frag);
		stateLicenseNumberFrameLayout=(FrameLayout)findViewById(R.id.person_infor_stateLicenseNumber_frag);
		specialityFrameLayout=(FrameLayout)findViewById(R.id.person_infor_speciality_frag);
		infoFrameLayout=(FrameLayout)findViewById(R.id.person_infor_synopsis_frag);
		treateDiseaseFrameLayout=(FrameLayout)findViewById(R.id.person_infor_treatDisease_frag);
		
		headFrameLayout.setOnClickListener(this);
		nameFrameLayout.setOnClickListener(this);
		emailFrameLayout.setOnClickListener(this);
		organizationFrameLayout.setOnClickListener(this);
		departmentFrameLayout.setOnClickListener(this);
		job_titleFrameLayout.setOnClickListener(this);
		upinFrameLayout.setOnClickListener(this);
		stateLicenseNumberFrameLayout.setOnClickListener(this);
		specialityFrameLayout.setOnClickListener(this);
		infoFrameLayout.setOnClickListener(this);
		treateDiseaseFrameLayout.setOnClickListener(this);
	}

	private void end() {
		finish();
	}

	/**
	 * The editor's result arrives under RESULT_INFOR_CODE and is handled by its case.
	 */
	private void toAnotherActivity(Class<?> cl) {
		Intent intent = new Intent();
		intent.setClass(this, cl);
		startActivityForResult(intent, RESULT_INFOR_CODE);
	}

	public void exitLogin() {
		startProgressDialog("正在登出..");
		// The app session is cleared only in onSuccess. On onError the dialog closes, an error
		// toast shows, and the user stays signed in.
		DemoHXSDKHelper.getInstance().logout(true, new EMCallBack() {

			@Override
			public void onSuccess() {
				stopProgressDialog();
				logoutAPP();
			}

			// Progress updates from the logout are ignored.
			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(int code, String message) {
				stopProgressDialog();
				ShowMessage("登出环信失败！");
			}
		});
	}

	private void logoutAPP() {
		Intent intent = new Intent();
		intent.setClass(PersonInforActivity.this, LoginActivity.class);
		// The app session is cleared before the login screen starts, and finish removes this
		// screen so back does not return to it.
		CdmDoctorApp.getInstance().Logout();
		startActivity(intent);
		finish();
	}

	private void startPhotoZoom(Uri uri) {
		// A null uri is only logged; the crop intent below is still built and started.
		if (uri == null) {
			Log.i("tag", "The uri is not exist.");
		}

		// Asks the crop action for a square 1:1 crop scaled to 320 by 320 pixels. With
		// "return-data" set to true, the cropped bitmap comes back in the "data" extra, which the
		// zoom case and postHeadTask read.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("return-data", true);

		startActivityForResult(intent, ZOOM_REQUEST_CODE);
	}

	/**
	 * Re-reads the cached user through its getters after an editor returns, so every field, the
	 * avatar included, shows the saved values.
	 */
	private void updataInfor() {
		User.UserProfileFull user = UserDataManager.getInstance(this)
				.GetUserEntity().getUser();
		if (user != null) {
			name.setText(user.getFirstName());
			email.setText(user.getEmail());
			organization.setText(user.getOrganization());
			department.setText(user.getDepartment());
			job_title.setText(user.getTitle());
			upin.setText(user.getUpin());
			stateLicenseNumber.setText(user.getStateLicenseNumber());
			specialty.setText(user.getSpecialty());
			treateDisease.setText(user.getTreateDisease());
			info.setText(user.getInfo());
			imageLoader.DisplayImage(user.getAvatarUrl(), head);
		}
	}

	/**
	 * Canceled results are dropped. The gallery and camera codes are launched by DialogManger: the
	 * gallery result carries an image URI in data, and the camera one uses the file at
	 * DialogManger.TEMPPATH. The gallery and editor cases return early so super is called only once.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RESULT_CANCELED results skip the switch and go straight to the super call at the end.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case DialogManger.IMAGE_REQUEST_CODE:
				// getData is the picked image's URI, and it becomes the crop input.
				startPhotoZoom(data.getData());
				super.onActivityResult(requestCode, resultCode, data);
				return;
			case RESULT_INFOR_CODE:
				updataInfor();
				super.onActivityResult(requestCode, resultCode, data);
				return;
			case DialogManger.CAMERA_REQUEST_CODE:
				// Without an SD card the temp photo is not read and no crop starts, though the
				// fall-through below still runs.
				if (CommonUtils.isSDcardIn()) {
					File tempFile = new File(DialogManger.TEMPPATH);
					startPhotoZoom(Uri.fromFile(tempFile));
				}
				// falls through: returned data is uploaded as well
			case ZOOM_REQUEST_CODE:
				// Uploads only when an Intent came back with a Bitmap in its "data" extra.
				if (data != null && data.hasExtra("data")) {
					new postHeadTask().execute(data);
				}
				// Leads to the single super call after the switch.
				break;
			default:
				break;
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// While MainActivity.isConflict is false, clicks are dispatched by view id.
		if (MainActivity.isConflict == false) {
			switch (v.getId()) {
			case R.id.person_infor_head_frag:
				DialogManger.showHeadPickedDialog(PersonInforActivity.this);
				break;
			case R.id.person_infor_name_frag:
				toAnotherActivity(PersonNameActivity.class);
				break;
			case R.id.person_infor_email_frag:
				toAnotherActivity(PersonEmailActivity.class);
				break;
			case R.id.person_infor_organization_frag:
				toAnotherActivity(PersonOrganizationActivity.class);
				break;
			case R.id.person_infor_department_frag:
				toAnotherActivity(PersonDepartmentActivity.class);
				break;
			case R.id.person_infor_job_title_frag:
				toAnotherActivity(PersonJob_titleActivity.class);
				break;
			case R.id.person_infor_upin_frag:
				toAnotherActivity(PersonUpinActivity.class);
				break;
			case R.id.person_infor_stateLicenseNumber_frag:
				toAnotherActivity(PersonStateLicenseNumberActivity.class);
				break;
			case R.id.person_infor_speciality_frag:
				toAnotherActivity(PersonSpecialityActivity.class);
				break;
			case R.id.person_infor_treatDisease_frag:
				toAnotherActivity(PersonTreatDiseaseActivity.class);
				break;
			case R.id.person_infor_synopsis_frag:
				toAnotherActivity(PersonSynopsisActivity.class);
				break;
			case R.id.person_infor_exit:
				exitLogin();
				break;
			case R.id.title_left:// 结束当前界面
				end();
				break;
			}
		} else {
			// When the flag is set, any tap shows a toast saying the same account is logged in on
			// another device, starts the logout and flips the flag back to false. A second tap
			// before the logout ends is therefore dispatched normally.
			showToast(getApplicationContext(), "同一账号在其他设备已登录");
			exitLogin();
			MainActivity.isConflict = !MainActivity.isConflict;
		}
	}

	/**
	 * Uploads a cropped avatar: doInBackground turns the Intent's Bitmap into a JPEG file and
	 * uploads it, then onPostExecute applies the returned URL on the UI thread.
	 */
	class postHeadTask extends AsyncTask<Intent, String, RestResult> {
		/**
		 * The JPEG written for the upload, at the head-image path from FileCache; each run
		 * overwrites it.
		 */
		private File tempImg;

		@Override
		protected void onPreExecute() {
			startProgressDialog("保存中..");
			super.onPreExecute();
		}

		@Override
		protected RestResult doInBackground(Intent... params) {
			// Stays null when the Intent is null, compress returns false or an exception is
			// caught, and onPostExecute then shows the failure toast.
			RestResult imgResponse = null;
			Intent rstData = params[0];
			if (rstData != null) {
				Bitmap bmp = rstData.getParcelableExtra("data");
				tempImg = new File(FileCache.getInstance().getHeadImagePath());
				try {
					OutputStream stream = null;
					try {
						stream = new FileOutputStream(tempImg);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					// Quality 100 is the highest JPEG setting; a false return skips the upload.
					boolean isGetFile = bmp.compress(
							Bitmap.CompressFormat.JPEG, 100, stream);
					stream.close();
					if (isGetFile) {
						// The IMAGE_JPEG type matches the format just written.
						TypedFile file = new TypedFile(
								Document.MimeType.IMAGE_JPEG, tempImg);
						imgResponse = RestClient.uploadAvatarImage(file);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			return imgResponse;
		}

		@Override
		protected void onPostExecute(RestResult result) {
			stopProgressDialog();
			// Success needs a result whose getResult is true, and its entity is then cast to
			// AvatarImageUrl.
			if (result != null && result.getResult()) {
				AvatarImageUrl entity = (AvatarImageUrl) result.getRestEntity();
				if (entity != null) {
					// An empty URL leaves both the shown image and the cached user unchanged.
					if (entity.getUrl().length() > 0) {
						imageLoader.DisplayImage(entity.getUrl(), head);
						// The new URL is shown first, then stored in the cached user and saved
						// through ModifyUser, so updataInfor and later screens load the new
						// avatar.
						User.UserProfileFull user = UserDataManager.getInstance(
								PersonInforActivity.this).GetUserEntity()
								.getUser();
						if (user != null) {
							user.setAvatarUrl(entity.getUrl());
							UserDataManager.getInstance(PersonInforActivity.this)
									.ModifyUser(user);
						}
					}
				}
			} else {
				// A missing or refused response shows the upload-failed toast.
				if (result == null || result.getResult() == false) {
					showToast(getApplicationContext(), "上传头像失败!");
				}
			}
		}

	};

}
