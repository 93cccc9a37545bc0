/*
 * Integer codes for a local record's sync state: created, synced or deleted.
 */
package com.privaria.cdm.android.common.data;

/**
 * 本地数据的同步状态
 */
public class State {
	public static final int CREATED = 1;
	public static final int SYNCED = 2;
	public static final int DELETED = 3;
}
