/*
 * Shared string constants: two fixed username keys for list items and one message attribute key.
 */
package com.privaria.cdm.android.common.easemob;

public class Constants {
    public static final String GROUP_USERNAME = "item_groups";
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";

    /** 语音通话extra correspond;*/
    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
}
