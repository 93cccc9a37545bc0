/*
 * Holds an audit state code and an info text. A new instance starts as AuditStateNotAudit with an
 * empty info string. The four constants run from 0 to 3, and setAudit_state stores any int without
 * checking it.
 */
package com.privaria.cdm.android.common.entity;

public class UserAuditResult extends BaseEntity {
    public UserAuditResult() {
    }

    public static final int AuditStateNotAudit = 0;
    public static final int AuditStateAuditing = 1;
    public static final int AuditStateRejected = 2;
    public static final int AuditStatePassed = 3;

    public int getAudit_state() {
        return audit_state;
    }

    public void setAudit_state(int audit_state) {
        this.audit_state = audit_state;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    private int audit_state = AuditStateNotAudit;
    private String info = "";
}
