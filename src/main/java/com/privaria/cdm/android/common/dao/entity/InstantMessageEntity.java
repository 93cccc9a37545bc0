/*
 * Holds an InstantMessage along with data kept beside it: a server id, a create time, a long named
 * to, and paths for a file and its thumbnail. isShowTime starts true and is not a constructor
 * argument, so it changes only through its setter.
 */
package com.privaria.cdm.android.common.dao.entity;

import com.privaria.cdm.android.common.entity.InstantMessage;

public class InstantMessageEntity extends BaseDataEntity {
	
	/**
	 * This is a boxed Boolean, so passing null to setIsShowTime makes getIsShowTime return null.
	 */
	private Boolean isShowTime = true;

	private long serverId;
	
	private long createTime;
	
	private long to;
	
	private String filePath;
	
	private InstantMessage messageData;
	
	private String thumFilePath;

	public Boolean getIsShowTime() {
		return isShowTime;
	}

	public void setIsShowTime(Boolean isShowTime) {
		this.isShowTime = isShowTime;
	}
	
	public long getServerId() {
		return serverId;
	}

	public void setServerId(long serverId) {
		this.serverId = serverId;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public  InstantMessage getInstantMessage() {
		return messageData;
	}

	public void  setInstantMessage(InstantMessage data) {
		this.messageData = data;
	}
	
	/**
	 * The order is id, state, entityTs, entityId, serverId, createTime, filePath, thumFilePath,
	 * to, then data. Several longs and both strings sit next to each other, so a swapped argument
	 * still compiles.
	 */
	public InstantMessageEntity(int id, int state, long entityTs, long entityId, long serverId, long createTime,  String filePath, String thumFilePath, long to, InstantMessage data) {
		super(id, state, entityTs, entityId);
		this.messageData = data;
		this.createTime = createTime;
		this.filePath = filePath;
		this.serverId = serverId;
		this.to = to;
		this.thumFilePath = thumFilePath;
	}
	
	public InstantMessageEntity() {
		super();
	}

	public String getThumFilePath() {
		return thumFilePath;
	}

	public void setThumFilePath(String thumFilePath) {
		this.thumFilePath = thumFilePath;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public long getTo() {
		return to;
	}

	public void setTo(long to) {
		this.to = to;
	}
	
}
