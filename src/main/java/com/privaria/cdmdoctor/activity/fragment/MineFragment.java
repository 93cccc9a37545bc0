/*
 * Builds the personal-center screen: it shows the stored user's ID, avatar and audit-state badge,
 * and sends each row to its screen or action. The user is read once in initview; when it is null
 * no rows or badge are bound, and onResume skips its refresh. Two AsyncTasks call the REST server
 * off the main thread. One fetches the audit state, caches it through ConfigurationManager and
 * redraws the badge; the other compares the installed versionCode with the latest one and offers a
 * download. Both drop their result once the fragment has left its activity.
 */
package com.privaria.cdmdoctor.activity.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.privaria.cdm.android.common.data.ConfigurationManager;
import com.privaria.cdm.android.common.data.UserDataManager;
import com.privaria.cdm.android.common.entity.AppVersion;
import com.privaria.cdm.android.common.entity.User;
import com.privaria.cdm.android.common.entity.UserAuditResult;
import com.privaria.cdm.android.common.rest.RestClient;
import com.privaria.cdm.android.common.rest.RestResult;
import com.privaria.cdm.android.common.util.ImageLoader;
import com.privaria.cdmdoctor.R;
import com.privaria.cdmdoctor.activity.AboutUsActivity;
import com.privaria.cdmdoctor.activity.AuditingActivity;
import com.privaria.cdmdoctor.activity.ChangePswActivity;
import com.privaria.cdmdoctor.activity.FeedbackActivity;
import com.privaria.cdmdoctor.activity.PersonInforActivity;
import com.privaria.cdmdoctor.widget.CircleImageView;

public class MineFragment extends BaseFragment implements View.OnClickListener {

	private FrameLayout infor;
	private FrameLayout resetPsw;
	private FrameLayout recomend;
	private FrameLayout checkUp;
	private FrameLayout feedBack;
	private FrameLayout aboutUs;
	private CircleImageView personimg;
	private TextView personid;
	private ImageView auditStateNo;
	/**
	 * Last audit state read from ConfigurationManager; expected to be one of the four constants
	 * below.
	 */
	private int mUserAuditState;

	/**
	 * Audit state codes as returned by getAudit_state; they choose the badge drawable and the
	 * message shown after a refresh.
	 */
	public static final int AuditStateNotAudit = 0; // 未认证
	public static final int AuditStateAuditing = 1; // 认证中
	public static final int AuditStateRejected = 2; // 审核被拒绝
	public static final int AuditStatePassed = 3; // 审核通过


	private User.UserProfileFull user;
	/**
	 * Created only when a user with an avatar URL exists, so when it is non-null in onResume, user
	 * is non-null too.
	 */
	private ImageLoader imageloader;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the root's layout parameters are not resolved against a
		// container.
		View view = inflater.inflate(R.layout.person_center, null);

		initview(view);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 没有头像时不创建图片加载器
		if (imageloader != null) {
			// Shows the avatar again each time the fragment resumes.
			imageloader.DisplayImage(user.avatarUrl,
					personimg);
		}
		// 没有用户时视图未初始化
		if (user != null) {
			// Redraws the badge from the cached audit result, so a result stored while another
			// screen was open shows on return.
			setAccountInfo();
		}
	}

	private void initview(View view) {
		user = UserDataManager.getInstance(getActivity()).GetUserEntity()
				.getUser();

		personimg = (CircleImageView) view
				.findViewById(R.id.profile_image);
		personid = (TextView) view.findViewById(R.id.person_center_id);
		// Without a stored user only the ID view is looked up; auditStateNo and the rows stay null
		// and have no listeners.
		if (user != null) {
			personid.setText("ID:" + user.getUsername());
			auditStateNo = (ImageView) view.findViewById(R.id.person_center_auditState_on);
			auditStateNo.setOnClickListener(this);
			infor = (FrameLayout) view.findViewById(R.id.person_center_infor);
			resetPsw = (FrameLayout) view
					.findViewById(R.id.person_center_reset_psw);
			recomend = (FrameLayout) view
					.findViewById(R.id.person_center_recomend);
			checkUp = (FrameLayout) view
					.findViewById(R.id.person_center_check_up);
			feedBack = (FrameLayout) view
					.findViewById(R.id.person_center_feedback);
			aboutUs = (FrameLayout) view
					.findViewById(R.id.person_center_aboutus);

			infor.setOnClickListener(this);

			resetPsw.setOnClickListener(this);

			recomend.setOnClickListener(this);

			checkUp.setOnClickListener(this);

			feedBack.setOnClickListener(this);

			aboutUs.setOnClickListener(this);

			// setAccountInfo needs auditStateNo, so it can only run after that view is found.
			setAccountInfo();
			if (user.avatarUrl != null) {
                imageloader=new ImageLoader(getActivity(),R.drawable.person_center_title_head,70);
				imageloader.DisplayImage(user.avatarUrl,
						personimg);
			}
		}
	}

	/**************************************************************************************************************** 
	 * 跳转页面 *
	 ****************************************************************************************************************/
	private void toAnotherActivity(Class<?> c) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), c);
		startActivity(intent);
	}

	private void setAccountInfo() {
		// Reads the cached result on every call. NotAudit and Rejected share one badge, and a
		// value outside 0–3 leaves the current background unchanged.
		mUserAuditState = ConfigurationManager.getInstance(getActivity())
				.GetUserAuditResult().getAudit_state();
		// 未认证或审核被拒绝
		if (mUserAuditState == AuditStateNotAudit || mUserAuditState == AuditStateRejected) {
			auditStateNo.setBackgroundResource(R.drawable.approve_no);
		}
		// 认证中
		else if (mUserAuditState == AuditStateAuditing) {
			auditStateNo.setBackgroundResource(R.drawable.approve_ing);
		}
		// 已认证
		else if (mUserAuditState == AuditStatePassed) {
			auditStateNo.setBackgroundResource(R.drawable.approve);
		}
	}

	/**
	 * 从服务器获取用户认证结果完成后的处理
	 * */
	private void handleGetUserAuditState(RestResult restResult) {
		// A failed or null request only shows a toast and leaves the cached state as it was.
		if (restResult != null && restResult.getResult()) {
			UserAuditResult auditResult = (UserAuditResult) restResult
					.getRestEntity();
			if (auditResult != null) {
				// The result is cached before the badge is redrawn because setAccountInfo reads
				// from ConfigurationManager, not from auditResult.
				ConfigurationManager.getInstance(getActivity())
						.SetUserAuditResult(auditResult);
				setAccountInfo();
				// Each state has its own follow-up: NotAudit opens AuditingActivity, Passed and
				// Auditing show a toast, and Rejected shows an alert that includes getInfo from
				// the server.
				if (auditResult.getAudit_state() == AuditStateNotAudit) {
					toAnotherActivity(AuditingActivity.class);
				} else if (auditResult.getAudit_state() == AuditStatePassed) {
					showToast("恭喜您，您的认证已经审核通过！");
				} else if (auditResult.getAudit_state() == AuditStateRejected) {
					showAler("您的认证被拒绝，拒绝原因如下：" + auditResult.getInfo());
				} else if (auditResult.getAudit_state() == AuditStateAuditing) {
					showToast("您的认证信息正在审核中！");
				}
			}
		} else {
			showToast("获取用户认证信息失败！");
		}
	}

	/**
	 * 各个监听器
	 * */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the badge fetches the audit state again from the server.
		case R.id.person_center_auditState_on:
			update();
			break;
		case R.id.person_center_infor:
			toAnotherActivity(PersonInforActivity.class);
			break;

		case R.id.person_center_reset_psw:
			toAnotherActivity(ChangePswActivity.class);
			break;

		case R.id.person_center_recomend:
			tosms();
			break;

		case R.id.person_center_check_up:
			chekupdate();
			break;

		case R.id.person_center_feedback:
			toAnotherActivity(FeedbackActivity.class);
			break;

		case R.id.person_center_aboutus:
			toAnotherActivity(AboutUsActivity.class);
			break;
		}
	}

	// 开启子线程 获取认证结果
	private void update() {
		getUserAuditStateTask task = new getUserAuditStateTask();
		task.execute();
	}

	private class getUserAuditStateTask extends
			AsyncTask<String, String, RestResult> {
		@Override
		protected RestResult doInBackground(String... params) {
			return RestClient.getUserAuditState();
		}

		@Override
		protected void onPostExecute(RestResult restResult) {
			// 界面已关闭时不处理结果
			if (getActivity() != null) {
				handleGetUserAuditState(restResult);
			}
		}
	}

	// 推荐给好友
	private void tosms() {
		// ACTION_SENDTO with an empty smsto: URI opens an SMS app with no recipient and the body
		// filled in from the sms_body extra.
		Uri smsToUri = Uri.parse("smsto:");
		Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
		mIntent.putExtra("sms_body",
				"\"乐康医生\",您的患者管理好帮手。http://app.example/doctor.html");
		try {
			startActivity(mIntent);
		} catch (ActivityNotFoundException e) {
			showToast("没有可发送短信的应用");
		}
	}
 
	private void chekupdate() {
		GetLastVersionTask task = new GetLastVersionTask();
		task.execute();
	}

	private void handleCheckVersion(RestResult restResult) {
		// When the request fails or returns null, nothing is shown, not even a toast.
		if (restResult != null && restResult.getResult()) {
			PackageManager manager = getActivity().getPackageManager();
			PackageInfo info = null;
			try {
				info = manager.getPackageInfo(getActivity().getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			int code = info.versionCode;
			AppVersion lastVersion = (AppVersion) restResult.getRestEntity();
			// An update is offered only when the server's code is strictly greater: a server code
			// of 12 against an installed 11 opens the dialog, while 11 against 11 shows the
			// already-latest toast.
			if (lastVersion.getVersionCode() > code) {
				// Kept final so the dialog listener can open it with ACTION_VIEW.
				final String newUrl = lastVersion.getUrl();
				AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
				alert.setTitle("软件升级").setMessage("发现新版本,建议立即更新应用！")
						.setPositiveButton("更新", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dia, int which) {
								Intent intent = new Intent(Intent.ACTION_VIEW);
								intent.setData(Uri.parse(newUrl));
								startActivity(intent);
								dia.dismiss();
							}
						})
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dia, int which) {
								dia.dismiss();
							}
						});
				alert.create().show();
			} else {
				showToast("已是最新版本");
			}
		}
	}

	/**
	 * 查询最新版本信息
	 */
	private class GetLastVersionTask extends
			AsyncTask<String, String, RestResult> {
		@Override
		protected RestResult doInBackground(String... params) {
			// Read once into a local because getActivity can become null while the task runs in
			// the background.
			Activity activity = getActivity();
			// 界面已关闭时不再查询
			if (activity == null) {
				return null;
			}
			PackageManager manager = activity.getPackageManager();
			PackageInfo info = null;
			try {
				info = manager.getPackageInfo(activity.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			int code = info.versionCode;
			RestResult result = RestClient.getLatestAndroidAppVersion(code);
			return result;
		}

		@Override
		protected void onPostExecute(RestResult restResult) {
			// Skips handling after the fragment leaves its activity, since handleCheckVersion
			// needs getActivity for the package manager and the dialog.
			if (getActivity() != null) {
				handleCheckVersion(restResult);
			}
		}
	}

}
