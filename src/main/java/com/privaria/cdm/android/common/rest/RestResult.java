/*
 * Either a success wrapping the returned object or a failure carrying a message resource id. The
 * two constructors set the flag to true and false respectively.
 */
package com.privaria.cdm.android.common.rest;

import java.util.List;

/**
 * 一次服务器调用的结果。失败时msgID是说明原因的字符串资源ID
 */
public class RestResult {
	private boolean result;
	private int msgID;
	private Object restEntity;
	private List<?> restList;

	public RestResult(Object restEntity) {
		this.result = true;
		this.restEntity = restEntity;
		// A List entity is also exposed as restList so callers skip the cast; otherwise restList
		// stays null.
		if (restEntity instanceof List) {
			this.restList = (List<?>) restEntity;
		}
	}

	public RestResult(int msgID) {
		this.result = false;
		this.msgID = msgID;
	}

	public boolean getResult() {
		return result;
	}

	public int getMsgID() {
		return msgID;
	}

	public Object getRestEntity() {
		return restEntity;
	}

	public List<?> getRestList() {
		return restList;
	}
}
