/*
 * Drives the account screens end to end through Robolectric against the CdmServer from
 * ServerTestCase: the launcher activity, registration with a fetched PIN, the forgotten-password
 * reset, and the profile form shown on first login. Activities are built with setup() and their
 * buttons clicked directly. TestSupport.waitFor bridges the background REST calls, and
 * TestSupport.next checks which activity was started and builds it from the same intent. Outcomes
 * are also confirmed by logging in again through RestClient, so state changes are checked where
 * they are stored.
 */
package com.privaria.cdmdoctor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.privaria.cdm.android.common.data.SessionManager;
import com.privaria.cdm.android.common.data.UserDataManager;
import com.privaria.cdm.android.common.entity.Session;
import com.privaria.cdm.android.common.entity.User;
import com.privaria.cdm.android.common.rest.RestClient;
import com.privaria.cdmdoctor.CdmDoctorApp;
import com.privaria.cdmdoctor.R;
import com.privaria.cdmdoctor.ServerTestCase;
import com.privaria.cdmdoctor.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


/** Launch, registration, the forgotten password, the first-login profile and the main screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends ServerTestCase {

	@Test
	public void splashGoesToLoginWhenNobodyIsLoggedIn() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The launch intent comes from the manifest, so the test follows whatever activity is
		// declared as the launcher.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class), launch).setup().get();
		// The manifest's launcher is expected to be SplashActivity.
		assertTrue(splash instanceof SplashActivity);
		// The splash finishes itself once it has chosen the next screen; with no session that is
		// LoginActivity.
		TestSupport.waitFor(splash::isFinishing);
		TestSupport.next(splash, LoginActivity.class);
	}

	@Test
	public void splashGoesToMainWithASessionChatCredentialsAndAFinishedFirstLogin() throws Exception {
		// The full login supplies the session, the stored profile and the chat credentials, the
		// things the splash checks before choosing MainActivity.
		TestSupport.loginAs("13800000007", "secret1");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		TestSupport.waitFor(splash::isFinishing);
		MainActivity main = TestSupport.next(splash, MainActivity.class);
		// The person-centre header shows the login phone with an "ID:" prefix.
		assertEquals("ID:13800000007", ((TextView) main.findViewById(R.id.person_center_id)).getText().toString());
		// getCreatedFromResId tells which drawable the audit-state icon was built from; approve_no
		// is expected for this account.
		assertEquals(R.drawable.approve_no, shadowOf(((ImageView) main.findViewById(R.id.person_center_auditState_on)).getBackground()).getCreatedFromResId());
	}

	@Test
	public void registrationFillsThePinNeedsTheTermsAndReturnsThePhone() throws Exception {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		((EditText) register.findViewById(R.id.register_name)).setText("13811112222");
		((EditText) register.findViewById(R.id.register_psw)).setText("pw1234");
		Button getCode = (Button) register.findViewById(R.id.register_get_code);
		// Getting a code starts a countdown that disables the button; the test waits for the
		// six-digit PIN to appear in the code field.
		getCode.performClick();
		EditText code = (EditText) register.findViewById(R.id.register_code);
		TestSupport.waitFor(() -> code.getText().length() == 6);
		assertFalse(getCode.isEnabled());
		assertTrue(getCode.getText().toString().endsWith("秒后重新获取"));
		Button button = (Button) register.findViewById(R.id.register_register);
		// The register button stays disabled until the terms box is checked.
		assertFalse(button.isEnabled());
		((CheckBox) register.findViewById(R.id.register_agree)).setChecked(true);
		button.performClick();
		TestSupport.waitFor(register::isFinishing);
		// The result intent returns the phone under register_params_username, and the new account
		// can log in with the chosen password.
		assertEquals("13811112222", shadowOf(register).getResultIntent().getStringExtra("register_params_username"));
		assertTrue(RestClient.login(new User.LoginUser("13811112222", "pw1234")).getResult());

		// The terms link opens DealActivity, whose text must be the R.string.deal resource.
		register.findViewById(R.id.register_deal).performClick();
		DealActivity deal = TestSupport.next(register, DealActivity.class);
		assertEquals(deal.getString(R.string.deal), ((TextView) deal.findViewById(R.id.deal_content)).getText().toString());
	}

	@Test
	public void aForgottenPasswordIsResetWithThePinAndTheOldOneStopsWorking() throws Exception {
		ForgetPswActivity forget = Robolectric.buildActivity(ForgetPswActivity.class).setup().get();
		((EditText) forget.findViewById(R.id.forget_psw_phonenum)).setText("13800000007");
		forget.findViewById(R.id.forget_psw_get_code).performClick();
		EditText code = (EditText) forget.findViewById(R.id.forget_psw_code);
		TestSupport.waitFor(() -> code.getText().length() == 6);
		// The PIN was filled in automatically, so the reset button goes straight to
		// ResetPswActivity.
		forget.findViewById(R.id.forget_psw_rest).performClick();
		ResetPswActivity reset = TestSupport.next(forget, ResetPswActivity.class);
		((EditText) reset.findViewById(R.id.reset_psw)).setText("newpass1");
		reset.findViewById(R.id.reset_reset).performClick();
		// The reset runs in the background; only after it completes does ResetPswActivity start
		// LoginActivity.
		TestSupport.waitFor(() -> shadowOf(reset).peekNextStartedActivity() != null);
		TestSupport.next(reset, LoginActivity.class);
		// By then the forgotten-password screen has finished too.
		assertTrue(forget.isFinishing());
		// Checked at the server: the new password works and the old one is refused.
		assertTrue(RestClient.login(new User.LoginUser("13800000007", "newpass1")).getResult());
		assertFalse(RestClient.login(new User.LoginUser("13800000007", "secret1")).getResult());
	}

	@Test
	public void anUnregisteredPhoneGetsNoPin() throws Exception {
		ForgetPswActivity forget = Robolectric.buildActivity(ForgetPswActivity.class).setup().get();
		((EditText) forget.findViewById(R.id.forget_psw_phonenum)).setText("13811119999");
		forget.findViewById(R.id.forget_psw_get_code).performClick();
		// The server's refusal appears as an alert dialog, not a toast.
		TestSupport.waitFor(() -> "该手机号尚未注册".equals(TestSupport.latestAlert()));
	}

	@Test
	public void theFirstLoginProfileIsCheckedSavedAndOpensMain() throws Exception {
		// The first-login account is logged in by hand so the form can be opened directly with the
		// id, session and name extras that LoginActivity would pass.
		com.privaria.cdm.android.common.entity.LoginResult login = (com.privaria.cdm.android.common.entity.LoginResult) RestClient
				.login(new User.LoginUser("13800000009", "secret3")).getRestEntity();
		CdmDoctorApp.getInstance().Login(new Session(9, login.getSessionId(), "doctor", "", true));
		Intent intent = new Intent().putExtra("id", 9L).putExtra("session", login.getSessionId()).putExtra("name", "13800000009");
		SetInforNameActivity form = Robolectric.buildActivity(SetInforNameActivity.class, intent).setup().get();
		// The empty name is checked first and the hospital field second, each failing with its own
		// toast.
		form.findViewById(R.id.set_info_bt).performClick();
		assertEquals("名字不能为空", ShadowToast.getTextOfLatestToast());
		((TextView) form.findViewById(R.id.set_infor_name)).setText("王芳");
		form.findViewById(R.id.set_info_bt).performClick();
		assertEquals("医院不能为空", ShadowToast.getTextOfLatestToast());
		((TextView) form.findViewById(R.id.set_infor_organization)).setText("北京协和医院");
		form.findViewById(R.id.set_info_bt).performClick();
		// A valid form saves in the background, then finishes and opens MainActivity.
		TestSupport.waitFor(form::isFinishing);
		TestSupport.next(form, MainActivity.class);
		// Afterwards the profile holds the new name, the session no longer marks a first login,
		// the chat user is doctor9, and the server also reports first_login false.
		assertEquals("王芳", UserDataManager.getInstance(form).GetUserEntity().getUser().getFirstName());
		assertFalse(SessionManager.getInstance(form).getSession().isFistLoginServer());
		assertEquals("doctor9", EMChatManager.getInstance().getCurrentUser());
		assertFalse(((com.privaria.cdm.android.common.entity.LoginResult) RestClient
				.login(new User.LoginUser("13800000009", "secret3")).getRestEntity()).isFirst_login());
	}
}
