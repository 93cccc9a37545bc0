/*
 * One chart point holding an integer value and an integer position, both 0 until set.
 */
package com.privaria.cdmdoctor.widget.chart;

/**
 * 折线图上的一个点：数值和位置
 */
public class BloodModel {
	private int data;
	private int positon;

	public int getData() {
		return data;
	}

	public void setData(int data) {
		this.data = data;
	}

	public int getPositon() {
		return positon;
	}

	public void setPositon(int positon) {
		this.positon = positon;
	}
}
