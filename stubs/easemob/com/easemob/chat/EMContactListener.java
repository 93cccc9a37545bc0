/*
 * Stand-in for the chat SDK's contact listener: told when another user invites the current one.
 */
package com.easemob.chat;

/**
 * Has only onContactInvited; the real SDK's listener also has callbacks for contacts added,
 * deleted, agreed and refused.
 */
public interface EMContactListener {
	void onContactInvited(String username, String reason);
}
