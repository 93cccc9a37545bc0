/*
 * Stand-in for the chat SDK's connection listener: told when the chat connection is made or lost.
 */
package com.easemob;

public interface EMConnectionListener {
	void onConnected();

	void onDisconnected(int error);
}
