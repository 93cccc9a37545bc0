/*
 * Holds the values of one login session: user id, session id, client type, an EM user name, an app
 * type and a first-login flag. Each value has a plain getter and setter, and no method checks or
 * derives any of them.
 */
package com.privaria.cdm.android.common.entity;

public class Session {
    public boolean isFistLoginServer() {
        return isFistLoginServer;
    }

    public void setFistLoginServer(boolean fistLoginServer) {
        isFistLoginServer = fistLoginServer;
    }

    private boolean isFistLoginServer;

    public String getAppType() {
        return mAppType;
    }

    public void setAppType(String mAppType) {
        this.mAppType = mAppType;
    }

    private String mAppType;

    public String getEMUserName() {
        return mEMUserName;
    }

    public void setEMUserName(String mEMUserName) {
        this.mEMUserName = mEMUserName;
    }

    private String mEMUserName;
    private long mUserId;
    private String mSessionId;
    private String mClientType;

    public long getUserId() {
        return mUserId;
    }

    public void setUserId(long id) {
        this.mUserId = id;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public void setSessionId(String session_id) {
        this.mSessionId = session_id;
    }

    public String getClientType() {
        return mClientType;
    }

    public void setClientType(String mClientType) {
        this.mClientType = mClientType;
    }

    /**
     * Does what the four-argument form does and also sets isFistLoginServer from its last
     * argument.
     */
    public Session(long id, String sessionId, String clientType, String EMUserName, boolean  isFistLoginServer) {
        this.mUserId = id;
        this.mSessionId = sessionId;
        this.mClientType = clientType;
        this.mAppType = mAppType;
        this.isFistLoginServer = isFistLoginServer;
        this.mEMUserName = EMUserName;
    }

    /**
     * Leaves mAppType null and isFistLoginServer false; callers that need those values must set
     * them through their setters afterwards.
     */
    public Session(long id, String sessionId, String clientType, String EMUserName) {
        this.mUserId = id;
        this.mSessionId = sessionId;
        this.mClientType = clientType;
        this.mEMUserName = EMUserName;
    }
}
