/*
 * Chat helper whose initialisation also installs a contact listener. Each received invitation is
 * stored through InviteMessgeDao with status STATUS_BEINVITEED and raises the unread count of one
 * shared "new friends" entry. getContactList adds that entry to the SDK's contact names.
 */
package com.privaria.cdmdoctor.huanchat;

import android.content.Context;

import com.easemob.chat.EMContactListener;
import com.easemob.chat.EMContactManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用的聊天帮助类：联系人列表，以及保存收到的好友邀请
 */
public class DemoHXSDKHelper extends HXSDKHelper {
	private final User newFriends = new User(Constant.NEW_FRIENDS_USERNAME);

	@Override
	public void onInit(Context context) {
		super.onInit(context);
		EMContactManager.getInstance().setContactListener(new EMContactListener() {
			@Override
			public void onContactInvited(String username, String reason) {
				// A new DAO is opened for each invitation using appContext, which super.onInit
				// must set first.
				new InviteMessgeDao(appContext).saveMessage(new InviteMessage(username, reason,
						System.currentTimeMillis(), InviteMessage.STATUS_BEINVITEED));
				// The count lives only in this in-memory object and starts from 0 in each new
				// helper.
				newFriends.setUnreadMsgCount(newFriends.getUnreadMsgCount() + 1);
			}
		});
	}

	/**
	 * 聊天联系人，加上“新的朋友”一项
	 */
	public Map<String, User> getContactList() {
		Map<String, User> contacts = new HashMap<String, User>();
		for (String username : EMContactManager.getInstance().getContactUserNames()) {
			contacts.put(username, new User(username));
		}
		// Put last, so it replaces any real contact with the same name. The same object is
		// returned every time, so its unread count carries across calls.
		contacts.put(Constant.NEW_FRIENDS_USERNAME, newFriends);
		return contacts;
	}
}
