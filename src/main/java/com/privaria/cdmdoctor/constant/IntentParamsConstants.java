/*
 * Defines two Intent extra key strings for registration and a request code of 1.
 */
package com.privaria.cdmdoctor.constant;

public class IntentParamsConstants {
    public static final String REGISTER_PARAMS_NAME = "register_params_username";
    public static final String REGISTER_PARAMS_PSW = "register_params_psw";
    public static final int REGISTER_CODE = 1;
}
