/*
 * Holds step statistics and turns them to JSON with a new Gson, using the field names as keys.
 */
package com.evrovan.tmoversea.bean;

import com.google.gson.Gson;

public class HealthParentBean {


    public String userid;
    public int steps;
    public int target;
    public int max_step;
    public int min_step;


    public String toJSONString(){
        return new Gson().toJson(this);
    }
}
