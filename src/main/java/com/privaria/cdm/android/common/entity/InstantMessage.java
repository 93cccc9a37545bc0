package com.privaria.cdm.android.common.entity;

/**
 * 一条即时消息，以JSON保存
 */
public class InstantMessage extends BaseEntity {
	private long id;
	private long from;
	private long to;
	private String content;
	private long createTime;

	public InstantMessage() {
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getFrom() {
		return from;
	}

	public void setFrom(long from) {
		this.from = from;
	}

	public long getTo() {
		return to;
	}

	public void setTo(long to) {
		this.to = to;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
}
