/*
 * Static helpers for empty-string checks, mobile number format checks, external storage state and
 * path, and the timestamp of the current day's midnight.
 */
package com.privaria.cdmdoctor.utils;

import android.annotation.SuppressLint;
import android.os.Environment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("SimpleDateFormat")
public class CommonUtils {

	// 判断字符串为空
	public static boolean isStringEmpty(String str) {
		// True only for null or exactly ""; a string such as "  " returns false. Putting "" first
		// keeps equals from throwing on null.
		return "".equals(str) || null == str;
	}

	// 判断是否为合法的手机号码
	public static boolean isPhoneNum(String phoneNum) {
		// Accepts exactly 11 digits starting 13, 15 or 18. For example "13812345678" matches,
		// while "12812345678" and "1381234567" do not.
		String regex = "^((13[0-9])|(15[0-9])|(18[0-9]))\\d{8}$";
		Pattern p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(phoneNum);
		return m.matches();
	}

	// 获取系统长时间
	public static long getSysMillistime() {
		return System.currentTimeMillis();
	}

	// 判断SD卡是否插入
	public static boolean isSDcardIn() {
		// Only MEDIA_MOUNTED counts, so a read-only mount returns false.
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	// 获取SD卡的路径
	public static String sdCardPath() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	// 获得当天零点的时间
	public static long getZeroTime() {
		// Today's date is formatted in the default time zone, " 00:00:00" is appended, and the
		// result is parsed back to epoch milliseconds. If parsing fails, the method returns 0.
		SimpleDateFormat dateOfDay = new SimpleDateFormat("yyyy-MM-dd");
		String str = dateOfDay.format(new Date(getSysMillistime()));
		String zero = str + " " + "00:00:00";
		Date date;
		long timeVale = 0;
		SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			date = s.parse(zero);
			timeVale = date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return timeVale;
	}
}
