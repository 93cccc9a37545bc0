/*
 * Mutable holder for a single message's content string.
 */
package com.privaria.cdm.android.common.entity;

/**
 * 一条即时消息，以JSON保存
 */
public class InstantMessage extends BaseEntity {
	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
