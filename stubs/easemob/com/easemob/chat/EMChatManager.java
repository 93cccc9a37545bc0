/*
 * Stand-in for the chat SDK's chat manager. Login keeps the current user; conversations live in
 * memory; downloadFile really downloads over HTTP on a background thread. loginFromOtherDevice
 * stands for the chat server's push when the account logs in elsewhere; only tests call it.
 */
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
	private static final EMChatManager instance = new EMChatManager();
	private String currentUser;
	private String currentUserNick;
	private final Map<String, Map<String, EMConversation>> conversations = new HashMap<String, Map<String, EMConversation>>();
	private final List<EMConnectionListener> connectionListeners = new ArrayList<EMConnectionListener>();

	public static EMChatManager getInstance() {
		return instance;
	}

	/**
	 * Accepts any non-empty name and password and calls back at once on the calling thread, while
	 * the real SDK checks them against the chat server.
	 */
	public synchronized void login(String username, String password, EMCallBack callback) {
		if (username == null || username.length() == 0 || password == null || password.length() == 0) {
			callback.onError(-1, "user name or password is empty");
			return;
		}
		currentUser = username;
		callback.onSuccess();
		EMContactManager.getInstance().deliverInvitations(username);
	}

	public synchronized void logout() {
		currentUser = null;
		currentUserNick = null;
	}

	public synchronized void addConnectionListener(EMConnectionListener listener) {
		connectionListeners.add(listener);
	}

	/**
	 * The chat server's word that the given account logged in on another device: the listeners
	 * hear of it when that account is the one logged in here.
	 */
	public synchronized void loginFromOtherDevice(String username) {
		if (username.equals(currentUser)) {
			for (EMConnectionListener listener : connectionListeners) {
				listener.onDisconnected(EMError.CONNECTION_CONFLICT);
			}
		}
	}

	public synchronized String getCurrentUser() {
		return currentUser;
	}

	/**
	 * Does nothing in this stub, while the real SDK loads the stored conversations here.
	 */
	public void loadAllConversations() {
	}

	public synchronized boolean updateCurrentUserNick(String nick) {
		if (currentUser == null) {
			return false;
		}
		currentUserNick = nick;
		return true;
	}

	private EMConversation conversation(String owner, String username) {
		if (!conversations.containsKey(owner)) {
			conversations.put(owner, new HashMap<String, EMConversation>());
		}
		Map<String, EMConversation> own = conversations.get(owner);
		if (!own.containsKey(username)) {
			own.put(username, new EMConversation());
		}
		return own.get(username);
	}

	public synchronized EMConversation getConversation(String username) {
		return conversation(String.valueOf(currentUser), username);
	}

	/**
	 * Adds the message to the conversations of both the sender and the receiver.
	 */
	public synchronized void sendMessage(EMMessage message, EMCallBack callback) {
		if (currentUser == null || !currentUser.equals(message.getFrom())) {
			callback.onError(-1, "not logged in");
			return;
		}
		conversation(message.getFrom(), message.getTo()).getAllMessages().add(message);
		if (!message.getFrom().equals(message.getTo())) {
			conversation(message.getTo(), message.getFrom()).getAllMessages().add(message);
		}
		callback.onSuccess();
	}

	public void downloadFile(final String remoteUrl, final String localUrl, final Map<String, String> headers,
			final EMCallBack callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(remoteUrl).openConnection();
					for (Map.Entry<String, String> header : headers.entrySet()) {
						connection.setRequestProperty(header.getKey(), header.getValue());
					}
					if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
						callback.onError(connection.getResponseCode(), connection.getResponseMessage());
						return;
					}
					long total = connection.getContentLength();
					long done = 0;
					InputStream in = connection.getInputStream();
					File file = new File(localUrl);
					file.getParentFile().mkdirs();
					OutputStream out = new FileOutputStream(file);
					try {
						byte[] buf = new byte[8192];
						int len;
						while ((len = in.read(buf)) > 0) {
							out.write(buf, 0, len);
							done += len;
							if (total > 0) {
								callback.onProgress((int) (done * 100 / total), null);
							}
						}
					} finally {
						in.close();
						out.close();
					}
					callback.onSuccess();
				} catch (Exception e) {
					callback.onError(-1, String.valueOf(e.getMessage()));
				}
			}
		}).start();
	}
}
