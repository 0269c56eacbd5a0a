/*
 * Personal statistics response. Follower, following and work counts come through getters, and the
 * unread count is a public field. All are ints, so a field that is never set reads as 0.
 */
package com.ixlano.storytree.bean;

import com.sylevo.mobile.commonlibrary.basebean.BaseResponse;

/**
 * <p>
 * Description:个人统计：粉丝、关注、作品数量及未读消息数
 * </p>
 */
public class UserStatistics extends BaseResponse {
    private int fansNum;//粉丝数
    private int attentionNum;//关注数
    private int productionNum;//作品数
    public int unread;//未读消息数

    public int getFansNum() {
        return fansNum;
    }

    public int getAttentionNum() {
        return attentionNum;
    }

    public int getProductionNum() {
        return productionNum;
    }
}
