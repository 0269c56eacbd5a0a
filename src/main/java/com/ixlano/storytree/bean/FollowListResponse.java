/*
 * Follow list response whose items hold a user's nickname, head image url, personalized text and
 * the attention and fans ids.
 */
package com.ixlano.storytree.bean;

import com.sylevo.mobile.commonlibrary.basebean.BaseResponse;

import java.util.List;

public class FollowListResponse extends BaseResponse {
    public List<FollowListBean> list;

    public static class FollowListBean {
        public String nickname;
        public int isAttention = 0;//是否关注他
        public String headUrl;
        public String personalized;
        public boolean hasFollowed;
        public String attentionId;
        public String fansId;

        /**
         * Stores the signature argument in personalized. isAttention keeps its initial 0 and is
         * not tied to hasFollowed.
         */
        public FollowListBean(String nickName, String signature, boolean hasFollowed) {
            this.nickname = nickName;
            this.personalized = signature;
            this.hasFollowed = hasFollowed;
        }
    }
}
