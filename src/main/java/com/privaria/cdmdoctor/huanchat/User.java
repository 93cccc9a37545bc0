/*
 * Chat contact with a fixed username and a mutable unread message count that starts at 0.
 */
package com.privaria.cdmdoctor.huanchat;

/**
 * 聊天联系人
 */
public class User {
	private String username;
	private int unreadMsgCount;

	public User(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username;
	}

	public int getUnreadMsgCount() {
		return unreadMsgCount;
	}

	public void setUnreadMsgCount(int unreadMsgCount) {
		this.unreadMsgCount = unreadMsgCount;
	}
}
