/*
 * Pairs a DoctorInfo with an int state; State lists the values 1 to 3. The no-argument constructor
 * leaves state at 0, which matches none of them, and setState accepts any int without a range
 * check.
 */
package com.privaria.cdm.android.common.entity;

public class SearchDoctor extends BaseEntity{

    public static class State {
        public static final int NONE = 1;
        public static final int ATTENDED = 2;
        public static final int WAITING_CONFIRM = 3;
    }
    private int state;
    private DoctorInfo doctorInfo;

    public SearchDoctor(int state, DoctorInfo doc) {
        this.doctorInfo = doc;
        this.state = state;
    }

    public SearchDoctor() {
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public DoctorInfo getDoctorInfo() {
        return doctorInfo;
    }

    public void setDoctorInfo(DoctorInfo doctorInfo) {
        this.doctorInfo = doctorInfo;
    }
}
