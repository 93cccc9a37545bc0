/*
 * Checks that UserDataManager ties its current user to the id of the saved session. Profiles with
 * other ids are stored but never returned as the current user. Adding the same id again replaces
 * the stored profile, and ModifyUser only succeeds for an id that is already stored.
 */
package com.privaria.cdm.android.common.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.privaria.cdm.android.common.entity.Session;
import com.privaria.cdm.android.common.entity.User;
import com.privaria.cdmdoctor.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ManagersTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void theLoggedInUsersProfileIsAddedReadAndModified() {
		// The session must be saved first, because GetUserEntity matches stored profiles against
		// this session's id 7.
		SessionManager.getInstance(app).saveSession(new Session(7, "s-1", "doctor", "doctor7", false));
		UserDataManager users = UserDataManager.getInstance(app);
		assertNull(users.GetUserEntity());
		User.UserProfileFull other = new User.UserProfileFull();
		other.setId(8);
		assertTrue(users.AddUser(other));
		assertNull(users.GetUserEntity());
		User.UserProfileFull me = new User.UserProfileFull();
		me.setId(7);
		me.setFirstName("张明");
		assertTrue(users.AddUser(me));
		me.setFirstName("张明明");
		// A second add of id 7 updates the entry instead of duplicating it, so the list holds ids
		// 8 and 7, two entries rather than three.
		assertTrue(users.AddUser(me));
		assertEquals(2, users.getmUserList().size());
		assertEquals("张明明", users.GetUserEntity().getUser().getFirstName());
		me.setTitle("主任医师");
		assertTrue(users.ModifyUser(me));
		assertEquals("主任医师", users.GetUserEntity().getUser().getTitle());
		User.UserProfileFull stranger = new User.UserProfileFull();
		stranger.setId(99);
		// ModifyUser refuses an id that was never added.
		assertFalse(users.ModifyUser(stranger));
	}
}
