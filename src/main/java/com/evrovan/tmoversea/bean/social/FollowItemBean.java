/*
 * Holds one user entry with a string user_id, a head_url and an int followed value, exposed both
 * as public fields and through getters and setters.
 */
package com.evrovan.tmoversea.bean.social;

import java.io.Serializable;

public class FollowItemBean  implements Serializable{
	private static final long serialVersionUID = 1L;
	public String user_id;
    public String head_url;
    public int followed;
    public String getUser_id() {
        return user_id;
    }
    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getHead_url() {
        return head_url;
    }
    public void setHead_url(String head_url) {
        this.head_url = head_url;
    }

    public int getFollowed() {
        return followed;
    }

    public void setFollowed(int followed) {
        this.followed = followed;
    }
}
