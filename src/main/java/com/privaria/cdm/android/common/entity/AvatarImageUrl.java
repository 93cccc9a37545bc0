/*
 * Read-only holder for the image URL returned by the upload call.
 */
package com.privaria.cdm.android.common.entity;

/**
 * 上传头像后服务器返回的地址
 */
public class AvatarImageUrl extends BaseEntity {
	private String url;

	public String getUrl() {
		return url;
	}
}
