/*
 * Robolectric tests for the business-database DAOs. Each test runs after TestSupport.reset and
 * takes the writable database from BusinessDataBaseManager, then drives one DAO family through
 * insert, read-back and state changes. Together they pin down the sync state rules: rows marked
 * CREATED are removed outright on delete, SYNCED rows become DELETED and stay listed as unsynced,
 * and the remove methods always drop the row.
 */
package com.privaria.cdm.android.common.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.privaria.cdm.android.common.assessment.RiskAssess;
import com.privaria.cdm.android.common.dao.entity.AlarmEntity;
import com.privaria.cdm.android.common.dao.entity.BloodPressureEntity;
import com.privaria.cdm.android.common.dao.entity.DoctorPatientEntity;
import com.privaria.cdm.android.common.dao.entity.DocumentEntity;
import com.privaria.cdm.android.common.dao.entity.DrugAlarmEntity;
import com.privaria.cdm.android.common.dao.entity.EventEntity;
import com.privaria.cdm.android.common.dao.entity.InstantMessageEntity;
import com.privaria.cdm.android.common.dao.entity.PatientEntity;
import com.privaria.cdm.android.common.dao.entity.PrescriptionEntity;
import com.privaria.cdm.android.common.dao.entity.PrescriptionHistoryEntity;
import com.privaria.cdm.android.common.dao.entity.RecordEntity;
import com.privaria.cdm.android.common.dao.entity.RiskAssessEntity;
import com.privaria.cdm.android.common.dao.entity.UserEntity;
import com.privaria.cdm.android.common.data.State;
import com.privaria.cdm.android.common.entity.BloodPressure;
import com.privaria.cdm.android.common.entity.CalendarEvent;
import com.privaria.cdm.android.common.entity.DoctorPatient;
import com.privaria.cdm.android.common.entity.Document;
import com.privaria.cdm.android.common.entity.InstantMessage;
import com.privaria.cdm.android.common.entity.PatientFull;
import com.privaria.cdm.android.common.entity.Prescription;
import com.privaria.cdm.android.common.entity.PrescriptionHistory;
import com.privaria.cdm.android.common.entity.Record;
import com.privaria.cdm.android.common.entity.User;
import com.privaria.cdmdoctor.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {
	private SQLiteDatabase db;

	@Before
	public void setUp() throws Exception {
		// Runs before the database is fetched, so each test starts from whatever state the reset
		// leaves.
		TestSupport.reset();
		db = BusinessDataBaseManager.getInstance(RuntimeEnvironment.getApplication()).getDatabaseHelper()
				.getWritableDatabase();
	}

	@Test
	public void userIsStoredOnceReadBackSyncedUpdatedAloneAndDeleted() {
		UserDao dao = new UserDao(db);
		User.UserProfileFull profile = new User.UserProfileFull("13800000007", "pw", "1234");
		profile.setId(7);
		profile.setDepartment("心内科");
		profile.setAvatarUrl("http://a/b.jpg");
		// Inserted with id 0. The stored id is read back afterwards and used by the later update
		// and sync calls.
		dao.insertUser(new UserEntity(0, State.CREATED, 0, 0, profile));
		assertEquals(1, dao.FectchAllUsers().size());
		UserEntity stored = dao.FectchAllUsers().get(0);
		assertEquals("心内科", stored.getUser().getDepartment());
		assertEquals("http://a/b.jpg", stored.getUser().getAvatarUrl());
		// A newly inserted CREATED user counts as unsynced. After UpdateStateToSynced, the
		// unsynced list is empty.
		assertEquals(1, dao.FectchUnSyncUsers().size());
		assertTrue(dao.UpdateStateToSynced(stored.getId()));
		assertEquals(0, dao.FectchUnSyncUsers().size());
		profile.setDepartment("内分泌科");
		// SyncUserProfile, keyed by the stored id, replaces the saved profile, as the changed
		// department shows.
		assertTrue(dao.SyncUserProfile(new UserEntity(stored.getId(), State.SYNCED, 0, 0, profile)));
		assertEquals("内分泌科", dao.FectchAllUsers().get(0).getUser().getDepartment());
		User.UserProfileFull other = new User.UserProfileFull("13800000008", "pw", "1234");
		other.setDepartment("儿科");
		dao.insertUser(new UserEntity(0, State.CREATED, 0, 0, other));
		// A second user is inserted first so the test can show that updateUserData touches only
		// the targeted row: the second row, at index 1, keeps its own department.
		assertTrue(dao.updateUserData(new UserEntity(stored.getId(), State.SYNCED, 0, 0, profile)));
		assertEquals("儿科", dao.FectchAllUsers().get(1).getUser().getDepartment());
		// The user is SYNCED at this point, yet deleteUserData removes it, leaving only the second
		// user.
		assertTrue(dao.deleteUserData(stored));
		assertEquals(1, dao.FectchAllUsers().size());
	}

	@Test
	public void deleteRemovesCreatedRowsAndMarksSyncedOnesWhileRemoveAlwaysRemoves() {
		BloodPressureDao dao = new BloodPressureDao(db);
		BloodPressure bp = new BloodPressure();
		bp.setBps(140);
		bp.setBpd(90);
		bp.setCreateTime(1000);
		// The same reading is inserted twice, once as CREATED and once as SYNCED. The test relies
		// on FectchAllBloodPressures returning rows in insert order, CREATED at index 0.
		dao.insertBloodPressure(new BloodPressureEntity(0, 3, 5, 6, State.CREATED, bp));
		dao.insertBloodPressure(new BloodPressureEntity(0, 3, 5, 6, State.SYNCED, bp));
		BloodPressureEntity created = dao.FectchAllBloodPressures().get(0);
		BloodPressureEntity synced = dao.FectchAllBloodPressures().get(1);
		assertEquals(140, created.getBloodPressure().getBps());
		assertEquals(3, created.getLocalPatientId());
		// Deleting the CREATED row removes it, while deleting the SYNCED row keeps it as DELETED.
		// One row therefore remains, and it is the only unsynced one.
		assertTrue(dao.deleteBloodPressureData(created));
		assertTrue(dao.deleteBloodPressureData(synced));
		assertEquals(1, dao.FectchAllBloodPressures().size());
		assertEquals(State.DELETED, dao.FectchUnSyncBloodPressures().get(0).getState());
		// removeBloodPressureData drops the remaining row even though it is marked DELETED.
		assertTrue(dao.removeBloodPressureData(synced));
		assertEquals(0, dao.FectchAllBloodPressures().size());
	}

	@Test
	public void blobDaosKeepTheirEntitiesThroughTheParcel() {
		// Each block checks one DAO by inserting an entity and confirming that its fields come
		// back intact.
		PatientDao patients = new PatientDao(db);
		PatientFull patient = new PatientFull();
		patient.setFirstName("李娜");
		patient.setAge(56);
		patients.insertPatient(new PatientEntity(0, State.CREATED, 0, 0, patient));
		PatientEntity storedPatient = patients.FectchAllPatients().get(0);
		assertEquals("李娜", storedPatient.getPatient().getFirstName());
		assertTrue(patients.UpdateStateToSynced(storedPatient.getId()));
		// Read again after marking synced, so delete sees the SYNCED state and marks the row
		// DELETED instead of removing it.
		assertTrue(patients.deletePatientData(patients.FectchAllPatients().get(0)));
		assertEquals(State.DELETED, patients.FectchUnSyncPatients().get(0).getState());

		DoctorPatientDao relations = new DoctorPatientDao(db);
		DoctorPatient relation = new DoctorPatient();
		relation.setState(DoctorPatient.State.REQUEST);
		relations.insertDoctorPatient(new DoctorPatientEntity(0, State.CREATED, 0, 0, relation));
		// The REQUEST state reads back with its display name, which shows the nested state
		// survives storage.
		assertEquals("待确认", relations.FectchAllDoctorPatients().get(0).getDoctorPatient().getStateName());
		assertTrue(relations.deleteAllDoctorPatients());

		PrescriptionDao prescriptions = new PrescriptionDao(db);
		Prescription prescription = new Prescription();
		prescription.setDrugName("氨氯地平");
		// A negative value is used to check that -1 survives the round trip.
		prescription.setTime_2(-1);
		// The second constructor argument is the local patient id, read back as 4 below.
		prescriptions.insertPrescription(new PrescriptionEntity(0, 4, 0, 0, State.CREATED, prescription));
		PrescriptionEntity storedPrescription = prescriptions.FectchAllPrescriptions().get(0);
		assertEquals("氨氯地平", storedPrescription.getPrescription().getDrugName());
		assertEquals(4, storedPrescription.getLocalPatientId());
		assertEquals(-1, storedPrescription.getPrescription().getTime_2());

		EventDao events = new EventDao(db);
		CalendarEvent event = new CalendarEvent();
		event.setTitle("复诊");
		// Inserted as SYNCED, yet removeEventData still succeeds.
		events.insertEvent(new EventEntity(0, State.SYNCED, 0, 0, event));
		EventEntity storedEvent = events.FectchAllEvents().get(0);
		assertEquals("复诊", storedEvent.getEvent().getTitle());
		assertTrue(events.removeEventData(storedEvent));

		RecordDao records = new RecordDao(db);
		Record record = new Record();
		record.setTitle("高血压");
		records.insertRecord(new RecordEntity(0, 4, 0, 0, State.CREATED, record));
		assertEquals("高血压", records.FectchAllRecords().get(0).getRecord().getTitle());

		DocumentDao documents = new DocumentDao(db);
		// The file paths and the local record id are stored beside the entity. The thumbnail path
		// and record id 2 are the values checked.
		documents.insertDocument(new DocumentEntity(0, 4, 0, 0, 2, State.CREATED, "/a.jpg", "/a_t.jpg", new Document()));
		DocumentEntity storedDocument = documents.FectchAllDocuments().get(0);
		assertEquals("/a_t.jpg", storedDocument.getThumFilePath());
		assertEquals(2, storedDocument.getLocalRecordId());

		// PrescriptionHistoryDaos stores PrescriptionHistory entities, unlike
		// PrescriptionHistoryDao later on. A new CREATED row shows up among the unsynced ones.
		PrescriptionHistoryDaos histories = new PrescriptionHistoryDaos(db);
		PrescriptionHistory history = new PrescriptionHistory();
		history.setDrugName("二甲双胍");
		histories.insertPrescription(new PrescriptionHistoryEntity(0, 4, 0, 0, State.CREATED, history));
		assertEquals("二甲双胍", histories.FectchUnSyncPrescriptions().get(0).getPrescription().getDrugName());
		assertEquals(4, histories.FectchAllPrescriptions().get(0).getLocalPatientId());
	}

	@Test
	public void jsonDaosKeepMessagesAndAssessments() {
		InstantMessageDao messages = new InstantMessageDao(db);
		InstantMessage message = new InstantMessage();
		message.setContent("按时服药");
		// Server id 42 is the lookup key used just below, and the value 5 comes back from getTo.
		messages.insertInstantMessage(new InstantMessageEntity(0, State.CREATED, 0, 0, 42, 1000, "", "", 5, message));
		InstantMessageEntity stored = messages.getInstantMessageByServerId(42);
		assertEquals("按时服药", stored.getInstantMessage().getContent());
		assertEquals(5, stored.getTo());

		RiskAssessDao assessments = new RiskAssessDao(db);
		// With no rows, the latest assessment is null instead of an exception.
		assertNull(assessments.GetLatestAssessmentEntity());
		RiskAssess first = new RiskAssess();
		first.setLevel(1);
		RiskAssess second = new RiskAssess();
		second.setLevel(3);
		assessments.insertAssessment(new RiskAssessEntity(0, State.CREATED, 0, 0, first));
		assessments.insertAssessment(new RiskAssessEntity(0, State.CREATED, 0, 0, second));
		// Level 3 belongs to the second insert, so the latest entity follows insertion order here.
		assertEquals(3, assessments.GetLatestAssessmentEntity().getRiskAssessData().getLevel());
	}

	@Test
	public void alarmAndPlainHistoryRowsAreUpdatedAndRemoved() {
		AlarmDao alarms = new AlarmDao(db);
		// AlarmEntity holds only an id and an alarm time. The update below is keyed by the stored
		// id.
		alarms.insertAlarm(new AlarmEntity(0, 800));
		AlarmEntity alarm = alarms.FectchAllAlarms().get(0);
		assertTrue(alarms.updateAlarmData(new AlarmEntity(alarm.getId(), 900)));
		assertEquals(900, alarms.FectchAllAlarms().get(0).getAlarmTime());
		assertTrue(alarms.removeAlarmData(alarm));
		// After removal, deleteAlarm finds no row and returns false.
		assertFalse(alarms.deleteAlarm(alarm));

		DrugAlarmDao drugAlarms = new DrugAlarmDao(db);
		drugAlarms.insertDrugAlarm(new DrugAlarmEntity(0, "阿司匹林", 800, 1.5f, "片"));
		DrugAlarmEntity drugAlarm = drugAlarms.FectchAllDrugAlarms().get(0);
		// The fractional amount 1.5 survives storage to within 0.001.
		assertEquals(1.5f, drugAlarm.getAmount(), 0.001);
		// The int literal 2 is widened to float for the amount.
		assertTrue(drugAlarms.updateDrugAlarmData(new DrugAlarmEntity(drugAlarm.getId(), "阿司匹林", 900, 2, "片")));
		assertEquals(900, drugAlarms.FectchAllDrugAlarms().get(0).getAlarmTime());
		assertTrue(drugAlarms.deleteDrugAlarm(drugAlarm));

		PrescriptionHistoryDao history = new PrescriptionHistoryDao(db);
		// PrescriptionHistoryDao stores DrugAlarmEntity rows and returns them through
		// FectchAllDrugAlarms.
		history.insertPrescriptionHistory(new DrugAlarmEntity(0, "二甲双胍", 700, 0.5f, "g"));
		DrugAlarmEntity taken = history.FectchAllDrugAlarms().get(0);
		assertEquals("二甲双胍", taken.getDrugName());
		assertEquals(700, taken.getAlarmTime());
		// Removing the row just read back succeeds, so the removal is keyed by the id assigned on
		// insert.
		assertTrue(history.removePrescriptionHistoryData(taken));
	}
}
