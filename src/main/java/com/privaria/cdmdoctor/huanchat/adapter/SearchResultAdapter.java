/*
 * Shows a mixed list of doctor and patient search results, each row with an avatar, a name, an add
 * button and, for doctors only, an organization line. Tapping add opens a dialog for a
 * verification message. AddContactTask then sends a contact request through EMContactManager off
 * the UI thread and reports the outcome with a toast. Contact names are built by prefixing the
 * entity id with "doctor" or "public", so the same numeric id yields different names for the two
 * kinds. refresh swaps the backing list and redraws.
 */
package com.privaria.cdmdoctor.huanchat.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.privaria.cdm.android.common.entity.DoctorInfo;
import com.privaria.cdm.android.common.entity.PatientFull;
import com.privaria.cdm.android.common.util.ImageLoader;
import com.privaria.cdmdoctor.R;
import com.privaria.cdmdoctor.utils.CommonUtils;
import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;

import java.util.List;

public class SearchResultAdapter extends BaseAdapter {
	/**
	 * Holds DoctorInfo or PatientFull objects; getView casts any item that is not a DoctorInfo to
	 * PatientFull.
	 */
	private List<Object> list;
	private Context context;
	private ImageLoader imageLoader;

	public SearchResultAdapter(List<Object> list, Context context) {
		super();
		this.list = list;
		this.context = context;
		// One loader is shared by every row, with default_avatar as its fallback image.
		imageLoader = new ImageLoader(context, R.drawable.default_avatar, 70);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions, so they are not stable across a refresh.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// Recycling: views are inflated and looked up once, then cached in the Holder stored as
		// the view's tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context)
					.inflate(R.layout.search_result_item, null);
			holder.head = (ImageView) convertView
					.findViewById(R.id.activity_add_head);
			holder.name = (TextView) convertView
					.findViewById(R.id.activity_add_name);
			holder.hospital = (TextView) convertView
					.findViewById(R.id.activity_add_hospital_name);
			holder.add = (TextView) convertView
					.findViewById(R.id.activity_add_add);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		if (list.get(position) instanceof DoctorInfo) {
			final DoctorInfo doctorInfo = (DoctorInfo) list.get(position);
			imageLoader.DisplayImage(doctorInfo.getAvatarUrl(), holder.head);
			holder.name.setText(doctorInfo.getFirstName());
			// Visibility must be reset here because a recycled row may come from a patient row
			// that set it to GONE.
			holder.hospital.setVisibility(View.VISIBLE);
			holder.hospital
					.setText(CommonUtils.isStringEmpty(doctorInfo
							.getOrganization()) ? "未知医院"
							: doctorInfo.getOrganization());
			// The listener is reassigned on every bind so a recycled row never keeps the previous
			// item's contact name.
			holder.add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					inputTitleDialog("doctor" + doctorInfo.getId());
				}
			});
		} else {
			// Any item that is not a DoctorInfo must be a PatientFull, or this cast throws
			// ClassCastException.
			final PatientFull patientFull = (PatientFull) list.get(position);
			imageLoader.DisplayImage(patientFull.getAvatarUrl(), holder.head);
			holder.name.setText(patientFull.getFirstName());
			holder.hospital.setVisibility(View.GONE);
			holder.add.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					inputTitleDialog("public" + patientFull.getId());
				}
			});
		}
		return convertView;
	}

	/**
	 * Stores the caller's list reference as the new backing list and triggers a redraw.
	 */
	public void refresh(List<Object> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	class Holder {
		ImageView head;
		TextView name;
		TextView hospital;
		TextView add;
	}

	/**
	 * name is the full contact name, such as "doctor" plus the id; the typed text becomes the
	 * request message.
	 */
	private void inputTitleDialog(final String name) {
		final EditText inputMessage = new EditText(context);
		inputMessage.setFocusable(true);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("验证信息").setIcon(R.drawable.ic_launcher)
				.setView(inputMessage).setNegativeButton("", null);
		builder.setPositiveButton("发送", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Trimming makes whitespace-only input count as empty, so it falls back to the
				// default greeting.
				String msg = inputMessage.getText().toString().trim();
				if (msg == null || "".equals(msg)) {
					msg = "你好";
				}
				new AddContactTask().execute(name, msg);
			}
		});
		builder.show();
	}

	/**
	 * Takes params[0] as the contact name and params[1] as the message, and yields 1 on success or
	 * -1 when EaseMobException is thrown.
	 */
	class AddContactTask extends AsyncTask<String, String, Integer> {
		ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			// Created and shown on the UI thread before the blocking call starts; onPostExecute
			// dismisses it.
			dialog = new ProgressDialog(context);
			dialog.setMessage("请求中！");
			dialog.show();
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(String... params) {
			int i = 0;
			try {
				// A blocking request, which is why it runs in doInBackground rather than on the UI
				// thread.
				EMContactManager.getInstance().addContact(params[0], params[1]);
				i = 1;
			} catch (EaseMobException e) {
				Log.e("add failed!!", "reason:" + e.getMessage());
				e.printStackTrace();
				i = -1;
			}
			return i;

		}

		@Override
		protected void onPostExecute(Integer result) {
			dialog.dismiss();
			// Only 1 shows the sent toast; -1 shows the retry toast.
			if (result == 1) {
				Toast.makeText(context, "请求已发送", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, "添加失败,请重试!", Toast.LENGTH_SHORT).show();
			}
			super.onPostExecute(result);
		}
	}

}
