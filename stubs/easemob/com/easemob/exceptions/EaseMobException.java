/*
 * Stand-in for the chat SDK's checked exception. Written from this project's callers only.
 */
package com.easemob.exceptions;

public class EaseMobException extends Exception {
	public EaseMobException(String message) {
		super(message);
	}
}
