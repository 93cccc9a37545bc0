/*
 * Converts dp to pixels using the display density. Adding 0.5 before the int cast rounds the
 * result; for example, 3dp at density 1.5 gives 4.5 + 0.5, which becomes 5.
 */
package com.privaria.cdmdoctor.widget.chart;

import android.content.Context;

public class PxUtils {

	/**
	 * dp转为像素，四舍五入
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
