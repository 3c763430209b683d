package com.evrovan.tmoversea.bean;

import java.io.Serializable;

/**
 * Serializable member entry. isCheck and ifGroupMember start false.
 */
public class ChatContactBean$Member implements Serializable {
        private static final long serialVersionUID = 1L;

        public String userid;
        public String name;
        public String photo;
        public int role_type;
        public String role_name;

        public boolean isCheck;
        public boolean ifGroupMember;
    }
