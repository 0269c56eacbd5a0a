/*
 * Serializable account record whose public fields Gson fills from JSON in objectFromData, matching
 * each JSON key to a field of the same name.
 */
package com.sylevo.mobile.commonlibrary.basebean;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 账户信息
 */
public class UserInfoResponse implements Serializable {

    public String code;
    public String userType;
    public String department;
    public String sex;
    public String cName;
    public String email;
    public String weekId;
    public boolean mark;
    public String isSmsManager;

    /**
     * Builds a new Gson on each call; null or empty input gives null, and malformed JSON makes
     * Gson throw rather than return a partial object.
     */
    public static UserInfoResponse objectFromData(String str) {

        return new Gson().fromJson(str, UserInfoResponse.class);
    }


}
