/*
 * Stand-in for the chat SDK's contact manager, kept in memory. An invitation waits until the
 * invited user logs in, then reaches the listener once. Two users who invite each other become
 * contacts.
 */
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EMContactManager {
	private static final EMContactManager instance = new EMContactManager();
	private final Map<String, Set<String>> contacts = new HashMap<String, Set<String>>();
	private final Map<String, Map<String, String>> invitations = new HashMap<String, Map<String, String>>();
	private final Set<String> delivered = new HashSet<String>();
	private EMContactListener listener;

	public static EMContactManager getInstance() {
		return instance;
	}

	public void setContactListener(EMContactListener listener) {
		this.listener = listener;
	}

	private static <V> V get(Map<String, V> map, String user, V empty) {
		if (!map.containsKey(user)) {
			map.put(user, empty);
		}
		return map.get(user);
	}

	/**
	 * Works in memory and at once, while the real SDK sends the request to the chat server.
	 */
	public synchronized void addContact(String username, String reason) throws EaseMobException {
		String current = EMChatManager.getInstance().getCurrentUser();
		if (current == null) {
			throw new EaseMobException("not logged in");
		}
		if (username == null || username.length() == 0) {
			throw new EaseMobException("no user name");
		}
		if (get(invitations, current, new HashMap<String, String>()).remove(username) != null) {
			get(contacts, current, new HashSet<String>()).add(username);
			get(contacts, username, new HashSet<String>()).add(current);
		} else {
			get(invitations, username, new HashMap<String, String>()).put(current, reason);
		}
	}

	public synchronized List<String> getContactUserNames() {
		String current = EMChatManager.getInstance().getCurrentUser();
		return new ArrayList<String>(get(contacts, String.valueOf(current), new HashSet<String>()));
	}

	/**
	 * Delivers, once each, the invitations that wait for the user who has just logged in.
	 */
	synchronized void deliverInvitations(String username) {
		if (listener != null) {
			for (Map.Entry<String, String> invitation : get(invitations, username, new HashMap<String, String>()).entrySet()) {
				if (delivered.add(invitation.getKey() + "/" + username)) {
					listener.onContactInvited(invitation.getKey(), invitation.getValue());
				}
			}
		}
	}
}
