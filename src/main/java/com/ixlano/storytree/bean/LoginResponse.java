/*
 * Login response. username is read through a getter, while unread, isActivity and activityId are
 * public fields read directly.
 */
package com.ixlano.storytree.bean;

import com.sylevo.mobile.commonlibrary.basebean.BaseResponse;

/**
 * <p>
 * Description:登录返回
 * </p>
 */
public class LoginResponse extends BaseResponse {
    private String username;//登录账号
    public int unread;//未读消息数
    public int isActivity;//是否有进行中的活动，1为有
    public int activityId;//活动id

    public String getUsername() {
        return username;
    }
}
