/*
 * Holds one static flag that the contact search reads to drop a search when it is false.
 */
package com.privaria.cdmdoctor.config;

public class DataConfig {

    // 网络是否可用
    public static boolean isNetVisible;

}
