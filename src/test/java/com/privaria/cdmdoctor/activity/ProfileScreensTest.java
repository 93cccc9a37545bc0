/*
 * Drives the doctor's profile flows in Robolectric against the test server from ServerTestCase,
 * whose `server` field the tests read back to check what was stored. Each test logs in with
 * TestSupport.loginAs, builds MainActivity or a profile screen, and clicks its views. Background
 * requests finish later, so the tests poll with TestSupport.waitFor before checking toasts,
 * alerts, started intents or server records. The answer and cropped helpers play the picker and
 * crop apps: they take the request an activity started for a result and feed it a reply, and
 * calling answer twice walks the pick-then-crop chain.
 */
package com.privaria.cdmdoctor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.privaria.cdm.android.common.data.SessionManager;
import com.privaria.cdm.android.common.data.UserDataManager;
import com.privaria.cdm.android.common.entity.User;
import com.privaria.cdm.android.common.rest.RestClient;
import com.privaria.cdmdoctor.R;
import com.privaria.cdmdoctor.ServerTestCase;
import com.privaria.cdmdoctor.TestSupport;
import com.privaria.cdmdoctor.huanchat.DemoHXSDKHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;


/** The doctor's own page (MineFragment in MainActivity) and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest extends ServerTestCase {

	/**
	 * Logs in before building the activity, so MainActivity already finds a session when setup()
	 * runs it through create, start and resume.
	 */
	private MainActivity main(String phone, String password) {
		TestSupport.loginAs(phone, password);
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private int auditIcon(MainActivity main) {
		// Reads which drawable resource the audit-state icon's background was created from, so a
		// test can tell which state icon is showing, for example approve_ing while an audit is in
		// review.
		return shadowOf(((ImageView) main.findViewById(R.id.person_center_auditState_on)).getBackground()).getCreatedFromResId();
	}

	/** Delivers the result of the screen the activity started for a result last. */
	private ShadowActivity.IntentForResult answer(Activity activity, Intent data) {
		// Takes the next queued start-for-result request off the shadow, so every call answers a
		// different request. If the activity started none, this is null and the next line throws.
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		// The shadow matches the intent to the request code that was recorded when it was started,
		// then calls the activity's onActivityResult with RESULT_OK and the given data.
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, data);
		return started;
	}

	private Intent cropped() {
		// Imitates a crop app that returns the picture as a Bitmap in the "data" extra; a small 40
		// by 30 bitmap is enough.
		return new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
	}

	@Test
	public void auditStateIsFetchedAndNotAuditedOpensTheAuditWhichPostsThePhoto() throws Exception {
		MainActivity main = main("13800000007", "secret1");
		main.findViewById(R.id.person_center_auditState_on).performClick();
		// The click first fetches the audit state in the background, and only then starts the next
		// screen, so the test must wait for the start.
		TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		AuditingActivity audit = TestSupport.next(main, AuditingActivity.class);
		audit.findViewById(R.id.audit_photo).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.pics).performClick();
		// The first answer hands back the gallery pick, which makes the audit screen start a crop.
		// The returned intent is the pick request itself, GET_CONTENT.
		assertEquals(Intent.ACTION_GET_CONTENT, answer(audit, new Intent().setData(Uri.parse("content://media/1"))).intent.getAction());
		// The second answer delivers the cropped bitmap, and the intent it returns is the crop
		// request that the pick led to.
		assertEquals("com.android.camera.action.CROP", answer(audit, cropped()).intent.getAction());
		// Once a cropped photo is held, the auditinfo1 view is hidden.
		assertEquals(View_GONE, audit.findViewById(R.id.auditinfo1).getVisibility());
		// Another picture picked and its crop cancelled: the cropped one is still posted.
		audit.findViewById(R.id.audit_photo).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.pics).performClick();
		answer(audit, new Intent().setData(Uri.parse("content://media/3")));
		// The crop of the second picture is cancelled with RESULT_CANCELED and no data, so the
		// bitmap from the first crop must be the one posted.
		shadowOf(audit).receiveResult(shadowOf(audit).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		audit.findViewById(R.id.index_audit_post).performClick();
		TestSupport.waitFor(audit::isFinishing);
		assertEquals("您的验证资料已经提交，请等待工作人员的审核。", ShadowToast.getTextOfLatestToast());
		// The server now records audit state 1, an audit record carrying the doctor's phone, and
		// an uploaded image file.
		assertEquals(1, server.getDoctor("13800000007").get("audit_state").getAsInt());
		assertEquals("13800000007", server.getDoctor("13800000007").getAsJsonObject("audit").get("phone").getAsString());
		assertNotNull(server.getFile(server.getDoctor("13800000007").get("audit_image").getAsString()));

		main.findViewById(R.id.person_center_auditState_on).performClick();
		// With state 1 on the server, the same click shows the in-review toast instead of opening
		// the audit screen.
		TestSupport.waitFor(() -> "您的认证信息正在审核中！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(R.drawable.approve_ing, auditIcon(main));
	}

	private static final int View_GONE = android.view.View.GONE;

	@Test
	public void rejectedAuditShowsTheReasonAndAFailureSaysSo() throws Exception {
		MainActivity main = main("13800000008", "secret2");
		// This account's audit on the server is rejected with a reason, and the click shows that
		// reason in an alert.
		main.findViewById(R.id.person_center_auditState_on).performClick();
		TestSupport.waitFor(() -> "您的认证被拒绝，拒绝原因如下：照片不清晰".equals(TestSupport.latestAlert()));
		// Stopping the server makes the next fetch fail, which must end in the failure toast
		// rather than a crash.
		server.stop();
		main.findViewById(R.id.person_center_auditState_on).performClick();
		TestSupport.waitFor(() -> "获取用户认证信息失败！".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void eachProfileRowOpensItsEditorWhichSavesAndTheProfileShowsIt() throws Exception {
		// Called only for the login and the main screen's setup; the profile screen is built on
		// its own below.
		main("13800000007", "secret1");
		PersonInforActivity profile = Robolectric.buildActivity(PersonInforActivity.class).setup().get();
		assertEquals("张明", ((TextView) profile.findViewById(R.id.person_infor_name)).getText().toString());
		// Each row gives the profile row to click, the editor activity it opens, the editor's text
		// field, its confirm button, the new value, and the profile TextView that must then show
		// that value.
		Object[][] rows = {
				{ R.id.person_infor_name_frag, PersonNameActivity.class, R.id.person_name_name, R.id.person_name_ensure_change, "张小明", R.id.person_infor_name },
				{ R.id.person_infor_email_frag, PersonEmailActivity.class, R.id.person_email_name, R.id.person_email_ensure_change, "zm@example.com", R.id.person_infor_email },
				{ R.id.person_infor_organization_frag, PersonOrganizationActivity.class, R.id.person_organization_name, R.id.person_organization_ensure_change, "北京大学人民医院", R.id.person_infor_organization },
				{ R.id.person_infor_department_frag, PersonDepartmentActivity.class, R.id.person_department_name, R.id.person_department_ensure_change, "心内科", R.id.person_infor_department },
				{ R.id.person_infor_job_title_frag, PersonJob_titleActivity.class, R.id.person_job_title_name, R.id.person_job_title_ensure_change, "副主任医师", R.id.person_infor_job_title },
				{ R.id.person_infor_upin_frag, PersonUpinActivity.class, R.id.person_upin_name, R.id.person_upin_ensure_change, "110101", R.id.person_infor_upin },
				{ R.id.person_infor_stateLicenseNumber_frag, PersonStateLicenseNumberActivity.class, R.id.person_state_name, R.id.person_state_ensure_change, "220202", R.id.person_infor_stateLicenseNumber },
				{ R.id.person_infor_speciality_frag, PersonSpecialityActivity.class, R.id.person_speciality_name, R.id.person_speciality_ensure_change, "高血压", R.id.person_infor_speciality_in },
				{ R.id.person_infor_treatDisease_frag, PersonTreatDiseaseActivity.class, R.id.person_treatDisease_name, R.id.person_treatDisease_ensure_change, "冠心病", R.id.person_infor_treatDisease_in },
				{ R.id.person_infor_synopsis_frag, PersonSynopsisActivity.class, R.id.person_synopsis_name, R.id.person_synopsis_ensure_change, "从医二十年", R.id.person_infor_synopsis_in } };
		for (Object[] row : rows) {
			profile.findViewById((Integer) row[0]).performClick();
			ShadowActivity.IntentForResult started = shadowOf(profile).getNextStartedActivityForResult();
			@SuppressWarnings("unchecked")
			Activity editor = Robolectric.buildActivity((Class<Activity>) row[1], started.intent).setup().get();
			((EditText) editor.findViewById((Integer) row[2])).setText((String) row[4]);
			editor.findViewById((Integer) row[3]).performClick();
			TestSupport.waitFor(editor::isFinishing);
			// Each editor finishes with result code 8 on a successful save, and when the profile
			// is handed that code it refreshes the row, as the next assertion checks.
			assertEquals(8, shadowOf(editor).getResultCode());
			shadowOf(profile).receiveResult(started.intent, 8, null);
			assertEquals(row[4], ((TextView) profile.findViewById((Integer) row[5])).getText().toString());
		}
		// The synopsis is the last row saved. Reading user 7's full profile back over RestClient
		// shows that it reached the server as info.
		User.UserProfileFull onServer = (User.UserProfileFull) RestClient.getUserProfileFullById(7).getRestEntity();
		assertEquals("从医二十年", onServer.getInfo());
		// The local user cache has also taken up the edited email, not just the screen.
		assertEquals("zm@example.com", UserDataManager.getInstance(profile).GetUserEntity().getUser().getEmail());
	}

	@Test
	public void editorsRefuseBadInput() {
		main("13800000007", "secret1");
		PersonEmailActivity email = Robolectric.buildActivity(PersonEmailActivity.class).setup().get();
		((EditText) email.findViewById(R.id.person_email_name)).setText("not-an-email");
		// There is no waitFor: both editors check their input on the spot and toast, without
		// sending a request.
		email.findViewById(R.id.person_email_ensure_change).performClick();
		assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
		PersonNameActivity name = Robolectric.buildActivity(PersonNameActivity.class).setup().get();
		((EditText) name.findViewById(R.id.person_name_name)).setText("");
		name.findViewById(R.id.person_name_ensure_change).performClick();
		assertEquals("名字不能为空！", ShadowToast.getTextOfLatestToast());
		// A refused edit leaves the editor open.
		assertFalse(name.isFinishing());
	}

	@Test
	public void aPickedAndCroppedAvatarIsUploadedShownAndStored() throws Exception {
		main("13800000007", "secret1");
		PersonInforActivity profile = Robolectric.buildActivity(PersonInforActivity.class).setup().get();
		profile.findViewById(R.id.person_infor_head_frag).performClick();
		// The head row offers a picture source, and pics picks from the gallery.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.pics).performClick();
		answer(profile, new Intent().setData(Uri.parse("content://media/2")));
		// The avatar crop is requested at 320 px wide, read from the outputX extra.
		assertEquals(320, answer(profile, cropped()).intent.getIntExtra("outputX", 0));
		// The upload runs in the background, and the avatar URL is stored in the user cache only
		// after it succeeds.
		TestSupport.waitFor(() -> UserDataManager.getInstance(profile).GetUserEntity().getUser().getAvatarUrl() != null);
		String url = UserDataManager.getInstance(profile).GetUserEntity().getUser().getAvatarUrl();
		assertNotNull(server.getFile(url));
		// The head image view carries the uploaded URL as its tag, which shows it was loaded from
		// that address.
		assertEquals(url, ((ImageView) profile.findViewById(R.id.person_infor_head_image)).getTag());
	}

	@Test
	public void logoutEndsChatAndTheSessionAndOpensLogin() throws Exception {
		main("13800000007", "secret1");
		PersonInforActivity profile = Robolectric.buildActivity(PersonInforActivity.class).setup().get();
		profile.findViewById(R.id.person_infor_exit).performClick();
		TestSupport.next(profile, LoginActivity.class);
		// Logout must clear the chat login, the chat helper's flag and the session. A userId of -1
		// is what the session reports once it is cleared.
		assertNull(EMChatManager.getInstance().getCurrentUser());
		assertFalse(DemoHXSDKHelper.getInstance().isLogined());
		assertEquals(-1, SessionManager.getInstance(profile).getSession().getUserId());
	}

	@Test
	public void aLoginOnAnotherDeviceLogsOutAtTheNextTap() throws Exception {
		main("13800000007", "secret1");
		// The chat stub notifies listeners only when the named account is the one logged in here.
		// Another account's login elsewhere, as here, is ignored, and no conflict is flagged.
		EMChatManager.getInstance().loginFromOtherDevice("doctor8");
		assertFalse(MainActivity.isConflict);
		// This account is the logged-in one, so the listeners get CONNECTION_CONFLICT.
		EMChatManager.getInstance().loginFromOtherDevice("doctor7");
		PersonInforActivity profile = Robolectric.buildActivity(PersonInforActivity.class).setup().get();
		// The conflict is acted on at the next tap on a profile row: a toast, then the login
		// screen.
		profile.findViewById(R.id.person_infor_name_frag).performClick();
		assertEquals("同一账号在其他设备已登录", ShadowToast.getTextOfLatestToast());
		TestSupport.next(profile, LoginActivity.class);
		assertNull(EMChatManager.getInstance().getCurrentUser());
		assertEquals(-1, SessionManager.getInstance(profile).getSession().getUserId());
		// Handling the conflict resets the static flag, so it does not carry over into a later
		// login.
		assertFalse(MainActivity.isConflict);
	}

	@Test
	public void passwordChangeNeedsTheRightOldPassword() throws Exception {
		main("13800000007", "secret1");
		ChangePswActivity change = Robolectric.buildActivity(ChangePswActivity.class).setup().get();
		((EditText) change.findViewById(R.id.changepsw_old_psw)).setText("wrong1");
		((EditText) change.findViewById(R.id.changepsw_new_psw)).setText("newpass1");
		change.findViewById(R.id.changpsw_ensure_change).performClick();
		// A wrong old password comes back from the server as an alert, and the screen stays open
		// for another try.
		TestSupport.waitFor(() -> "旧密码错误".equals(TestSupport.latestAlert()));
		((EditText) change.findViewById(R.id.changepsw_old_psw)).setText("secret1");
		change.findViewById(R.id.changpsw_ensure_change).performClick();
		TestSupport.waitFor(change::isFinishing);
		assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
		// A fresh login with the new password shows that the change was stored on the server.
		assertTrue(RestClient.login(new User.LoginUser("13800000007", "newpass1")).getResult());
	}

	@Test
	public void updateCheckOffersTheNewerVersionOrSaysItIsLatest() throws Exception {
		MainActivity main = main("13800000007", "secret1");
		main.findViewById(R.id.person_center_check_up).performClick();
		// The server offers a version newer than the installed versionCode, so an alert offers the
		// update.
		TestSupport.waitFor(() -> "发现新版本,建议立即更新应用！".equals(TestSupport.latestAlert()));
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://127.0.0.1/cdmdoctor.apk", open.getDataString());
		// Raising the installed versionCode to 2 makes the same server answer count as up to date,
		// so the check toasts instead.
		shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).versionCode = 2;
		main.findViewById(R.id.person_center_check_up).performClick();
		TestSupport.waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void anUpdateCheckAnsweredAfterTheScreenClosedIsDropped() throws Exception {
		TestSupport.loginAs("13800000007", "secret1");
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// The paused executor holds the update check's background work, so the screen can be
		// destroyed before that work runs.
		PausedExecutorService executor = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(executor);
		main.get().findViewById(R.id.person_center_check_up).performClick();
		main.pause().stop().destroy();
		// The check runs only after destroy. Idling the main looper then delivers its result,
		// which must show no dialog on the dead screen.
		executor.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void recommendFeedbackAndAboutUs() throws Exception {
		MainActivity main = main("13800000007", "secret1");
		main.findViewById(R.id.person_center_recomend).performClick();
		// The recommend action starts the SMS intent at once, with no server call.
		Intent sms = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertTrue(sms.getStringExtra("sms_body").contains("乐康医生"));

		main.findViewById(R.id.person_center_feedback).performClick();
		FeedbackActivity feedback = TestSupport.next(main, FeedbackActivity.class);
		feedback.findViewById(R.id.feed_back_post).performClick();
		// Empty feedback is refused with a toast before any request is sent.
		assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) feedback.findViewById(R.id.feed_back_content)).setText("希望增加血糖图表");
		feedback.findViewById(R.id.feed_back_post).performClick();
		TestSupport.waitFor(feedback::isFinishing);
		assertEquals("感谢您的反馈！", ShadowToast.getTextOfLatestToast());
		// The server stores the feedback under the logged-in doctor's id, 7.
		assertEquals(7, server.getFeedback().get(0).get("userId").getAsInt());

		main.findViewById(R.id.person_center_aboutus).performClick();
		AboutUsActivity about = TestSupport.next(main, AboutUsActivity.class);
		// The about screen shows the app's version.
		assertEquals("版本：1.0", ((TextView) about.findViewById(R.id.about_us_vision)).getText().toString());
		about.findViewById(R.id.about_us_deal).performClick();
		TestSupport.next(about, DealActivity.class);
	}
}
