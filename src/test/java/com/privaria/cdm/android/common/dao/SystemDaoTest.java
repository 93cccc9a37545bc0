/*
 * Checks SystemDao against the system database that SystemDataBaseManager opens. After each reset
 * the bundled database file must exist on disk. Lookups for ethnicities, provinces, cities,
 * hospitals and drugs must return the row counts and links held in that data. setUp clears the
 * singletons before building the DAO, so each test gets a new manager bound to its own
 * application.
 */
package com.privaria.cdm.android.common.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.privaria.cdm.android.common.dao.entity.DrugEntity;
import com.privaria.cdm.android.common.dao.entity.HospitalEntity;
import com.privaria.cdm.android.common.util.FileCache;
import com.privaria.cdmdoctor.TestSupport;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SystemDaoTest {
	private SystemDao dao;

	@Before
	public void setUp() throws Exception {
		// Must run before getInstance; otherwise a manager cached by an earlier test, bound to
		// that test's application, would be reused.
		TestSupport.reset();
		// The database is opened writable so the drug insert and delete in the last test can go
		// through this same DAO.
		dao = new SystemDao(SystemDataBaseManager.getInstance(RuntimeEnvironment.getApplication()).getDatabaseHelper()
				.getWritableDatabase());
	}

	@Test
	public void bundledDatabaseIsCopiedAndAnswersPlaceLookups() {
		// The file under FileCache's path for "System" exists only after the manager has copied
		// the bundled database on first open.
		assertTrue(new File(FileCache.getInstance().getDBFilePath("System")).exists());
		assertEquals("汉族", dao.GetAllEthnicityList().get(0).getName());
		assertEquals(3, dao.GetAllProvinceList().size());
		assertEquals(2, dao.GetCityListByProvinceName("广东省").size());
		assertEquals("广东省", dao.GetCityByCityName("深圳市").getProvince().getName());
		// An unknown city name yields null, not an exception or an empty entity.
		assertNull(dao.GetCityByCityName("火星"));
		assertEquals(2, dao.GetHospitalListByCityName("北京市").size());
		assertEquals("广州市", dao.GetHospitalByHospitalName("广东省人民医院").getCity().getName());
	}

	@Test
	public void hospitalSearchAppliesOnlyTheGivenFilters() {
		// With no filters, where null and the empty string both count as absent, all six hospitals
		// come back; the province alone narrows the list to three.
		assertEquals(6, dao.SearchHospitalList(null, "", null).size());
		assertEquals(3, dao.SearchHospitalList(null, "广东省", null).size());
		HospitalEntity found = dao.SearchHospitalList("广州市", "广东省", "中山").get(0);
		assertEquals("中山大学附属第一医院", found.getName());
		// Filters are combined: a city and a name fragment that no single hospital matches give an
		// empty list.
		assertEquals(0, dao.SearchHospitalList("深圳市", null, "协和").size());
	}

	@Test
	public void drugsAreListedSearchedFoundInsertedAndDeleted() {
		assertEquals(4, dao.GetAllDrugList().size());
		assertEquals(2, dao.SearchDrugByName("地平").size());
		DrugEntity metformin = dao.FindDrugByName("盐酸二甲双胍片").get(0);
		assertEquals("中美上海施贵宝", metformin.getManufacturer());
		assertEquals("盐酸二甲双胍片", dao.SearchDrugByID(metformin.getId()).get(0).getName());
		// insertDrug returns -1 on failure, so any other value counts as inserted; the lookups
		// below find the row by name.
		assertTrue(dao.insertDrug(new DrugEntity(99, "厄贝沙坦片", null, null, null, null, null, null, null, null,
				null, null, null, null, null, null, 0, null, 0, null)) != -1);
		assertEquals(1, dao.FindDrugByName("厄贝沙坦片").size());
		// Delete is given the entity read back from the database, not the one built for the
		// insert.
		assertTrue(dao.deleteDrug(dao.FindDrugByName("厄贝沙坦片").get(0)));
		assertEquals(0, dao.FindDrugByName("厄贝沙坦片").size());
	}
}
