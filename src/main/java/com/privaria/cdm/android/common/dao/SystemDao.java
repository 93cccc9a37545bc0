/*
 * Read-only lookups over a bundled reference database, plus a drug insert and delete, through the
 * SQLiteDatabase handed to the constructor and kept by BaseDao. Each public query builds SQL with
 * bound parameters where it takes text, then passes the cursor to one private mapper that turns
 * every row into an entity and closes the cursor. City and hospital queries join their parent
 * table so each entity carries its parent's name. Single-result lookups reuse the list mappers and
 * take the first row, or return null when nothing matches.
 */
package com.privaria.cdm.android.common.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.privaria.cdm.android.common.dao.entity.CityEntity;
import com.privaria.cdm.android.common.dao.entity.DrugEntity;
import com.privaria.cdm.android.common.dao.entity.EthnicityEntity;
import com.privaria.cdm.android.common.dao.entity.HospitalEntity;
import com.privaria.cdm.android.common.dao.entity.ProvinceEntity;

import java.util.ArrayList;
import java.util.List;

public class SystemDao extends BaseDao {
	protected final static String TAG = "SystemDao";

	public final static String ETHNICITY_TABLE_NAME = "ethnicity" ;
	public final static String PROVINCE_TABLE_NAME = "province";
	public final static String DRUG_TABLE_NAME = "drugs";

	public SystemDao(SQLiteDatabase sqliteDatabase) {
		super(sqliteDatabase);
	}

	public List<EthnicityEntity> GetAllEthnicityList(){
		// A null table-column list selects every column, which the mapper needs because it reads
		// columns by name.
		return getEthnicityList(mSQLiteDatabase.query(ETHNICITY_TABLE_NAME, null, null, null, null, null, null));
	}

	public List<ProvinceEntity> GetAllProvinceList(){
		return getProvinceList(mSQLiteDatabase.query(PROVINCE_TABLE_NAME, null, null, null, null, null, null));
	}

	/**
	 * Joins city to province so each row also carries ProvinceName, which getCityList reads into a
	 * nested ProvinceEntity; the province name is bound as a parameter, not spliced into the SQL.
	 */
	public List<CityEntity> GetCityListByProvinceName(String provinceName){
		String sql = "select city.*,province.provinceName from city,province " +
				"where province._id=city.provinceId and provinceName=?";
		String[] selectionArgs = {provinceName};
		return getCityList(mSQLiteDatabase.rawQuery(sql, selectionArgs));
	}

	/**
	 * When several cities share a name, the first row the database returns wins; no match gives
	 * null, never an empty entity.
	 */
	public CityEntity GetCityByCityName(String cityName){
		String sql ="select city.*,province.provinceName from city,province " +
				"where province._id=city.provinceId and CityName=?";
		String[] selectionArgs = {cityName};
		List<CityEntity> cityList = getCityList(mSQLiteDatabase.rawQuery(sql, selectionArgs));

		if(cityList.size()>0)
			return cityList.get(0);
		return null;
	}

	/**
	 * The join adds CityName so getHospitalList can build each hospital's CityEntity without a
	 * second query.
	 */
	public List<HospitalEntity> GetHospitalListByCityName(String cityName){
		String sql ="select hospital.*,city.CityName from hospital,city " +
				"where city._id=hospital.CityId and cityName=?";
		String[] selectionArgs = {cityName};
		return getHospitalList(mSQLiteDatabase.rawQuery(sql, selectionArgs));
	}

	/**
	 * Builds one three-table join and appends a condition only for each non-null, non-empty
	 * argument, so all-empty arguments return every hospital; for example cityName "A",
	 * provinceName null, key "xy" adds the city and name clauses and binds ["A", "%xy%"].
	 */
	public List<HospitalEntity> SearchHospitalList(String cityName, String provinceName, String key){
		String sql ="select hospital.*,city.CityName from hospital,province,city " +
				"where province._id=city.provinceId and city._id=hospital.CityId  ";
		// Arguments are added in the same order their placeholders are appended, which rawQuery
		// relies on to match them by position.
		List<String> selectionArgs = new ArrayList<String>();
		if(cityName != null && cityName.length()>0) {
			sql = sql+" and city.cityName=? ";
			selectionArgs.add(cityName);
		}
		if(provinceName != null && provinceName.length()>0) {
			sql = sql+" and province.provinceName=? ";
			selectionArgs.add(provinceName);
		}
		if(key != null && key.length()>0) {
			sql = sql+" and hospitalName like ? ";
			// Wrapping the key in % makes LIKE a substring match, so "xy" also finds "axyb".
			selectionArgs.add("%"+key+"%");
		}
		return getHospitalList(mSQLiteDatabase.rawQuery(sql, selectionArgs.toArray(new String[0])));
	}

	/**
	 * Same first-row-or-null rule as GetCityByCityName.
	 */
	public HospitalEntity GetHospitalByHospitalName(String HospitalName){
		String sql ="select hospital.*,city.CityName from hospital,city " +
				"where city._id=hospital.CityId and hospitalName=?";
		String[] selectionArgs = {HospitalName};
		List<HospitalEntity> hospitalList = getHospitalList(mSQLiteDatabase.rawQuery(sql, selectionArgs));
		if(hospitalList.size()>0)
			return hospitalList.get(0);
		return null;
	}

	public List<DrugEntity> GetAllDrugList(){
		return getDrugList(mSQLiteDatabase.query(DRUG_TABLE_NAME,null, null, null, null, null, null));
	}

	/**
	 * String concatenation turns a null key into "%null%", so the search never runs unfiltered.
	 */
	public List<DrugEntity> SearchDrugByName(String key){
		String sql = "select * from drugs where name like ? ";
		return getDrugList(mSQLiteDatabase.rawQuery(sql,new String[]{"%" + key + "%"}));
	}

	public List<DrugEntity> FindDrugByName(String key){
		// Exact name match; String.valueOf turns a null key into the literal text "null".
		String sql = "select * from drugs where name = ? ";
		return getDrugList(mSQLiteDatabase.rawQuery(sql,new String[]{String.valueOf(key)}));
	}

	public List<DrugEntity> SearchDrugByID(int key){
		String sql = "select * from drugs where _id = " + key;
		return getDrugList(mSQLiteDatabase.rawQuery(sql,null));
	}

	/**
	 * Returns the new row id from SQLiteDatabase.insert, or -1 when the insert fails; only the two
	 * columns put here are written, the rest take their table defaults.
	 */
	public long insertDrug(DrugEntity drug) {
		ContentValues values = new ContentValues();
		values.put( "id" , drug.getId() );
		values.put("Name", drug.getName());
		return mSQLiteDatabase.insert(DRUG_TABLE_NAME, null, values);
	}

	/**
	 * Removes every row whose name equals the drug's name, not just one record, and reports true
	 * when at least one row went.
	 */
	public boolean deleteDrug(DrugEntity drug) {
		return mSQLiteDatabase.delete(DRUG_TABLE_NAME, "name=?",
                new String[]{String.valueOf(drug.getName())}) > 0;
	}

	/**
	 * On an empty cursor isAfterLast is already true after moveToFirst, so the loop body never
	 * runs and an empty list comes back; the finally block closes the cursor even when a column
	 * read throws.
	 */
	private List<DrugEntity> getDrugList(Cursor cursor) {
		List<DrugEntity> drugLists = new ArrayList<DrugEntity>();
		if (cursor != null) {
			try {
				for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
					// 数据库中字段信息

					int id = cursor.getInt(cursor.getColumnIndex("_id"));
					String name = cursor.getString(cursor.getColumnIndex("name"));

					String code = cursor.getString(cursor.getColumnIndex("code"));
					String manufacturer = cursor.getString(cursor.getColumnIndex("manufacturer"));
					String category = cursor.getString(cursor.getColumnIndex("category"));
					String indication = cursor.getString(cursor.getColumnIndex("indication"));
					String composition = cursor.getString(cursor.getColumnIndex("composition"));
					String pack = cursor.getString(cursor.getColumnIndex("pack"));
					String direction_for_use = cursor.getString(cursor.getColumnIndex("direction_for_use"));
					String adverse_reaction = cursor.getString(cursor.getColumnIndex("adverse_reaction"));
					String warning = cursor.getString(cursor.getColumnIndex("warning"));
					String contraindication = cursor.getString(cursor.getColumnIndex("contraindication"));
					String pregnant = cursor.getString(cursor.getColumnIndex("pregnant"));
					String kid = cursor.getString(cursor.getColumnIndex("kid"));

					String old_people = cursor.getString(cursor.getColumnIndex("old_people"));
					String drug_interaction = cursor.getString(cursor.getColumnIndex("drug_interaction"));
					// update_time is read as a long and delete_flag as an int; all other fields
					// are read as text.
					long update_time = cursor.getLong(cursor.getColumnIndex("update_time"));
					String uuid = cursor.getString(cursor.getColumnIndex("uuid"));
					int delete_flag = cursor.getInt(cursor.getColumnIndex("delete_flag"));
					String unit = cursor.getString(cursor.getColumnIndex("unit"));


					DrugEntity temp = new DrugEntity(id,name,code,manufacturer,category,indication,composition,pack,
							direction_for_use,adverse_reaction,warning,contraindication,pregnant,kid,old_people,
							drug_interaction,update_time,uuid,delete_flag,unit);

					drugLists.add(temp);
				}
			} finally {
				cursor.close();
			}
		}
		return drugLists;
	}

	/**
	 * The ethnicity _id is read as text, unlike the integer ids in the other mappers.
	 */
	private List<EthnicityEntity> getEthnicityList(Cursor cursor) {
		List<EthnicityEntity> EthnicityLists = new ArrayList<EthnicityEntity>();
		if (cursor != null) {
			try {
				for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
					//数据库中字段信息
					String code = cursor.getString(cursor.getColumnIndex("_id"));
					String name = cursor.getString(cursor.getColumnIndex("name"));
					EthnicityEntity temp = new EthnicityEntity(code, name);
					EthnicityLists.add(temp);
				}
			} finally {
				cursor.close();
			}
		}
		return EthnicityLists;
	}

	private List<ProvinceEntity> getProvinceList(Cursor cursor) {
		List<ProvinceEntity> ProvinceLists = new ArrayList<ProvinceEntity>();
		if (cursor != null) {
			try {
				for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
					//数据库中字段信息
					int code = cursor.getInt(cursor.getColumnIndex("_id"));
					String name = cursor.getString(cursor.getColumnIndex("ProvinceName"));
					ProvinceEntity temp = new ProvinceEntity(code, name);
					ProvinceLists.add(temp);
				}
			} finally {
				cursor.close();
			}
		}
		return ProvinceLists;
	}

	/**
	 * Each CityEntity gets its own ProvinceEntity built from the joined ProvinceId and
	 * ProvinceName, so the query must select both.
	 */
	private List<CityEntity> getCityList(Cursor cursor) {
		List<CityEntity> cityLists = new ArrayList<CityEntity>();
		if (cursor != null) {
			try {
				for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
					//数据库中字段信息
					int code = cursor.getInt(cursor.getColumnIndex("_id"));
					String name = cursor.getString(cursor.getColumnIndex("CityName"));

					int pId = cursor.getInt(cursor.getColumnIndex("ProvinceId"));
					String pName = cursor.getString(cursor.getColumnIndex("ProvinceName"));

					CityEntity temp = new CityEntity(code, name, new ProvinceEntity(pId,pName));
					cityLists.add(temp);
				}
			} finally {
				cursor.close();
			}
		}
		return cityLists;
	}

	/**
	 * The hospital id comes from HospitalID, not _id, and the nested CityEntity is given a null
	 * province, since the hospital queries only join the city's name.
	 */
	private List<HospitalEntity> getHospitalList(Cursor cursor) {
		List<HospitalEntity> hospitalLists = new ArrayList<HospitalEntity>();
		if (cursor != null) {
			try {
				for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
					//数据库中字段信息
					int code = cursor.getInt(cursor.getColumnIndex("HospitalID"));
					String name = cursor.getString(cursor.getColumnIndex("HospitalName"));
					String otherName = cursor.getString(cursor.getColumnIndex("OtherHospitalName"));

					int pId = cursor.getInt(cursor.getColumnIndex("CityId"));
					String pName = cursor.getString(cursor.getColumnIndex("CityName"));

					HospitalEntity temp = new HospitalEntity(code, name, otherName, new CityEntity(pId, pName, null));
					hospitalLists.add(temp);
				}
			} finally {
				cursor.close();
			}
		}
		return hospitalLists;
	}
}
