package com.evrovan.tmoversea.push;

/**
 * Acknowledgement kinds; code is the value sent as ack_type.
 */
public enum AckType {
	receive(1),
	click(2);
	
	 private int code;

	 /** 构造方法
	  * 
	  * @param code
	  */
	    private AckType(int code) {
	        this.code = code;
	    }

	    /** 取得状态码
	     * 
	     * @return 状态码
	     */
	    public int getCode() {
	        return code;
	    }
	    
	    /** 根据状态码取得回执类型
	     * 
	     * @param code 状态码
	     * @return 回执类型，没有对应时为null
	     */
	    public static AckType fromCode(int code) {
	        // Linear search over both values; an unknown code gives null.
	        for (AckType status : values()) {
	            if (status.getCode() == code) {
	                return status;
	            }
	        }
	        return null;
	    }	
}
