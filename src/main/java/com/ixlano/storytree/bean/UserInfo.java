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

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadUrl() {
        return headUrl;
    }
}
