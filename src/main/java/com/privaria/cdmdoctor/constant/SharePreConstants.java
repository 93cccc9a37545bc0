/*
 * Names the SharedPreferences file and the keys under which a phone number and a password are
 * stored.
 */
package com.privaria.cdmdoctor.constant;

public class SharePreConstants {
    /**
     * 存储SharePreference的名字
     */
    public static final String SP_NAME = "cmdPatientName";

    /**
     * 手机号码一位记录
     */
    public static final String PHONE_NUM = "phone_num";

    /**
     * 密码一位记录
     */
    public static final String PASS_WORD = "pass_word";

}
