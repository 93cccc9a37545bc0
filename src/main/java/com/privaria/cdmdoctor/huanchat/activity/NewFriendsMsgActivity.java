/*
 * Shows stored invitation messages and marks them as read. onCreate loads the messages from
 * InviteMessgeDao and fills in display names and avatars from the locally cached patient and
 * doctor lists via diyname. It then hands the same message objects to the adapter and zeroes the
 * unread count of the new-friends entry in the chat contact map. The names are filled in first, so
 * the rows built from these objects already carry them.
 */
package com.privaria.cdmdoctor.huanchat.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.privaria.cdm.android.common.dao.entity.PatientEntity;
import com.privaria.cdm.android.common.dao.entity.UserEntity;
import com.privaria.cdm.android.common.data.PatientDataManager;
import com.privaria.cdm.android.common.data.UserDataManager;
import com.privaria.cdmdoctor.R;
import com.privaria.cdmdoctor.huanchat.Constant;
import com.privaria.cdmdoctor.huanchat.DemoHXSDKHelper;
import com.privaria.cdmdoctor.huanchat.HXSDKHelper;
import com.privaria.cdmdoctor.huanchat.InviteMessage;
import com.privaria.cdmdoctor.huanchat.InviteMessgeDao;
import com.privaria.cdmdoctor.huanchat.User;
import com.privaria.cdmdoctor.huanchat.adapter.NewFriendsMsgAdapter;

import java.util.List;
import java.util.Map;

public class NewFriendsMsgActivity extends com.privaria.cdmdoctor.activity.BaseActivity {
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_friends_msg);
		listView = (ListView) findViewById(R.id.list);
		InviteMessgeDao dao = new InviteMessgeDao(this);
		List<InviteMessage> msgs = dao.getMessagesList();
		diyname(msgs);
		NewFriendsMsgAdapter adapter = new NewFriendsMsgAdapter(this, 1, msgs);
		listView.setAdapter(adapter);
		Map<String, User> users = ((DemoHXSDKHelper) HXSDKHelper.getInstance())
				.getContactList();
		// The new-friends entry is looked up by its fixed key; if the contact map lacks it, user
		// is null and the next call throws.
		User user = users.get(Constant.NEW_FRIENDS_USERNAME);
		user.setUnreadMsgCount(0);
	}

	/**
	 * 按发送者id从本地患者和医生列表中填入要显示的昵称和头像
	 */
	private void diyname(List<InviteMessage> msgs) {
		List<PatientEntity> listPatient = PatientDataManager.getInstance(this)
				.getmPatientList();
		List<UserEntity> listUser = UserDataManager.getInstance(this)
				.getmUserList();
		for (int i = 0; i < msgs.size(); i++) {
			// Senders named "public" plus an id are matched against cached patients. The first
			// patient with that id supplies the name and avatar and ends the inner loop; for
			// example, "public42" matches patient 42.
			if (msgs.get(i).getFrom().contains("public")) {
				String who = msgs.get(i).getFrom().replace("public", "");
				// Integer.valueOf throws NumberFormatException if what remains after removing the
				// prefix is not numeric.
				int id = Integer.valueOf(who);
				for (int j = 0; j < listPatient.size(); j++) {
					if (listPatient.get(j).getPatient().getId() == id) {
						msgs.get(i).setBkwpName(
								listPatient.get(j).getPatient().getFirstName());
						msgs.get(i).setBkwpAva(
								listPatient.get(j).getPatient().getAvatarUrl());
						break;
					}
				}
			}
			// Senders named "doctor" plus an id are matched the same way against cached users. A
			// sender found in neither list keeps the name and avatar it already had.
			if (msgs.get(i).getFrom().contains("doctor")) {
				String who = msgs.get(i).getFrom().replace("doctor", "");
				int id = Integer.valueOf(who);
				for (int j = 0; j < listUser.size(); j++) {
					if (listUser.get(j).getUser().getId() == id) {
						msgs.get(i).setBkwpName(
								listUser.get(j).getUser().getFirstName());
						msgs.get(i).setBkwpAva(
								listUser.get(j).getUser().getAvatarUrl());
						break;
					}
				}
			}
		}
	}

	/**
	 * Takes a View parameter so it can act as a click handler; it just closes the screen.
	 */
	public void back(View v) {
		finish();

	}
}
