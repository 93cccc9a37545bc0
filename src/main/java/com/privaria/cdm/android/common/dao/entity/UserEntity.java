/*
 * Wraps a User.UserProfileFull with the shared entity fields; the no-argument constructor leaves
 * the profile null until setUser is called.
 */
package com.privaria.cdm.android.common.dao.entity;

import com.privaria.cdm.android.common.entity.User;

public class UserEntity  extends BaseDataEntity {
	
	private User.UserProfileFull user;

	public User.UserProfileFull getUser() {
		return user;
	}

	public void setUser(User.UserProfileFull user) {
		this.user = user;
	}

	public UserEntity(int id, int state, long entityTs, long entityId, User.UserProfileFull entity) {
		super(id, state, entityTs, entityId);
		this.user = entity;
	}
	
	public UserEntity() {
		super();
	}
	
}
