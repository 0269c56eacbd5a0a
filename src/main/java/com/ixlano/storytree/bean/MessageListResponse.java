/*
 * Message list response. Each ListBean is one message, with display fields behind getters and
 * public fields for read state, type and jump target. param holds a JSON string shaped like
 * ParamBean, so a caller decodes it into ParamBean and uses it together with urlType to decide
 * where a tap leads.
 */
package com.ixlano.storytree.bean;

import com.sylevo.mobile.commonlibrary.basebean.BaseResponse;

import java.util.List;

/**
 * <p>
 * Description:消息列表
 * </p>
 */
public class MessageListResponse extends BaseResponse {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id;//消息id
        private String title;//标题
        private String content;//内容
        private String headUrl;//头像url
        private String createTime;//时间
        public int status;//0未读，1已读
        public int type;//消息类型，5为系统消息
        public String urlType;//跳转类型：comment、author，其他为作品
        public String param;//跳转参数，ParamBean的json

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public String getCreateTime() {
            return createTime;
        }

        /**
         * Has no getters. All its fields are public strings, including the numeric-looking version
         * and chapter, and callers read them directly.
         */
        public static class ParamBean {
            public String productionId;//作品id
            public String id;//作者id
            public String username;//作者昵称
            public String functionId;//作品功能ID
            public String version;//作品版本
            public String chapter;//章节
        }
    }
}
