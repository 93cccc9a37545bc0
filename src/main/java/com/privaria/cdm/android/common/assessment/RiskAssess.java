/*
 * Plain mutable holder for one assessment's creation time, numeric level and advice text, read and
 * written only through its getters and setters.
 */
package com.privaria.cdm.android.common.assessment;

/**
 * 一次风险评估的结果，以JSON保存
 */
public class RiskAssess {
	private long createTime;
	private int level;
	private String advice;

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getAdvice() {
		return advice;
	}

	public void setAdvice(String advice) {
		this.advice = advice;
	}
}
