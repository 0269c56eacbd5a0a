/*
 * Profile response. Every field except the public levelNum is a string read through a getter.
 */
package com.ixlano.storytree.bean;

import com.sylevo.mobile.commonlibrary.basebean.BaseResponse;

/**
 * <p>
 * Description:个人资料
 * </p>
 */
public class UserInfo extends BaseResponse {
    private String id;//用户id
    private String nickname;//昵称
    private String headUrl;//头像url
    public int levelNum;//经验值
    private String personalized;//个性签名
    private String sex;//性别：1男 0女
    private String birthday;//生日
    private String preference;//个人偏好（标签id，逗号分隔）

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getPersonalized() {
        return personalized;
    }

    /**
     * Returns text, "1" for male and "0" for female, not a number.
     */
    public String getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    /**
     * Returns comma-joined tag ids as one string. Split it on ',' to get the individual ids.
     */
    public String getPreference() {
        return preference;
    }
}
