package com.privaria.cdmdoctor.huanchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;
import com.privaria.cdm.android.common.util.Utils;
import com.privaria.cdmdoctor.CdmDoctorApp;
import com.privaria.cdmdoctor.TestSupport;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cdmserver.CdmServer;

@RunWith(RobolectricTestRunner.class)
public class ChatHelperTest {
	private Application app;
	private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		app = RuntimeEnvironment.getApplication();
	}

	private EMCallBack record() {
		return new EMCallBack() {
			public void onSuccess() {
				events.add("success");
			}

			public void onProgress(int progress, String status) {
				events.add("progress " + progress);
			}

			public void onError(int code, String message) {
				events.add("error " + message);
			}
		};
	}

	/** Logs chat in the way LoginActivity and SetInforNameActivity do. */
	private void chatLogin(final String name) {
		EMChatManager.getInstance().login(name, Utils.MD5(name), new EMCallBack() {
			public void onSuccess() {
				CdmDoctorApp.getInstance().setUserName(name);
				CdmDoctorApp.getInstance().setPassword(Utils.MD5(name));
			}

			public void onProgress(int progress, String status) {
			}

			public void onError(int code, String message) {
				fail(message);
			}
		});
	}

	@Test
	public void loginSavesCredentialsAndLogoutClearsThem() {
		assertFalse(DemoHXSDKHelper.getInstance().isLogined());
		chatLogin("doctor7");
		assertTrue(DemoHXSDKHelper.getInstance().isLogined());
		assertEquals("doctor7", EMChatManager.getInstance().getCurrentUser());
		DemoHXSDKHelper.getInstance().logout(true, record());
		assertEquals("[success]", events.toString());
		assertFalse(DemoHXSDKHelper.getInstance().isLogined());
		assertNull(EMChatManager.getInstance().getCurrentUser());
		EMChatManager.getInstance().login("doctor7", "", record());
		assertEquals("error user name or password is empty", events.get(1));
	}

	@Test
	public void anArrivingInvitationIsStoredAndCountedForNewFriends() throws Exception {
		try {
			EMContactManager.getInstance().addContact("doctor7", "你好");
			fail("nobody is logged in");
		} catch (EaseMobException expected) {
		}
		chatLogin("doctor8");
		try {
			EMContactManager.getInstance().addContact("", "你好");
			fail("no name");
		} catch (EaseMobException expected) {
		}
		EMContactManager.getInstance().addContact("doctor7", "我是张华");
		EMChatManager.getInstance().logout();
		chatLogin("doctor7");
		InviteMessage invitation = new InviteMessgeDao(app).getMessagesList().get(0);
		assertEquals("doctor8", invitation.getFrom());
		assertEquals("我是张华", invitation.getReason());
		DemoHXSDKHelper helper = (DemoHXSDKHelper) HXSDKHelper.getInstance();
		assertEquals(1, helper.getContactList().get(Constant.NEW_FRIENDS_USERNAME).getUnreadMsgCount());
		EMContactManager.getInstance().addContact("doctor8", "你好");
		assertTrue(helper.getContactList().containsKey("doctor8"));
	}

	@Test
	public void downloadFileFetchesWithProgressOrReportsTheError() throws Exception {
		File folder = Files.createTempDirectory("files").toFile();
		Files.write(new File(folder, "report.pdf").toPath(), new byte[20000]);
		CdmServer server = TestSupport.startServer(folder);
		File local = new File(folder, "down/report.pdf");
		EMChatManager.getInstance().downloadFile(server.getUrl() + "files/report.pdf", local.getPath(),
				Collections.singletonMap("share-secret", "s"), record());
		TestSupport.waitFor(() -> events.contains("success"));
		assertEquals(20000, local.length());
		assertTrue(events.contains("progress 100"));
		events.clear();
		EMChatManager.getInstance().downloadFile(server.getUrl() + "files/missing.pdf", local.getPath(),
				Collections.<String, String>emptyMap(), record());
		TestSupport.waitFor(() -> !events.isEmpty());
		assertEquals("error Not Found", events.get(0));
		server.stop();
	}
}
