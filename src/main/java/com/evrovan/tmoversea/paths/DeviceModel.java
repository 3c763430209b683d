/*
 * Device models, each with an integer code and a display label. The codes run 1 to 9, then 21, 22
 * and 25, and several labels differ from the constant names.
 */
package com.evrovan.tmoversea.paths;

public enum DeviceModel {

    T1(1, "T1"), T2(2, "T2"), E1(3, "E1"), M1(4, "M1"),
    M1C(5, "Color"), M2(6, "Hero"), T2B(7, "Basic"), T3(8, "T3"),
    B2(9, "B2"), M2C(21, "M2"), E2(22, "E2"), OverSea(25, "OverSea");

    private int code;

    private String label;

    DeviceModel(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public int getCode(){
        return this.code;
    }

    public String getLabel(){
        return this.label;
    }

    /**
     * Checks the models in declaration order and returns the first matching label, or an empty
     * string for an unknown code. For example, 21 gives "M2", while M2 itself is labelled "Hero".
     */
    public static String getLabelByCode(int code){
        String label = "";
        for (DeviceModel deviceModel : DeviceModel.values()){
            if (deviceModel.getCode() == code){
                label = deviceModel.getLabel();
                break;
            }
        }
        return label;
    }
}
