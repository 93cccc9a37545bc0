/*
 * Tests the doctor's patient and contact screens: patient details with prescriptions and a chart,
 * chat sending, searching doctors and patients to invite, the invitation list, and chat file
 * downloads. setUp resets state, starts CdmServer over a temporary folder and logs in as the
 * doctor with id 7, so every test runs as chat user doctor7. Contact relations are built through
 * the chat SDK's own calls by switching the logged-in user. List rows are rendered straight from
 * each adapter to read their text.
 */
package com.privaria.cdmdoctor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.FileMessageBody;
import com.privaria.cdm.android.common.dao.BusinessDataBaseManager;
import com.privaria.cdm.android.common.dao.PatientDao;
import com.privaria.cdm.android.common.dao.entity.PatientEntity;
import com.privaria.cdm.android.common.data.State;
import com.privaria.cdm.android.common.data.UserDataManager;
import com.privaria.cdm.android.common.entity.PatientFull;
import com.privaria.cdm.android.common.entity.User;
import com.privaria.cdm.android.common.util.Utils;
import com.privaria.cdmdoctor.R;
import com.privaria.cdmdoctor.TestSupport;
import com.privaria.cdmdoctor.huanchat.Constant;
import com.privaria.cdmdoctor.huanchat.DemoHXSDKHelper;
import com.privaria.cdmdoctor.huanchat.activity.AddContactActivity;
import com.privaria.cdmdoctor.huanchat.activity.NewFriendsMsgActivity;
import com.privaria.cdmdoctor.huanchat.activity.ShowNormalFileActivity;
import com.privaria.cdmdoctor.widget.chart.LineChart;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cdmserver.CdmServer;

/** The screens a doctor uses with patients and other doctors. */
@RunWith(RobolectricTestRunner.class)
public class PatientScreensTest {
	private CdmServer server;
	private File folder;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		// The folder is kept in a field so the download tests can place files there for the server
		// to serve under /files/.
		folder = Files.createTempDirectory("files").toFile();
		server = TestSupport.startServer(folder);
		// Login must follow startServer because it talks to the configured server URL.
		TestSupport.loginAs("13800000007", "secret1");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static View row(ListView list, int position) {
		// Builds the row view from the adapter directly, so rows can be read without laying out
		// the ListView.
		return list.getAdapter().getView(position, null, list);
	}

	/** Makes the two chat users contacts: each invites the other. */
	private void befriend(String other) throws Exception {
		// doctor7 invites the other user, then logs out and logs in as that user to invite doctor7
		// back, and finally logs in again as doctor7 with the MD5 password that loginAs uses.
		EMContactManager.getInstance().addContact(other, "你好");
		EMChatManager.getInstance().logout();
		EMChatManager.getInstance().login(other, "pw", TestSupport.NOTHING);
		EMContactManager.getInstance().addContact("doctor7", "你好");
		EMChatManager.getInstance().logout();
		EMChatManager.getInstance().login("doctor7", Utils.MD5("doctor7"), TestSupport.NOTHING);
	}

	private PatientInforActivity patient(String userId) {
		// The extras carry the chat user id plus the display name and avatar the screen starts
		// with.
		Intent intent = new Intent().putExtra("userId", userId).putExtra("bkwpName", "李娜").putExtra("bkwpAvatar", "");
		return Robolectric.buildActivity(PatientInforActivity.class, intent).setup().get();
	}

	@Test
	public void patientDataShowsProfilePrescriptionsAndTheClampedChartAndChatSends() throws Exception {
		PatientInforActivity activity = patient("public21");
		TextView name = (TextView) activity.findViewById(R.id.patient_infor_name);
		// The name field fills only once the patient data arrives from the server.
		TestSupport.waitFor(() -> name.getText().length() > 0);
		assertEquals("李娜", name.getText().toString());
		assertEquals("女", ((TextView) activity.findViewById(R.id.patient_infor_sex)).getText().toString());
		assertEquals("56", ((TextView) activity.findViewById(R.id.patient_infor_age)).getText().toString());
		ListView drugs = (ListView) activity.findViewById(R.id.patient_infor_drug_list);
		// The time text keeps its spacing: the second row's " 中" starts with a blank.
		assertEquals("早 晚", text(row(drugs, 0), R.id.patient_medicine_infor_list_item_time));
		assertEquals(" 中", text(row(drugs, 1), R.id.patient_medicine_infor_list_item_time));
		assertEquals("0.5g", text(row(drugs, 1), R.id.patient_medicine_infor_list_item_count));
		LineChart chart = (LineChart) activity.findViewById(R.id.line_view);
		// Three series are charted, and the expected 180 and 40 are values after clamping.
		assertEquals(3, chart.getListData().size());
		assertEquals(180, chart.getListData().get(0).get(1).getData());
		assertEquals(40, chart.getListData().get(1).get(1).getData());
		assertEquals(1, chart.getListData().get(2).get(1).getPositon());

		// Chat opened from this screen adds the sent text to the list adapter and one message to
		// the conversation keyed by the patient's chat id.
		activity.findViewById(R.id.patient_infor_chat).performClick();
		ChatActivity chat = TestSupport.next(activity, ChatActivity.class);
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText("血压偏高，请按时服药");
		chat.findViewById(R.id.btn_send).performClick();
		ListView messages = (ListView) chat.findViewById(R.id.list);
		assertEquals("血压偏高，请按时服药", messages.getAdapter().getItem(0));
		assertEquals(1, EMChatManager.getInstance().getConversation("public21").getAllMessages().size());
	}

	@Test
	public void anUnknownPatientShowsTheFailure() throws Exception {
		patient("public99");
		// An unknown id makes the screen show an alert; the wait matches its exact text.
		TestSupport.waitFor(() -> "\u62c9\u53d6\u4fe1\u606f\u5931\u8d25".equals(TestSupport.latestAlert()));
	}

	private AddContactActivity search(int index, String text) {
		// Index 0 searches doctors by a name fragment and index 1 searches patients by phone, as
		// the tests below use it.
		AddContactActivity add = Robolectric.buildActivity(AddContactActivity.class, new Intent().putExtra("index", index)).setup().get();
		((EditText) add.findViewById(R.id.activity_add_phone)).setText(text);
		add.findViewById(R.id.activity_add_search).performClick();
		return add;
	}

	@Test
	public void doctorSearchLeavesOutHimselfAndContactsAndInvitesWithANote() throws Exception {
		// With doctor89 already a contact, the fragment search is expected to return a single
		// doctor, so neither the logged-in doctor nor contacts are listed.
		befriend("doctor89");
		AddContactActivity add = search(0, "张");
		ListView result = (ListView) add.findViewById(R.id.activity_add_result);
		TestSupport.waitFor(() -> result.getAdapter().getCount() > 0);
		assertEquals(1, result.getAdapter().getCount());
		View row = row(result, 0);
		assertEquals("张华", text(row, R.id.activity_add_name));
		assertEquals("广东省人民医院", text(row, R.id.activity_add_hospital_name));
		// The add button opens a confirmation dialog, and its positive button sends the invitation
		// with the note.
		row.findViewById(R.id.activity_add_add).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(() -> "请求已发送".equals(ShadowToast.getTextOfLatestToast()));

		// Once doctor8 is also a contact, no match remains and a toast says so.
		befriend("doctor8");
		search(0, "张");
		TestSupport.waitFor(() -> "没有与本字相联系的医生,请重新输入".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void patientSearchChecksThePhoneAndSaysWhenAlreadyAContact() throws Exception {
		// A malformed phone is refused locally with an immediate toast, so no wait is needed.
		search(1, "12345");
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		AddContactActivity add = search(1, "13900000021");
		ListView result = (ListView) add.findViewById(R.id.activity_add_result);
		TestSupport.waitFor(() -> result.getAdapter().getCount() == 1);
		assertEquals("李娜", text(row(result, 0), R.id.activity_add_name));
		// Patient rows hide the hospital line.
		assertEquals(View.GONE, row(result, 0).findViewById(R.id.activity_add_hospital_name).getVisibility());
		// An unknown phone gets a toast; after befriending the patient, the same search reports an
		// existing contact.
		search(1, "13900000000");
		TestSupport.waitFor(() -> "未找到该联系人,请重新输入或推荐其安装本app".equals(ShadowToast.getTextOfLatestToast()));
		befriend("public21");
		search(1, "13900000021");
		TestSupport.waitFor(() -> "已是添加的患者".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void invitationsAreListedWithKnownNamesAndTheUnreadCountIsCleared() throws Exception {
		// Each of three users logs in and invites doctor7, so three invitations are waiting when
		// doctor7 logs back in.
		EMChatManager.getInstance().logout();
		for (String from : new String[] { "doctor8", "public21", "doctor55" }) {
			EMChatManager.getInstance().login(from, "pw", TestSupport.NOTHING);
			EMContactManager.getInstance().addContact("doctor7", "我是" + from);
			EMChatManager.getInstance().logout();
		}
		EMChatManager.getInstance().login("doctor7", Utils.MD5("doctor7"), TestSupport.NOTHING);
		// doctor8 is named from the stored profile with id 8 and public21 from the patient row
		// with id 21; doctor55 has neither and keeps its chat name.
		User.UserProfileFull colleague = new User.UserProfileFull();
		colleague.setId(8);
		colleague.setFirstName("张华");
		UserDataManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).AddUser(colleague);
		PatientFull patient = new PatientFull();
		patient.setId(21);
		patient.setFirstName("李娜");
		// The patient is stored in the business database with State.SYNCED, where the invitation
		// list can find it.
		new PatientDao(BusinessDataBaseManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication())
				.getDatabaseHelper().getWritableDatabase()).insertPatient(new PatientEntity(0, State.SYNCED, 0, 0, patient));
		DemoHXSDKHelper helper = (DemoHXSDKHelper) DemoHXSDKHelper.getInstance();
		// The invitations count as unread messages on the NEW_FRIENDS_USERNAME entry of the
		// helper's contact list.
		assertEquals(3, helper.getContactList().get(Constant.NEW_FRIENDS_USERNAME).getUnreadMsgCount());

		NewFriendsMsgActivity activity = Robolectric.buildActivity(NewFriendsMsgActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.list);
		assertEquals(3, list.getAdapter().getCount());
		// Rows are joined into one string so the checks do not depend on list order; the string
		// also serves as the failure message.
		String names = "";
		for (int i = 0; i < 3; i++) {
			names += text(row(list, i), R.id.name) + "/" + text(row(list, i), R.id.message) + ";";
		}
		assertTrue(names, names.contains("张华/我是doctor8;"));
		assertTrue(names, names.contains("李娜/我是public21;"));
		assertTrue(names, names.contains("doctor55/我是doctor55;"));
		// Opening the list clears the unread count.
		assertEquals(0, helper.getContactList().get(Constant.NEW_FRIENDS_USERNAME).getUnreadMsgCount());
	}

	@Test
	public void aChatFileIsDownloadedWithProgressAndOpened() throws Exception {
		// The server serves 30000 zero bytes as report.pdf; the local target is in a chat
		// subfolder that does not exist yet in the fresh folder.
		Files.write(new File(folder, "report.pdf").toPath(), new byte[30000]);
		File local = new File(folder, "chat/report.pdf");
		Intent intent = new Intent().putExtra("msgbody", new FileMessageBody(local.getPath(), server.getUrl() + "files/report.pdf", "s3"));
		ShowNormalFileActivity activity = Robolectric.buildActivity(ShowNormalFileActivity.class, intent).setup().get();
		TestSupport.waitFor(activity::isFinishing);
		// After the download the progress bar stands at 100, and the activity finishes after
		// starting an ACTION_VIEW intent typed application/pdf.
		assertEquals(100, ((ProgressBar) activity.findViewById(R.id.progressBar)).getProgress());
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("application/pdf", open.getType());
		// The full length on disk shows the whole body was written.
		assertEquals(30000, local.length());
	}

	@Test
	public void aFailedDownloadDeletesThePartialFileAndSaysWhy() throws Exception {
		File local = new File(folder, "partial.pdf");
		// An existing 10-byte file at the target must be removed when the download fails.
		Files.write(local.toPath(), new byte[10]);
		Intent intent = new Intent().putExtra("msgbody", new FileMessageBody(local.getPath(), server.getUrl() + "files/missing.pdf", ""));
		ShowNormalFileActivity activity = Robolectric.buildActivity(ShowNormalFileActivity.class, intent).setup().get();
		TestSupport.waitFor(activity::isFinishing);
		// The toast appends the HTTP reason phrase after its fixed prefix.
		assertEquals("下载文件失败：Not Found", ShadowToast.getTextOfLatestToast());
		assertFalse(local.exists());
	}
}
