package com.ixlano.storytree.bean;

import java.io.Serializable;
import java.util.List;

/**
 * <p>
 * Description:活动列表response
 * </p>
 */
public class ActivityListResponse {
    /**
     * Unlike most responses here, this one does not extend BaseResponse.
     */
    public List<ActivityListBean> activityList;

    /**
     * Serializable, so every field added here must stay serializable too.
     */
    public static class ActivityListBean implements Serializable {
        public int id;//	活动id
        public String title;//	活动标题
        public String startTime;//活动开始时间
        public String endTime;//	活动结束时间
        public String type;//活动类型
        public String reward;//	活动排行榜奖励
        public String rule;//	活动规则
        public String rewardRule;//	赏金规则
        public String bannerUrl;//	活动banner地址
        public int isJoin;//	是否参与活动
        public int isOver;//活动是否结束
        public String memberId;//用户id
    }
}
