/*
 * Stand-in for the chat SDK's callback type (the SDK itself is not served by any registry).
 * Written from this project's callers only.
 */
package com.easemob;

public interface EMCallBack {
	void onSuccess();

	void onProgress(int progress, String status);

	void onError(int code, String message);
}
