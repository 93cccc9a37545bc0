package com.privaria.cdm.android.common.data;

/**
 * 本地数据的同步状态，以及医患关系的状态
 */
public class State {
	public static final int CREATED = 1;
	public static final int SYNCED = 2;
	public static final int DELETED = 3;

	public static final int REQUEST = 4;
	public static final int APPROVE = 5;
	public static final int REFUSE = 6;
}
