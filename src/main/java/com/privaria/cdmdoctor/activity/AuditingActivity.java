/*
 * Lets a doctor pick a qualification photo, crop it and submit it for review. The photo button
 * opens a picker dialog from DialogManger. A camera shot or gallery image goes to the system crop
 * activity, which returns the cropped bitmap inside its result intent. That intent is shown in
 * auditImg and kept in the intent field. Submitting runs postAuditTask, which writes the bitmap as
 * a JPEG cache file, builds a UserAudit from the session and stored profile, and uploads both
 * through RestClient. handleSubmitAuditTask then reports the outcome and closes the screen on
 * success.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.privaria.cdm.android.common.data.SessionManager;
import com.privaria.cdm.android.common.data.UserDataManager;
import com.privaria.cdm.android.common.entity.Document;
import com.privaria.cdm.android.common.entity.Result;
import com.privaria.cdm.android.common.entity.User;
import com.privaria.cdm.android.common.entity.UserAudit;
import com.privaria.cdm.android.common.rest.RestClient;
import com.privaria.cdm.android.common.rest.RestResult;
import com.privaria.cdm.android.common.util.FileCache;
import com.privaria.cdm.android.common.util.ImageLoader;
import com.privaria.cdm.android.common.util.Utils;
import com.privaria.cdmdoctor.R;
import com.privaria.cdmdoctor.config.DataConfig;
import com.privaria.cdmdoctor.utils.CommonUtils;
import com.privaria.cdmdoctor.utils.DialogManger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import retrofit.mime.TypedFile;

public class AuditingActivity extends BaseActivity implements View.OnClickListener {
	private ImageView auditImg;
	private Button auditPhoto;
	private Button auditCancel;
	private TextView auditinfo1;
	private TextView auditinfo2;
	private Button auditPost;
	private ImageLoader imageLoader;
	/**
	 * Last result intent holding the cropped bitmap under the "data" extra; it stays null until a
	 * pick completes, and submit does nothing while it is null.
	 */
	private Intent intent;
	/**
	 * Set in initAudit from the current session and copied into every audit sent.
	 */
	private long mUserId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_center_audit);
		initTitle();
		initAudit();
	}

	private ImageView left;
	private ImageView right;
	private TextView title;

	private void initTitle() {
		left = (ImageView) findViewById(R.id.title_left);
		right = (ImageView) findViewById(R.id.title_right);
		title = (TextView) findViewById(R.id.title_text);

		title.setText("资格认证");
		right.setVisibility(View.GONE);

		left.setOnClickListener(this);
	}

	private void initAudit() {
		auditImg = (ImageView) findViewById(R.id.audit_pic);
		auditPhoto = (Button) findViewById(R.id.audit_photo);
		auditinfo1 = (TextView) findViewById(R.id.auditinfo1);
		auditinfo2 = (TextView) findViewById(R.id.auditinfo2);
		auditCancel = (Button) findViewById(R.id.index_audit_cancel);
		auditPost = (Button) findViewById(R.id.index_audit_post);

		auditPhoto.setOnClickListener(this);
		auditCancel.setOnClickListener(this);
		auditPost.setOnClickListener(this);

		mUserId = SessionManager.getInstance(getApplicationContext())
				.getSession().getUserId();
	}

	protected void back() {
		finish();
	}

	/**
	 * 打开系统图片剪裁功能
	 * 
	 * @param uri
	 *            这个参数是文件的uri地址
	 */
	private void startPhotoZoom(Uri uri) {

		if (uri == null) {
			Log.i("tag", "The uri is not exist.");

		}
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY是宽高的比例
		intent.putExtra("aspectX", 16);
		// The 16:9 ratio matches the output size below: 400 / 16 = 25 and 25 × 9 = 225.
		intent.putExtra("aspectY", 9);
		// outputX outputY是裁剪图片宽高
		intent.putExtra("outputX", 400);
		intent.putExtra("outputY", 225);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		// return-data makes the crop activity put the bitmap in the result's "data" extra, which
		// both the crop case and postAuditTask read.
		intent.putExtra("return-data", true);
		// 直接传给auditImg
		startActivityForResult(intent, ZOOM_REQUEST_CODE2);
	}

	/**
	 * 该方法是点击相册或者拍照后，回调之后的处理，在这里可以使用裁剪功能
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick or crop leaves the intent field alone, so any image picked earlier
		// stays ready to submit.
		if (resultCode == RESULT_CANCELED) {
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}
		switch (requestCode) {
		case DialogManger.CAMERA_REQUEST_CODE2: // 当选择拍照时调用
			if (CommonUtils.isSDcardIn()) {// 判断是否存在sd卡。
				// 得到图片的uri

				File tempFile = new File(DialogManger.TEMPPATH2);
				// The camera photo is read from the fixed temp path, not from data. The camera case
				// then always continues into the preview code of the crop case.
				startPhotoZoom(Uri.fromFile(tempFile));
				intent = data;
			}
			// 继续执行下面的图片显示处理
		case ZOOM_REQUEST_CODE2:
			// The hint texts are hidden whenever auditImg exists, even when no bitmap came back.
			if (auditImg != null) {
				if (data != null)
					auditImg.setImageBitmap(data
							.getParcelableExtra("data"));
				auditinfo1.setVisibility(View.GONE);
				auditinfo2.setVisibility(View.GONE);

			}
			// Overwritten even when data is null, which clears the held image so a later submit
			// does nothing.
			intent = data;
			break;

		case DialogManger.IMAGE_REQUEST_CODE2: // 当选择从相册中选取照片时调用
			// data.getData() is the chosen gallery image; it holds no bitmap, so intent keeps the
			// last image until the crop result comes back with ZOOM_REQUEST_CODE2.
			startPhotoZoom(data.getData());
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Request code for the crop result; the camera and gallery codes come from DialogManger.
	 */
	private static final int ZOOM_REQUEST_CODE2 = 0;

	/**
	 * Closes the progress dialog first. Success needs a non-null result, getResult() true and a
	 * non-null entity. A true result with a null entity shows nothing and keeps the screen open. A
	 * null or false result shows the failure alert.
	 */
	private void handleSubmitAuditTask(RestResult result) {
		stopProgressDialog();
		if (result != null && result.getResult()) {
			System.out.println("提交中...");
			Result resultEnity = (Result) result.getRestEntity();
			if (resultEnity != null) {
				String message = "您的验证资料已经提交，请等待工作人员的审核。";
				showToast(getApplicationContext(), message);
				back();
			}
		} else {
			showAlert("提交验证资料失败！");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			back();
			break;
		case R.id.audit_photo:
			DialogManger.showAuditPickedDialog(AuditingActivity.this);
			break;
		case R.id.index_audit_cancel:
			back();
			break;
		case R.id.index_audit_post:
			// Submitting needs a held image and DataConfig.isNetVisible; when offline only a toast
			// is shown.
			if (intent != null) {
				if (DataConfig.isNetVisible) {
					new postAuditTask().execute(intent);
				} else {
					ShowMessage(R.string.net_is_not_visiable);
				}
			}
			break;
		}
	}

	/**
	 * onPreExecute and onPostExecute run on the UI thread around doInBackground. Any failure there
	 * returns null, which handleSubmitAuditTask reports as a failed submission.
	 */
	class postAuditTask extends AsyncTask<Intent, String, RestResult> {
		private boolean isGetFile;
		private File tempImg;

		@Override
		protected void onPreExecute() {
			startProgressDialog("保存中..");
			super.onPreExecute();
		}

		@Override
		protected RestResult doInBackground(Intent... params) {
			RestResult map = null;

			Intent i = params[0];
			if (i != null) {
				Bitmap bmp = i.getParcelableExtra("data");
                // 干脆直接就存成jpeg格式的吧

				tempImg = new File(FileCache.getInstance().getNewImageFilePath());
				System.out.println(tempImg);
				OutputStream outputStream;
				try {
					outputStream = new FileOutputStream(tempImg);
					try {
						// Quality 100 gives the largest JPEG. An exception leaves isGetFile false,
						// so nothing is uploaded. The stream is closed before the upload so the
						// file is complete.
						isGetFile = bmp.compress(Bitmap.CompressFormat.JPEG, 100,
								outputStream);
					} catch (Exception e) {
					}
					outputStream.close();

					if (isGetFile) {
						User.UserProfileFull userProfile = UserDataManager
								.getInstance(AuditingActivity.this)
								.GetUserEntity().getUser();
						UserAudit audit = new UserAudit();
						audit.setUserId(mUserId);
						// The user type is always "doctor"; the name is the profile's last name
						// and the phone is its cell number.
						audit.setUserType("doctor");
						audit.setUserName(userProfile.getLastName());
						audit.setPhone(userProfile.getPhonecell());
						// Each submission gets a fresh UUID from Utils.getUUID.
						audit.setUuid(Utils.getUUID());
						// The JPEG MIME type matches the format the bitmap was compressed to
						// above.
						TypedFile file = new TypedFile(Document.MimeType.IMAGE_JPEG,
								tempImg);
						map = RestClient.createUserAuditApplication(audit, file);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			return map;
		}

		@Override
		protected void onPostExecute(RestResult result) {
			handleSubmitAuditTask(result);
		};
	}
}
