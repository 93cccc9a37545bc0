/*
 * Carries a single public long id, which is zero until a caller assigns it.
 */
package com.privaria.cdm.android.common.entity;

public class Result extends BaseEntity {
    public Result() {
    }

    public long id;

}
