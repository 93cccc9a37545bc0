/*
 * Stand-in for the chat SDK's message: a text from one user to another.
 */
package com.easemob.chat;

public class EMMessage {
	private String from;
	private String to;
	private String text;

	public EMMessage(String from, String to, String text) {
		this.from = from;
		this.to = to;
		this.text = text;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public String getText() {
		return text;
	}
}
