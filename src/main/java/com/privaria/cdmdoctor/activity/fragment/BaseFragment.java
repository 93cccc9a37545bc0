/*
 * Base class for the app's fragments. It adds a toast that skips empty messages, an alert through
 * DialogUtils, and shortcuts that read strings, drawables and colors from the fragment's
 * resources.
 */
package com.privaria.cdmdoctor.activity.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.privaria.cdm.android.common.util.DialogUtils;
import com.privaria.cdmdoctor.utils.CommonUtils;

public class BaseFragment extends Fragment{
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Defers to Fragment, so subclasses that show a UI must inflate their own view.
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	public void showToast(String msg) {
		// Empty messages, as judged by CommonUtils.isStringEmpty, are dropped, so no blank toast
		// appears.
		if (!CommonUtils.isStringEmpty(msg)) {
			Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
		}
	}
	
	public void showAler(String msg) {
		DialogUtils.showAlert(getActivity(), msg);
	}
	
	//返回字符串的值
	public String getStringFromSrc(int id) {
		// getResources needs the fragment to be attached to an activity; this applies to all three
		// lookups.
		return getResources().getString(id);
	}
	
	public Drawable getDrawableFromSrc(int id) {
		return getResources().getDrawable(id);
	}
	
	public int getColorFromSrc(int id) {
		return getResources().getColor(id);
	}
}
