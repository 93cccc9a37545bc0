/*
 * Wraps one public long, latest_update_time, which the constructor sets to 0.
 */
package com.privaria.cdm.android.common.entity;

public class SyncTime extends BaseEntity {
    public SyncTime() {
        latest_update_time = 0;
    }

    public long latest_update_time;
}
