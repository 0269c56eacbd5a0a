/*
 * Comment list response in which each CommentListBean holds one comment with its author details,
 * date, stick value and replies. Both bean types are Serializable.
 */
package com.ixlano.storytree.bean;

import com.sylevo.mobile.commonlibrary.basebean.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * <p>
 * Description:评论列表
 * </p>
 */
public class CommentListResponse  extends BaseResponse {
    public List<CommentListBean> list;

    public static class CommentListBean implements Serializable{
        public int id;//评论id
        public int memberId;//作者id
        public String nickname;//作者昵称
        public int status;
        public String content;//评论内容
        public String headUrl;//头像url
        public String createTime;//评论日期
        public List<ReplyBean> replyVOList;//回复列表
        public int stick;
    }

    public static class ReplyBean implements Serializable {
        /**
         * An int kept apart from the String id field below; this class does not link the two.
         */
        public int replyId;
        public String id;//回复id
        public String commentId;//评论id
        public int memberId;//回复人id
        public String memberName;//回复人名字
        public String toMemberName;//要回复人的名字
        public String content;//回复内容
        public int toUid;//要回复的人的id
        public String replyType;//回复类型
        /**
         * Each reply can hold its own list of replies, so the data forms a tree of any depth under
         * one comment.
         */
        public List<ReplyBean> next;
    }

}
