/*
 * Holds a login result: a token plus two int flags, each with a plain getter and setter that do no
 * checks.
 */
package com.evrovan.tmoversea.bean;

public class PassportLoginBean {
    /**
     * These flags are ints, not booleans, so callers compare them against numbers.
     */
    public int profile_completed;
    public int timo_binded;
    public String token;

    public int getProfile_completed() {
        return profile_completed;
    }

    public void setProfile_completed(int profile_completed) {
        this.profile_completed = profile_completed;
    }

    public int getTimo_binded() {
        return timo_binded;
    }

    public void setTimo_binded(int timo_binded) {
        this.timo_binded = timo_binded;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
