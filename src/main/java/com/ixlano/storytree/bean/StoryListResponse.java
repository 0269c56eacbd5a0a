/*
 * Story list response that can carry a general list, recommended, recent and production lists of
 * Story items, plus named Function entries. A Story holds a work's text, its version and chapter,
 * and its parent's id, version and chapter. It also holds counters, viewer flags and activity
 * data.
 */
package com.ixlano.storytree.bean;

import com.sylevo.mobile.commonlibrary.basebean.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StoryListResponse extends BaseResponse {
    public List<Story> list;
    public List<Story> recommendPro;
    public List<Story> recentPro;
    public ArrayList<Function> bestFunction;
    public List<Story> productionList;

    /**
     * Serializable so a Story can be put into a Bundle, as the collect list does when it opens the
     * detail screen.
     */
    public static class Story implements Serializable {
        public String id;//作品id
        public String name;//作品名称
        public String content;//作品内容
        public String version;//作品版本
        public int chapter;//作品章节
        public int status;
        public String createTime;//创作时间
        public int functionId;//作品功能ID
        public int parentId;//父id
        public int parentVersion;//父作品的版本
        public int parentChapter;//父作品的章节
        public String userReadId;//缓存用户阅读ID
        public int memberId;//用户id
        public int writingNum;//续写数量
        public int rewardNum;//赏金数量
        public int commerNum;//评论数量
        public int thumbNum;//点赞数量
        public List<Integer> productionType;//作品标签id
        public String memberNickname;//用户昵称
        public String headUrl;//用户头像url
        public int isThumb;//是否点赞
        public int isCollect;//是否收藏
        public int isVersionLeft;//版本向左可添加
        public int isVersionRight;//版本向右可添加
        public int isLastChapter;//是否最新章节
        /**
         * Starts at 0, and activityId starts at -1; these values stay when nothing assigns the
         * fields.
         */
        public int isActivity=0;//是否活动作品
        public int activityId=-1;//活动id
        public String typeId;//类型id
    }

    public static class Function implements Serializable {
        public String name;//功能名
    }
}
