/*
 * Author page data: the author's profile in AuthorInfoBean and their works as
 * StoryListResponse.Story items. The profile is reached through getAuthorInfo and setAuthorInfo,
 * while productionList is a plain public field.
 */
package com.ixlano.storytree.bean;

import java.util.List;

public class AuthorDetailResponse {
    public List<StoryListResponse.Story> productionList;
    private AuthorInfoBean authorInfo;

    public AuthorInfoBean getAuthorInfo() {
        return authorInfo;
    }

    public void setAuthorInfo(AuthorInfoBean authorInfo) {
        this.authorInfo = authorInfo;
    }

    public static class AuthorInfoBean {
        public int id;
        public String nickname;
        public String headUrl;
        public String birthday;
        public int sex;
        public int fansNum;
        public long levelNum;
        public String preference;
        public String personalized;
        public int isAttention;
    }
}
