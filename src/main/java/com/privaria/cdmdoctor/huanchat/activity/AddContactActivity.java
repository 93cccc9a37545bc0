/*
 * Lets the user search for a doctor by name (index 0) or a patient by phone number (index 1) and
 * lists results that are not already contacts. The "index" Intent extra chooses the mode; it is
 * read once in init and checked again in search. Tapping search checks the input and the network
 * flag, then starts one of two AsyncTasks. Each task shows a progress dialog, reads the EditText
 * in doInBackground, and filters the reply against the chat contact list in onPostExecute. It then
 * hands what remains to the shared adapter or shows a toast.
 */
package com.privaria.cdmdoctor.huanchat.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.privaria.cdm.android.common.data.UserDataManager;
import com.privaria.cdm.android.common.entity.DoctorFilter;
import com.privaria.cdm.android.common.entity.DoctorInfo;
import com.privaria.cdm.android.common.entity.PatientFull;
import com.privaria.cdm.android.common.rest.RestClient;
import com.privaria.cdm.android.common.rest.RestResult;
import com.privaria.cdmdoctor.R;
import com.privaria.cdmdoctor.config.DataConfig;
import com.privaria.cdmdoctor.huanchat.DemoHXSDKHelper;
import com.privaria.cdmdoctor.huanchat.HXSDKHelper;
import com.privaria.cdmdoctor.huanchat.User;
import com.privaria.cdmdoctor.huanchat.adapter.SearchResultAdapter;
import com.privaria.cdmdoctor.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class AddContactActivity extends com.privaria.cdmdoctor.activity.BaseActivity implements
		OnClickListener {
	private TextView search, addtitle;
	private EditText phone;
	private SearchResultAdapter adapter;
	private ImageView back;
	private ListView listResult;
	/**
	 * This list goes to the adapter at creation; later, each task passes its own list to refresh.
	 */
	private List<Object> list;
	/**
	 * Search mode from the "index" extra, defaulting to 0. In search, 0 queries doctors by name
	 * and any other value queries patients by phone number.
	 */
	private int index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add);
		init();
	}

	private void init() {
		index = getIntent().getIntExtra("index", 0);
		back = (ImageView) findViewById(R.id.activity_add_back);
		search = (TextView) findViewById(R.id.activity_add_search);
		addtitle = (TextView) findViewById(R.id.activity_add_title);
		phone = (EditText) findViewById(R.id.activity_add_phone);
		listResult = (ListView) findViewById(R.id.activity_add_result);
		// Only the value 1 gets the patient hint and title; every other value, including the
		// default 0, shows the doctor texts.
		phone.setHint(index == 1 ? "请输入手机号码" : "请输入医生名字");
		addtitle.setText(index == 1 ? "添加患者" : "添加同行");
		back.setOnClickListener(this);
		search.setOnClickListener(this);
		list = new ArrayList<Object>();
		adapter = new SearchResultAdapter(list, this);
		listResult.setAdapter(adapter);
	}

	private void search() {
		// Blank or whitespace-only input ends the search with no message.
		if (CommonUtils.isStringEmpty(phone.getText().toString().trim())) {
			return;
		}
		// When the network flag is false, the search is also dropped without any message.
		if (!DataConfig.isNetVisible) {
			return;
		}
		if (index == 0) {

			new SearchDoctorTask().execute();
		} else {
			// Only patient searches check the phone format; doctor names are sent as typed,
			// trimmed.
			if (!CommonUtils.isPhoneNum(phone.getText().toString().trim())) {
				Toast toast = Toast.makeText(getApplicationContext(),
						getStringFromSrc(R.string.login_phonenum_illegal),
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			new SearchPatientTask().execute();
		}
	}

	private void end() {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_add_back:
			end();
			break;
		case R.id.activity_add_search:
			search();
			break;
		default:
			break;
		}
	}

	class SearchDoctorTask extends AsyncTask<String, String, RestResult> {

		@Override
		protected void onPreExecute() {
			startProgressDialog("查询中..");
			super.onPreExecute();
		}

		@Override
		protected RestResult doInBackground(String... params) {
			DoctorFilter filter = new DoctorFilter();
			filter.setName(phone.getText().toString().trim());
			// Offset 0 and 10 rows ask for the first page of at most ten doctors matching the
			// name.
			filter.setOffset(0);
			filter.setRows(10);
			return RestClient.getDoctorListByFilter(filter);
		}

		@Override
		protected void onPostExecute(RestResult result) {
			stopProgressDialog();
			// A null result and a failed call both give the same "no doctor" toast as an empty
			// result.
			if (result == null || !result.getResult()) {
				Toast toast = Toast.makeText(getApplicationContext(),
						"没有与本字相联系的医生,请重新输入", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				@SuppressWarnings("unchecked")
				List<Object> list = (List<Object>) result.getRestList();
				if (list.size() > 0) {
					Map<String, User> users = ((DemoHXSDKHelper) HXSDKHelper
							.getInstance()).getContactList();
					Set<Entry<String, User>> entrys = users.entrySet();
					Iterator<Entry<String, User>> iterator = entrys.iterator();
					while (iterator.hasNext()) {
						Entry<String, User> entry = iterator.next();
						// Doctor contacts are named "doctor" plus the id. A result is removed when
						// such a username is exactly "doctor" and its id.
						String key = "doctor";
						if (entry.getValue().getUsername().contains(key)) {
							for (int i = 0; i < list.size(); i++) {
								DoctorInfo doctorinfo = (DoctorInfo) list
										.get(i);
								if (entry.getValue()
										.getUsername()
										.equals(
												key + doctorinfo.getId())) {
									// Stepping i back after a removal re-checks the item that
									// shifted into this slot. For example, if matches sit at 2 and
									// 3, removing 2 moves the other to 2, and i-- followed by i++
									// tests slot 2 again.
									list.remove(i);
									i--;
								}
							}
						}
					}
					// The signed-in user's own id is then dropped from the results.
					long id = UserDataManager.getInstance(
							AddContactActivity.this).GetUserEntity().getUser()
							.getId();
					for (int i = 0; i < list.size(); i++) {
						DoctorInfo doctorinfo = (DoctorInfo) list.get(i);
						long id2 = doctorinfo.getId();
						if (id == id2) {
							list.remove(i);
						}
					}
				}
				// Filtering can empty the list, so a search whose only hits are existing contacts
				// ends in the same "no doctor" toast.
				if (list.size() > 0) {
					adapter.refresh(list);
				} else {
					Toast toast = Toast.makeText(getApplicationContext(),
							"没有与本字相联系的医生,请重新输入", Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
			super.onPostExecute(result);
		}
	}

	class SearchPatientTask extends AsyncTask<String, String, RestResult> {
		@Override
		protected void onPreExecute() {
			startProgressDialog("查询中..");
			super.onPreExecute();
		}

		@Override
		protected RestResult doInBackground(String... params) {
			// The trimmed phone number is looked up as a patient username.
			return RestClient.getPatientProfileByUsername(phone.getText()
					.toString().trim());
		}

		@Override
		protected void onPostExecute(RestResult result) {
			stopProgressDialog();
			if (result == null || !result.getResult()) {
				Toast toast = Toast.makeText(getApplicationContext(),
						"未找到该联系人,请重新输入或推荐其安装本app", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				PatientFull patientfull = (PatientFull) result.getRestEntity();
				if (patientfull != null) {
					Map<String, User> users = ((DemoHXSDKHelper) HXSDKHelper
							.getInstance()).getContactList();
					Set<Entry<String, User>> entrys = users.entrySet();
					Iterator<Entry<String, User>> iterator = entrys.iterator();
					boolean flag = false;
					// Patient contacts are named "public" plus the numeric id; the prefix is
					// stripped and parsed. For example, "public42" gives 42. Integer.valueOf
					// throws NumberFormatException if the remainder is not a number.
					while (iterator.hasNext()) {
						Entry<String, User> entry = iterator.next();
						String key = "public";
						if (entry.getValue().getUsername().contains(key)) {
							String id = entry.getValue().getUsername()
									.replace(key, "");
							int pid = Integer.valueOf(id);
							if (pid == patientfull.getId()) {
								flag = true;
								break;
							}
						}
					}
					// An existing contact stops here with a toast. The return skips the super call
					// and leaves the previous results in the adapter.
					if (flag) {
						Toast toast = Toast.makeText(getApplicationContext(),
								"已是添加的患者", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						return;
					}
					// A fresh one-item list replaces whatever the adapter showed before.
					List<Object> list = new ArrayList<Object>();
					list.add(patientfull);
					adapter.refresh(list);
				}
			}
			super.onPostExecute(result);
		}
	}
}
