/*
 * Holds one activity's id, title, banner image address and rule text, plus two story lists,
 * bestPro and rankingList. The two bean types share name, functionId, version and chapter. Only
 * RankingListBean adds the member nickname.
 */
package com.ixlano.storytree.bean;

import com.sylevo.mobile.commonlibrary.basebean.BaseResponse;

import java.util.List;

/**
 * <p>
 * Description:活动详情接口response
 * </p>
 */
public class ActivityDetailResponse   extends BaseResponse  {
    public int id;//活动id
    public String title;//活动标题
    public String bannerUrl;//	活动banner图
    public String rule;//活动规则
    public List<BestProListBean> bestPro;//榜单作品列表
    public List<RankingListBean> rankingList;//排行榜作品列表

    public static class BestProListBean {
        public String name;
        public int functionId;
        public int version;
        public int chapter;
    }
    public static class RankingListBean {
        public String name;
        public int functionId;
        public int version;
        public int chapter;
        public String memberNickname;//用户昵称
    }
}
