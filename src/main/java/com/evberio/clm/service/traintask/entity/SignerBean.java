package com.evberio.clm.service.traintask.entity;

/**
 * One trainee of a training task: enrolled when signupstatus is "Y", signed in when signbefortime
 * is not empty.
 */
public class SignerBean {

    private long userid;
    private String username;
    private String signupstatus;
    private String signbefortime;
    private boolean remindBaoming;

    public long getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getSignupstatus() {
        return signupstatus;
    }

    public String getSignbefortime() {
        return signbefortime;
    }

    public void setSignbefortime(String signbefortime) {
        this.signbefortime = signbefortime;
    }

    public boolean isRemindBaoming() {
        return remindBaoming;
    }

    public void setRemindBaoming(boolean remindBaoming) {
        this.remindBaoming = remindBaoming;
    }
}
