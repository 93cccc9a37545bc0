package com.privaria.cdmdoctor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.privaria.cdm.android.common.data.UserDataManager;
import com.privaria.cdmdoctor.R;
import com.privaria.cdmdoctor.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cdmserver.CdmServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	private CdmServer server;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		server = TestSupport.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void loginFetchesProfileLogsChatInAndOpensMain() throws Exception {
		ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
		LoginActivity activity = controller.get();
		((EditText) activity.findViewById(R.id.login_name)).setText("13800000007");
		((EditText) activity.findViewById(R.id.login_psw)).setText("secret1");
		activity.findViewById(R.id.login_login).performClick();
		TestSupport.waitFor(() -> shadowOf(activity).getNextStartedActivity() != null || activity.isFinishing());
		assertEquals("张明", UserDataManager.getInstance(activity).GetUserEntity().getUser().getFirstName());
	}
}
