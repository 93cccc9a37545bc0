/*
 * Runs a Runnable on the view's next animation frame through View.postOnAnimation, an API 16
 * method kept in this class.
 */
package com.privaria.cdmdoctor.huanchat;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class SDK16 {
    // 此处使用的是SDK16 新添加的方法
	public static void postOnAnimation(View view, Runnable r) {
        view.postOnAnimation(r);
    }
}
