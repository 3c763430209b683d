/*
 * Plain holder with public fields: percentiles as floats, step figures as ints, and description
 * texts as strings.
 */
package com.evrovan.tmoversea.bean;

public class MedicalReportBean {
    public String weight_desc;
    public String user_id;
    public String suggestion;

    public float weight_percentile;
    public float bmi_percentile;
    public float percentile1;
    public float percentile2;
    public float percentile3;

    public String bmi_desc;

    public int min_step;
    public int max_step;
    public int target_step;
    public int suggest_step;

}
