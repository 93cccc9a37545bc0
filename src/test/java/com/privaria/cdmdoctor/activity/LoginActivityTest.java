/*
 * Checks LoginActivity through its fields and login button against the CdmServer from
 * ServerTestCase. The login helper builds a fresh activity, types the phone and password, and
 * clicks login. The test then waits for whatever follows: a finish, a started activity, a toast or
 * an alert. Local input checks answer at once with a toast, while server answers arrive in the
 * background.
 */
package com.privaria.cdmdoctor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.widget.CheckBox;
import android.widget.EditText;

import com.easemob.chat.EMChatManager;
import com.privaria.cdm.android.common.data.UserDataManager;
import com.privaria.cdmdoctor.R;
import com.privaria.cdmdoctor.ServerTestCase;
import com.privaria.cdmdoctor.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends ServerTestCase {

	/**
	 * Returns right after the click, so any server call is still pending.
	 */
	private LoginActivity login(String phone, String password) {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.login_name)).setText(phone);
		((EditText) activity.findViewById(R.id.login_psw)).setText(password);
		activity.findViewById(R.id.login_login).performClick();
		return activity;
	}

	@Test
	public void loginFetchesProfileLogsChatInAndOpensMainAndOnlyThePhoneStays() throws Exception {
		LoginActivity activity = login("13800000007", "secret1");
		// Success finishes the activity and starts MainActivity, after the profile has been
		// fetched and the chat login done.
		TestSupport.waitFor(activity::isFinishing);
		TestSupport.next(activity, MainActivity.class);
		assertEquals("张明", UserDataManager.getInstance(activity).GetUserEntity().getUser().getFirstName());
		assertEquals("doctor7", EMChatManager.getInstance().getCurrentUser());
		// A new activity prefills the last phone, and no stored preference value equals the
		// password.
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("13800000007", ((EditText) again.findViewById(R.id.login_name)).getText().toString());
		assertFalse(again.getSharedPreferences("cmdPatientName", 0).getAll().containsValue("secret1"));
	}

	@Test
	public void inputChecksShowTheirMessagesAndTheEyeShowsThePassword() {
		// Each case holds a phone, a password and the expected toast: empty phone, malformed
		// phone, a password under 6 characters, and one of 21 characters, over the 20 limit.
		String[][] cases = { { "", "secret1", "手机号码不能为空" }, { "12345", "secret1", "请输入正确的手机号码" },
				{ "13800000007", "12345", "密码不能少于6位" }, { "13800000007", "123456789012345678901", "密码不能超过20位" } };
		for (String[] c : cases) {
			login(c[0], c[1]);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((CheckBox) activity.findViewById(R.id.long_eye)).setChecked(true);
		// Checking the eye box swaps the password field's transformation so the text shows.
		assertTrue(((EditText) activity.findViewById(R.id.login_psw)).getTransformationMethod() instanceof HideReturnsTransformationMethod);
	}

	@Test
	public void wrongPasswordShowsTheServersReason() throws Exception {
		login("13800000007", "wrong12");
		// The server's reason is shown in an alert dialog.
		TestSupport.waitFor(() -> "用户名或密码错误".equals(TestSupport.latestAlert()));
	}

	@Test
	public void firstLoginOpensTheProfileForm() throws Exception {
		LoginActivity activity = login("13800000009", "secret3");
		// peek leaves the intent in place, because TestSupport.next below consumes it.
		TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent intent = shadowOf(activity).peekNextStartedActivity();
		// The form receives the user id as a long extra, the phone as name, and a non-empty
		// session id.
		assertEquals(9, intent.getLongExtra("id", 0));
		assertEquals("13800000009", intent.getStringExtra("name"));
		assertTrue(intent.getStringExtra("session").length() > 0);
		TestSupport.next(activity, SetInforNameActivity.class);
	}
}
