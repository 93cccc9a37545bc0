/*
 * Value object for one friend invitation. The sender, reason, time and status are fixed at
 * construction. The display name and avatar URL can be set later and stay null until then.
 */
package com.privaria.cdmdoctor.huanchat;

/**
 * 一条好友邀请：发送者、理由、时间和状态，以及显示用的昵称和头像
 */
public class InviteMessage {
	/**
	 * The only status constant. It is also the field default, though the constructor always
	 * overwrites it.
	 */
	public static final int STATUS_BEINVITEED = 0;

	private String from;
	private String reason;
	private long time;
	private int status = STATUS_BEINVITEED;
	private String bkwpName;
	private String bkwpAva;

	public InviteMessage(String from, String reason, long time, int status) {
		this.from = from;
		this.reason = reason;
		this.time = time;
		this.status = status;
	}

	public String getFrom() {
		return from;
	}

	public String getReason() {
		return reason;
	}

	public long getTime() {
		return time;
	}

	public int getStatus() {
		return status;
	}

	public String getBkwpName() {
		return bkwpName;
	}

	public void setBkwpName(String bkwpName) {
		this.bkwpName = bkwpName;
	}

	public String getBkwpAva() {
		return bkwpAva;
	}

	public void setBkwpAva(String bkwpAva) {
		this.bkwpAva = bkwpAva;
	}
}
