package com.privaria.cdm.android.common.rest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.privaria.cdm.android.common.BkwpConfiguration;
import com.privaria.cdm.android.common.data.SessionManager;
import com.privaria.cdm.android.common.entity.AppVersion;
import com.privaria.cdm.android.common.entity.AvatarImageUrl;
import com.privaria.cdm.android.common.entity.DoctorFilter;
import com.privaria.cdm.android.common.entity.DoctorInfo;
import com.privaria.cdm.android.common.entity.LoginResult;
import com.privaria.cdm.android.common.entity.PatientLatestData;
import com.privaria.cdm.android.common.entity.PinGeneration;
import com.privaria.cdm.android.common.entity.Result;
import com.privaria.cdm.android.common.entity.Session;
import com.privaria.cdm.android.common.entity.User;
import com.privaria.cdm.android.common.entity.UserAudit;
import com.privaria.cdm.android.common.entity.UserAuditResult;
import com.privaria.cdmdoctor.ServerTestCase;
import com.privaria.cdmdoctor.TestSupport;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit.mime.TypedFile;

@RunWith(RobolectricTestRunner.class)
public class RestClientTest extends ServerTestCase {
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
	}

	private String reason(RestResult result) {
		assertFalse(result.getResult());
		return app.getResources().getResourceEntryName(result.getMsgID());
	}

	private LoginResult login(String phone, String password) {
		LoginResult login = (LoginResult) RestClient.login(new User.LoginUser(phone, password)).getRestEntity();
		SessionManager.getInstance(app).saveSession(new Session(login.getId(), login.getSessionId(), "doctor", ""));
		return login;
	}

	private String pin(String phone, boolean check) {
		return ((User.Pin) RestClient.getPin(new PinGeneration(phone, check)).getRestEntity()).pin;
	}

	@Test
	public void registrationNeedsTheServersPinAndAFreePhone() {
		assertEquals("rest_error_wrong_pin", reason(RestClient.registerUser(new User.RegisterUser("13811112222", "pw1234", "000000x"))));
		String pin = pin("13811112222", false);
		assertTrue(((Result) RestClient.registerUser(new User.RegisterUser("13811112222", "pw1234", pin)).getRestEntity()).id > 0);
		assertEquals("rest_error_phone_taken", reason(RestClient.registerUser(new User.RegisterUser("13811112222", "pw1234", pin("13811112222", false)))));
		assertTrue(login("13811112222", "pw1234").isFirst_login());
	}

	@Test
	public void passwordsAreResetWithAPinAndChangedWithTheOldOne() {
		assertEquals("rest_error_no_account", reason(RestClient.getPin(new PinGeneration("13811119999", true))));
		String pin = pin("13800000007", true);
		RestClient.changePasswordWithPin(new User.UserSecure(0, "13800000007", "newpass", null, null, pin));
		assertEquals("rest_error_wrong_password", reason(RestClient.login(new User.LoginUser("13800000007", "secret1"))));
		LoginResult login = login("13800000007", "newpass");
		assertFalse(login.isFirst_login());
		assertEquals("rest_error_wrong_old_password", reason(RestClient.changePasswordWithOldpassword(
				new User.UserSecure(login.getId(), "", "third1", "wrong", "", ""))));
		assertTrue(RestClient.changePasswordWithOldpassword(new User.UserSecure(login.getId(), "", "third1", "newpass", "", "")).getResult());
		assertTrue(RestClient.login(new User.LoginUser("13800000007", "third1")).getResult());
	}

	@Test
	public void callsNeedTheSessionFromLoginAndNullMeansNoServer() {
		assertEquals("rest_error_no_session", reason(RestClient.getUserProfileFullById(7)));
		login("13800000007", "secret1");
		User.UserProfileFull profile = (User.UserProfileFull) RestClient.getUserProfileFullById(7).getRestEntity();
		assertEquals("张明", profile.getFirstName());
		profile.setDepartment("心内科");
		RestClient.updateUserProfileFullById(profile);
		assertEquals("心内科", ((User.UserProfileFull) RestClient.getUserProfileFullById(7).getRestEntity()).getDepartment());
		server.stop();
		assertNull(RestClient.getUserAuditState());
	}

	@Test
	public void uploadsAuditAndAvatarAreStoredAndServedBack() throws Exception {
		login("13800000007", "secret1");
		File image = File.createTempFile("head", ".jpg");
		Files.write(image.toPath(), new byte[] { 1, 2, 3, 4 });
		String url = ((AvatarImageUrl) RestClient.uploadAvatarImage(new TypedFile("image/jpeg", image)).getRestEntity()).getUrl();
		assertArrayEquals(new byte[] { 1, 2, 3, 4 }, server.getFile(url));
		assertEquals(url, ((User.UserProfileFull) RestClient.getUserProfileFullById(7).getRestEntity()).getAvatarUrl());
		UserAudit audit = new UserAudit();
		audit.setUserId(7);
		audit.setPhone("13800000007");
		assertTrue(RestClient.createUserAuditApplication(audit, new TypedFile("image/jpeg", image)).getResult());
		assertEquals(UserAuditResult.AuditStateAuditing, ((UserAuditResult) RestClient.getUserAuditState().getRestEntity()).getAudit_state());
		assertEquals("13800000007", server.getDoctor("13800000007").getAsJsonObject("audit").get("phone").getAsString());
	}

	@Test
	public void searchesVersionPatientDataAndFeedback() {
		login("13800000007", "secret1");
		DoctorFilter filter = new DoctorFilter();
		filter.setName("张");
		filter.setRows(10);
		assertEquals(2, RestClient.getDoctorListByFilter(filter).getRestList().size());
		filter.setOffset(1);
		assertEquals("张华", ((DoctorInfo) RestClient.getDoctorListByFilter(filter).getRestList().get(0)).getFirstName());
		assertEquals("rest_error_not_found", reason(RestClient.getPatientProfileByUsername("13900000000")));
		assertEquals(21, ((com.privaria.cdm.android.common.entity.PatientFull) RestClient.getPatientProfileByUsername("13900000021").getRestEntity()).getId());
		PatientLatestData data = (PatientLatestData) RestClient.getAllData(21, 0).getRestEntity();
		assertEquals(2, data.getPrescriptions().size());
		assertEquals(200, data.getBloodPressures().get(1).getBps());
		assertEquals(2, ((AppVersion) RestClient.getLatestAndroidAppVersion(1).getRestEntity()).getVersionCode());
		assertEquals("rest_error", reason(RestClient.sendFeedback(" ")));
		assertTrue(RestClient.sendFeedback("希望增加血糖图表").getResult());
		assertEquals("希望增加血糖图表", server.getFeedback().get(0).get("content").getAsString());
	}
}
