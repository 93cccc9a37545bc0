/*
 * Stand-in for the chat SDK's error codes: only the one this project reads.
 */
package com.easemob;

public class EMError {
	/** The account logged in here has logged in on another device. */
	public static final int CONNECTION_CONFLICT = 1;
}
