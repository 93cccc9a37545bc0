/*
 * Shared helpers for the Robolectric tests. startServer launches CdmServer with the JSON data file
 * and points BkwpConfiguration at it. loginAs replays a full login through RestClient,
 * CdmDoctorApp, UserDataManager and the chat login. reset uses reflection to clear singleton
 * fields and chat collections, so each test starts empty. waitFor drives the main looper while
 * background work runs. Tests call reset before startServer, and startServer before loginAs,
 * because loginAs talks to the configured server URL.
 */
package com.privaria.cdmdoctor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.easemob.EMCallBack;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.privaria.cdm.android.common.BkwpConfiguration;
import com.privaria.cdm.android.common.dao.BusinessDataBaseManager;
import com.privaria.cdm.android.common.dao.SystemDataBaseManager;
import com.privaria.cdm.android.common.data.ConfigurationManager;
import com.privaria.cdm.android.common.data.PatientDataManager;
import com.privaria.cdm.android.common.data.SessionManager;
import com.privaria.cdm.android.common.data.UserDataManager;
import com.privaria.cdm.android.common.entity.LoginResult;
import com.privaria.cdm.android.common.entity.Session;
import com.privaria.cdm.android.common.entity.User;
import com.privaria.cdm.android.common.rest.RestClient;
import com.privaria.cdm.android.common.util.FileCache;
import com.privaria.cdm.android.common.util.Utils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import cdmserver.CdmServer;

/**
 * Test helpers: the server stand-in on a free loopback port, the library's singletons cleared
 * between tests (each test gets a new application and storage), and waiting for background work.
 */
public class TestSupport {

	public static CdmServer startServer() throws IOException {
		return startServer(null);
	}

	/** The stand-in also serves the files of the given folder under /files/. */
	public static CdmServer startServer(File folder) throws IOException {
		// The path is relative, so it resolves against the working directory and the tests must
		// run from the module root.
		byte[] data = Files.readAllBytes(Paths.get("stubs/server/cdm-data.json"));
		// Port 0 leaves the choice of a free port to the system, and getUrl reports the port
		// actually used.
		CdmServer server = new CdmServer(0, new String(data, StandardCharsets.UTF_8), folder);
		// Every call re-initialises the configuration so RestClient targets this server instance;
		// a server from an earlier test would be on another port.
		BkwpConfiguration.getInstance().init(RuntimeEnvironment.getApplication(), "doctor", server.getUrl());
		return server;
	}

	/**
	 * What a finished login leaves behind: the session, the stored profile and the chat login.
	 */
	public static void loginAs(String phone, String password) {
		// The cast assumes the login succeeded.
		LoginResult login = (LoginResult) RestClient.login(new User.LoginUser(phone, password)).getRestEntity();
		Session session = new Session(login.getId(), login.getSessionId(), "doctor", "", login.isFirst_login());
		CdmDoctorApp.getInstance().Login(session);
		Application app = RuntimeEnvironment.getApplication();
		// The profile is added after Login so UserDataManager can match it to the session's id.
		UserDataManager.getInstance(app).AddUser((User.UserProfileFull) RestClient.getUserProfileFullById(login.getId()).getRestEntity());
		// The chat account name is "doctor" plus the user id, for example doctor7 for id 7, and
		// its password is the MD5 of that name.
		String chatName = "doctor" + login.getId();
		// On success the callback stores the chat credentials on the app; onError turns a failed
		// chat login into a test failure.
		EMChatManager.getInstance().login(chatName, Utils.MD5(chatName), new EMCallBack() {
			public void onSuccess() {
				CdmDoctorApp.getInstance().setUserName(chatName);
				CdmDoctorApp.getInstance().setPassword(Utils.MD5(chatName));
			}

			public void onProgress(int progress, String status) {
			}

			public void onError(int code, String message) {
				throw new AssertionError(message);
			}
		});
	}

	/** A chat callback for calls whose outcome the test checks otherwise. */
	public static final EMCallBack NOTHING = new EMCallBack() {
		public void onSuccess() {
		}

		public void onProgress(int progress, String status) {
		}

		// Any chat error fails the test at once.
		public void onError(int code, String message) {
			throw new AssertionError(message);
		}
	};

	/** The Activity that the given one started last, started as Android would. */
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		// getNextStartedActivity consumes the intent, so a second call for the same start would
		// get null.
		Intent intent = shadowOf(from).getNextStartedActivity();
		// On null or a different class, the failure message prints the intent that did start.
		if (intent == null || !intent.getComponent().getClassName().equals(expected.getName())) {
			throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + intent);
		}
		// setup drives the new activity through create, start and resume with the captured intent,
		// as a real launch would.
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	public static String latestAlert() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Null when no dialog has been shown; String.valueOf turns the message CharSequence into
		// text.
		return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
	}

	public static void reset() throws Exception {
		// Nulling each class's static instance makes the next getInstance build a new object bound
		// to the current test's application and storage.
		for (Class<?> c : new Class<?>[] { BusinessDataBaseManager.class,
				SystemDataBaseManager.class, SessionManager.class, ConfigurationManager.class, UserDataManager.class,
				PatientDataManager.class, FileCache.class }) {
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		// mDBName is static and outlives the nulled instance, so it is set back to "bkwp_cdm_"
		// explicitly.
		Field name = BusinessDataBaseManager.class.getDeclaredField("mDBName");
		name.setAccessible(true);
		name.set(null, "bkwp_cdm_");
		// Logging out first leaves no chat user from the previous test.
		EMChatManager.getInstance().logout();
		// The chat managers themselves are not recreated, so their contacts, invitations,
		// delivered and conversations collections are emptied in place.
		for (Object[] state : new Object[][] { { EMContactManager.getInstance(), "contacts" },
				{ EMContactManager.getInstance(), "invitations" }, { EMContactManager.getInstance(), "delivered" },
				{ EMChatManager.getInstance(), "conversations" } }) {
			Field f = state[0].getClass().getDeclaredField((String) state[1]);
			f.setAccessible(true);
			Object value = f.get(state[0]);
			// Any field that is not a Map is cast to Set, so a field of another type would throw
			// ClassCastException.
			if (value instanceof java.util.Map) {
				((java.util.Map<?, ?>) value).clear();
			} else {
				((java.util.Set<?>) value).clear();
			}
		}
	}

	/** Runs the main looper until the condition holds, letting background tasks finish. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// A 15-second wall-clock deadline makes a condition that never holds fail instead of
		// hanging.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Idling runs everything posted to the main looper, such as task results, before the
			// condition is read.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in time");
			}
			// The short sleep gives background threads time to progress between idles.
			Thread.sleep(20);
		}
	}
}
