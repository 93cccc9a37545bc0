/*
 * Shows one patient's profile, prescriptions and blood-pressure chart, with a shortcut to chat.
 * onCreate binds the views, reads bkwpAvatar, bkwpName and userId from the launching intent, then
 * starts GetPatientinforTask to fetch the patient's latest data. On success, update fills the
 * header, the medicine list and the LineChart. The same three extras are forwarded unchanged to
 * ChatActivity. initBkwpDate must run before the task starts, since the task reads userName.
 */
package com.privaria.cdmdoctor.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.privaria.cdm.android.common.entity.PatientLatestData;
import com.privaria.cdm.android.common.rest.RestClient;
import com.privaria.cdm.android.common.rest.RestResult;
import com.privaria.cdm.android.common.util.ImageLoader;
import com.privaria.cdmdoctor.R;
import com.privaria.cdmdoctor.adapter.PatientInforMedAdapter;
import com.privaria.cdmdoctor.config.DataConfig;
import com.privaria.cdmdoctor.widget.chart.BloodModel;
import com.privaria.cdmdoctor.widget.chart.LineChart;
import com.privaria.cdmdoctor.widget.chart.PxUtils;

import java.util.ArrayList;
import java.util.List;

public class PatientInforActivity extends BaseActivity implements View.OnClickListener{
	private ImageView back;
	private ImageView head;
	private TextView chat;
	private TextView name, sex, age;
	private ListView medicineList;
	private PatientInforMedAdapter adapter;
	private LineChart lineChart;
	private String bkwpName, bkwpHeadUrl,userName;
	private ImageLoader imageLoader;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.patient_infor);
		initTitle();
		initContent();
		initBkwpDate();
		startUpdateTask();
	}
	private void initTitle(){
		back = (ImageView)findViewById(R.id.patient_infor_back);
		chat = (TextView)findViewById(R.id.patient_infor_chat);
		back.setOnClickListener(this);
		chat.setOnClickListener(this);
	}
	private void initContent(){
		head = (ImageView)findViewById(R.id.patient_infor_head);
		name = (TextView)findViewById(R.id.patient_infor_name);
		sex = (TextView)findViewById(R.id.patient_infor_sex);
		age = (TextView)findViewById(R.id.patient_infor_age);
		medicineList = (ListView)findViewById(R.id.patient_infor_drug_list);
		lineChart = (LineChart)findViewById(R.id.line_view);
		imageLoader = new ImageLoader(this, R.drawable.default_avatar, 70);
	}
	private void initBkwpDate(){
		bkwpHeadUrl = getIntent().getExtras().getString("bkwpAvatar");
		bkwpName = getIntent().getExtras().getString("bkwpName");
		userName = getIntent().getExtras().getString("userId");
	}
	private void end(){
		finish();
	}
	private void toChat(){
		Intent intent = new Intent();
		intent.putExtra("bkwpName", bkwpName);
		intent.putExtra("bkwpAvatar", bkwpHeadUrl);
		intent.putExtra("userId", userName);
		intent.setClass(this, ChatActivity.class);
		startActivity(intent);
	}
	/**
	 * Does nothing when data is null. Concatenating with "" turns the profile values into text for
	 * setText.
	 */
	private void update(PatientLatestData data){
		if(data != null){
			imageLoader.DisplayImage(data.getPatientProfile().getAvatarUrl(), head );
			name.setText(data.getPatientProfile().getFirstName() + "");
			sex.setText(data.getPatientProfile().getGenderName() + "");
			age.setText(data.getPatientProfile().getAge() + "");
			adapter = new PatientInforMedAdapter(data.getPrescriptions(), this);
			medicineList.setAdapter(adapter);  
			// Builds three series of equal length, one model per reading, with its list index as
			// the x position. They are added to list in the order systolic, diastolic, pulse.
			List<List<BloodModel>> list = new ArrayList<List<BloodModel>>();
			List<BloodModel> hightList = new ArrayList<BloodModel>();
			List<BloodModel> lowList = new ArrayList<BloodModel>();
			List<BloodModel> rateList = new ArrayList<BloodModel>();
			for (int i = 0; i < data.getBloodPressures().size(); i++) {
				BloodModel modelHight = new BloodModel();
				BloodModel modelLow = new BloodModel();
				BloodModel modelRate = new BloodModel();
				int high = data.getBloodPressures().get(i).getBps(); //收缩压
				int low = data.getBloodPressures().get(i).getBpd();
				int rate = data.getBloodPressures().get(i).getPulse();
				// Each value is clamped to 40–180, the same range given to setyMin and setyMax
				// below. For example, a pulse of 200 is drawn at 180 and a diastolic of 35 at 40.
				if(high < 40){
					high = 40;
				}
				if(high > 180){
					high = 180;
				}
				if(low < 40){
					low = 40;
				}
				if(low > 180){
					low = 180;
				}
				if(rate < 40){
					rate = 40;
				}
				if(rate > 180){
					rate = 180;
				}
				modelHight.setData(high);
				modelHight.setPositon(i);
				modelLow.setData(low);
				modelLow.setPositon(i);
				modelRate.setData(rate);
				modelRate.setPositon(i);
				hightList.add(modelHight);
				lowList.add(modelLow);
				rateList.add(modelRate);
			}
			list.add(hightList);
			list.add(lowList);
			list.add(rateList);
			// Chart settings are applied before setListData receives the three series.
			lineChart.setyMax(180);
			lineChart.setyMin(40);
			lineChart.setHorizontalGridCount(30);
			lineChart.setVatecalGridCount(7);
			// The circle width is 3 dp converted to pixels for the screen's density.
			lineChart.setBigerCircleWith(PxUtils.dip2px(this, 3));
			lineChart.setShowPoint(false);
			lineChart.setIsaverage(true);
			lineChart.setListData(list);
		}
	}
	class GetPatientinforTask extends AsyncTask<String, String, RestResult>{
		@Override
		protected void onPreExecute() {
			startProgressDialog("\u4fe1\u606f\u62c9\u53d6\u4e2d..");
			super.onPreExecute();
		}
		@Override
		protected RestResult doInBackground(String... params) {
			// userId is expected as "public" followed by digits: "public15" becomes 15. Any other
			// form makes Integer.valueOf throw.
			return RestClient.getAllData(Integer.valueOf(userName.replace("public", "")), 0);
		}
		@Override
		protected void onPostExecute(RestResult result) {
			// The dialog closes on every outcome. A null or failed result shows an alert and
			// leaves the views unfilled.
			stopProgressDialog();
			if(result != null && result.getResult()){
				PatientLatestData data = (PatientLatestData)result.getRestEntity();
				update(data);
			} else {
				showAlert("\u62c9\u53d6\u4fe1\u606f\u5931\u8d25");
			}
			super.onPostExecute(result);
		}
	}
	private void startUpdateTask(){
		// Without a network the task never starts and only a message is shown.
		if(DataConfig.isNetVisible){
			new GetPatientinforTask().execute();
		} else {
			ShowMessage(R.string.net_is_not_visiable);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.patient_infor_back:
			end();
			break;
		case R.id.patient_infor_chat:
			toChat();
			break;
		default:
			break;
		}
	}
}
