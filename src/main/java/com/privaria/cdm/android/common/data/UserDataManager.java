/*
 * Keeps user profiles in the business database through UserDao, via one lazily created instance.
 * Every lookup scans the full DAO list for a matching user id; GetUserEntity takes that id from
 * the session.
 */
package com.privaria.cdm.android.common.data;

import android.content.Context;

import com.privaria.cdm.android.common.dao.BusinessDataBaseManager;
import com.privaria.cdm.android.common.dao.UserDao;
import com.privaria.cdm.android.common.dao.entity.UserEntity;
import com.privaria.cdm.android.common.entity.User;

import java.util.List;

/**
 * 本地保存的用户资料，当前登录用户的资料按会话中的用户ID取得
 */
public class UserDataManager {
	private static UserDataManager instance = null;
	private Context mContext;
	private UserDao mUserDao;

	private UserDataManager(Context context) {
		mContext = context.getApplicationContext();
		mUserDao = new UserDao(BusinessDataBaseManager.getInstance(mContext).getDatabaseHelper().getWritableDatabase());
	}

	public static UserDataManager getInstance(Context context) {
		if (instance == null) {
			instance = new UserDataManager(context);
		}
		return instance;
	}

	public List<UserEntity> getmUserList() {
		return mUserDao.FectchAllUsers();
	}

	private UserEntity findUser(long userId) {
		// Linear scan over a fresh fetch; entries with no embedded user are skipped, and the first
		// match wins.
		for (UserEntity entity : getmUserList()) {
			if (entity.getUser() != null && entity.getUser().getId() == userId) {
				return entity;
			}
		}
		return null;
	}

	/**
	 * 当前登录用户的资料；没有时返回null
	 */
	public UserEntity GetUserEntity() {
		return findUser(SessionManager.getInstance(mContext).getSession().getUserId());
	}

	/**
	 * 保存用户资料：已有同一ID的用户时更新，否则新增
	 */
	public boolean AddUser(User.UserProfileFull user) {
		if (findUser(user.getId()) != null) {
			return ModifyUser(user);
		}
		// New rows start as SYNCED with zeros for the local id and timestamp; an insertUser result
		// of -1 counts as failure.
		return mUserDao.insertUser(new UserEntity(0, State.SYNCED, 0, user.getId(), user)) != -1;
	}

	public boolean ModifyUser(User.UserProfileFull user) {
		UserEntity entity = findUser(user.getId());
		// Keeps the stored row's local id, state, timestamp and entity id and swaps in only the
		// new profile; returns false when no row matches.
		return entity != null && mUserDao.SyncUserProfile(new UserEntity(entity.getId(), entity.getState(),
				entity.getEntity_ts(), entity.getEntity_id(), user));
	}
}
