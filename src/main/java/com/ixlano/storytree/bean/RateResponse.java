/*
 * Response bean carrying a public list of RateListBean entries on top of BaseResponse.
 */
package com.ixlano.storytree.bean;

import com.sylevo.mobile.commonlibrary.basebean.BaseResponse;

import java.util.List;

public class RateResponse extends BaseResponse {


    public List<RateListBean> rateList;

    /**
     * Declared static, so entries can exist without a RateResponse; fields that are never set
     * default to zero or null.
     */
    public static class RateListBean {
        public int id;
        public long rate;
        public int num;
        public int drawNum;
        public String name;
        public String img;
        public int activityId;
        public long createTime;
        public long updateTime;
    }
}
