/*
 * Holds an account detail response as four lists that all use AccountDetailListBean. Because one
 * bean type serves every list, each bean has order, reward and drawings fields side by side. Only
 * the ones that matter to its record are meaningful.
 */
package com.ixlano.storytree.bean;

import com.sylevo.mobile.commonlibrary.basebean.BaseResponse;

import java.util.List;

/**
 * <p>
 * Description:账户明细列表response
 * </p>
 */
public class AccountDetailListResponse   extends BaseResponse  {
    public List<AccountDetailListBean> orderList;
    public List<AccountDetailListBean> drawingsList;
    public List<AccountDetailListBean> rewardList;
    public List<AccountDetailListBean> rewardMemberList;

    public static class AccountDetailListBean {
        public String rewardMoney;//创作赏金
        public String orderTime;//创作下单时间
        public int orderStatus;//创作订单状态
        public int type;
        public String updateTime;//打赏时间
        public String leafNum;//打赏金叶子数量
        public String drawingsTime;//提现时间
        public int drawingsStatus;//提现状态
    }
}
